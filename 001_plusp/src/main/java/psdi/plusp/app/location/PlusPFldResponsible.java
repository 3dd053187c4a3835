package psdi.plusp.app.location;

import java.rmi.RemoteException;

import psdi.app.common.MboSetEnumeration;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Keeps one and only one responsible customer per location.
 */
public class PlusPFldResponsible extends MboValueAdapter {

	
  public PlusPFldResponsible(MboValue mbv)
  {
	super(mbv);
  }
  
  public void action() throws MXException, RemoteException
  {
    super.action();
    MboValue mbv = this.getMboValue();
    MboRemote mbo = mbv.getMbo();
    //read newly set value
    boolean isResponsible = mbv.getBoolean();
    //get all location customers
    MboSetRemote custLocSet = mbo.getThisMboSet();
    int mbosetCount = custLocSet.count();
    MboRemote custLocMbo = null;
    // In an empty set, row 0 is marked responsible.
    if (mbosetCount == 0)
    {
      //there don't exist any customers for this location. Set the newly added first customer as responsible
      custLocMbo = custLocSet.getMbo(0);
      custLocMbo.setValue("responsible", true,11L);
    }
    else
    {
      //customers already exist for this location
      MboSetEnumeration mse = new MboSetEnumeration(custLocSet);
      // Turning this row on turns every other row off, so only one stays responsible.
      if (isResponsible)
      {
        //Set all other location customers responsible field to false
        while ((custLocMbo = mse.nextMbo())!= null) 
        {
          // Identity check: only this exact object is skipped.
          if (custLocMbo == mbo) {
            continue;
          } else {
            custLocMbo.setValue("responsible", false,11L);
          }
        }
      }
      else
      {
        //if there is no other customer set as responsible field in the selected location, throw exception saying that one customer for location needs to be 
        //set as responsible
        while ((custLocMbo = mse.nextMbo())!= null) 
        {
          // The loop stops at the first other row that is responsible.
          if (custLocMbo == mbo || !custLocMbo.getBoolean("responsible")) {
            continue;
          } else {
            break;
          }
        }
        // No other row is responsible, so the value is set back to true before the error is
        // raised.
        if (custLocMbo == null) {
          mbv.setValue(true, 11L);
          throw new MXApplicationException("pluspservprov", "locationSomeCustomerHasToBeResp");
        }
      }
    }
  }

}
