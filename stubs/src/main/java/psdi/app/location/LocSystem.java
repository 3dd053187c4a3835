/* Stand-in for the host platform's location system object. */
package psdi.app.location;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class LocSystem extends Mbo implements LocSystemRemote
{
    public LocSystem(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
