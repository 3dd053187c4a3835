package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementRemote;
import psdi.util.MXException;

/**
 * Remote interface of PlusPPriceSched, a price schedule of an agreement.
 */
public interface PlusPPriceSchedRemote extends PlusPServiceAgreementRemote
{
    public void incrementTotalCost(double cost) throws MXException, RemoteException;

    public void incrementTotalTax(double tax) throws MXException, RemoteException;
}
