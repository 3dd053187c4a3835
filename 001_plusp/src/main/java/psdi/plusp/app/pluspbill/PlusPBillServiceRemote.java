package psdi.plusp.app.pluspbill;

import psdi.server.AppServiceRemote;

/**
 * Remote interface of PlusPBillService.
 */
public interface PlusPBillServiceRemote extends AppServiceRemote
{
}
