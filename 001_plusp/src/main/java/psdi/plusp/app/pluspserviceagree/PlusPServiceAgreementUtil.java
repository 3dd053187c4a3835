/*
 * Shared logic for service agreement records: static helpers serve the set classes, while each
 * instance wraps one agreement record and acts on it. The constructor casts that record to
 * PlusPServiceAgreementRemote, so the instance methods rely on it answering isActive, getIdField
 * and enableFields. Four child relationships hang off the record; delete clears all four and
 * duplicate copies all four, while addAssets and addLocations fill two of them from a selection.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Vector;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.StatefulMboRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPServiceAgreementUtil implements MboConstants
{
	/*
	 * Returns the given mboset unchanged.
	 */
    public static MboSetRemote getMatchSet(MboRemote mbr, MboSet mboset) throws MXException, RemoteException
    {
        return mboset;
    }
    
    /**
     * Always returns a new empty array, so callers get no field names back.
     */
    public static String[] apply(MboRemote mbr) throws MXException, RemoteException
    {
        String returnArray[] = {};
        return returnArray;
    }

    /**
     * Reads the status list name from the set's zombie record and translates the internal APPR
     * value into its external value for that list, in the context of mbr.
     */
    public static String getTranslatedActiveStatus(MboRemote mbr, PlusPServiceAgreementSetRemote set) throws MXException, RemoteException
    {
        String statusListName = ((StatefulMboRemote) set.getZombie()).getStatusListName();
        return MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue(statusListName, "APPR", mbr);
    }
	
	
	/**
	 * The wrapped agreement record; set once by the constructor and used by every instance method.
	 */
	private PlusPServiceAgreementRemote mbo = null;
    
    public PlusPServiceAgreementUtil(Mbo mbo)
    {
    	// The cast throws ClassCastException if the given Mbo does not implement
    	// PlusPServiceAgreementRemote.
    	this.mbo = (PlusPServiceAgreementRemote) mbo;
    }
    
    /**
     * Stamps status, create and change dates with the server's current date and both user fields
     * with the current user, all with the same flags value 11L used elsewhere in this file.
     */
    public void add() throws MXException, RemoteException
    {
        mbo.setValue("statusdate", MXServer.getMXServer().getDate(), 11L );
        mbo.setValue("createdate", MXServer.getMXServer().getDate(), 11L );
        mbo.setValue("createby", mbo.getUserName(), 11L );
        mbo.setValue("changedate", MXServer.getMXServer().getDate(), 11L );
        mbo.setValue("changeby", mbo.getUserName(), 11L );
    }

    public void init() throws MXException
    {
    	setReadOnlyToRelationshipFields();
    }
    
    private void setReadOnlyToRelationshipFields()
    {
    	// Errors from isActive or setFieldFlag are printed and swallowed, so init never fails
    	// because of them.
    	try 
    	{
			if (mbo.isActive())
			{
				// Flag 7L is set on the related hierarchy path only for an active record; other
				// records keep their flags.
				mbo.setFieldFlag("CLASSSTRUCTURE.HIERARCHYPATH", 7L, true );
			}
		} catch (RemoteException e) 
		{
			e.printStackTrace();
		} catch (MXException e) 
		{
			e.printStackTrace();
		}
    }
    
    public void delete(long flags) throws MXException, RemoteException
    {
    	//Deletion of objects under the PLUSPSERVAGREE table
    	mbo.getMboSet("PLUSPAPPLCOND").deleteAll(MboConstants.NOACCESSCHECK);
    	mbo.getMboSet("PLUSPAPPLSERV").deleteAll(MboConstants.NOACCESSCHECK);
    	mbo.getMboSet("PLUSPAPPLASSET").deleteAll(MboConstants.NOACCESSCHECK);
    	mbo.getMboSet("PLUSPAPPLLOC").deleteAll(MboConstants.NOACCESSCHECK);
    }
    
    public MboRemote duplicate() throws MXException, RemoteException 
    {
    	return duplicate(null);
    }
    
    /**
     * With a copiedMbo given, it becomes the target and its status is left alone; otherwise the
     * wrapped record is copied and its status set to the external DRAFT value of its list. Either
     * way all four child sets are then copied across.
     */
    public MboRemote duplicate(MboRemote copiedMbo) throws MXException, RemoteException
    {
    	PlusPServiceAgreementRemote newMboRemote = null;
    	if (copiedMbo != null)
		{
			newMboRemote = (PlusPServiceAgreementRemote) copiedMbo;
		}
		else
		{
	        newMboRemote = (PlusPServiceAgreementRemote) mbo.copy();
	        
	        // Set the Status to DRAFT
	        newMboRemote.setValue("status",
	                   MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue(mbo.getStatusListName(), "DRAFT", mbo), 11L);
		}
    	//Copying child relations to Duplicate Contract Record
		MboSetRemote newCondSet = newMboRemote.getMboSet("PLUSPAPPLCOND");
		// Each pair fetches the target's child set first, then copies the source's child rows into
		// it.
		mbo.getMboSet("PLUSPAPPLCOND").copy(newCondSet);
		MboSetRemote newServiceSet = newMboRemote.getMboSet("PLUSPAPPLSERV");
		mbo.getMboSet("PLUSPAPPLSERV").copy(newServiceSet);
		MboSetRemote newAssetsSet = newMboRemote.getMboSet("PLUSPAPPLASSET");
		mbo.getMboSet("PLUSPAPPLASSET").copy(newAssetsSet);		
		MboSetRemote newLocSet = newMboRemote.getMboSet("PLUSPAPPLLOC");
		mbo.getMboSet("PLUSPAPPLLOC").copy(newLocSet);
    	
		// Called last, once all child sets on the new record are filled.
		newMboRemote.enableFields(null);
		return newMboRemote;
    }
    
    /** Returns true for the fields that are not copied when duplicating. */
    public boolean skipCopyField(MboValueInfo mboValueInfo) throws RemoteException, MXException
	{
	    // The ID field name comes from the record and is upper-cased like the other names.
	    // Example: a value named statusdate becomes STATUSDATE and is skipped, while DESCRIPTION
	    // is not listed and gets copied.
	    String[] fields = {this.mbo.getIdField().toUpperCase(), "ESCALATION", "ADMINISTRATOR", "STARTDATE", "ENDDATE", "REVIEWDATE", "STATUS", "STATUSDATE", "CREATEDATE", "CREATEBY", "CHANGEDATE", "CHANGEBY", "REFPOINTID"};
	    if (Arrays.asList(fields).contains(mboValueInfo.getName().toUpperCase())) {
	        return true;
	    }
	    return false;
	}
    
    
    
    //Adds the selected Assets
    public void addAssets(MboSetRemote locationSetRemote) throws MXException, RemoteException
	{
		// Despite the parameter name this set holds the asset selection; each selected row becomes
		// one new child row with its siteid and assetnum.
		Vector selectedAssets = locationSetRemote.getSelection();
		MboSetRemote appliestoAsset = mbo.getMboSet("PLUSPAPPLASSET");
		for (int i = 0; i < selectedAssets.size(); i++)
        {
            MboRemote selectedAsset = (MboRemote) selectedAssets.elementAt(i);
            // The row is added before its values are set, which is why a failed setValue needs the
            // removal below.
            MboRemote newMbo = appliestoAsset.add();
            try
            {
	            newMbo.setValue("siteid",  selectedAsset.getString("siteid"), MboConstants.NOACCESSCHECK);
	            newMbo.setValue("assetnum" ,  selectedAsset.getString("assetnum"), MboConstants.NOACCESSCHECK);
            }
            catch (MXApplicationException t)
            {
            	// Need to undo add if an exception occurs
            	appliestoAsset.remove(newMbo);
            	// Only MXApplicationException triggers the removal; rows added in earlier passes
            	// of the loop stay in the set.
            	throw t;
            }
        }
	}
    
    //Adds the selected Locations
	public void addLocations(MboSetRemote locationSetRemote) throws MXException, RemoteException
	{
		// Same pattern as addAssets, copying orgid, siteid and location into each new row.
		Vector selectedLocations = locationSetRemote.getSelection();
		MboSetRemote appliestoLoc = mbo.getMboSet("PLUSPAPPLLOC");
		for (int i = 0; i < selectedLocations.size(); i++)
        {
            MboRemote selectedLocation = (MboRemote) selectedLocations.elementAt(i);
            MboRemote newMbo = appliestoLoc.add();
            try
            {
	            newMbo.setValue("orgid",  selectedLocation.getString("orgid"), MboConstants.NOACCESSCHECK);
	            newMbo.setValue("siteid" ,  selectedLocation.getString("siteid"), MboConstants.NOACCESSCHECK);
	            newMbo.setValue("location" ,  selectedLocation.getString("location"), MboConstants.NOACCESSCHECK);
            }
            catch (MXApplicationException t)
            {
            	// Need to undo add if an exception occurs
            	appliestoLoc.remove(newMbo);
            	// As with assets, rows added for earlier selections remain after this rethrow.
            	throw t;
            }
        }
	}
    
	
	
	/**
	  * Clears Classification and Taxonomy fields.
	  * 
	  * @throws RemoteException
	  */
	  public void clearClassification() throws RemoteException, MXException
	  {
	  // Inactive agreements get the hierarchy path cleared; active ones are refused with a message
	  // key that depends on the record type.
	  if (!mbo.isActive())
		{
			mbo.setValueNull("CLASSSTRUCTURE.HIERARCHYPATH", MboConstants.NOACCESSCHECK);
		}
		else
		{
		String key = "cannotClearClassificationResponsePlan";
		// Records based on SLA get the SLA key; any other type keeps
		// cannotClearClassificationResponsePlan.
		if(mbo.isBasedOn("SLA"))
			{
				key = "cannotClearClassificationSLA";
			}
		throw new MXApplicationException("pluspservprov", key);
		}
	  }
	  
	  /**
	   * Keeps slanum in step with sanum for PLUSPSERVAGREE records of service type SLA, matched in
	   * any case.
	   */
	  public void save() throws MXException, RemoteException	
	  {
			
			if (mbo != null && mbo.isBasedOn("PLUSPSERVAGREE")) 
			{
				// Example: servicetype sla with sanum changed from A1 to A2 sets slanum to A2; an
				// unchanged sanum leaves slanum as it was.
				if ("SLA".equalsIgnoreCase(mbo.getString("servicetype")) && mbo.isModified("sanum"))
				{
					mbo.setValue("slanum",mbo.getString("sanum"),11L);
				}
			}
	  }		
}
