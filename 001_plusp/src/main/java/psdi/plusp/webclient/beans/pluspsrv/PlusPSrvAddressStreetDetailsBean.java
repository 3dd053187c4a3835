/*
 * A dialog bean for the structured street fields of a service address. initialize refuses to open
 * when the street-address-detail setting of the app's service address is NODETAIL. execute copies
 * the six street parts from the dialog record to the parent record and rebuilds the parent's
 * one-line streetaddress from them.
 */
package psdi.plusp.webclient.beans.pluspsrv;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plusp.app.pluspserviceaddress.PlusPServiceAddressRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusPSrvAddressStreetDetailsBean extends DataBean
{
  protected void initialize()
      throws MXException, RemoteException
  {
    super.initialize();
    
    DataBean appBean  = app.getAppBean();
    // The app bean's current record is cast to a service address, so this dialog must run under a
    // service address app.
    PlusPServiceAddressRemote serviceAddress  = (PlusPServiceAddressRemote) appBean.getMbo();

    String STREETADDRDETAIL   = serviceAddress.getMaxVarSTREETADDRDETAIL();

    // The structured street fields are not allowed when the setting is NODETAIL.
    if ( STREETADDRDETAIL != "" && STREETADDRDETAIL.equalsIgnoreCase("NODETAIL") )
    {
      throw new MXApplicationException("pluspserviceaddress","structuredFormatNotAllowed");
    }
	
  }
	
  public int execute() throws MXException, RemoteException
  {		
    MboRemote mboRemote        = getMbo();
    MboRemote mboRemoteParent  = getParent().getMbo();
		
    // When either record is missing, nothing is copied, but execute still returns 1.
    if ((mboRemote != null) && (mboRemoteParent != null))
    {
      String houseNumber         = mboRemote.getString("staddrnumber");
      String directionPrefix     = mboRemote.getString("staddrdirprfx");
      String streetName          = mboRemote.getString("staddrstreet");
      String streetType          = mboRemote.getString("staddrsttype"); 
      String directionSuffix     = mboRemote.getString("staddrdirsfx"); 
      String apartmentUnitSuite  = mboRemote.getString("staddrunitnum");

      // Set the concatenated str address value in the streetaddress field of the parent record
      String streetAddress  = houseNumber + " " + directionPrefix + " " + streetName + " " + streetType + " " + directionSuffix;
      // A unit is appended only when it is not blank. For example, "12 N Main St E" with unit "4"
      // gives "12 N Main St E, #4". Empty parts still leave their separating spaces.
      if(apartmentUnitSuite != null && apartmentUnitSuite.trim().length() != 0)
      {
        streetAddress = streetAddress + ", #" + apartmentUnitSuite;
      }

      mboRemoteParent.setValue("staddrnumber", houseNumber);
      mboRemoteParent.setValue("staddrdirprfx", directionPrefix);
      mboRemoteParent.setValue("staddrstreet", streetName);
      mboRemoteParent.setValue("staddrsttype", streetType);
      mboRemoteParent.setValue("staddrdirsfx", directionSuffix);
      mboRemoteParent.setValue("staddrunitnum", apartmentUnitSuite);
      // Unlike the component fields, streetaddress is set with the flag argument 11L.
      mboRemoteParent.setValue("streetaddress",streetAddress,11L);
    }
    return 1;
  }
}
