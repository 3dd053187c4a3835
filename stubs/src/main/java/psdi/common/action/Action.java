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

    /* Runs the action on the object: a group runs its members in sequence, an application action calls executeAppAction (value: the application action, parameter: the method) and a set-value action sets the parameter attribute to the value. */
    public void executeAction(MboRemote mbo) throws MXException, RemoteException
    {
        // Other action types, such as change-status or custom-class actions, do nothing in this
        // stub, unlike the platform, which runs them.
        String type = getTranslator().toInternalString("ACTIONTYPE", getString("type"));
        if ("GROUP".equals(type))
        {
            psdi.mbo.MboSetRemote members = getMboSet("$members", "ACTIONGROUP", "action = :action");
            members.setOrderBy("sequence");
            members.reset();
            for (int i = 0; members.getMbo(i) != null; i++)
            {
                ((Action) members.getMbo(i).getMboSet("$member", "ACTION", "action = :member").getMbo(0)).executeAction(mbo);
            }
        }
        else if ("APPACTION".equals(type))
        {
            executeAppAction(mbo, getString("value"), getString("parameter"));
        }
        else if ("SETVALUE".equals(type))
        {
            mbo.setValue(getString("parameter"), getString("value"), NOACCESSCHECK);
        }
    }

    /* A copy is a new action: it takes the next name of the ACTION autokey. */
    public MboRemote copy(psdi.mbo.MboSetRemote target, long accessModifier) throws MXException, RemoteException
    {
        MboRemote copy = super.copy(target, accessModifier);
        copy.setValue("action", psdi.server.MXServer.getMXServer().nextAutoKey("ACTION"), NOCHECKS);
        return copy;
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
