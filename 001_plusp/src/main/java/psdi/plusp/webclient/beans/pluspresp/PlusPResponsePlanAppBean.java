/*
 * Makes duplication of an open response plan go through a confirmation dialog. DUPLICATE rejects
 * unsaved changes and otherwise returns 2. The dialog later calls reallyDuplicate, which
 * duplicates and saves at once.
 */
package psdi.plusp.webclient.beans.pluspresp;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;

public class PlusPResponsePlanAppBean extends AppBean
{
       
    public PlusPResponsePlanAppBean()
    {
    }

    public int DUPLICATE()
        throws MXException, RemoteException
    {
        // Check if this app is on record mode
        MboRemote mbo = ((AppBean)app.getAppBean()).getMbo();
        // With no current record, the standard duplicate runs without the dialog.
        if(mbo == null)
            return super.DUPLICATE();
        if(toBeSaved())
            throw new MXApplicationException("pluspresp", "saveFirst");
        else
            return 2;
    }

    public int reallyDuplicate()
        throws RemoteException, MXException
    {
        // The save runs right after duplication, so the copy is stored before the result is
        // returned.
        int result = super.DUPLICATE();
        SAVE();
        return result;
    }
}
