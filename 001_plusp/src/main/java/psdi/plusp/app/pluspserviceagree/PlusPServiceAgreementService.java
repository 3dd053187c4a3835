/*
 * Application service for the service agreement package; both constructors only hand off to
 * AppService, the second passing its MXServer instance up.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.server.AppService;
import psdi.server.MXServer;

public class PlusPServiceAgreementService extends AppService implements PlusPServiceAgreementServiceRemote {
    // Constructors
    public PlusPServiceAgreementService() throws RemoteException 
    {
    }

    public PlusPServiceAgreementService(MXServer mx) throws RemoteException {
        super(mx);
    }

}
