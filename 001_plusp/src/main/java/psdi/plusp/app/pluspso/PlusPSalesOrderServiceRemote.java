package psdi.plusp.app.pluspso;

import psdi.server.AppServiceRemote;

/**
 * Remote interface of PlusPSalesOrderService.
 */
public interface PlusPSalesOrderServiceRemote extends AppServiceRemote
{
}
