/* Stand-in for the host platform's object kept only in memory (dialogs, computed rows). */
package psdi.mbo;

import java.rmi.RemoteException;

public class NonPersistentMbo extends Mbo implements NonPersistentMboRemote
{
    public NonPersistentMbo(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
