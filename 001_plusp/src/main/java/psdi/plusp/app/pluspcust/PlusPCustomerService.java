/*
 * Application service for customers that adds nothing of its own; both constructors just pass
 * through to AppService, one with an MXServer instance.
 */
package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;

import psdi.server.AppService;
import psdi.server.MXServer;

public class PlusPCustomerService extends AppService implements
		PlusPCustomerServiceRemote {

	public PlusPCustomerService() throws RemoteException {
		super();
	}

	/**
	 * @param mxserver
	 * @throws RemoteException
	 */
	public PlusPCustomerService(MXServer mxserver) throws RemoteException {
		super(mxserver);
	}
}
