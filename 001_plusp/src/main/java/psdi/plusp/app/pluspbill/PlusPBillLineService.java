/*
 * Application service for bill lines; both constructors only delegate to AppService and add no
 * behavior.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.server.AppService;
import psdi.server.MXServer;

public class PlusPBillLineService extends AppService implements PlusPBillLineServiceRemote {

	/**
	 * Constructor
	 *
	 */
	public PlusPBillLineService() throws RemoteException{
	}


    public PlusPBillLineService(MXServer mxServer)throws RemoteException{
            super(mxServer);
    }

}
