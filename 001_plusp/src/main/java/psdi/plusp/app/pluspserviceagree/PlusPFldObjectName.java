/*
 * Validates the object name of an SLA, price schedule, response plan or service agreement against
 * MAXOBJECT and keeps dependent data consistent with it. validate first checks SLA commitments and
 * asset or location rows against the object's base object, which getBaseObjectName supplies. It
 * then revalidates the classification for all four record types. Finally it removes existing
 * applies-to conditions, asking interactive users first, and saves the record. action then resets
 * calendar, priority and expression fields according to the record type.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;
import java.util.List;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetInfo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plusp.app.pluspcustagree.PlusPPriceSched;
import psdi.plusp.app.plusprespplan.PlusPResponsePlanRemote;
import psdi.plusp.app.sla.PlusPCommitmentTypeMap;
import psdi.plusp.app.sla.PlusPSLA;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

public class PlusPFldObjectName extends MAXTableDomain
{
    public PlusPFldObjectName(MboValue mbv) throws MXException 
    {
        super(mbv);
        
        // getName is compared exactly here, unlike the isBasedOn checks in validate. SLA lists any
        // main object; every other record lists main objects whose entity name, or whose
        // extendsobject, is TICKET, WORKORDER or PLUSPSALESORDER.
        if (mbv.getMbo().getName().equals("SLA"))
        {
            setListCriteria("mainobject=:YES");
            setRelationship("MAXOBJECT", "objectname=:objectname and mainobject=:YES");
        }
        else
        {
            setListCriteria("mainobject=:YES and entityname in ('TICKET','WORKORDER','PLUSPSALESORDER') or extendsobject in ('TICKET','WORKORDER','PLUSPSALESORDER')");
            setRelationship("MAXOBJECT", "objectname=:objectname and mainobject=:YES");
        }
        String[] source = new String[1];
        source[0] = "objectname";
        String[] target = new String[1];
        target[0] = "objectname";
        setLookupKeyMapInOrder(target, source);
    }


    public MboSetRemote getList() throws MXException, RemoteException
    {
        MboSetRemote msr = super.getList();
        msr.setOrderBy("objectname");
        return msr;
    }
    public void validate() throws MXException, RemoteException
    {
        super.validate();
        MboRemote thisMbo = getMboValue().getMbo();
        // the object name checks only apply when the field has a value
        if (!getMboValue().isNull())
        {
            boolean isSLA = thisMbo.isBasedOn("SLA");
            boolean isPriceSched = thisMbo.isBasedOn("PLUSPPRICESCHED");
            boolean isRespPlan = thisMbo.isBasedOn("PLUSPRESPPLAN");
            boolean isServAgree = thisMbo.isBasedOn("PLUSPSERVAGREE");
            if (isSLA)
            {
                String objectName = getMboValue().getString();
                // An object that has base information is replaced by its base object's name, so
                // the checks below compare the base and not the chosen object.
                String baseObjectName = getBaseObjectName(objectName);

                MboSetRemote commitments = getMboValue().getMbo().getMboSet("SLACOMMITMENTS");
                List commmitmentTypes = PlusPCommitmentTypeMap.getTypesForObject(baseObjectName);
                // Walks the commitments by index until getMbo returns null and throws on the first
                // one whose type is not allowed for the base object; with no commitments nothing
                // is thrown.
                for (int n = 0;; n++)
                {
                    MboRemote commitment = commitments.getMbo(n);
                    if (commitment == null)
                        break;
                    String type = commitment.getString("type");
                    if (!commmitmentTypes.contains(type))
                    {
                        throw new MXApplicationException("sla", "cannotuseobjectname", new Object[]
                        { objectName, type, type });
                    }
                }
                MboSetRemote set = getMboValue().getMbo().getMboSet("SLAASSETLOCTYPE");
                // An SLA that already has asset-type rows cannot switch to an object based on
                // LOCATIONS.
                if (set.getMbo(0) != null && baseObjectName.equalsIgnoreCase("LOCATIONS"))
                {
                    throw new MXApplicationException("sla", "objectAssetLocAssetType");
                }
                // For any base object other than ASSET, LOCATIONS, TICKET or WORKORDER, the asset,
                // location and asset-type sets are tried in turn, and the first non-empty one
                // triggers objectAssetLoc. The value passes only when all three are empty.
                if (!baseObjectName.equalsIgnoreCase("ASSET") && !baseObjectName.equalsIgnoreCase("LOCATIONS") && !baseObjectName.equalsIgnoreCase("TICKET") && !baseObjectName.equalsIgnoreCase("WORKORDER"))
                {
                    set = getMboValue().getMbo().getMboSet("SLAASSETLOCASSET");
                    if (set.getMbo(0) == null)
                    {
                        set = getMboValue().getMbo().getMboSet("SLAASSETLOCLOCATION");
                        if (set.getMbo(0) == null)
                        {
                            set = getMboValue().getMbo().getMboSet("SLAASSETLOCTYPE");
                        }
                    }
                    if (set.getMbo(0) != null)
                    {
                        throw new MXApplicationException("sla", "objectAssetLoc");
                    }
                }
            }
            
            // revalidate the classification against the new object name;
            // a classification that cannot be used for it is reported as invalid
            try
            {
                if (isSLA || isPriceSched || isRespPlan || isServAgree)
                {
                    MboValue classStrucId = getMboValue("CLASSSTRUCTUREID");
                    classStrucId.setFlag(16L, true);
                    classStrucId.validate();
                }
            }
            catch (MXApplicationException ae) 
            {
                // Only the assetcatalog cannotBeUsed error is translated, into pluspservprov
                // invalidClassification naming the current classification id; any other error
                // passes through unchanged.
                if ("assetcatalog".equalsIgnoreCase(ae.getErrorGroup()) && "cannotBeUsed".equalsIgnoreCase(ae.getErrorKey()))
                {
                    throw new MXApplicationException("pluspservprov", "invalidClassification", new String [] { getMboValue().getMbo().getString("CLASSSTRUCTURE.CLASSIFICATIONID") });
                }
                else
                {
                    throw ae;
                }
            }
        }

        // This block sits outside the null check, so it also runs when the object name was
        // cleared; it does nothing when no applies-to condition exists.
        MboSetRemote applCondSet = thisMbo.getMboSet("PLUSPAPPLCOND");
        if (applCondSet.getMbo(0) != null)
        {
            // Delete all the applies-to conditions.
            long uniqueid = thisMbo.getUniqueIDValue();
            // uniqueid, read just above, lets the same record be found again in its set after the
            // save at the end.
            UserInfo userInfo = thisMbo.getUserInfo();
            if (userInfo.isInteractive())
            {
                // Request for an action to be taken interactively
                int userInput = MXApplicationYesNoCancelException.getUserInput("changeObjectName", MXServer.getMXServer(), userInfo);
                // Answers other than 8, -1 and 16 leave the switch without deleting anything and
                // go on to the save.
                switch (userInput)
                {
                // The break sits inside the try, so if the transaction check or the delete fails,
                // the old value is restored and the error thrown before anything is saved.
                case 8:
                    // Yes request
                    try
                    {
                        // we need to know if delete could be issued now
                        thisMbo.getThisMboSet().getMXTransaction().validateTransaction(thisMbo.getThisMboSet().getMXTransaction());

                        // Delete the conditions
                        applCondSet.deleteAll(3L);
                        break;
                    }
                    catch (MXException _e)
                    {
                        // setting the value back in applies to object and throws an exp.
                        getMboValue().setValue(getMboValue().getPreviousValue().asString(), 3L);
                        throw _e;
                    }
                // The thrown exception carries the same changeObjectName id that getUserInput
                // reads, which is how the user's answer reaches the switch on a later pass.
                case -1:
                    // no answer yet: ask the user
                    throw new MXApplicationYesNoCancelException("changeObjectName", "pluspagree", "changeObjectName", new Object[0]);
                // Returning here skips the save and keeps the existing conditions.
                case 16:
                    // just pretend no error and set the value back
                    getMboValue().setValue(getMboValue().getPreviousValue().asString(), 3L);
                    return;
                }
            }
            else
            {
                // non-interactive clients: delete the conditions without asking
                try
                {
                    // we need to know if delete could be issued now
                    thisMbo.getThisMboSet().getMXTransaction().validateTransaction(thisMbo.getThisMboSet().getMXTransaction());
                    // Delete the conditions
                    applCondSet.deleteAll(3L);
                }
                catch (MXException _e)
                {
                    // setting the value back in applies to object and throws an exp.
                    getMboValue().setValue(getMboValue().getPreviousValue().asString(), 3L);
                    // After a successful delete, the set receives a changeObjectNameNotInt
                    // warning, because no one was asked.
                    throw _e;
                }
               ((MboSet)thisMbo.getThisMboSet()).addWarning(new MXApplicationException("pluspagree", "changeObjectNameNotInt"));
            }
            
            // Make sure the record is saved.
            thisMbo.getThisMboSet().save();
            // The saverecord warning is added to the set of the record found again by unique id
            // after the save.
            MboRemote slaMbo2 = thisMbo.getThisMboSet().getMboForUniqueId(uniqueid);
            ((MboSet)slaMbo2.getThisMboSet()).addWarning(new MXApplicationException("system", "saverecord"));
        }

    }
   
    public void action() throws MXException, RemoteException 
	{
       super.action();
       Mbo mbo = (Mbo)getMboValue().getMbo();		
	   // For an SLA, the calendar fields are enabled, the object name is copied into expobject and
	   // both priority fields are cleared. A price schedule gets the same steps except the copy
	   // into expobject.
	   if (this.getMboValue().getMbo().isBasedOn("SLA"))
	   {		  
		  PlusPSLA sla = (PlusPSLA)mbo;
		  sla.enableCalendarFields(true);
		  sla.setValue("expobject", this.getMboValue().getString(), 11L);
		  sla.setValueNull("intPriorityEval", 11L);
          sla.setValueNull("intPriorityValue", 11L);	
	   }
	   else if (this.getMboValue().getMbo().isBasedOn("PLUSPPRICESCHED"))
	   {
		  PlusPPriceSched priceSched = (PlusPPriceSched)mbo;
          priceSched.enableCalendarFields();
          priceSched.setValueNull("intPriorityEval", 11L);
          priceSched.setValueNull("intPriorityValue", 11L);
	   }
        else if (this.getMboValue().getMbo().isBasedOn("PLUSPRESPPLAN"))
        {
           // A response plan first checks itself against the new value, then enables its calendar
           // fields; a service agreement has no branch here.
           PlusPResponsePlanRemote respplan = (PlusPResponsePlanRemote) mbo;
           respplan.validateAgainstAppliesTo(getMboValue());
            respplan.enableCalendarFields();
        }
       // For every record type, calendarorgid is emptied with flag 2 whenever it is read-only
       // after the steps above.
       if(this.getMboValue("calendarorgid").isReadOnly())
       {
           mbo.setValueNull("calendarorgid", 2L);
          
       }
	   
       
	}	


	/**
	 * Returns the base object's name when the object has base information, and otherwise the name
	 * passed in; the cast to Mbo gives access to getMboSetInfo.
	 */
	private String getBaseObjectName(String objectName) throws MXException, RemoteException
    {
       Mbo mbo = (Mbo) getMboValue().getMbo();
       MboSetInfo baseInfo = mbo.getMboSetInfo(objectName).getBaseMboInfo();
       if (baseInfo != null)
           objectName = baseInfo.getName();
       return objectName;
   }
}
