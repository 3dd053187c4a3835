package psdi.plusp.app.pluspbill;

import psdi.server.AppServiceRemote;

/**
 * Remote interface of PlusPBillLineService.
 */
public interface PlusPBillLineServiceRemote extends AppServiceRemote
{
}
