/*
 * A response plan is a service agreement of type RP that targets one object type and may own a
 * generated escalation. init locks fields according to objectname and makes the whole record
 * read-only once active. Status changes also switch the escalation's active flag. The first save
 * creates an escalation with one reference point. Delete is refused while the plan is active or
 * applied, and duplicate copies customer links, the escalation action and notifications to the new
 * plan.
 */
package psdi.plusp.app.plusprespplan;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.escalation.EscalationReferencePointRemote;
import psdi.app.escalation.EscalationReferencePointSetRemote;
import psdi.app.escalation.EscalationRemote;
import psdi.app.escalation.EscalationSetRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetInfo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.StatusHandler;
import psdi.plusp.app.plusprespplan.virtual.PlusPRPStatusHandler;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreement;
import psdi.plusp.app.sla.PlusPSLAUtil;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPResponsePlan extends PlusPServiceAgreement implements
		PlusPResponsePlanRemote {
	public PlusPResponsePlan(MboSet ms) throws MXException, RemoteException {
		super(ms);

	}

	/**
	 * Order matters: field-level flags are set first, and the whole-record READONLY flag comes
	 * last, so an active plan ends fully read-only whatever the earlier steps unlocked.
	 */
	public void init() throws MXException {
		super.init();
		disableReadonlyFields();
	 	// Skipped for active plans because they become entirely read-only below anyway.
	 	validateAgainstAppliesToIfNotActive();
    try
    {
      enableCalendarFields();
      if( this.isActive() )
      {
        this.setFlag(READONLY, true);
      }
    } catch (RemoteException e)
    {
      // Remote failures from the calendar or status checks are rethrown as a generic application
      // error, since init may throw only MXException.
      throw new MXApplicationException("system", "remoteexception");
    }
	}

	/**
	 * A RemoteException here is printed and swallowed, so init still goes on to the calendar
	 * fields.
	 */
	private void validateAgainstAppliesToIfNotActive() throws MXException {
		try {
			if(!isActive()){
				validateAgainstAppliesTo(getMboValue("objectname"));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void add() throws MXException, RemoteException {
		super.add();
		getMboValue("sanum").setFlag(8L, true);
		// New plans start at the external value mapped to the internal DRAFT status, and
		// servicetype is fixed to RP.
		setValue("status", getTranslator().toExternalDefaultValue("PLUSPRPSTATUS", "DRAFT", this), NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
		setValue("servicetype", "RP", NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
	}

	/**
	 * Refused while the plan is active or while any PLUSPRPRECORDS row still links to it. Only
	 * after the plan is marked for deletion are its escalation and customer links deleted too.
	 */
	public void delete(long accessModifier) throws MXException, RemoteException {
		 denyActionIfActiveStatus("activeRPDelete");
       //exist at least one RP application
       denyActionIfExistsAppliedRP();
       super.delete(accessModifier);
       getMboSet("ESCALATION").deleteAll(NOACCESSCHECK);
       getMboSet("PLUSPCUSTRP").deleteAll(NOACCESSCHECK);
	}

	   private void denyActionIfExistsAppliedRP() throws MXException, RemoteException, MXApplicationException {
	       MboSetRemote rprecordsSet = getMboSet("PLUSPRPRECORDS");
	       if( ! rprecordsSet.isEmpty())
	       {
	         throw new MXApplicationException("pluspservprov", "appliedRPDelete");
	       }
	   }

	   private void denyActionIfActiveStatus(String key) throws MXException, RemoteException, MXApplicationException {
	           if( isActive() )
	            {
	                throw new MXApplicationException("pluspservprov", key);
	            }
	   }

	/**
	 * The new plan takes its number from newdupsanum on the PLUSPRESPDUP relationship and gets a
	 * copy of the customer links. The set is then saved and both plans are re-fetched by unique
	 * id, so that escalation rows created during save can be read. The new escalation's first
	 * reference point takes the old one's action and a copy of its notifications.
	 */
	public MboRemote duplicate() throws MXException, RemoteException {
		MboRemote newResponsePlan = super.duplicate();
		newResponsePlan.copyValue(getMboSet("PLUSPRESPDUP").getMbo(0),
				"newdupsanum", "sanum", NOACCESSCHECK);

		MboSetRemote newCustomerSet = newResponsePlan.getMboSet("PLUSPCUSTRP");
		getMboSet("PLUSPCUSTRP").copy(newCustomerSet);

		long oldUniqueID = this.getUniqueIDValue();
        long newUniqueID = newResponsePlan.getUniqueIDValue();

        // This saves the whole set, so any other pending changes in it are committed here as well.
        getThisMboSet().save();

        MboRemote oldResponsePlan = getThisMboSet().getMboForUniqueId(oldUniqueID);
        newResponsePlan = getThisMboSet().getMboForUniqueId(newUniqueID);

        MboRemote oldEscalation = oldResponsePlan.getMboSet("ESCALATION").getMbo(0);
        MboRemote newEscalation = newResponsePlan.getMboSet("ESCALATION").getMbo(0);

		if (newEscalation != null) {
            MboRemote newEscRefPoint = newEscalation.getMboSet("ESCREFPOINT").getMbo(0);
            MboRemote oldEscRefPoint = oldEscalation.getMboSet("ESCREFPOINT").getMbo(0);

            if (newEscRefPoint != null) {
                newEscRefPoint.setValue("action", oldEscRefPoint.getString("action"), NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
                oldEscRefPoint.getMboSet("ESCNOTIFICATION").copy(newEscRefPoint.getMboSet("ESCNOTIFICATION"));
            }
		}

		return newResponsePlan;
	}

	/**
	 * SR, INCIDENT and PROBLEM unlock only the ticket template field, and the four work order
	 * style objects unlock only the job plan field. A null MboValue or any other value, including
	 * empty, locks both.
	 */
	public void validateAgainstAppliesTo(MboValue mbovalue) throws MXException {
		String value = mbovalue != null ? mbovalue.getString() : "";
		if(value.equals("SR") || value.equals("INCIDENT") ||value.equals("PROBLEM")){
			getMboValue("applyjobplan").setFlag(READONLY, true);
			getMboValue("applytktemplate").setFlag(READONLY, false);
		}
		else if(value.equals("WORKORDER")|| value.equals("WOCHANGE") || value.equals("WORELEASE") || value.equals("WOACTIVITY")){
			getMboValue("applyjobplan").setFlag(READONLY, false);
			getMboValue("applytktemplate").setFlag(READONLY, true);
		}
		else{ //Could be empty
			getMboValue("applyjobplan").setFlag(READONLY, true);
			getMboValue("applytktemplate").setFlag(READONLY, true);
		}
	}

	/**
	 * @return Returns a sub-class of StatusHandler.
	 */
	protected StatusHandler getStatusHandler() {
	   return new PlusPRPStatusHandler(this);
	}

	/**
	 * @return Returns the MboSet that stores the object's status history.
	 */
	protected MboSetRemote getStatusHistory() throws MXException, RemoteException{
	   return getMboSet("PLUSPRPSTATUSDUMMY");
	}

	/**
	 * @return the status list name that can be used for this object.
	 */
	public String getStatusListName() {
	   return "PLUSPRPSTATUS";
	}

	/**
	 * newStatus is translated to its internal value. The escalation becomes active only for ACTIVE
	 * and inactive for every other status. A success warning naming the plan number is added to
	 * the set.
	 */
	public void changeStatus(String newStatus, Date date, String memo) throws MXException, RemoteException
    {
      super.changeStatus(newStatus, date, memo);
      String status= this.getTranslator().toInternalString("PLUSPRPSTATUS", newStatus);
      //If RP is activated, Escalation is also activated. If RP is deactivated, Escalation is also deactivated.
      setEscalationActive(getEscalation(), "ACTIVE".equals(status));
      Object params[]=new Object[] {this.getString("sanum")};
      ((MboSet)this.getThisMboSet()).addWarning(new MXApplicationException("pluspservprov", "StatusChangeSuccess", params));
    }

    /**
     * @param status
     * @return TRUE if status is "INACTIVE"
     * @throws MXException
     * @throws RemoteException
     */
    private boolean isInactiveStatus(String status) throws MXException, RemoteException {
    	// A null or empty status counts as not inactive.
    	if(!PlusPSLAUtil.isNull(status)){
	    	status = getTranslator().toInternalString("PLUSPRPSTATUS", status);
	    	if(status != null && status.equals("INACTIVE"))
	    		return true;
    	}
    	return false;
    }


	public boolean isInactive() throws MXException, RemoteException {
		String status = getString("status");
		return isInactiveStatus(status);
	}


	public boolean isActive() throws MXException, RemoteException {
		return isActive(false);
	}


	/**
	 * With throwError true, an active plan raises cannotAddActions instead of returning true; an
	 * inactive plan always returns false.
	 */
	public boolean isActive(boolean throwError) throws RemoteException,
			MXException {
		String status = getString("status");
		if (isActiveStatus(status)) {
			if (throwError) {
				throw new MXApplicationException("pluspresp", "cannotAddActions");
			}
			return true;
		}
		return false;
	}

	/**
	 * @param status
	 * @return TRUE if status is "ACTIVE"
	 * @throws MXException
	 * @throws RemoteException
	 */
	private boolean isActiveStatus(String status) throws MXException,
			RemoteException {
		// A blank or whitespace-only status counts as not active and is never translated.
		if(status != null && !status.trim().equals("")){
			status = getTranslator().toInternalString("PLUSPRPSTATUS", status);
			if("ACTIVE".equals(status))
				return true;
		}
		return false;
	}

	private void disableReadonlyFields(){//these fields are always read-only
		String[] alwaysReadOnly = new String[] { "changedate", "changeby", "status", "statusdate"};
		setFieldFlag(alwaysReadOnly, READONLY, true);
	}

	/**
	 * A plan counts as having no escalation only if the ESCALATION relationship is empty and the
	 * escalation field is null; either one alone prevents creating another.
	 */
	public boolean escalationEmpty() throws RemoteException, MXException {
		return getMboSet("ESCALATION").isEmpty() && isNull("escalation");
	}

	/**
	 * Creates an escalation only when none exists and stores its name on the plan. A new reference
	 * point that is not repeating is added, and its refpointid is copied onto the plan. Returns
	 * null when an escalation already exists.
	 */
	public MboRemote associateEscalation() throws MXException, RemoteException {
		MboRemote escalation = null;
		if (escalationEmpty()) {
			escalation = createNewEscalation();
			setValue("escalation", escalation.getString("escalation"), NOACCESSCHECK|NOVALIDATION_AND_NOACTION);

			EscalationReferencePointSetRemote escRefPointSet = (EscalationReferencePointSetRemote)escalation.getMboSet("ESCREFPOINT");
			if (escRefPointSet.isEmpty()) {
				EscalationReferencePointRemote escRefPoint =
                    (EscalationReferencePointRemote)escRefPointSet.add();

                setValue("refpointid", escRefPoint.getInt("refpointid"), NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
                escRefPoint.setValue("repeat", false, NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
                escRefPoint.setValue("validationerror", false, NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
                escRefPoint.setValue("refpointnum", escRefPoint.getInt("refpointnum"), NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
                escRefPoint.setValue("escalation", escalation.getString("escalation"), NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
			}
		}
		return escalation;
	}

	private EscalationRemote createNewEscalation() throws MXException, RemoteException {
		EscalationSetRemote escalationSet = (EscalationSetRemote)getMboSet("ESCALATION");
        EscalationRemote escalation = (EscalationRemote) escalationSet.add();

        escalation.setValue("description", getMessage("pluspservprov", "generatedByResponsePlan"), NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
        escalation.setValue("langcode", getString("langcode"), NOACCESSCHECK|NOVALIDATION_AND_NOACTION);

        escalation.setValue("hasld", false, NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
        // The escalation is bound to the ESCALATION cron task with a fixed schedule string.
        escalation.setValue("schedule", "1y,0,0,0,1,0,*,*,*,*", NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
        escalation.setValue("changeby", getUserName(), NOACCESSCHECK|NOVALIDATION_AND_NOACTION);

        Date now = MXServer.getMXServer().getDate();
        escalation.setValue("changedate", now, NOACCESSCHECK|NOVALIDATION_AND_NOACTION);

        escalation.setValue("crontaskname", "ESCALATION", NOACCESSCHECK|NOVALIDATION_AND_NOACTION);

        return escalation;
	}

	public String getIdField() {
        return "sanum";
    }

	/**
	 * Customer links are reset to the current plan number on every save. For a new plan, any
	 * escalation created here gets the plan's objectname, and its cron instance is activated and
	 * then deactivated before super.save stores everything.
	 */
	protected void save() throws MXException, RemoteException {
		updateChildrenAfterDuplicating();
		if (toBeAdded()) {
			MboRemote escalation = associateEscalation();
			if(escalation != null && escalation.toBeAdded()) {
				escalation.setValue("objectname", getString("objectname"), NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
				((EscalationRemote)escalation).activateCronTaskInstance();
				((EscalationRemote)escalation).deactivateCronTaskInstance();
			}
		}
		super.save();
	}

	private void updateChildrenAfterDuplicating() throws MXException, RemoteException {
		// Update each customer-RP link with the new RP link.
		MboSetRemote customerSet = getMboSet("PLUSPCUSTRP");
	    // Walks indexes from count-1 down to 0, so an empty set skips the loop. After duplicate,
	    // this points the copied links at the new plan's number.
	    for (int i = customerSet.count() - 1; i > -1; i--) {
	    	MboRemote customer = customerSet.getMbo(i);
	    	String sanum = getString("sanum");
		    customer.setValue("responseplan", sanum, NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
	    }
	}

	private void setEscalationActive(MboRemote escalation, boolean active) throws MXException, RemoteException {
		if(escalation != null)
			escalation.setValue("active", active, NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
	}

	/**
	 * Returns the first escalation row, or null when the relationship is empty.
	 */
	private MboRemote getEscalation() throws MXException, RemoteException {
		MboSetRemote escalationSet = getMboSet("ESCALATION");
		MboRemote escalation = escalationSet.getMbo(0);
		return escalation;
	}

	/**
	 * Calendar org, calendar and shift become editable only when the target object's base is
	 * TICKET or WORKORDER; for any other or empty object they are read-only.
	 */
	public void enableCalendarFields() throws RemoteException, MXException {
		boolean state= true;
		if (isTicketOrWO())
		   state=false;
		setFieldFlag("calendarorgid", READONLY, state);
		setFieldFlag("calendar", READONLY, state);
		setFieldFlag("shift", READONLY, state);
	}

	private boolean isTicketOrWO() throws MXException, RemoteException {
		String baseName=getBaseName();
		if(baseName == null || baseName.length() == 0)
			return false;
		else if(baseName.equalsIgnoreCase("TICKET") || baseName.equalsIgnoreCase("WORKORDER")){
			return true;
		} else
			return false;
	}

	/**
	 * Returns the name of the base object when objectname has base object info; for example, an
	 * object based on TICKET resolves to TICKET. Otherwise it returns objectname unchanged.
	 */
	private String getBaseName() throws MXException, RemoteException {
		String baseName=getString("objectname");
		MboSetInfo mboInfo= getMboSetInfo(baseName);
		if(mboInfo != null){
			MboSetInfo baseInfo= mboInfo.getBaseMboInfo();
			if(baseInfo != null)
			   baseName=baseInfo.getName();
		}
		return baseName;
	}
}
