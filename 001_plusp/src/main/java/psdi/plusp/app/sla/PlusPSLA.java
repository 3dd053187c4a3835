/*
 * Extends the base SLA business object with service-agreement behaviour, handing most lifecycle
 * steps (init, add, delete, duplicate, save, classification clearing, asset and location adds) to
 * a PlusPServiceAgreementUtil bound to this record, always after the superclass step. The record
 * is identified by sanum, and add copies it into slanum, which the child rows and the slaassetloc
 * filters use. getMboSet narrows the ASSETLIST and LOCATIONLIST relations to rows not yet linked
 * to this agreement. defineEscalation keeps one escalation whose condition selects the records
 * linked through SLARECORDS, and adds a reference point per call that targets a commitment's date
 * field.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import psdi.app.sla.SLA;
import psdi.app.sla.SLAUtil;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetInfo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatusHandler;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementRemote;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementUtil;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * @see psdi.app.sla.SLA
 */
public class PlusPSLA extends SLA
		implements PlusPSLARemote, PlusPServiceAgreementRemote {

	/**
	 * Helper bound to this record, built in the constructor so it exists before init runs; every
	 * delegating method below calls it after the matching superclass call.
	 */
	private PlusPServiceAgreementUtil util;

	/**
	 * @exception RemoteException
	 *                Remote exception
	 */
	public PlusPSLA(MboSet ms) throws MXException, RemoteException {
		super(ms);
		util = new PlusPServiceAgreementUtil(this);
	}

	/**
	 * @see psdi.app.sla.SLA#init()
	 */
	public void init() throws MXException {
		super.init();
		util.init();

	}

	/**
	 * @see psdi.plusp.app.sla.PlusPSLARemote#add()
	 */
	public void add() throws MXException, RemoteException {
		super.add();
		util.add();
		// Sets flag 8 on sanum, slatype and the create/change audit fields of each new record,
		// after both the base and helper add have run.
		this.getMboValue("sanum").setFlag(8L, true);
		this.getMboValue("slatype").setFlag(8L, true);
		this.getMboValue("createdate").setFlag(8L,
				true);
		this.getMboValue("createby").setFlag(8L, true);
		this.getMboValue("changedate").setFlag(8L,
				true);
		this.getMboValue("changeby").setFlag(8L, true);

		// Copies sanum into slanum once, so sanum must already be filled by the preceding add
		// calls; later edits to sanum are not mirrored here. The flags skip access checks,
		// validation and field actions.
		this.setValue("slanum", this.getString("sanum"),
				MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
		// Every agreement created through this class gets service type SLA.
		this.setValue("servicetype", "SLA", MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
	}

	/**
	 * @see psdi.plusp.app.sla.PlusPSLARemote#delete(long)
	 */
	public void delete(long accessModifier)
			throws MXException, RemoteException {
		// The base delete runs first, then the helper's, using the same access modifier.
		super.delete(accessModifier);
		util.delete(accessModifier);
	}

	/**
	 * @see psdi.plusp.app.sla.PlusPSLARemote#duplicate()
	 */
	public MboRemote duplicate() throws MXException, RemoteException {
		// Avoid copying certain fields
		MboRemote newSLAMbo = util.duplicate(super.duplicate());
		// The copy is put back to the external value of DRAFT in the SLASTATUS list, then field
		// editability is recomputed with no previous status; the cast requires the duplicate to be
		// a PlusPSLA.
		newSLAMbo.setValue("status", this.getTranslator()
				.toExternalDefaultValue("SLASTATUS", "DRAFT", this),
				MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
		((PlusPSLA)newSLAMbo).enableFields(null);
		
		return newSLAMbo;
	}

	@Override
	protected boolean skipCopyField(MboValueInfo mvi)
			throws RemoteException, MXException {
		// The helper decides first; SLANUM and SANUM are then never copied, so a duplicate does
		// not carry this agreement's ids; all other fields follow the base rule.
		if (util.skipCopyField(mvi))
			return true;

		// Fields to clear when duplicating the record
		if (mvi.getAttributeName().equalsIgnoreCase("SLANUM")
				|| mvi.getAttributeName().equalsIgnoreCase("SANUM")
				)
			return true;

		return super.skipCopyField(mvi);
	}


	@Override
	public void changeStatus(String status, boolean deactivateEscalation) throws MXException, RemoteException {
		// After the base change succeeds, a success message carrying sanum is added as a warning
		// to the owning set rather than thrown, so the status change stands.
		super.changeStatus(status, deactivateEscalation);
		
		// Add a warning with the proper message for status change
		Object[] params = { getString("sanum") };
		((MboSet)this.getThisMboSet()).addWarning(new MXApplicationException("pluspservprov", "StatusChangeSuccess", params));
	}
	
	@Override
	protected StatusHandler getStatusHandler() {
		// Status transitions for this object are handled by PlusPSLAStatusHandler.
		return new PlusPSLAStatusHandler(this);
	}

	/**
	 * @see psdi.plusp.app.sla.PlusPSLARemote#isActive()
	 */
	public boolean isActive() throws MXException, RemoteException {
		return isActive(false);
	}

	/**
	 * @see psdi.plusp.app.sla.PlusPSLARemote#isActive(boolean)
	 */
	public boolean isActive(boolean throwError) throws MXException, RemoteException {
		// Returns the base active state; with throwError true an active agreement raises
		// invalidStatusTo instead of returning true, which is how PlusPSLAKPISet.canAdd blocks KPI
		// adds.
		if (super.isActive()) {
			if (throwError)
				throw new MXApplicationException("pluspsla", "invalidStatusTo");
			return true;
		}
		return false;
	}

	/**
	 * @see psdi.plusp.app.sla.PlusPSLARemote#enableFields(String)
	 */
	public void enableFields(String prevStatus) throws MXException {
		try {
			// After the base enables fields for the status, an active agreement also gets
			// ObjectName read-only. A RemoteException is printed and rethrown as
			// system/remoteexception because this signature allows only MXException.
			super.enableFields(prevStatus);
			
			if (this.isActive()) {
				// The object name cannot be changed once active
				setFieldFlag("ObjectName", MboConstants.READONLY, true);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			throw new MXApplicationException("system", "remoteexception");
		}
	}
	
	@Override
	public void resetCalendarFields(String whichOrg) throws MXException, RemoteException {
		List fields;
		// whichOrg must not be null. The value calendarorgid, in any case, clears calendar and
		// shift; any other value clears calccalendar and calcshift. The org fields stay set
		// because includeOrg is false here.
		if (whichOrg.equalsIgnoreCase("calendarorgid"))
			fields = getSlaCalendarFields(false);
		else
			fields = getCalcCalendarFields(false);

		for (Iterator iter = fields.iterator(); iter.hasNext();) {
			String attribute = (String) iter.next();
			setValue(attribute, (String)null, MboConstants.NOVALIDATION_AND_NOACTION | MboConstants.NOACCESSCHECK);
		}
	}

	@Override
	public Vector getCalendarFields(boolean includeOrg) {
		// Joins the SLA and calculation lists in that order; with includeOrg true the result is
		// calendar, shift, calendarorgid, calccalendar, calcshift, calcorgid, six entries, so the
		// vector grows past its initial capacity.
		Vector calendarFields = new Vector(5);
		
		Vector v = getSlaCalendarFields(includeOrg);
		calendarFields.addAll(v);

		v = getCalcCalendarFields(includeOrg);
		calendarFields.addAll(v);
				
		return calendarFields;
	}

	@Override
	public Vector getSlaCalendarFields(boolean includeOrg) {
		Vector calendarFields = new Vector(3);

		calendarFields.add("calendar");
		calendarFields.add("shift");
		if (includeOrg)
			calendarFields.add("calendarorgid");
		
		return calendarFields;
	}

	@Override
	public Vector getCalcCalendarFields(boolean includeOrg) {
		Vector calendarFields = new Vector(5);

		calendarFields.add("calccalendar");
		calendarFields.add("calcshift");
		if (includeOrg)
			calendarFields.add("calcorgid");
		
		return calendarFields;
	}

	@Override
	public void setOrgID() throws MXException, RemoteException {
		// Fills calendarorgid from orgid only when it is empty; an existing value and calcorgid
		// are left alone.
		if (isNull("calendarorgid")) {
			String orgid = getString("orgid");
			setValue("calendarorgid", orgid, MboConstants.NOVALIDATION_AND_NOACTION | MboConstants.NOACCESSCHECK);
		}
	}

	@Override
	public String getIdField() {
		return "sanum";
	}

	/**
	 * @see psdi.plusp.app.sla.PlusPSLARemote#clearClassification()
	 */

	public void clearClassification() throws RemoteException, MXException {
		util.clearClassification();
	}

	/**
	 * @see psdi.plusp.app.sla.PlusPSLARemote#addAssets(MboSetRemote)
	 */

	public void addAssets(MboSetRemote locationSetRemote) throws MXException, RemoteException {
		util.addAssets(locationSetRemote);
	}

	/**
	 * @see psdi.plusp.app.sla.PlusPSLARemote#addLocations(MboSetRemote)
	 */

	public void addLocations(MboSetRemote locationSetRemote) throws MXException, RemoteException {
		util.addLocations(locationSetRemote);
	}
	
	public MboSetRemote getMboSet(String name) throws MXException, RemoteException {

		// A zombie record gets the plain relation with none of the filtering below.
		if (isZombie()) 
			return super.getMboSet(name); 

		/**
		 * Exclude decommissioned assets and assets already added to this SA
		 */
		if (name.equals("ASSETLIST")) {
			// Builds status not in (external values of DECOMMISSIONED), then adds a subquery
			// excluding assets already in slaassetloc for this slanum, giving a where of the form
			// status not in (...) and assetnum not in (...).
			String statusStr = getTranslator().toExternalList("LOCASSETSTATUS",
					"DECOMMISSIONED");
			String sql = new StringBuffer().append("status not in (")
					.append(statusStr).append(")").toString();
			String where = " assetnum not in (select assetnum from slaassetloc where slanum=:slanum and assetnum is not null)";

			sql = mergeWhere(sql, where);

			MboSetRemote ms = getMboSet(name, "ASSET", sql);
			ms.setOrderBy("assetnum");
			return ms;
		}

		/**
		 * Exclude locations already added to this SA
		 */
		if (name.equals("LOCATIONLIST")) {
			// Only locations not already linked in slaassetloc for this slanum are offered,
			// ordered by location.
			String sql = " location not in (select location from slaassetloc where slanum=:slanum and location is not null)";

			MboSetRemote ms = getMboSet(name, "LOCATIONS", sql);
			ms.setOrderBy("location");
			return ms;
		}

		return super.getMboSet(name);
	}
	
	private String mergeWhere(String where1, String where2) {
		// Returns where2 when where1 is null per SLAUtil.isNull; otherwise appends where2 with and
		// unless it is null too. Example: a and b give a and b; a and null give a.
		String where = where1;
		if (SLAUtil.isNull(where))
			where = where2;
		else
			if (!SLAUtil.isNull(where2))
				where = new StringBuffer().append(where).append(" and ").append(where2)
				.toString();
		return where;
	}
	
	public void defineEscalation(int row) throws MXException, RemoteException {
		// When the relation is empty, a new escalation is made; when its first row's object name
		// differs from this agreement's, all rows are deleted and one is rebuilt; otherwise that
		// first row is reused. A new escalation starts inactive, with its escalation id and object
		// name read-only.
		MboSetRemote escalations = this.getMboSet("ESCALATION");
		MboRemote escalation;

		if (escalations.isEmpty()) {
			// Create new Escalation
			escalation = escalations.add();
			escalation.setValue("active", false, MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
			escalation.setValue("objectname", getString("objectname"), MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
			escalation.setValue("description", getString("description"), MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
	
			String escalationCondition = generateEscalationSQL();
			escalation.setValue("condition", escalationCondition, MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
			
			escalation.setFieldFlag("escalation", MboConstants.READONLY, true);
			escalation.setFieldFlag("objectname", MboConstants.READONLY, true);
		}
		else {
			escalation = escalations.getMbo(0);
			
			if (!escalation.getString("objectname").equals(getString("objectname"))) {
				escalations.deleteAll();
				
				escalation = escalations.add();
				escalation.setValue("active", false, MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
				escalation.setValue("objectname", getString("objectname"), MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
				escalation.setValue("description", getString("description"), MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
		
				String escalationCondition = generateEscalationSQL();
				escalation.setValue("condition", escalationCondition, MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);

				escalation.setFieldFlag("escalation", MboConstants.READONLY, true);
				escalation.setFieldFlag("objectname", MboConstants.READONLY, true);
			}
		}

		// Add a new reference point to the escalation
		MboSetRemote refPoints = escalation.getMboSet("ESCREFPOINT");
		MboRemote refPoint = refPoints.add();
		refPoint.setValue("repeat", false, MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);

		if (isTicketOrWO()) {  // generate refpoints for ticket and workorder only
			MboSetRemote commitments = this.getMboSet("SLACOMMITMENTS");
			// row picks the commitment by index; an out-of-range row gives null and leaves the
			// reference point with only repeat set.
			MboRemote commitment = commitments.getMbo(row);

			if (commitment != null && !commitment.isNull("type")) {			
				// When a target field is found, the point fires on that attribute at elapsed
				// interval 0 in the commitment's unit of measure, conditioned on the matching
				// actual date still being null.
				String targetFieldName = SLAUtil.getTargetFieldName(getBaseName(), commitment, this.getTranslator());
	
				if (targetFieldName != null) {
					refPoint.setValue("eventattribute", targetFieldName, MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
					refPoint.setValue("elapsedinterval", 0, MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
					refPoint.setValue("intervaluom", commitment.getString("unitofmeasure"), MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
					refPoint.setValue("expobject", getString("objectname"), MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
					
					String refPointCondition = generateRefPointSQL(commitment);
					refPoint.setValue("eventcondition", refPointCondition, MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
				}
			}
		}
	}
	
	private boolean isTicketOrWO() throws MXException, RemoteException {
		// True only when the base object name is TICKET or WORKORDER, compared without case, so
		// objects resolving to those bases count too.
		String baseName = getBaseName();

		if (SLAUtil.isNull(baseName))
			return false;
		
		if (!baseName.equalsIgnoreCase("TICKET") 
				&& !baseName.equalsIgnoreCase("WORKORDER"))
			return false;
		
		return true;
	}

	private String generateRefPointSQL(MboRemote commitment) throws MXException, RemoteException {
		// Maps commitment type to the actual date that ends it. For TICKET: RESPONSE gives
		// ACTUALSTART, RESOLUTION gives ACTUALFINISH, any other type gives ACTUALCONTACTDATE. For
		// any other base: RESPONSE gives ACTSTART, anything else ACTFINISH. Types are compared
		// case-sensitively; a ticket RESOLUTION yields ACTUALFINISH is null.
		String type = commitment.getString("type");
		String dateField;
		
		String baseName = getBaseName();
		
		if (baseName.equalsIgnoreCase("TICKET")) {
			if (type.equals("RESPONSE")) {
				dateField = "ACTUALSTART";
			}
			else if(type.equals("RESOLUTION")) {
				dateField = "ACTUALFINISH";
			}
			else {
				dateField = "ACTUALCONTACTDATE";
			}
		}
		else {  //Workorder
			if (type.equals("RESPONSE")) {
				dateField = "ACTSTART";
			}
			else {
				dateField = "ACTFINISH";
			}
		}

		String sql = new StringBuffer()
			.append(dateField)
			.append(" is null")
			.toString();

		return sql;
	}

	private String getBaseName() throws MXException, RemoteException {
		// Returns objectname, or the name of its base object when the set info for objectname has
		// one; it falls back to objectname when either lookup returns null.
		String baseName = getString("objectname");

		MboSetInfo mboInfo = getMboSetInfo(baseName);
		
		if (mboInfo != null) {
			MboSetInfo baseInfo = mboInfo.getBaseMboInfo();
			if (baseInfo != null)
				baseName = baseInfo.getName();
		}
		
		return baseName;
	}

	private String generateEscalationSQL() throws MXException, RemoteException {
		// Ticket and work order conditions start with HISTORYFLAG=0 AND. Then the base's unique
		// key field is tested against SLARECORDS rows whose owner table is the base name and whose
		// slanum equals this sanum, which add keeps equal to slanum. SqlFormat binds the two
		// placeholders using the SLARECORDS ownertable and slanum attributes.
		String sql = "";
		
		if (this.isTicketOrWO())
			sql = new StringBuffer().append(sql).append("HISTORYFLAG=0 AND ").toString();
		
		MboSetInfo mboSetInfo = getMboSetInfo(getBaseName());
		// The key we need for this object's original name is the unique key of its base record
		sql = new StringBuffer().append(sql).append(SLAUtil.getUniqueKeyFieldName(mboSetInfo)).toString();

		sql = new StringBuffer().append(sql)
		.append(" IN (SELECT OWNERID FROM SLARECORDS WHERE OWNERTABLE=:1 AND SLANUM=:2)")
		.toString();

		SqlFormat sqlF = new SqlFormat(sql);
		
		sqlF.setObject(1, "SLARECORDS", "ownertable", this.getBaseName());
		sqlF.setObject(2, "SLARECORDS", "slanum", getString("sanum"));

		sql = sqlF.format();

		return sql;
	}

	@Override
	protected void save() throws MXException, RemoteException {
		// The base save runs first, then the helper's.
		super.save();
		util.save();
	}

}
