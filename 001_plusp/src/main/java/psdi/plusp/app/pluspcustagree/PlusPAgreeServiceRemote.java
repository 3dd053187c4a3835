package psdi.plusp.app.pluspcustagree;

import psdi.server.AppServiceRemote;

/**
 * Remote interface of PlusPAgreeService.
 */
public interface PlusPAgreeServiceRemote extends AppServiceRemote
{
}
