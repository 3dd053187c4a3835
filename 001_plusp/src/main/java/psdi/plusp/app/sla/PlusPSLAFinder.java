package psdi.plusp.app.sla;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import psdi.app.common.DateUtility;
import psdi.app.sla.SLAUtil;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetInfo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.SqlFormat;
import psdi.plusp.app.pluspserviceagree.PlusPFinder;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Finds the SLAs that apply to a ticket or work order, rebuilds its SLA records and sets its
 * target dates from the commitments. The cached lists assume one finder per object.
 */
public class PlusPSLAFinder extends PlusPFinder{

	private List appliableSLAs = null; // list of SLA set
	private List targetSLAs = null;
	private MboSetRemote slaSet = null;
	Mbo mbo;

	public PlusPSLAFinder (Mbo mbo) {
		this.mbo = mbo;
	}

	public PlusPSLAFinder () {
	}

	/**
	 * This methods determines the applicable service agreements for the objects,
	 * applies them and then calculates the various commitment values
	 *
	 * @exception MXException 	An unspecified exception
	 * @exception RemoteException  A RMI exception
	 */
	public void applySLAs()
		throws MXException, RemoteException
	{
		//TODO additional criteria for determining applicable SLAs (temporary exclude rules etc.)
		MboSetRemote slaRecords = mbo.getMboSet("SLARECORDS");
		List slas = null;
		//If there are current SLA records for the object clear them out and redetermine applicable SLAs
		if (slaRecords.getMbo(0) != null) {
			slaRecords.deleteAll();
		}

		slas = this.getTargetSLAs();
		//Add any applicable SLAs
		Iterator it = slas.iterator();
		while (it.hasNext()) {
			MboRemote sla = (MboRemote) it.next();
			MboRemote slaR = slaRecords.add();
			// Flag 3L is passed on the set so that the slanum is set with that access modifier.
			slaR.setValue("slanum", sla.getString("slanum"), 3L);
		}
		//And determine any time related commitments
		calculateMeasurements();
	}

	public void calculateMeasurements()
		throws MXException, RemoteException
	{

		MboSetRemote slaRecords = mbo.getMboSet("SLARECORDS");
		List slas = new ArrayList();
		int maxranking = 0;

		// The first pass finds the highest ranking among SLA records that are not marked for
		// deletion, so that unranked SLAs can be placed after all ranked ones.
		for (int n = 0; ; n++) {
			MboRemote slaR = slaRecords.getMbo(n);
			if(slaR == null) {
				break;
			}
			MboRemote sla = slaR.getMboSet("SLA").getMbo(0);
			if((sla!=null) && (slaR.toBeDeleted()==false)) {
				if(sla.getInt("ranking")>maxranking) {
					maxranking=sla.getInt("ranking");
				}
			}
		}

		for (int n = 0; ; n++) {
			MboRemote slaRecord = slaRecords.getMbo(n);
			if (slaRecord == null) {
				break;
			}
			//If there is no SLA records then continue with the next slaRecordSet
			MboRemote sla = slaRecord.getMboSet("SLA").getMbo(0);
			if(sla==null || (slaRecord.toBeDeleted()==true)) {
				continue;
			}

			// Insertion sort by ascending ranking, with null rankings treated as maxranking+1 so
			// they sort last. Example: rankings 2, 5 and null become 2, 5 and 6. Because the
			// comparison is <=, an SLA is placed ahead of any already-listed SLA of equal ranking.
			boolean inserted=false;
			for (int m = 0; m < slas.size(); m++) {
				MboRemote sla2 = (MboRemote) slas.get(m);
				int ranking1 = sla.getInt("ranking");
				int ranking2 = sla2.getInt("ranking");
				if(sla.isNull("ranking")){
					ranking1=maxranking+1;
				}
				if(sla2.isNull("ranking")){
					ranking2=maxranking+1;
				}
				if(ranking1<=ranking2){
					slas.add(m, sla);
					inserted=true;
					break;
				}
			}
			if(inserted==false) {
				slas.add(sla);
			}
		} // end of looping slaRecords

		//Calculate the times
		if (isTicketOrWorkorder())
		{
			// Target dates are cleared first, so a commitment type with no matching commitment, or
			// one whose date cannot be computed, ends up null instead of keeping a stale value.
			clearTargetDates();
			List targetCommitments = getTargetCommitments(slas);
			Iterator commitmentIt = targetCommitments.iterator();
			String mboType = SLAUtil.getSuperType(mbo);
			while (commitmentIt.hasNext()) {
				MboRemote commitment = (MboRemote) commitmentIt.next();
				String targetFieldName = SLAUtil.getTargetFieldName(mboType, commitment, mbo.getTranslator());
				if (targetFieldName != null)
				{
					double value = commitment.getDouble("value");
					String uom = commitment.getString("unitofmeasure");
					if (uom != null) {
						// The stored unit of measure is converted to its internal value before the
						// minute conversion.
						uom =  mbo.getTranslator().toInternalString("SLACOMMITMENTSUOM", uom);
					}
					Date dt = calculateDate((Mbo)commitment.getOwner(), value, uom);
					if (dt != null) {
						// Flag 11L is passed on every target-date write in this class.
						mbo.setValue(targetFieldName, dt, 11L);
					}
				}
			}
		}
	}

