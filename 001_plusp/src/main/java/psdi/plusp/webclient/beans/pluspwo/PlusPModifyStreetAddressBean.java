/*
 * A dialog bean that reads PLUSPSTREETADDRDET from the MAXVARS service. It refuses to open with
 * structuredFormatNotAllowed when that value is NODETAIL, compared without regard to case.
 */
package psdi.plusp.webclient.beans.pluspwo;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusPModifyStreetAddressBean extends DataBean
{
    public MboSetRemote getMboSet() throws MXException, RemoteException
    {
      // Every getMboSet call reruns initialize, including super.initialize, so the setting is
      // checked again each time.
      initialize();
      return super.getMboSet();
    }
  
    protected void initialize()
    throws MXException, RemoteException
    {
        super.initialize();
     
         MaxVarServiceRemote maxVarService = (MaxVarServiceRemote) MXServer.getMXServer().lookup("MAXVARS"); //$NON-NLS-1$
         // An unset variable yields "", which passes the check.
         String STREETADDRDETAIL = maxVarService.getString("PLUSPSTREETADDRDET", "");  //$NON-NLS-1$ //$NON-NLS-2$
         
    if ( STREETADDRDETAIL != null && STREETADDRDETAIL.equalsIgnoreCase("NODETAIL") )  //$NON-NLS-1$
        {
         throw new MXApplicationException("pluspserviceaddress","structuredFormatNotAllowed"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        
    }
}
