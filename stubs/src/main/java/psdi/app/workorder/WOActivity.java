/* Stand-in for the host platform's work order activity (task) object. */
package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;

public class WOActivity extends WO
{
    public WOActivity(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
