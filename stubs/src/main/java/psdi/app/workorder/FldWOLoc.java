/* Stand-in for the host platform's field class FldWOLoc. */
package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class FldWOLoc extends MAXTableDomain
{
    public FldWOLoc(MboValue mbv)
    {
        super(mbv);
    }

    /* A new location is applied to the work order (with the asset's rules). */
    public void action() throws MXException, RemoteException
    {
        super.action();
        ((WO) getMboValue().getMbo()).applyAssetLoc(false);
    }
}