	public void clearTargetDates()
		throws MXException, RemoteException
	{
		if (isTicketOrWorkorder())
		{

			String mboType = SLAUtil.getSuperType(mbo);
			if (mboType.equals("TICKET"))
			{
				mbo.setValueNull("targetcontactdate", 11L);
				mbo.setValueNull("targetstart", 11L); //Response
				mbo.setValueNull("targetfinish", 11L); //Resolution
			}
			else if (mboType.equals("WORKORDER"))
			{
				mbo.setValueNull("targstartdate", 11L);
				mbo.setValueNull("targcompdate", 11L);
			}
		}
	}

	public MboRemote calculateSLARecordsTimes(MboRemote slaR)
		throws MXException, RemoteException
	{
		//Calculate the times
		if (isTicketOrWorkorder())
		{
			MboSetRemote slas = slaR.getMboSet("SLA");
			MboRemote sla = slas.getMbo(0);
			// All three dates are cleared first, so a commitment type that is missing, or has no
			// computable date, leaves its date null.
			slaR.setValueNull("CONTACTDATE", 11L);
			slaR.setValueNull("RESPONSEDATE", 11L);
			slaR.setValueNull("RESOLUTIONDATE", 11L);

			MboSetRemote commitments = sla.getMboSet("SLACOMMITMENTS");
			for (int n = 0; ; n++) {
				MboRemote commitment = commitments.getMbo(n);
				if (commitment == null) {
					break;
				}
				String type = commitment.getString("type");
				if ( type != null ) {
					type = mbo.getTranslator().toInternalString("COMMITMENTTYPE",type);
				}
				if (type != null) {
					double value = commitment.getDouble("value");
					String uom = commitment.getString("unitofmeasure");

					if ( uom != null ) {
						uom = mbo.getTranslator().toInternalString("SLACOMMITMENTSUOM",uom);
					}
					// The commitment's owning SLA supplies the calendar fields used for the
					// calculation.
					Date dt = calculateDate((Mbo)sla, value, uom);
					if (dt != null) {
						if (type.equals("CONTACT")) {
							slaR.setValue("CONTACTDATE", dt, 11L);
						}
						else if (type.equals("RESPONSE")) {
							slaR.setValue("RESPONSEDATE", dt, 11L);
						}
						else if (type.equals("RESOLUTION")){
							slaR.setValue("RESOLUTIONDATE", dt, 11L);
						}
					}
				} // end if
			}
		}
		return slaR;
	}

	/**
	 * Gets the applicable SLAs for the object.
	 * Override this method to perform additional filtering on the returned SLAs
	 *
	 * @param extraWhere Additional where clause for the SLA selection, may be null
	 * @param ignoreAttrs If true the orgid/vendor conditions and the applicability filter are skipped
	 * @return List SLAs for the Object
	 * @exception MXException 	An unspecified exception
	 * @exception RemoteException  A RMI exception
	 */
	public List getAppliableSLAs(String extraWhere,boolean ignoreAttrs)
		throws MXException, RemoteException
	{
		// The result is cached for the lifetime of this finder. Later calls return the first
		// result even if extraWhere or ignoreAttrs differ.
		if (appliableSLAs == null) {
			appliableSLAs = this.getSLAsForObject(extraWhere, ignoreAttrs);
			if (ignoreAttrs == false)
			{
				//Filter by applicable version
				PlusPFinder finder = new PlusPFinder();
				// Version filtering can drop SLAs, which leaves slaSet holding more rows than this
				// list.
				appliableSLAs = finder.getFilteredSA(appliableSLAs, mbo);
			}
		}

		return appliableSLAs;
	}

