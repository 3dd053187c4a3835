package psdi.plusp.app.pluspserviceagree;

import psdi.server.AppServiceRemote;

/**
 * Remote interface of PlusPServiceAgreementService.
 */
public interface PlusPServiceAgreementServiceRemote extends AppServiceRemote
{
}
