/* Stand-in for the host platform's release work order object. */
package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;

public class WORelease extends WO
{
    public WORelease(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
