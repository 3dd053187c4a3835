/*
 * Abstract base for beans that add rows under the price-schedule check inherited from
 * PlusPPriceSchedCustAgreeBean. It also keeps the internal and extlabor flags of a row mutually
 * exclusive. Subclasses supply getNoChargeFieldName.
 */
package psdi.plusp.webclient.beans.pluspagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.util.MXSystemException;
import psdi.util.logging.MXLogger;
import psdi.util.logging.MXLoggerFactory;

public abstract class PlusPRSMainBean extends PlusPPriceSchedCustAgreeBean
{
	/**
	 * Set once per instance in the constructor, and used to log the concrete class name on
	 * creation and on each addrow and setValue call.
	 */
	protected MXLogger logger = null;

	public PlusPRSMainBean()
	{
		logger = MXLoggerFactory.getLogger("maximo.plusp.serviceprovider");
		logger.debug("PlusPRSMainBean instantiated. " + this.getClass().getName());
    }

    public abstract String getNoChargeFieldName();

    /**
     * Adds a row; a remote failure while reading the set or its owner
     * is reported as a system exception.
     *
     * @override psdi.webclient.system.beans.DataBean.addrow()
     */
    public int addrow() throws MXException
    {
		logger.debug("PlusPRSMainBean.addrow(). " + this.getClass().getName());
    	MboSetRemote theSet = null;
    	MboRemote owner = null;

    	// Every path ends in super.addrow. A remote failure while reading the set or its owner is
    	// rethrown as an MXSystemException.
    	try{
    		theSet = this.getMboSet();
    		if(theSet == null) return super.addrow();

    		owner = theSet.getOwner();
    		if(owner == null) return super.addrow();
    	}catch(RemoteException e){	throw new MXSystemException("system", "remoteexception", e);	}
    	return super.addrow();
    }

    public synchronized void setValue(int nRow, String attribute, String value, long accessModifier) throws MXException
    {
		logger.debug("PlusPRSMainBean.setValue(). " + this.getClass().getName());
		// The requested value is stored first. The partner flag is adjusted only afterwards.
		super.setValue(nRow, attribute, value, accessModifier);

    	// keep internal and extlabor mutually exclusive and set the vendor field flag accordingly
    	if (attribute.equalsIgnoreCase("internal") || attribute.equalsIgnoreCase("extlabor"))
    	{
    		// The comparison is case-sensitive, so only the exact strings "true" and "false"
    		// trigger the extra handling.
    		if(value.equals("true"))
    		{
    			logger.debug("PlusPRSMainBean: internal or external and value=true. " + this.getClass().getName());
    			try
    			{
    				MboRemote mbo = getMbo();
    				if(attribute.equalsIgnoreCase("internal"))
    				{
    					// Example: with extlabor at 1, setting internal to true writes extlabor
    					// back to false.
    					int external = mbo.getInt("extlabor");
    					if(external == 1)
    						super.setValue(nRow, "extlabor", "false",  accessModifier);

    					// The vendor field flag 7 is turned on when internal is chosen and off
    					// when extlabor is chosen.
    					mbo.setFieldFlag("vendor", 7L, true);
    				}
    				else if (attribute.equalsIgnoreCase("extlabor"))
    				{
    					int internal = mbo.getInt("internal");
    					if(internal == 1)
    						super.setValue(nRow, "internal", "false",  accessModifier);
    					mbo.setFieldFlag("vendor", 7L, false);
    				}
    			} catch (RemoteException re) {re.printStackTrace();} catch (MXException mxe){mxe.printStackTrace();}
    		} else if(value.equals("false")){
    			// Setting either flag to "false" is immediately rewritten to "true". A flag is
    			// therefore cleared only by setting the other one.
    			super.setValue(nRow, attribute, "true", accessModifier);
    		}
    	}

	}
}