	public MboSetRemote getAppliableSLAsAsMboSet(String extraWhere,boolean ignoreAttrs)
		throws MXException, RemoteException
	{
		//In case the SLAs list was already set use is
		getAppliableSLAs(extraWhere, ignoreAttrs);
		// With ignoreAttrs no filtering happened, so the set loaded by getSLAsForObject already
		// matches the list.
		if (ignoreAttrs)
		{
			return slaSet;
		}

		// Counts the rows in slaSet. When the count equals the list size, the set is still in sync
		// with the filtered list and is returned as is.
		for (int count = 0; ; count++) {
			MboRemote sla = slaSet.getMbo(count);
			if (sla == null) {
				if ( slaSet != null && appliableSLAs != null && appliableSLAs.size() == count) {
					//Everything OK, just return the info we got. The SLASet is in sync
					return slaSet;
				}
				// The slaSet is not in sync (filtered by other criteria, so lets redo it)
				String where = "slanum in (";
				MboRemote aSla = null;
				for (int n = 0; n < appliableSLAs.size(); n++) {
					if (aSla == null) {
						aSla = (MboRemote) appliableSLAs.get(n);
					}
					if (n>0) {
						where = where + ", ";
					}
					int nn = n +1;
					where = where + ":" + nn;
				}
				if (appliableSLAs.size() == 0) {
					where = where + "''";
				}
				where = where +")";
				// Only when there is at least one SLA is there an Mbo to build the SqlFormat from.
				// An empty list keeps the literal clause.
				if (aSla != null) {
					SqlFormat sqf = new SqlFormat(aSla, where);
					for (int m = 0; m < appliableSLAs.size(); m++) {
						MboRemote sla2 = (MboRemote) appliableSLAs.get(m);
						String slanum = sla2.getString("slanum");
						sqf.setObject(m+1, "SLA", "slanum", slanum);
					}
					where = sqf.format();
				}
				slaSet = mbo.getMboSet("$$slas", "SLA", where);
				return slaSet;
			}
		}
	}

	private List getTargetSLAs()
		throws MXException, RemoteException
	{
		// Computed once and cached. applySLAs reuses the same list on every call.
		if (targetSLAs == null) {
			//Get a list of the orignial applicable SLAs
			getAppliableSLAs(null, false);
			//Maintain the load time attribute by creating a local copy of the SLA list
			targetSLAs = new ArrayList(appliableSLAs.size());
			Iterator it = appliableSLAs.iterator();
			while (it.hasNext()) {
				targetSLAs.add(it.next());
			}
			//Exclude any SLAs based on rules
			excludeSLAsByRules(targetSLAs);
		}
		return targetSLAs;
	}

	private List getTargetCommitments(List slas)
		throws MXException, RemoteException
	{
		List targetCommitments = new ArrayList();
		if (slas ==null) {
			getTargetSLAs();
			slas = targetSLAs;
		}

		// With a single SLA or ranking in use, only the commitments of the first SLA count, and
		// the list is ordered by ranking. Otherwise the most stringent commitment of each type is
		// taken across all SLAs.
		if ((SLAUtil.singleSLA(mbo)) || (SLAUtil.useRanking(mbo))) {
			if (slas.size() >= 1) {
				MboRemote sla = (MboRemote) slas.get(0);
				MboSetRemote commitments = sla.getMboSet("SLACOMMITMENTS");
				for (int n = 0; ; n++) {
					MboRemote commitment = commitments.getMbo(n);
					if (commitment == null) {
						break;
					}
					targetCommitments.add(commitment);
				}
			}
		}
		else {
			findMostStringentCommitments(slas, targetCommitments);
		}
		return targetCommitments;
	}

	/**
	 * Gets the SLA for the object, ordered by ranking
	 * Unless useHeaderAttr is set, the selection is also restricted by the orgid and vendor of the object
	 * where those attributes exist
	 *
	 * @param useHeaderAttr If true the orgid and vendor conditions are not included
	 * @return ArrayList SLAS for the Object List has elements of type MboRemote
	 * @exception MXException 	An unspecified exception
	 * @exception RemoteException  A RMI exception
	 */
	private List getSLAsForObject(String extraWhere, boolean useHeaderAttr)
		throws MXException, RemoteException
	{
		// Note the inverted flag: getSLAWhere adds the orgid and vendor conditions only when
		// useHeaderAttr here is false.
		String where = getSLAWhere(!useHeaderAttr);
		if (!SLAUtil.isNull(extraWhere)) {
			where = where + " and " + extraWhere;
		}
		slaSet = mbo.getMboSet("$sla", "SLA", where);
		// Ordering by ranking matters: single-SLA mode keeps only the first entry.
		slaSet.setOrderBy("ranking");
		slaSet.reset();
		ArrayList slaList = new ArrayList();
		for (int n = 0; ; n++) {
			MboRemote sla = (MboRemote) slaSet.getMbo(n);
			if (sla == null) {
				break;
			}
			slaList.add(sla);
		}
		return slaList;
	}

	private String getSLAWhere(boolean useHeaderAttr)
		throws MXException, RemoteException
	{
		String relationStr = "status in (";
		String statusList = mbo.getTranslator().toExternalList("slastatus","ACTIVE");
		relationStr = relationStr + statusList+ ")";
		relationStr += " and (objectname=:1";
		//Include the base object as well, unless it is WORKORDER
		MboSetInfo baseInfo = mbo.getMboSetInfo(mbo.getName()).getBaseMboInfo();
		if (baseInfo != null && !baseInfo.getName().equals("WORKORDER"))
		{
			 relationStr += " or objectname=:2";
		}
		relationStr +=")";
		SqlFormat sqf = new SqlFormat(mbo, relationStr);

		sqf.setObject(1, "SLA", "OBJECTNAME", mbo.getName());
		if (baseInfo != null && !baseInfo.getName().equals("WORKORDER")) {
			sqf.setObject(2, "SLA", "OBJECTNAME", baseInfo.getName());
		}
		String where = sqf.format();
		if (useHeaderAttr)
		{
			where = moreSLAWhere(mbo, where);
		}
		return where;
	}

