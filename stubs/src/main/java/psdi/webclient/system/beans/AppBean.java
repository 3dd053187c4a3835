/* Stand-in for the host platform's web UI application bean: the main record of an application and its toolbar actions. */
package psdi.webclient.system.beans;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class AppBean extends DataBean
{
    /**
     * Start of the application: the main set is opened on its first record.
     */
    public void initializeApp() throws MXException, RemoteException
    {
        getMboSet();
    }

    public int SAVE() throws MXException, RemoteException
    {
        save();
        return EVENT_HANDLED;
    }

    /**
     * Before leaving a record: unsaved changes ask the user to save first.
     */
    public boolean saveYesNoCheck() throws MXException
    {
        try
        {
            // Unsaved changes always throw here, whereas the platform's bean asks yes/no/cancel
            // and saves on yes.
            if (toBeSaved())
                throw new MXApplicationException("jspmessages", "savecontinue");
        }
        catch (RemoteException e)
        {
            handleRemoteException(e);
        }
        return true;
    }

    /**
     * New record: added to the set and made current.
     */
    public int INSERT() throws MXException, RemoteException
    {
        saveYesNoCheck();
        MboRemote mbo = getMboSet().add();
        setCurrentRow(indexOf(mbo));
        return EVENT_HANDLED;
    }

    /**
     * Copy of the current record, which becomes current.
     */
    public int DUPLICATE() throws MXException, RemoteException
    {
        MboRemote mbo = getMbo();
        if (mbo != null)
        {
            int row = indexOf(mbo.duplicate());
            if (row >= 0)
                setCurrentRow(row);
        }
        return EVENT_HANDLED;
    }

    /**
     * Deletes the current record and saves.
     */
    public int DELETE() throws MXException, RemoteException
    {
        MboRemote mbo = getMbo();
        if (mbo != null)
        {
            mbo.delete();
            save();
        }
        return EVENT_HANDLED;
    }
}
