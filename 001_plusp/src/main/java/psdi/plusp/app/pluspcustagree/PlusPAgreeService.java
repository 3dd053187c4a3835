/*
 * Application service for agreements that adds nothing to AppService beyond its two constructors.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.server.AppService;
import psdi.server.MXServer;

public class PlusPAgreeService extends AppService
  implements PlusPAgreeServiceRemote
{

    public PlusPAgreeService()
        throws RemoteException
    {
    }

    public PlusPAgreeService(MXServer mx)
        throws RemoteException
    {
        super(mx);
    }
    
}
