/*
 * Application service for sales orders. Both constructors only hand off to AppService and add no
 * behaviour of their own.
 */
package psdi.plusp.app.pluspso;

import java.rmi.RemoteException;

import psdi.server.AppService;
import psdi.server.MXServer;

public class PlusPSalesOrderService extends AppService implements PlusPSalesOrderServiceRemote
{
    public PlusPSalesOrderService()throws RemoteException  
    {
    }
    public PlusPSalesOrderService(MXServer mxServer) throws RemoteException
    {
        super(mxServer);
    }
}
