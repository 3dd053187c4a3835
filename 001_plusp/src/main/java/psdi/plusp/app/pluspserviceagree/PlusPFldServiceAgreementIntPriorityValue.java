/*
 * Holds a numeric internal priority value whose behaviour follows the owning record. For an SLA or
 * price schedule whose objectName is SR, INCIDENT or PROBLEM, hasList binds it to the
 * TICKETPRIORITY value list with a VALUELIST lookup; otherwise it is a plain number that must be
 * at least 1. hasList stores its answer in _hasList, which validate and getLookupName read, so
 * their result depends on hasList having run first. action clears the value when intPriorityEval
 * is empty.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.NumericDomain;
import psdi.plusp.app.pluspcustagree.PlusPPriceSchedRemote;
import psdi.plusp.app.sla.PlusPSLARemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Priority value of a service agreement; offers the TICKETPRIORITY
 * value list for SR, Incident and Problem.
 */
public class PlusPFldServiceAgreementIntPriorityValue extends NumericDomain {

	
	private Collection objectCollection = null;
    private MboValue mboValue;
    private String domainId;
    /**
     * This is the last answer from hasList; it starts false, so until hasList runs the field
     * validates as a plain number.
     */
    private boolean _hasList;


    public PlusPFldServiceAgreementIntPriorityValue(MboValue mbv)
    {
    	super(mbv);
    	mboValue = mbv;
    	_hasList = false;
		domainId = "TICKETPRIORITY";
	  	objectCollection = new ArrayList();
    	objectCollection.add("SR");
    	objectCollection.add("INCIDENT");
	    objectCollection.add("PROBLEM");
    }
    
    public void validate() throws MXException, RemoteException
    {
    	if (_hasList)
    		super.validate();
  	  	else if (!getMboValue().isNull() && getMboValue().getInt() < 1)
  	  		throw new MXApplicationException("sla","invalidPriorityValue");
    }
    
    public void action() throws MXException, RemoteException
    {
    	if (getMboValue("intPriorityEval").isNull())
    		getMboValue().getMbo().setValue("intPriorityValue", (String) null, 11L);
    }
    
    public MboSetRemote smartFill(String value, boolean exact)
	  	throws MXException, RemoteException
    {
    	MboSetRemote list = smartFind(value, exact);
    	if (list == null)
    		return list;
    	// The value is filled in only when the search returns exactly one row; no match or several
    	// matches leave the list for the user.
    	if (list.getMbo(0) != null && list.getMbo(1) == null)
    		setValueFromLookup(list.getMbo(0));
    	return list;
    }
    
    /**
	 * The valuelist will be showed only for SR, Incident and Problem.
    */
    public boolean hasList()
    {
    	// It is reset on every call, so a record whose objectName moves outside the three names
    	// loses the list.
    	_hasList = false;
    	String objectName = "";
    	Mbo mbo = mboValue.getMbo();
    	if(mbo != null && (mbo instanceof PlusPSLARemote || mbo instanceof PlusPPriceSchedRemote))
    	{
    		try
    		{
    			objectName = mbo.getString("objectName").trim().toUpperCase();
    		} 
    		catch (Exception e)
    		{
    			e.printStackTrace();
    		} 
    		finally
    		{
    			// This runs even if reading objectName failed; objectName then stays empty and
    			// matches no entry.
    			if (objectCollection.contains(objectName))
    			{
    				setDomainId(domainId);
    				String[] targets = {getMboValue().getName()};
    	  		  	String[] fields = {"value"};
   	  		  		// The list row's value column is mapped onto the attribute this field is bound
   	  		  		// to.
   	  		  		setLookupKeyMapInOrder(targets, fields);
    				_hasList = true;
    			}
    		}
    	}
    	
    	return _hasList;
    }

    public void setValueFromLookup(MboRemote valueMBO)
		throws MXException, RemoteException
    {
    	MboValue mv = getMboValue();
    	Mbo mbo = mv.getMbo();
    	String value = mv.getAttributeName();
		// The chosen row's value is written as an integer onto the bound attribute.
		mbo.setValue(value, valueMBO.getInt("value"));
    }
    
    public String getLookupName()
        throws MXException, RemoteException
    {
    	if (_hasList)
    		return "VALUELIST";
    	else
    		return null;
    }

}
