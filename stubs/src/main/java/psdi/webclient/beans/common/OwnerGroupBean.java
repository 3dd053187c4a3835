/* Stand-in for the host platform's web UI owner group dialog: picks the person group that owns the application's record. */
package psdi.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class OwnerGroupBean extends DataBean
{
    /**
     * The person group of the picked row becomes the owner group of the application's current record.
     */
    public int selectrecord() throws MXException, RemoteException
    {
        int row = getRowIndexFromEvent(sessionContext.getCurrentEvent());
        app.getAppBean().setValue("ownergroup", getMbo(row).getString("persongroup"));
        return execute();
    }
}
