package psdi.plusp.app.pluspserviceaddress;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/**
 * Remote interface of PlusPServiceAddress, a service address.
 */
public interface PlusPServiceAddressRemote extends MboRemote
{
    /**
     * Value of the street address detail system setting, read through this record.
     */
    public String getMaxVarSTREETADDRDETAIL() throws MXException, RemoteException;
}
