package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;

/**
 * Remote interface of PlusPToolsMU, a line of a price schedule.
 */
public interface PlusPToolsMURemote extends MboRemote
{
    /**
     * Only RemoteException is declared, so this call cannot raise MXException.
     */
    public void fieldAccessForStatus(String status) throws RemoteException;
}