	private String moreSLAWhere(Mbo mbo, String where)
		throws MXException, RemoteException
	{
		where = getSQLWhereFor(mbo, where, "orgid");
		where = getSQLWhereFor(mbo, where, "vendor");
		return where;
	}

	private String getSQLWhereFor(Mbo mbo, String where, String attributeName)
		throws MXException, RemoteException
	{
		// The condition is added only when the object has the attribute. A null value matches only
		// SLAs with a null attribute, while a set value matches SLAs with that value or with a
		// null attribute.
		MboValueInfo vInfo = mbo.getThisMboSet().getMboSetInfo().getMboValueInfo(attributeName);
		if (vInfo == null) {
			return where;
		}

		String relationStr=null;

		if (mbo.isNull(attributeName))
		{
			relationStr = "(" + attributeName+" is null)";
		}
		else
		{
			String value = mbo.getString(attributeName);
			relationStr = "("+attributeName + " = :1" + " or " + attributeName+" is null)";
			SqlFormat sqf = new SqlFormat(mbo, relationStr);
			sqf.setObject(1, "SLA", attributeName, value);
			relationStr = sqf.format();
		}
		if (where.length()>0){
			where = where + " and ";
		}
		where = where + relationStr;
		return where;
	}

	private void excludeSLAsByRules(List slaSet)
		throws MXException, RemoteException
	{
		if (SLAUtil.singleSLA(mbo))
		{
			excludeSLAsSingleSLA(slaSet);
		}
	}

	private void excludeSLAsSingleSLA(List slaSet)
		throws MXException, RemoteException
	{
		// Keeps only the first SLA, which is the lowest ranking given the order of the query.
		while (slaSet.size() > 1)
		{
			slaSet.remove(1);
		}
	}

