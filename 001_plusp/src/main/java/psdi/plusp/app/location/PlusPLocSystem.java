/*
 * Location-system record that, when added, decides whether it becomes the address system. It is
 * marked as one only when its owner, a location or a site, has no systems yet through the
 * relationship checked.
 */
package psdi.plusp.app.location;

import java.rmi.RemoteException;

import psdi.app.location.LocSystem;
import psdi.app.location.LocSystemRemote;
import psdi.app.location.Location;
import psdi.app.site.Site;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class PlusPLocSystem extends LocSystem implements LocSystemRemote 
{
  public PlusPLocSystem(MboSet ms) throws MXException, RemoteException
  {
    super(ms);
  }
  
  @Override
  public void add() throws MXException, RemoteException
  {
    super.add();
    MboRemote ownerMbo = getOwner();
    if (ownerMbo instanceof Location)
    {
      // A count of 0 makes this record the address system; a count of 1 or more, such as one
      // existing system, sets the flag false.
      MboSetRemote locationsystems = ownerMbo.getMboSet("LOCSYSTEMS_FOR_LOCATION");
      if (locationsystems.count() == 0) // Nothing exists yet, so set it to the address system.
      {
    	  setValue("pluspaddresssystem",true,11L);
      }
      else 
      {
    	  setValue("pluspaddresssystem",false,11L);
      }
    }
    // Site owners are checked through PRIMARYSYSTEM instead; an owner of neither type leaves the
    // flag as super.add set it.
    if (ownerMbo instanceof Site)
    {
      MboSetRemote primarySys = ownerMbo.getMboSet("PRIMARYSYSTEM");
      if (primarySys.count() == 0)
      {
    	  setValue("pluspaddresssystem",true,11L);
      }
      else 
      {
    	  setValue("pluspaddresssystem",false,11L);
      }
    }
  }
}
