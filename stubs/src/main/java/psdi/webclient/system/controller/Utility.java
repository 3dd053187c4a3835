/* Stand-in for the host platform's web UI helpers: message boxes, data sources and sending events. */
package psdi.webclient.system.controller;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class Utility
{
    /**
     * This stub only adds the message to the session's list, while the platform's version shows
     * the user a message box.
     */
    public static void showMessageBox(WebClientEvent event, String group, String key, Object[] params)
    {
        event.getSessionContext().addMessage(new MXApplicationException(group, key, params));
    }

    public static void showMessageBox(WebClientEvent event, MXException message)
    {
        event.getSessionContext().addMessage(message);
    }

    public static void addMXWarnings(SessionContext sessionContext, Vector warnings)
    {
        for (Object warning : warnings)
        {
            sessionContext.addMessage((MXException) warning);
        }
    }

    public static DataBean getDataSource(SessionContext sessionContext, ControlInstance control)
    {
        return control.getDataBean();
    }

    public static int sendEvent(WebClientEvent event) throws MXException, RemoteException
    {
        return event.getSessionContext().handleEvent(event);
    }

    public static boolean isNull(String value)
    {
        return value == null || value.trim().length() == 0;
    }
}
