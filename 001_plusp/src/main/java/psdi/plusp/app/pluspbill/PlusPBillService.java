/*
 * Application service for billing that adds nothing to AppService beyond its two delegating
 * constructors.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.server.AppService;
import psdi.server.MXServer;

public class PlusPBillService extends AppService implements PlusPBillServiceRemote{

	public PlusPBillService() throws RemoteException{
	}

    public PlusPBillService(MXServer mxServer)throws RemoteException{
            super(mxServer);
    }


}
