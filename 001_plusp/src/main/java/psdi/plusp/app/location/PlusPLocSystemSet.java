package psdi.plusp.app.location;

import java.rmi.RemoteException;

import psdi.app.location.LocSystemSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPLocSystemSet extends LocSystemSet implements PlusPLocSystemSetRemote {

  public PlusPLocSystemSet(MboServerInterface ms)
      throws MXException, RemoteException {
    super(ms);
  }

  @Override
  protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
    return new PlusPLocSystem(ms);
  }

  /**
   * Returns another row in the same site that is already the address system, or null when there is
   * none.
   */
  public MboRemote getCurrentAddressSystemInSite( MboRemote locSystem ) throws MXException, RemoteException
  {
    MboRemote locSys = null;
    String systemId = locSystem.getString("systemid");
    String siteId = locSystem.getString("siteId");
    
    //loop through the set to find siteid AND pri.address system == yes
    for (int i=0; (locSys = this.getMbo(i)) != null ; i++) //no break, relies on ending with a null mbo
    {
      // The passed row never matches itself: either its systemid or siteid must differ, and it
      // must be a different object.
      if (locSys.getBoolean("pluspaddresssystem") && locSys.getString("siteid").equals(siteId) && (!locSys.getString("systemid").equals(systemId) || !locSys.getString("siteId").equals(siteId)) && locSys != locSystem)
      {
        return locSys;
      }
    }
    //Since we are still here, then none of the previous ones have been primary in this site, therefore this one should be

    //The caller of this is responsible to set this as the address system.
    return null;
  }
  
}
