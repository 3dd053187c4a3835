/*
 * Reacts to the include-children checkbox by emptying systemid and setting flag 7 on systemid
 * exactly when the box is unchecked, before the parent action runs. PlusPFldLocation resets this
 * checkbox to false on each location change.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusPFldIncludeChildrenLoc extends MboValueAdapter
{
    public PlusPFldIncludeChildrenLoc(MboValue mbv)
    {
        super(mbv);
    }

    public void action() throws MXException, RemoteException
    {
        cleanSystemId();
        setSystemIdReadOnlyIfNotChecked();
        super.action();
    }

    private void cleanSystemId() throws MXException, RemoteException
    {
        getMboValue().getMbo().setValueNull("systemid", 11L);
    }

    private void setSystemIdReadOnlyIfNotChecked() throws RemoteException, MXException
    {
        getMboValue("systemid").setFlag(7L, !getMboValue().getBoolean());
    }
}