	private void findMostStringentCommitments(List slas, List targetCommitments)
		throws MXException, RemoteException
	{
		// Keyed by commitment type, so only one commitment per type is kept: the first one seen,
		// unless a later one compares as more stringent. Hashtable iteration order is not defined,
		// so the result list has no fixed order.
		Hashtable theCommitments = new Hashtable();
		for (int n = 0; n < slas.size(); n++) {
			MboRemote sla = (MboRemote) slas.get(n);
			MboSetRemote commitments = sla.getMboSet("SLACOMMITMENTS");
			for (int m = 0; ; m++) {
				MboRemote commitment = commitments.getMbo(m);
				if (commitment == null) {
					break;
				}
				//Check the current commitment type has a value
				//and it is more stringent than the current value
				String commitmentType = commitment.getString("type");
				MboRemote cachedCommmitment = (MboRemote) theCommitments.get(commitmentType);
				if (cachedCommmitment == null
					|| compareCommitment(commitment, cachedCommmitment) > 0)
				{
					theCommitments.put(commitmentType, commitment);
				}
			}
		}
		targetCommitments.clear();
		Iterator it = theCommitments.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			Object val = (Object)theCommitments.get(key);
			targetCommitments.add(val);
		}
	}

	private int compareCommitment(MboRemote commitment1, MboRemote commitment2)
		throws MXException, RemoteException
	{
		return SLAUtil.compareCommitment(commitment1, commitment2, mbo.getTranslator());
	}

	private boolean isTicketOrWorkorder()
	{
		String type = SLAUtil.getSuperType(mbo);
		if (type.equals("TICKET") || type.equals("WORKORDER"))
		{
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Computes the target date of a commitment from the report date of the object, walking
	 * calendar work periods in work-date order when the SLA names a calendar and shift.
	 */
	private Date calculateDate(Mbo sla, double value, String uom)
		throws MXException, RemoteException
	{
		Date reportDate = mbo.getDate(getReportDateFieldName(mbo));
		// Without a report date no target can be computed, so callers leave the target field
		// unchanged.
		if (reportDate == null) {
			return null;
		}

		//What calendar and shift to use. Check calc first then calendar
		String orgid = sla.getString("calcorgid");
		String calendar = sla.getString("calccalendar");
		String shift = sla.getString("calcshift");

		// The commitment value is converted to whole minutes, for example 2 hours gives 120. Any
		// fraction of a minute is dropped by the int cast.
		int totalMinutes = (int)DateUtility.convertToMinutes(value, uom);

		//Default is do not use calendar/shift
		if (sla.isNull("calcorgid") || sla.isNull("calccalendar") || sla.isNull("calcshift")) {
			orgid = sla.getString("calendarorgid");
			calendar = sla.getString("calendar");
			shift = sla.getString("shift");
			if (sla.isNull("calendarorgid") || sla.isNull("calendar") || sla.isNull("shift")) {
				return DateUtility.addMinutes(reportDate, totalMinutes);
			}
		}

		//Start today - so don't take off first days minutes
		Date today = DateUtility.getDate(reportDate);
		// The query starts one day before the report date so that an overnight shift begun the
		// previous day is included.
		Date yesterday = DateUtility.addDays(today, -1);

		String where = "calnum = :1 and shiftnum = :2 and orgid = :3 and workdate >= :4";
		SqlFormat sqf = new SqlFormat(mbo, where);
		sqf.setObject(1, "WORKPERIOD", "calnum", calendar);
		sqf.setObject(2, "WORKPERIOD", "shiftnum", shift);
		sqf.setObject(3, "WORKPERIOD", "orgid", orgid);
		sqf.setDate(4, yesterday);
		where = sqf.format();
		MboSetRemote workPeriods = sla.getMboSet("$workperiod", "WORKPERIOD", where);
		workPeriods.setOrderBy("workdate");
		int accumulatedMinutes=0;
		Date workdate = null;
		Date start = null;
		Date end = null;
		for (int n = 0; ; n++) {
			MboRemote workPeriod = workPeriods.getMbo(n);
			if (workPeriod == null) {
				break;
			}
			workdate = workPeriod.getDate("workdate");
			start = workPeriod.getDate("starttime");
			end = workPeriod.getDate("endtime");
			double wHours = workPeriod.getDouble("workhours");
			//If whours = 8 then 8 hours ie 480min
			wHours = wHours * 60;
			int workHours = (int)wHours;
			//Check if the workdate is before today, is today, is in future
			if (workdate.getTime() < today.getTime())
			{
				//Check it is not normal shift - eg starttime !< endtime
				if(DateUtility.compareTime(start, end) > 0) {
					//See time difference between today and end
					int diff = DateUtility.timeDiff(end, reportDate);
					if (diff > 0) {
						accumulatedMinutes = accumulatedMinutes + diff;
						if (accumulatedMinutes >= totalMinutes) {
							// The target falls inside the overnight shift that is already running,
							// so it is plain elapsed time from the report date.
							return DateUtility.addMinutes(reportDate, totalMinutes);
						}
					}
				}
				//Some possibility of first day having some time used
				//Or will be covered by earlier day
			}
			else if (workdate.getTime() == today.getTime())
			{
				//If today see where start and finish is in relation to the reporttime
				//if today is after subtract
				//Take care of possibility this is middle shift or overnight
				if (DateUtility.compareTime(start, reportDate) >= 0) {
					accumulatedMinutes = accumulatedMinutes + workHours;
					if (accumulatedMinutes >= totalMinutes) {
						// Worked example: a shift of 8 hours gives 480 minutes. If 600 minutes are
						// accumulated against a target of 500, the 100 extra minutes are taken off
						// the shift length, so the target is 380 minutes after the shift start.
						Date date = DateUtility.combineDate(workdate, start);
						int t = accumulatedMinutes - totalMinutes;
						t = workHours - t;
						return DateUtility.addMinutes(date, t);
					}
				}
				else if (DateUtility.compareTime(start, end) >= 0 || DateUtility.compareTime(end, reportDate) > 0) {
					// When start equals end the shift is treated as covering the whole day, so the
					// target is plain elapsed time from the report date.
					if(DateUtility.compareTime(start, end) == 0) {
						return DateUtility.addMinutes(reportDate, totalMinutes);
					}
					int diff = DateUtility.timeDiff(end, reportDate);
					if(DateUtility.compareTime(start, end) > 0) {
						// For an overnight shift the end time is on the next day, so 1440 minutes
						// (one day) are added to the raw time-of-day difference.
						diff = diff + 1440;
					}
					if (diff > 0) {
						accumulatedMinutes = accumulatedMinutes + diff;
						if (accumulatedMinutes >= totalMinutes) {
							return DateUtility.addMinutes(reportDate, totalMinutes);
						}
					}
				}
			}
			else
			{
				// Future work dates add their full shift length. The target is then placed inside
				// the first shift that reaches the total, measured from that shift's start.
				accumulatedMinutes = accumulatedMinutes + workHours;
				if (accumulatedMinutes >= totalMinutes) {
					Date date = DateUtility.combineDate(workdate, start);
					int t = accumulatedMinutes - totalMinutes;
					t = workHours - t;
					return DateUtility.addMinutes(date, t);
				}
			}
		} //for
		// With no matching work periods the calendar cannot be applied, so plain elapsed time is
		// used.
		if (workdate == null) {
			return DateUtility.addMinutes(reportDate, totalMinutes);
		}
		else {
			// The calendar ran out before the target was reached. The remaining minutes are added
			// after the end of the last work period found.
			Date date = DateUtility.combineDate(workdate, end);
			return DateUtility.addMinutes(date, totalMinutes-accumulatedMinutes);
		}
	}

	/*
	 * This methods determines the applicable service agreements for the objects,
	 * applies them and then calculates the various commitment values
	 *
	 * @exception MXException 	An unspecified exception
	 * @exception RemoteException  A RMI exception
	 */
	public String[] applySLAs(MboSet slaSet,MboRemote subject)
		throws MXException, RemoteException
	{
		//TODO additional criteria for determining applicable SLAs (temporary exclude rules etc.)
		MboSetRemote slaRecords = subject.getMboSet("SLARECORDS");
		//If there are current SLA records for the object clear them out and redetermine applicable SLAs
		if (slaRecords.getMbo(0) != null) {
			slaRecords.deleteAll();
		}

		List slaSetV = getFilteredSA(slaSet, subject);

		// Single-SLA mode is checked through either the Mbo or the MboRemote overload. In that
		// mode only the first filtered SLA is kept.
		boolean ismbo=((subject instanceof Mbo) && (PlusPSLAUtil.singleSLA((Mbo) subject)));
		boolean ismboRemote=((subject instanceof MboRemote) && (PlusPSLAUtil.singleSLA((MboRemote) subject)));
		if (ismbo || ismboRemote) {
			while (slaSetV.size() > 1) {
				slaSetV.remove(1);
			}
		}

		//Add any applicable SLAs
		Iterator it = slaSetV.iterator();
		while (it.hasNext()) {
			MboRemote sla = (MboRemote) it.next();
			// Clears flag 1 on the record set before each add.
			slaRecords.setFlag(1L, false);
			MboRemote slaR = slaRecords.add();
			slaR.setValue("slanum", sla.getString("sanum"), 3L);
		}
		//And determine any time related commitments
		calculateMeasurements(subject);
		String[] slas = new String[slaSetV.size()];
		for(int i=0;i<slaSetV.size();i++){
			slas[i]=((MboRemote)slaSetV.get(i)).getString("sanum");
		}
		return slas;
	}

	public void calculateMeasurements(MboRemote subject)
		throws MXException, RemoteException
	{
		MboSetRemote slaRecords = subject.getMboSet("SLARECORDS");
		List slas = new ArrayList();
		int maxranking = 0;

		// Unlike the Mbo overload, this bounds the loop by count() instead of stopping at the
		// first null record.
		for (int n = 0; n<slaRecords.count(); n++) {
			MboRemote slaR =slaRecords.getMbo(n);
			MboRemote sla = slaR.getMboSet("SLA").getMbo(0);
			if((sla!=null) && (slaR.toBeDeleted()==false)) {
				if(sla.getInt("ranking")>maxranking) {
					maxranking=sla.getInt("ranking");
				}
			}
		}

		for (int n = 0; n<slaRecords.count(); n++) {
			MboRemote slaR =slaRecords.getMbo(n);
			//If there is no SLA records then continue with the next slaRecordSet
			MboRemote sla = slaR.getMboSet("SLA").getMbo(0);
			if(sla==null || (slaR.toBeDeleted()==true)) {
				continue;
			}

			boolean inserted=false;
			for (int m = 0; m < slas.size(); m++) {
				MboRemote sla2 = (MboRemote) slas.get(m);
				int ranking1 = sla.getInt("ranking");
				int ranking2 = sla2.getInt("ranking");
				if(sla.isNull("ranking")){
					ranking1=maxranking+1;
				}
				if(sla2.isNull("ranking")){
					ranking2=maxranking+1;
				}
				if(ranking1<=ranking2){
					slas.add(m, sla);
					inserted=true;
					break;
				}
			}
			if(inserted==false) {
				slas.add(sla);
			}
		} // end of looping slaRecords

		//Calculate the times
		if (isTicketOrWOorSO(subject))
		{
			clearTargetDates(subject);
			List targetCommitments = getTargetCommitments(slas,subject);
			Iterator commitmentIt = targetCommitments.iterator();
			String mboType = PlusPSLAUtil.getSuperType(subject);
			while (commitmentIt.hasNext()) {
				MboRemote commitment = (MboRemote) commitmentIt.next();
				// The translator comes from the server data dictionary, because the subject may be
				// only a remote reference.
				String targetFieldName = PlusPSLAUtil.getTargetFieldName(mboType, commitment, MXServer.getMXServer().getMaximoDD().getTranslator());
				if (targetFieldName != null)
				{
					double value = commitment.getDouble("value");
					String uom = commitment.getString("unitofmeasure");
					Date dt = calculateDate(commitment.getOwner(), value, uom, subject);
					if (dt != null) {
						subject.setValue(targetFieldName, dt, 11L);
					}
				}
			}
		}
	}

	public void clearTargetDates(MboRemote subject)
		throws MXException, RemoteException
	{
		if (isTicketOrWOorSO(subject))
		{

			String mboType = PlusPSLAUtil.getSuperType(subject);
			if (mboType.equals("TICKET"))
			{
				subject.setValueNull("targetcontactdate", 11L);
				subject.setValueNull("targetstart", 11L); //Response
				subject.setValueNull("targetfinish", 11L); //Resolution
			}
			else if (mboType.equals("WORKORDER"))
			{
				subject.setValueNull("targstartdate", 11L);
				subject.setValueNull("targcompdate", 11L);
			}
		}
	}

	public MboRemote calculateSLARecordsTimes(MboRemote slaR,Mbo subject)
		throws MXException, RemoteException
	{
		//Calculate the times
		if (isTicketOrWOorSO(subject))
		{
			MboSetRemote slas = slaR.getMboSet("SLA");
			MboRemote sla = slas.getMbo(0);
			slaR.setValueNull("CONTACTDATE", 11L);
			slaR.setValueNull("RESPONSEDATE", 11L);
			slaR.setValueNull("RESOLUTIONDATE", 11L);

			MboSetRemote commitments = sla.getMboSet("SLACOMMITMENTS");
			for (int n = 0; ; n++) {
				MboRemote commitment = commitments.getMbo(n);
				if (commitment == null) {
					break;
				}
				String type = commitment.getString("type");
				if ( type != null ) {
					type = subject.getTranslator().toInternalString("COMMITMENTTYPE",type);
				}
				if (type != null) {
					double value = commitment.getDouble("value");
					String uom = commitment.getString("unitofmeasure");
					String displayTime = "";

					Date dt = calculateDate((Mbo)sla, value, uom, subject);
					if (dt != null) {
						// The display text is the raw value and unit, for example "4.0 HOURS". It
						// stays empty when no unit is set.
						if(uom!=null){
							displayTime=value + " " +uom;
						}
						if (type.equals("CONTACT")) {
							slaR.setValue("CONTACTDATE", dt, 11L);
							slaR.setValue("contacttime", displayTime, 11L);
						}
						else if (type.equals("RESPONSE")) {
							slaR.setValue("RESPONSEDATE", dt, 11L);
							slaR.setValue("responsetime", displayTime, 11L);
						}
						else if (type.equals("RESOLUTION")){
							slaR.setValue("RESOLUTIONDATE", dt, 11L);
							slaR.setValue("resolutiontime", displayTime, 11L);
						}
					}
				} // end if
			}
		}
		return slaR;
	}

	/**
	 * With a single SLA or ranking in use, only the first SLA's commitments are returned. An empty
	 * list returns nothing.
	 */
	private List getTargetCommitments(List slas,MboRemote subject)
		throws MXException, RemoteException
	{
		List targetCommitments = new ArrayList();

		if ((PlusPSLAUtil.singleSLA(subject)) || (PlusPSLAUtil.useRanking(subject))) {
			if (slas.size() >= 1) {
				MboRemote sla = (MboRemote) slas.get(0);
				MboSetRemote commitments = sla.getMboSet("SLACOMMITMENTS");
				for (int n = 0; ; n++) {
					MboRemote commitment = commitments.getMbo(n);
					if (commitment == null) {
						break;
					}
					targetCommitments.add(commitment);
				}
			}
		}
		else {
			findMostStringentCommitments(slas, targetCommitments,subject);
		}
		return targetCommitments;
	}

	/**
	 * Same calculation as the Mbo overload, except that the report date comes from the given
	 * subject and the unit of measure is passed in as stored, without translation.
	 */
	private Date calculateDate(MboRemote sla, double value, String uom,MboRemote subject)
		throws MXException, RemoteException
	{
		Date reportDate = subject.getDate(getReportDateFieldName(subject));
		if (reportDate == null) {
			return null;
		}

		//What calendar and shift to use. Check calc first then calendar
		String orgid = sla.getString("calcorgid");
		String calendar = sla.getString("calccalendar");
		String shift = sla.getString("calcshift");

		int totalMinutes = (int)DateUtility.convertToMinutes(value, uom);

		//Default is do not use calendar/shift
		if (sla.isNull("calcorgid") || sla.isNull("calccalendar") || sla.isNull("calcshift")) {
			orgid = sla.getString("calendarorgid");
			calendar = sla.getString("calendar");
			shift = sla.getString("shift");
			if (sla.isNull("calendarorgid") || sla.isNull("calendar") || sla.isNull("shift")) {
				return DateUtility.addMinutes(reportDate, totalMinutes);
			}
		}

		//Start today - so don't take off first days minutes
		Date today = DateUtility.getDate(reportDate);
		Date yesterday = DateUtility.addDays(today, -1);

		String where = "calnum = :1 and shiftnum = :2 and orgid = :3 and workdate >= :4";
		SqlFormat sqf = new SqlFormat(subject, where);
		sqf.setObject(1, "WORKPERIOD", "calnum", calendar);
		sqf.setObject(2, "WORKPERIOD", "shiftnum", shift);
		sqf.setObject(3, "WORKPERIOD", "orgid", orgid);
		sqf.setDate(4, yesterday);
		where = sqf.format();
		MboSetRemote workPeriods = sla.getMboSet("$workperiod", "WORKPERIOD", where);
		workPeriods.setOrderBy("workdate");
		int accumulatedMinutes=0;
		Date workdate = null;
		Date start = null;
		Date end = null;
		for (int n = 0; ; n++) {
			MboRemote workPeriod = workPeriods.getMbo(n);
			if (workPeriod == null) {
				break;
			}
			workdate = workPeriod.getDate("workdate");
			start = workPeriod.getDate("starttime");
			end = workPeriod.getDate("endtime");
			// Work hours are read as a double here, so fractional hours are kept when the
			// minutes are computed: 7.5 hours counts as 450 minutes.
			double wHours = workPeriod.getDouble("workhours");
			wHours = wHours * 60;
			int workHours = (int)wHours;
			//Check if the workdate is before today, is today, is in future
			if (workdate.getTime() < today.getTime())
			{
				//Check it is not normal shift - eg starttime !< endtime
				if(DateUtility.compareTime(start, end) > 0) {
					//See time difference between today and end
					int diff = DateUtility.timeDiff(end, reportDate);
					if (diff > 0) {
						accumulatedMinutes = accumulatedMinutes + diff;
						if (accumulatedMinutes >= totalMinutes) {
							return DateUtility.addMinutes(reportDate, totalMinutes);
						}
					}
				}
				//Some possibility of first day having some time used
				//Or will be covered by earlier day
			}
			else if (workdate.getTime() == today.getTime())
			{
				//If today see where start and finish is in relation to the reporttime
				//if today is after subtract
				//Take care of possibility this is middle shift or overnight
				if (DateUtility.compareTime(start, reportDate) >= 0) {
					accumulatedMinutes = accumulatedMinutes + workHours;
					if (accumulatedMinutes >= totalMinutes) {
						Date date = DateUtility.combineDate(workdate, start);
						int t = accumulatedMinutes - totalMinutes;
						t = workHours - t;
						return DateUtility.addMinutes(date, t);
					}
				}
				else if (DateUtility.compareTime(start, end) > 0 || DateUtility.compareTime(end, reportDate) > 0) {
					int diff = DateUtility.timeDiff(end, reportDate);
					if(DateUtility.compareTime(start, end) > 0) {
						diff = diff + 1440;
					}
					if (diff > 0) {
						accumulatedMinutes = accumulatedMinutes + diff;
						if (accumulatedMinutes >= totalMinutes) {
							return DateUtility.addMinutes(reportDate, totalMinutes);
						}
					}
				}
			}
			else
			{
				accumulatedMinutes = accumulatedMinutes + workHours;
				if (accumulatedMinutes >= totalMinutes) {
					Date date = DateUtility.combineDate(workdate, start);
					int t = accumulatedMinutes - totalMinutes;
					t = workHours - t;
					return DateUtility.addMinutes(date, t);
				}
			}
		} //for
		if (workdate == null) {
			return DateUtility.addMinutes(reportDate, totalMinutes);
		}
		else {
			Date date = DateUtility.combineDate(workdate, end);
			return DateUtility.addMinutes(date, totalMinutes-accumulatedMinutes);
		}
	}

	private void findMostStringentCommitments(List slas, List targetCommitments,MboRemote subject)
		throws MXException, RemoteException
	{
		Hashtable theCommitments = new Hashtable();
		for (int n = 0; n < slas.size(); n++) {
			MboRemote sla = (MboRemote) slas.get(n);
			MboSetRemote commitments = sla.getMboSet("SLACOMMITMENTS");
			for (int m = 0; ; m++) {
				MboRemote commitment = commitments.getMbo(m);
				if (commitment == null) {
					break;
				}
				//Check the current commitment type has a value
				//and it is more stringent than the current value
				String commitmentType = commitment.getString("type");
				MboRemote cachedCommmitment = (MboRemote) theCommitments.get(commitmentType);
				if (cachedCommmitment == null
					|| SLAUtil.compareCommitment(commitment, cachedCommmitment, MXServer.getMXServer().getMaximoDD().getTranslator()) > 0)
				{
					theCommitments.put(commitmentType, commitment);
				}
			}
		}
		targetCommitments.clear();
		Iterator it = theCommitments.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			Object val = (Object)theCommitments.get(key);
			targetCommitments.add(val);
		}
	}

}
