/*
 * Confirmation dialog for duplicating a response plan: execute validates the dialog's data, then
 * hands off to the app bean's reallyDuplicate and returns its result.
 */
package psdi.plusp.webclient.beans.pluspresp;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusPDupRespPlanBean extends DataBean
{

    public PlusPDupRespPlanBean()
    {
    }

    public synchronized int execute()
        throws MXException, RemoteException
    {
        validate();
        return ((PlusPResponsePlanAppBean)app.getAppBean()).reallyDuplicate();
    }
}
