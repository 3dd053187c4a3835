/* Stand-in for the host platform's web UI owner dialog: picks the person who owns the application's record. */
package psdi.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class OwnerBean extends DataBean
{
    /**
     * The person of the picked row becomes the owner of the application's current record.
     */
    public int selectrecord() throws MXException, RemoteException
    {
        int row = getRowIndexFromEvent(sessionContext.getCurrentEvent());
        app.getAppBean().setValue("owner", getMbo(row).getString("personid"));
        return execute();
    }
}
