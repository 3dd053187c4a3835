package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/**
 * Remote interface of PlusPAppliesToAsset, an asset an agreement applies to.
 */
public interface PlusPAppliesToAssetRemote extends MboRemote
{
    /**
     * Takes no argument, so the description is built from the record's own fields.
     */
    public void setDescription() throws MXException, RemoteException;
}
