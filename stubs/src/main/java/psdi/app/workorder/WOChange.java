/* Stand-in for the host platform's change work order object. */
package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;

public class WOChange extends WO
{
    public WOChange(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
