package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/**
 * Remote interface of PlusPAppliesToLoc, a location an agreement applies to.
 */
public interface PlusPAppliesToLocRemote extends MboRemote
{
    /**
     * Takes no argument, so the description is built from the record's own fields.
     */
    public void setDescription() throws MXException, RemoteException;
}
