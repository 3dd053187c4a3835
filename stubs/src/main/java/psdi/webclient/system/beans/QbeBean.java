/* Stand-in for the host platform's web UI query (search) bean: the values shown in a search dialog (its default values) and the query (qbe) on the application's set. */
package psdi.webclient.system.beans;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public class QbeBean extends DataBean
{
    /**
     * A value picked in a lookup is shown in the search field.
     */
    public int returnLookupValue(String controlId, String attribute, MboRemote lookupMbo) throws MXException
    {
        try
        {
            setDefaultValue(attribute, lookupMbo == null ? "" : lookupMbo.getString(attribute));
        }
        catch (RemoteException e)
        {
            handleRemoteException(e);
        }
        return EVENT_HANDLED;
    }

    /**
     * Find: the set is read again under the query.
     */
    public int execute() throws MXException, RemoteException
    {
        reset();
        return super.execute();
    }
}
