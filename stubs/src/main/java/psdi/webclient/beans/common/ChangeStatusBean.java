/* Stand-in for the host platform's web UI change-status dialog bean. */
package psdi.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class ChangeStatusBean extends DataBean
{
    /* OK of the dialog: the status change is saved with the application's record. */
    public int execute() throws MXException, RemoteException
    {
        super.execute();
        app.getAppBean().save();
        return EVENT_HANDLED;
    }
}
