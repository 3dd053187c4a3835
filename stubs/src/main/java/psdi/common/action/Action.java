/* Stand-in for the host platform's action object. */
package psdi.common.action;

import psdi.util.MXSystemException;
import psdi.util.MXException;
import psdi.mbo.MboRemote;
import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class Action extends Mbo implements ActionRemote
{
    public Action(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    /* Calls the named no-argument method of the application's object. */
    protected void executeAppAction(MboRemote appMbo, String appName, String methodName) throws MXException, RemoteException
    {
        try
        {
            appMbo.getClass().getMethod(methodName).invoke(appMbo);
        }
        catch (java.lang.reflect.InvocationTargetException e)
        {
            if (e.getCause() instanceof MXException)
            {
                throw (MXException) e.getCause();
            }
            throw new MXSystemException("system", "appaction", new Object[] {appName, methodName}, e);
        }
        catch (ReflectiveOperationException e)
        {
            throw new MXSystemException("system", "appaction", new Object[] {appName, methodName}, e);
        }
    }
}
