/*
 * Customer-to-location record: on add it copies location and site from its owning record, and on
 * validation it requires that at least one record in its set, not marked for deletion, is flagged
 * responsible.
 */
package psdi.plusp.app.location;

import java.rmi.RemoteException;

import psdi.app.common.MboSetEnumeration;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPCustLoc extends Mbo implements PlusPCustLocRemote
{

  
  public PlusPCustLoc(MboSet ms) throws MXException, RemoteException
  {
	super(ms);
  }
  
  public void add() throws MXException, RemoteException
  {
      MboRemote owner = this.getOwner();
      // The same flag value goes to both setValue calls below; with no owner, neither field is
      // filled.
      long skipChecks = 11L;
      
      if (owner != null)
      {
        this.setValue("location",     owner.getString("location"),    skipChecks);
        this.setValue("siteid",       owner.getString("siteid"),      skipChecks);
      }
  }
  
  public void appValidate() throws MXException, RemoteException
  {
      super.appValidate();
      //Check if some person has been assigned as responsible for this location
      MboSetEnumeration mse = new MboSetEnumeration(this.getThisMboSet());
      MboRemote mbo=null;
      while ((mbo = mse.nextMbo())!= null) 
      {
        // The loop leaves mbo non-null only by breaking here. Running off the end leaves it null,
        // which the check below tests, so an empty set also fails.
        if (!mbo.toBeDeleted() && mbo.getBoolean("responsible")) {
            break;
        }
      }
      if (mbo == null)
      {
          //We cycled through the whole set and did not find any with responsible=true
          throw new MXApplicationException("pluspservprov", "locationSomeCustomerHasToBeResp");
      }
  }
}
