/*
 * Decides which service agreements, SLAs, price schedules or response plans apply to a given
 * record by passing each candidate through a chain of filter methods. The getFilteredSA overloads
 * supply the candidates, either from a ready list or by re-querying the given set. For the three
 * known set types, the re-query uses a relationship clause built by a temporary set of that type,
 * and results are ordered by ranking. applySACriteria stops at the first filter that fails and
 * adds candidates that pass every filter to the result list, which getFilteredWhereClause turns
 * into an id IN clause. The shared static reportDateMap chooses the date attribute read by the
 * effective-date and calendar filters.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import psdi.app.common.DateUtility;
import psdi.app.common.MboSetEnumeration;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetInfo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueData;
import psdi.mbo.MboValueInfo;
import psdi.mbo.SqlFormat;
import psdi.plusp.app.pluspcustagree.PlusPPriceSchedSetRemote;
import psdi.plusp.app.plusprespplan.PlusPResponsePlanSetRemote;
import psdi.plusp.app.sla.PlusPSLASetRemote;
import psdi.plusp.app.sla.PlusPSLAUtil;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusPFinder
{
	/**
	 * Adds sa to remainingSA only when every filter in this fixed sequence returns true, and
	 * returns at the first false. A null sa is skipped. Most filters pass when the agreement sets
	 * no restriction of their kind, so an agreement with few rules applies widely.
	 */
	private void applySACriteria(List remainingSA, MboRemote sa, MboRemote object) throws RemoteException, MXException
	{
		if (sa == null) {
			return;
		}

		boolean site = filterBySite(sa, object);
		if (!site) {
			return;
		}

		// validate org is required for sr, incident, problem object
		boolean organization = filterByOrganization(sa, object);
		if (!organization) {
			return;
		}

		boolean associateCustomer = filterByCustomer(sa, object);
		if (!associateCustomer) {
			return;
		}

		boolean effectiveDate = filterByEffectiveDate(sa, object);
		if (!effectiveDate) {
			return;
		}

		boolean classification = filterByClassification(sa, object);
		if (!classification) {
			return;
		}

		boolean priority = filterByPriority(sa, object);
		if (!priority) {
			return;
		}

		boolean services = filterByServices(sa, object);
		if (!services) {
			return;
		}

		boolean conditions = filterByConditions(sa, object);
		if (!conditions) {
			return;
		}

		boolean opencondition = filterByOpenCondition(sa, object);
		if (!opencondition) {
			return;
		}

		// these only apply to tickets, work orders and sales orders
		if (isTicketOrWOorSO(object)) {
			boolean calendar = filterByCalendar(sa, object);
			if (!calendar) {
				return;
			}

			boolean locations = filterByLocations(sa, object);
			if (!locations) {
				return;
			}

			boolean assets = filterByAssets(sa, object);
			if (!assets) {
				return;
			}
		}

		// filters met - put on remaining set of applicable agreements
		remainingSA.add(sa);
	}

	/**
	 * Maps a superType name to the attribute holding that record type's report date. It is filled
	 * on first use by buildReportDateMap and is shared by all instances.
	 */
	static HashMap reportDateMap = null;

	/**
	 * Creates and fills the map only while it is still null, so repeated calls leave the first map
	 * in place.
	 */
	static void buildReportDateMap()
	{
		if (reportDateMap == null) {
			reportDateMap = new HashMap();
			reportDateMap.put("PLUSPSALESORDER", "enterdate");
		}
	}

	/**
	 * For example, a record whose superType is PLUSPSALESORDER gives "enterdate", while WORKORDER
	 * or TICKET has no entry and falls back to "reportdate".
	 */
	protected String getReportDateFieldName(MboRemote object) throws RemoteException
	{
		buildReportDateMap();
		String reportDateField = (String) reportDateMap.get(PlusPSLAUtil.getSuperType(object));

		if (reportDateField == null) {
			return "reportdate";
		} else {
			return reportDateField;
		}
	}

	/**
	 * A record with no report date passes. Both bounds are inclusive because before and after are
	 * strict, so a report date equal to startdate or enddate still passes. A null startdate or
	 * enddate leaves that side open.
	 */
	private boolean filterByEffectiveDate(MboRemote sa, MboRemote object) throws RemoteException, MXException
	{
		buildReportDateMap();
		String reportDateField = getReportDateFieldName(object);

		if (reportDateField == null || object.isNull(reportDateField)) {
			return true;
		} else if ((!sa.isNull("startdate") && object.getDate(reportDateField).before(sa.getDate("startdate")))
				|| (!sa.isNull("enddate") && object.getDate(reportDateField).after(sa.getDate("enddate")))) {
			return false;
		}

		return true;
	}

	/**
	 * Passes an empty appendWhere, so the set's existing where clause is left unchanged.
	 */
	public List getFilteredSA(MboSetRemote set, MboRemote object) throws RemoteException, MXException
	{
		return getFilteredSA(set, object, "");
	}

	/**
	 * Filters an already loaded list without re-querying it, keeping the list's order in the
	 * result.
	 */
	public List getFilteredSA(List slaList, MboRemote object) throws RemoteException, MXException
	{
		List remainingSA = new ArrayList();

		for (Iterator iter = slaList.iterator(); iter.hasNext();) {
			MboRemote element = (MboRemote) iter.next();
			applySACriteria(remainingSA, element, object);
		}

		return remainingSA;
	}

	/**
	 * For PLUSPPRICESCHED, SLA and PLUSPRESPPLAN sets, a temporary set of the same type, named
	 * from the record's object name, builds the relationship clause for this record. Any other set
	 * name leaves the clause empty. The set is then re-queried and walked by index, so the result
	 * follows ranking order.
	 */
	public List getFilteredSA(MboSetRemote set, MboRemote object, String appendWhere)
			throws RemoteException, MXException
	{
		String where = "";
		String targetMbo = set.getName();

		if (targetMbo.equalsIgnoreCase("PLUSPPRICESCHED")) {
			PlusPPriceSchedSetRemote mboSetPSTemp =
					(PlusPPriceSchedSetRemote) object
							.getMboSet("$" + object.getName() + "_PRICESCHED_TEMP",
									"PLUSPPRICESCHED", "");
			where = mboSetPSTemp.getWhereClause(object);
		} // if
		else if (targetMbo.equalsIgnoreCase("SLA"))
		{
			PlusPSLASetRemote mboSetSLATemp =
					(PlusPSLASetRemote) object.getMboSet("$" + object.getName() + "_SLA_TEMP",
							"SLA", "");
			where = mboSetSLATemp.getWhereClause(object);
		} // if
		else if (targetMbo.equalsIgnoreCase("PLUSPRESPPLAN")) {
			PlusPResponsePlanSetRemote mboSetRPTemp =
					(PlusPResponsePlanSetRemote) object.getMboSet(
							"$" + object.getName() + "_RP_TEMP", "PLUSPRESPPLAN", "");
			where = mboSetRPTemp.getWhereClause(object);
		} // else if

		List remainingSA = new ArrayList();

		// A blank appendWhere leaves the set's own where clause unchanged.
		if (appendWhere.trim().length() > 0) {
			set.setWhere(appendWhere);
		}

		set.setRelationship(where);
		set.setOrderBy("ranking"); //sort by ranking
		// The reset re-runs the query so that the new where, relationship and order take effect
		// before count and getMbo read rows.
		set.reset();

		int max = set.count();

		for (int i = 0; i < max; i++) {
			MboRemote element = set.getMbo(i);
			applySACriteria(remainingSA, element, object);
		}

		return remainingSA;
	}

	/**
	 * For example, surviving agreements with ids 12 and 15 give " pluspservagreeid in (12,15) ".
	 * When nothing survives, it returns "1=2", which matches no row and avoids an empty IN list,
	 * which would not be valid SQL.
	 */
	public String getFilteredWhereClause(MboSetRemote set, MboRemote object, String appendWhere)
			throws RemoteException, MXException
	{
		StringBuffer whereClause = new StringBuffer("");

		List filteredPS = getFilteredSA(set, object, appendWhere);

		if (!filteredPS.isEmpty()) {
			whereClause.append(" pluspservagreeid in (");

			for (Iterator iter = filteredPS.iterator(); iter.hasNext();) {
				MboRemote ps = (MboRemote) iter.next();
				whereClause.append(String.valueOf(ps.getInt("pluspservagreeid")));

				// The comma is written only when another id follows, so the list never ends with a
				// comma.
				if (iter.hasNext()) {
					whereClause.append(",");
				}

			}

			whereClause.append(") ");
		} else {
			whereClause = new StringBuffer("1=2");
		}

		return whereClause.toString();
	}

	/**
	 * Price schedules always pass. The record's customer attribute is looked for as PLUSPCUSTOMER
	 * and then CUSTOMER, and a record with neither passes. For response plans and SLAs, an empty
	 * customer list means any customer is accepted. Otherwise the list is narrowed to the record's
	 * customer and must still hold a row. Any other agreement type returns false when the record
	 * has a customer attribute, because doesItMatch stays false.
	 */
	protected boolean filterByCustomer(MboRemote sa, MboRemote object) throws RemoteException, MXException
	{
		if (sa.isBasedOn("PLUSPPRICESCHED")) { //price schedule doesnt associate to this
			return true;
		}

		MboSetRemote custSASet = null;
		MboSetInfo mboSetInfo = null;
		MboValueInfo customerField = null;
		String relationship = null;
		String customerValue = null;
		boolean doesItMatch = false;

		mboSetInfo = PlusPSLAUtil.getLocalMboSetInfo(object);

		customerField = mboSetInfo.getAttribute("PLUSPCUSTOMER");

		if (customerField == null) {
			customerField = mboSetInfo.getAttribute("CUSTOMER");
		}

		if (customerField != null) {
			customerValue = object.getString(customerField.getName());

			if ((sa.isBasedOn("PLUSPRESPPLAN")) || (sa.isBasedOn("SLA"))) {
				if (sa.isBasedOn("PLUSPRESPPLAN")) {
					relationship = "PLUSPCUSTRP";
				} else if (sa.isBasedOn("SLA")) {
					relationship = "PLUSPCUSTSLA";
				}

				if (relationship != null) {
					custSASet = sa.getMboSet(relationship);

					if (custSASet.isEmpty()) {
						// If customer was not specified for the Response Plan SLA,
						// allow it to apply for any customer.
						return true;
					}

					// The customer value is bound through SqlFormat using the attribute's
					// definition rather than being pasted into the clause text.
					SqlFormat sql = new SqlFormat("customer=:1");
					sql.setObject(1, "PLUSPCUSTOMER", "CUSTOMER", customerValue);

					// Narrowing the related set and then resetting it makes isEmpty reflect only
					// rows for this customer.
					custSASet.setWhere(sql.format());
					custSASet.reset();
					doesItMatch = !custSASet.isEmpty();
				} // if
			} // if

			return doesItMatch;
		} // if

		return true;
	}

	/**
	 * Checks only agreements that set both calendar and shift. SLAs and response plans keep the
	 * calendar's organization in calendarorgid, while other agreements use orgid. Work periods are
	 * loaded for the report day and the day before. For a 22:00–06:00 shift, a report at 23:00
	 * matches today's period (start > end and 23:00 >= 22:00). A report at 03:00 fails today's
	 * period but matches yesterday's, because 03:00 <= 06:00. A 08:00–17:00 shift matches a 12:00
	 * report through the start <= end branch.
	 */
	protected boolean filterByCalendar(MboRemote sa, MboRemote subject) throws MXException, RemoteException
	{
		//incomplete check. return true if there isn't a lot of data to check
		if ((sa.isNull("calendar")) || (sa.isNull("shift"))) {
			return true;
		}

		String orgid = null;

		if (sa.isBasedOn("SLA") || sa.isBasedOn("PLUSPRESPPLAN")) {
			orgid = sa.getString("calendarorgid");
		} else {
			orgid = sa.getString("orgid");
		}

		String calendar = sa.getString("CALENDAR");
		String shift = sa.getString("SHIFT");

		Date reportDate = subject.getDate(getReportDateFieldName(subject));
		// today and yesterday are the two workdate values the query accepts. Rows are later told
		// apart by comparing workdate to today's exact time value.
		Date today = DateUtility.getDate(reportDate);
		Date yesterday = DateUtility.addDays(today, -1);

		String where = "calnum = :1 and shiftnum = :2 and orgid = :3 and (workdate = :4 or workdate = :5)";
		SqlFormat sqf = new SqlFormat(subject, where);
		sqf.setObject(1, "WORKPERIOD", "calnum", calendar);
		sqf.setObject(2, "WORKPERIOD", "shiftnum", shift);
		sqf.setObject(3, "WORKPERIOD", "orgid", orgid);
		sqf.setDate(4, today);
		sqf.setDate(5, yesterday);
		where = sqf.format();
		MboSetRemote workPeriods = sa.getMboSet("$workperiod", "WORKPERIOD", where);
		workPeriods.setOrderBy("workdate");

		boolean found = false;
		int max = workPeriods.count();

		// The loop stops at the first work period that covers the report time.
		for (int m = 0; m < max; m++) {
			MboRemote workPeriod = workPeriods.getMbo(m);

			Date date = workPeriod.getDate("workdate"); // either today or yesterday
			Date start = workPeriod.getDate("starttime");
			Date end = workPeriod.getDate("endtime");

			if (date.getTime() == today.getTime()) {
				if (DateUtility.compareTime(start, end) <= 0) {
					//start time <= end time
					if (DateUtility.compareTime(reportDate, start) >= 0
							&& DateUtility.compareTime(reportDate, end) <= 0) {
						found = true;
						break;
					}
				} else {
					//start time > end time
					if (DateUtility.compareTime(reportDate, start) >= 0) {
						found = true;
						break;
					}
				}
			} else {
				//the date can only be yesterday. check when today is no good.
				if (DateUtility.compareTime(start, end) >= 0
						&& DateUtility.compareTime(reportDate, end) <= 0) {
					found = true;
					break;
				}
			}
		}

		return found;
	}

	/**
	 * An agreement without a classification passes. Otherwise the record's classstructureid must
	 * equal the agreement's own id or the id of one of the entries in the ANCESTORS set of the
	 * agreement's CLASSSTRUCTURE.
	 */
	protected boolean filterByClassification(MboRemote sa, MboRemote subject) throws MXException, RemoteException
	{
		String classstructureID = subject.getString("classstructureid");
		String classstructureID2 = sa.getString("classstructureid");

		if (PlusPSLAUtil.isNull(classstructureID2)) {
			return true;
		}

		boolean found = false;

		if (classstructureID.equals(classstructureID2)) {
			found = true;
		} else
		// retrieve ancestors of demand classification structure to see if the current
		// match with target classification structure
		{
			// Only the first CLASSSTRUCTURE row is used. If there is none, found stays false.
			MboSetRemote classstructures = sa.getMboSet("CLASSSTRUCTURE");
			MboRemote classstructure = classstructures.getMbo(0);

			if (classstructure != null) {
				MboSetRemote ancestors = classstructure.getMboSet("ANCESTORS");
				int max = ancestors.count();

				for (int m = 0; m < max; m++) {
					MboRemote classstructure2 = ancestors.getMbo(m);
					classstructureID2 = classstructure2.getString("classstructureid");

					if (classstructureID.equals(classstructureID2)) {
						found = true;
						break;
					}
				}
			}
		}

		return found;
	}

	/**
	 * Applies only when both the operator and the value are set. A record without a priority fails
	 * every operator, and an operator not listed here also fails. For example, GREATEROREQUAL 3
	 * against a work order with priority 2 gives false.
	 */
	protected boolean filterByPriority(MboRemote sa, MboRemote subject) throws MXException, RemoteException
	{
		if (sa.isNull("intpriorityeval") || (sa.isNull("intpriorityvalue"))) {
			return true;
		}

		Integer priority = getPriority(subject);

		String op = sa.getString("intpriorityeval");
		int value = sa.getInt("intpriorityvalue");
		boolean consistent = false;

		if (op.equalsIgnoreCase("EQUALS")) {
			consistent = priority == null ? false : priority.intValue() == value;
		} else if (op.equalsIgnoreCase("NOTEQUALS")) {
			consistent = priority == null ? false : priority.intValue() != value;
		} else if (op.equalsIgnoreCase("GREATEROREQUAL")) {
			consistent = priority == null ? false : priority.intValue() >= value;
		} else if (op.equalsIgnoreCase("LESSOREQUAL")) {
			consistent = priority == null ? false : priority.intValue() <= value;
		} else if (op.equalsIgnoreCase("GREATER")) {
			consistent = priority == null ? false : priority.intValue() > value;
		} else if (op.equalsIgnoreCase("LESS")) {
			consistent = priority == null ? false : priority.intValue() < value;
		}

		return consistent;
	}

	/**
	 * An agreement with no applicable services passes. Otherwise the record must have a
	 * COMMODITIES row or a top-level commodity for its group. For a record with commodity "A" in
	 * group "G", the rows (null, "G") and ("A", "G") pass, but ("B", "G") does not. A record with
	 * only a group matches only rows whose commodity is null.
	 */
	protected boolean filterByServices(MboRemote sa, MboRemote subject) throws MXException, RemoteException
	{
		MboSetRemote servSet = sa.getMboSet("PLUSPAPPLSERV");

		if (servSet.isEmpty()) {
			return true;
		}

		MboSetRemote thisServSet = subject.getMboSet("COMMODITIES");
		// :commoditygroup is bound from the record, so this set holds the top-level commodity
		// whose code equals the record's group.
		MboSetRemote thisServGroupSet =
				subject.getMboSet("$COMMODITIES_OBJECT", "COMMODITIES",
						"commodity=:commoditygroup and parent is null");

		if (thisServSet.isEmpty() && thisServGroupSet.isEmpty()) {
			return false;
		}

		boolean isCommodity = !subject.isNull("commodity");

		String commodity = subject.getString("commodity");
		String group = subject.getString("commoditygroup");

		MboSetEnumeration servCondEnum = new MboSetEnumeration(servSet);

		while (servCondEnum.hasMoreElements()) {
			MboRemote servCond = servCondEnum.nextMbo();

			if (isCommodity) {
				if (servCond.isNull("commodity")) {
					// commodity=null
					if (servCond.getString("commoditygroup").equals(group)) {
						return true;
					}
				} else if (servCond.getString("commodity").equals(commodity)
						&& (servCond.getString("commoditygroup").equals(group))) {
					return true;
				}
			} else // isGroup
			{
				if (servCond.isNull("commodity")
						&& servCond.getString("commoditygroup").equals(group)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * An agreement with no location rows passes. Tickets are matched on assetsiteid and other
	 * records on siteid. A row without a location covers a whole organization or site, and matches
	 * only when the record has an asset or a location. A row with a location needs the same site
	 * and location, or, with includechildren, an ancestor link to the record's location.
	 */
	protected boolean filterByLocations(MboRemote sa, MboRemote subject) throws MXException, RemoteException
	{
		MboSetRemote appliesToLocSet = sa.getMboSet("PLUSPAPPLLOC");

		if (appliesToLocSet.isEmpty()) {
			return true;
		}

		String subSiteAttr = "siteid";

		if (subject.isBasedOn("TICKET")) {
			subSiteAttr = "assetsiteid";
		}

		String subjectSiteId = subject.getString(subSiteAttr);
		String subjectOrgid = subject.getString("orgid");

		String subjectLocation = subject.getString("location");

		MboSetEnumeration saLocationsEnum = new MboSetEnumeration(appliesToLocSet);

		while (saLocationsEnum.hasMoreElements()) {
			MboRemote appliesToLoc = saLocationsEnum.nextMbo();

			String saSiteId = appliesToLoc.getString("siteid");
			String saLocation = appliesToLoc.getString("location");

			// Rows without a location or a site that also have no orgid match nothing here.
			if (appliesToLoc.isNull("location")) // entire site or organization
			{
				if (appliesToLoc.isNull("siteid")) // organization
				{
					if (!appliesToLoc.isNull("orgid")) {
						if (appliesToLoc.getString("orgid").equals(subjectOrgid)
								&& (!subject.isNull("assetnum") || !subject.isNull("location"))) {
							return true;
						}
					}
				} // if
				else // given site
				{
					if (appliesToLoc.getString("siteid").equals(subjectSiteId)
							&& (!subject.isNull("assetnum") || !subject.isNull("location"))) {
						return true;
					}
				} // else
			} // if
			else // Condition based on a given item location
			{
				if (subjectSiteId.equals(saSiteId) && subjectLocation.equals(saLocation)) {
					return true;
				}

				if (appliesToLoc.getBoolean("includechildren")) {
					// The record's site is bound with the LOCANCESTOR.SITEID definition.
					// :location, :siteid and :systemid in the relationship clause are filled from
					// the location row itself.
					SqlFormat siteSqf = new SqlFormat("siteid=:1");
					siteSqf.setObject(1, "LOCANCESTOR", "SITEID", subjectSiteId);
					String relationship =
							"ancestor = :location and siteid = :siteid and " + siteSqf.format();

					if (!appliesToLoc.isNull("location")) {
						if (!appliesToLoc.isNull("systemid")) {
							// systemid is added only when the row names a location system, so the
							// ancestor search stays within that system.
							relationship = relationship + " and systemid = :systemid";
						} // if

						MboSetRemote locAncestorSet =
								appliesToLoc.getMboSet("$$$LOCANCESTOR", "LOCANCESTOR",
										relationship);
						SqlFormat locSqf = new SqlFormat("location = :1");
						locSqf.setObject(1, "LOCANCESTOR", "LOCATION", subjectLocation);
						// The record's location narrows the ancestor rows, and the reset re-runs
						// the query so that isEmpty reflects the match.
						locAncestorSet.setWhere(locSqf.format());
						locAncestorSet.reset();

						if (!locAncestorSet.isEmpty()) {
							return true;
						} // if
					} // if
				} // if
			} // else
		} // while

		return false;
	}

	/**
	 * An agreement with no asset rows passes, and a record with no ASSET rows then fails. An asset
	 * type match returns at once. Rows that name an assetnum are checked through evalAsset against
	 * the first APPLIESASSET row, and the results are ORed into current across all record assets
	 * and rows.
	 */
	protected boolean filterByAssets(MboRemote sa, MboRemote subject) throws MXException, RemoteException
	{
		MboSetRemote saAssetSet = sa.getMboSet("PLUSPAPPLASSET");
		MboSetRemote subjectAssetSet = subject.getMboSet("ASSET");

		if (saAssetSet.isEmpty()) {
			return true;
		}

		if (subjectAssetSet.isEmpty()) {
			return false;
		}

		boolean current = false;

		//recover set of assets,
		boolean includeChildren = false;
		MboSetEnumeration candidateAssets = new MboSetEnumeration(subjectAssetSet);
		MboRemote candidate;

		while ((candidate = candidateAssets.nextMbo()) != null) {
			//for every asset recover asset type if exist
			String candidateAssetType = candidate.getString("assettype");
			MboRemote applicable = null;
			MboSetEnumeration applicableAssets = new MboSetEnumeration(saAssetSet);

			//compare every exception and see is there is a class that is member of the candidate
			while ((applicable = applicableAssets.nextMbo()) != null) {
				if (!applicable.isNull("assettype")
						&& applicable.getString("assettype").equals(candidateAssetType)) {
					return true;
				}

				if (!applicable.isNull("assetnum")) {
					//recover the asset predefined and see if is equal to the current asset
					includeChildren = applicable.getBoolean("includechildren");

					MboSetRemote appliesAssets = applicable.getMboSet("APPLIESASSET");
					MboRemote realAsset = appliesAssets.getMbo(0);
					// Once current is true, the || skips further evalAsset calls.
					current = (current || evalAsset(candidate, realAsset, includeChildren));
				}
			}
		}

		return current;
	}

	/**
	 * Walks the agreement asset's tree depth-first. For example, with agreement asset P, child C
	 * and grandchild G, a record asset G matches through P to C to G when includeChildren is true.
	 * Without it, only P itself is compared. After a match, found short-circuits the remaining
	 * recursive calls.
	 */
	private boolean evalAsset(MboRemote subjectAsset, MboRemote saAsset, boolean includeChildren)
			throws MXException, RemoteException
	{
		String subjectAssNum = subjectAsset.getString("assetnum");
		String saAssNum = saAsset.getString("assetnum");

		if (subjectAssNum.equals(saAssNum)) {
			return true;
		} else if (includeChildren) {
			MboSetRemote children = saAsset.getMboSet("ASSETCHILDREN");

			boolean found = false;
			int max = children.count();

			for (int i = 0; i < max; i++) {
				found = found || evalAsset(subjectAsset, children.getMbo(i), includeChildren);
			}

			return found;
		} else {
			return false;
		}
	}

	/**
	 * Starts evaluation at the first condition row.
	 */
	protected boolean filterByConditions(MboRemote sa, MboRemote subject)
			throws MXException, RemoteException
	{
		return filterByConditions(sa, subject, 0);
	}

	/**
	 * Conditions are combined left to right with no precedence. Each row after the first joins the
	 * running result using the previous row's ingroupandor. A row with groupandor AND or OR
	 * instead evaluates the rest of the rows recursively as a group, combines that group with the
	 * result so far, and ends the loop. For rows c1 (ingroupandor AND), c2, and c3 (groupandor
	 * OR), the result is (c1 AND c2) OR (c3…). An empty set gives true.
	 */
	protected boolean filterByConditions(MboRemote sa, MboRemote subject, int index)
			throws MXException, RemoteException
	{
		MboSetRemote condset = sa.getMboSet("PLUSPAPPLCOND");
		MboRemote cond;

		boolean current = true;
		String grpandor;
		String inandorLast;

		int max = condset.count();

		for (int i = index; i < max; i++) {
			cond = condset.getMbo(i);

			if (i == index) {
				current = evalStatement(cond, subject);
			} else {
				grpandor = cond.getString("groupandor");
				inandorLast = condset.getMbo(i - 1).getString("ingroupandor");

				if (grpandor.equals("")) {
					// An ingroupandor value other than OR or AND leaves the running result
					// unchanged.
					if (inandorLast.equals("OR")) {
						current = current || evalStatement(cond, subject);
					} else if (inandorLast.equals("AND")) {
						current = current && evalStatement(cond, subject);
					}
				} else {
					if (grpandor.equals("OR")) {
						grpandor = "";
						current |= filterByConditions(sa, subject, i);
						break;
					} else if (grpandor.equals("AND")) {
						grpandor = "";
						current &= filterByConditions(sa, subject, i);
						break;
					}
				}
			}
		}

		return current;
	}

	/**
	 * The condition is SQL text evaluated against a fresh set of the record's object type, limited
	 * to this record's unique id. The record passes only if the query still returns it.
	 */
	protected boolean filterByOpenCondition(MboRemote sa, MboRemote subject) throws MXException, RemoteException
	{
		if (sa.isNull("condition")) {
			return true;
		}

		String opencondition = sa.getString("condition");

		MboSetRemote set = MXServer.getMXServer().getMboSet(subject.getName(), subject.getUserInfo());
		String where = opencondition + " and " + subject.getUniqueIDName() + "=:1";
		SqlFormat sqf = new SqlFormat(where);
		sqf.setLong(1, subject.getUniqueIDValue());
		set.setWhere(sqf.format());
		set.reset();

		boolean isNotEmpty = !set.isEmpty();
		// The set is closed once the result is read, because it is created just for this check.
		set.close();

		return isNotEmpty;
	}

	/**
	 * Compares the values by position, with the loop driven by data1's length. An empty data1
	 * gives true.
	 */
	protected boolean areValuesEqual(MboValueData[] data1, MboValueData[] data2)
			throws MXException, RemoteException
	{
		for (int i = 0; i < data1.length; i++) {
			if (!data1[i].getData().equals(data2[i].getData())) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Restricts only the pairing of a ticket with an SLA that sets ticketSiteId. The site ids are
	 * compared ignoring case, and every other pairing passes.
	 */
	protected boolean filterBySite(MboRemote targetObject, MboRemote baseObject)
			throws MXException, RemoteException
	{
		if (baseObject.isBasedOn("TICKET")
				&& (targetObject.isBasedOn("SLA") && (!targetObject.isNull("ticketSiteId")))) {
			String ticketSiteId = targetObject.getString("ticketSiteId");

			if (!baseObject.getString("siteId").equalsIgnoreCase(ticketSiteId)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Applies the same rule to organizations for SR, INCIDENT and PROBLEM records against SLAs
	 * that set ticketOrgId.
	 */
	protected boolean filterByOrganization(MboRemote targetObject, MboRemote baseObject)
			throws MXException, RemoteException
	{
		if ((baseObject.isBasedOn("SR") || baseObject.isBasedOn("INCIDENT")
				|| baseObject.isBasedOn("PROBLEM"))
				&& (targetObject.isBasedOn("SLA") && (!targetObject.isNull("ticketOrgId")))) {
			String ticketOrgId = targetObject.getString("ticketOrgId");

			if (!baseObject.getString("orgId").equalsIgnoreCase(ticketOrgId)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * The first PLUSPAPPLFLD row names the attribute to test. With no relationships set, it is
	 * targetcolumn_1 on the record itself. Values are compared as strings: EQUALS and NOTEQUALS
	 * ignore case, the ordering tests are lexicographic (so "10" is less than "9"), LIKE and
	 * NOTLIKE are case-sensitive substring tests, and ISNULL tests for an empty string. An unknown
	 * evaluation returns false.
	 */
	private boolean evalStatement(MboRemote appliesToCond, MboRemote subject)
			throws MXException, RemoteException
	{
		String value = appliesToCond.getString("value");
		String evaluation = appliesToCond.getString("evaluation");

		MboRemote field = appliesToCond.getMboSet("PLUSPAPPLFLD").getMbo(0);
		String targetColumn = field.getString("targetcolumn_1"); // get from the attribute
		MboRemote targetMbo = subject;

		// Follows up to three relationships, each time moving to the first related row and taking
		// that step's targetcolumn. It stops at the first unset relationship. For example, if only
		// relationship_1 is set, targetcolumn_1 is read from the first related row.
		for (int i = 1; (i <= 3) && (targetMbo != null)
				&& !field.isNull("relationship_" + i); i++) { // get from the recursive attribute
			targetMbo = targetMbo.getMboSet(field.getString("relationship_" + i)).getMbo(0);
			targetColumn = field.getString("targetcolumn_" + i);
		}

		// A relationship that leads to no row makes the condition false.
		if (targetMbo == null) {
			return false;
		}

		String targetValue = targetMbo.getString(targetColumn);

		boolean ret = false;

		if (evaluation.equals("EQUALS")) {
			ret = targetValue.equalsIgnoreCase(value);
		} else if (evaluation.equals("NOTEQUALS")) {
			ret = !targetValue.equalsIgnoreCase(value);
		} else if (evaluation.equalsIgnoreCase("GREATEROREQUAL")) {
			ret = targetValue.compareTo(value) >= 0;
		} else if (evaluation.equalsIgnoreCase("LESSOREQUAL")) {
			ret = targetValue.compareTo(value) <= 0;
		} else if (evaluation.equalsIgnoreCase("GREATER")) {
			ret = targetValue.compareTo(value) > 0;
		} else if (evaluation.equalsIgnoreCase("LESS")) {
			ret = targetValue.compareTo(value) < 0;
		} else if (evaluation.equalsIgnoreCase("LIKE")) {
			ret = targetValue.indexOf(value) != -1;
		} else if (evaluation.equalsIgnoreCase("NOTLIKE")) {
			ret = targetValue.indexOf(value) == -1;
		} else if (evaluation.equalsIgnoreCase("ISNULL")) {
			ret = targetValue.isEmpty();
		} else if (evaluation.equalsIgnoreCase("ISNOTNULL")) {
			ret = !targetValue.isEmpty();
		}

		return ret;
	}

	/**
	 * Selects the record types that also go through the calendar, location and asset filters.
	 */
	protected boolean isTicketOrWOorSO(MboRemote mbo) throws RemoteException
	{
		String type = PlusPSLAUtil.getSuperType(mbo);

		if (!type.equals("TICKET") && !type.equals("WORKORDER")
				&& !type.equals("PLUSPSALESORDER")) {
			return false;
		} else {
			return true;
		}
	}

	protected boolean isSalesOrder(MboRemote mbo) throws RemoteException
	{
		String type = PlusPSLAUtil.getSuperType(mbo);

		if (type.equals("PLUSPSALESORDER")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Tickets use internalpriority and work orders use wopriority. An unset value, or any other
	 * type such as a sales order, gives null, which makes a configured priority filter fail.
	 */
	public Integer getPriority(MboRemote mbo) throws MXException, RemoteException
	{
		if (PlusPSLAUtil.getSuperType(mbo).equals("TICKET")) {
			if (mbo.isNull("internalpriority")) {
				return null;
			} else {
				return new Integer(mbo.getInt("internalpriority"));
			}
		} else if (PlusPSLAUtil.getSuperType(mbo).equals("WORKORDER")) {
			if (mbo.isNull("wopriority")) {
				return null;
			} else {
				return new Integer(mbo.getInt("wopriority"));
			}
		}

		return null;
	}
}
