/* Stand-in for the host platform's web UI change-status dialog bean. */
package psdi.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class ChangeStatusBean extends DataBean
{
    /**
     * Dialog OK: the application is saved with the dialog's row, which applies the status change, and reads its record
     * again (the change may have been made on another copy of it), then the dialog closes.
     */
    public int execute() throws MXException, RemoteException
    {
        save();
        Mbo record = (Mbo) app.getAppBean().getMbo();
        if (record != null)
        {
            record.reread();
        }
        return super.execute();
    }
}
