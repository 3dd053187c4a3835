package psdi.plusp.app.location;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Keeps exactly one address system per site across the systems in this set.
 */
public class PlusPFldLocSystemAddressSystem extends MboValueAdapter {

    public PlusPFldLocSystemAddressSystem(MboValue mbv) throws MXException {
        super(mbv);
    }
    
    @Override
    public void validate() throws MXException, RemoteException
    {
      long noVal = 11L;
      MboValue mbv = this.getMboValue();
      // A null value skips every check, including the per-site count.
      if(mbv.isNull())
      {
        return ;
      }
      boolean isAddSystem = mbv.getBoolean();

      //Only one address system is allowed for a given site.
      if (isAddSystem)
      {
        // An address system cannot also be a network system.
        if (!getMboValue("network").isNull() && getMboValue("network").getBoolean()) //We only care if network is true
        {
          throw new MXApplicationException("plusplocation","addressNotNetwork");
        }
        
        PlusPLocSystemSet locSysSet = (PlusPLocSystemSet)mbv.getMbo().getThisMboSet();
        //Get current address system for this site
        MboRemote currentPrimary = locSysSet.getCurrentAddressSystemInSite(mbv.getMbo());
        // Clearing the old one before the count below keeps a newly chosen system from being
        // counted as a second one in its site.
        if (currentPrimary != null) //There is one
        {
          //Set it to not be the address system
          currentPrimary.setValue("pluspaddresssystem",false,noVal);
        }
      }
      
      ////////////////////////
      //At least one systemid has to be the address system for each site.
      Vector allSites = new Vector();
      Vector addressSystems = new Vector();
      int vectorSize=0;
      MboRemote thisMbo = null;
      String thisSite = null;
      
      // The count covers every row in the set, not just this row's site, so any site left without
      // an address system fails the check.
      PlusPLocSystemSet locSysSet = (PlusPLocSystemSet)mbv.getMbo().getThisMboSet();
      for (int i = 0; (thisMbo = locSysSet.getMbo(i)) != null; ++i)
      {
        thisSite = thisMbo.getString("siteid");
        if (!allSites.contains(thisSite))
        {
          allSites.addElement(thisSite);
        }
        if (thisMbo.getBoolean("pluspaddresssystem"))
        {
          // A site listed twice means two address systems share one site.
          if (addressSystems.contains(thisSite) )
          {
          //this site already has an address system - multiple address systems in one site
            throw new MXApplicationException("pluspservprov", "locationNeedOneAddressSystem");
          }
          addressSystems.addElement(thisSite);
        }
      }
      
      //We have a list of everything, now lets check if we missed any sites
      vectorSize = allSites.size();
      // Every site seen must also have an address system.
      for (int x=0; x < vectorSize; x++)
      {
        if (!addressSystems.contains(allSites.elementAt(x)))
        {
          //Address system was not found in addressSystems for this site
          throw new MXApplicationException("pluspservprov", "locationNeedOneAddressSystem");
        }
      }
    }
}
