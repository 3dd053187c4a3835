/*
 * Duplicates the PROBLEM application's rows in five metadata tables (maxapps, sigoption,
 * applicationauth, maxmenu, appdoctype) under the app name PLUSPPROB. process first reads the
 * current maximum id of each table. For each table in turn it then selects the PROBLEM row ids,
 * builds one INSERT ... SELECT per id into a shared list, and passes the list to executeSql before
 * reading the next table. How new ids are produced depends on the inherited dbIn value: counters
 * computed in Java for 2, sequence expressions for 1 and 3. For dbIn 2 it finishes by resetting
 * maxreserved in maxsequence for a fixed set of tables.
 */
package psdi.serviceprovider.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

/**
 * dbIn, con, scriptFileName and executeSql are not declared here and come from the supertypes.
 */
public class V600_126 extends AutoUpgradeTemplate implements UpgConstants {

	/**
	 * Each constructor only forwards its arguments to the matching superclass constructor; the
	 * variants differ in whether an output PrintStream and a parameter map are supplied.
	 */
	public V600_126(Connection con) throws Exception {
		super(con);
	}

	public V600_126(Connection con, PrintStream ps) throws Exception {
		super(con, ps);
	}

	public V600_126(Connection con, HashMap params, PrintStream ps) throws Exception {
		super(con, params, ps);
	}

	/**
	 * Sets the inherited scriptFileName to the same string as this class's simple name.
	 */
	protected void init() throws Exception {
		scriptFileName = "V600_126";
	}

	// Copies the PROBLEM application's metadata rows into the PLUSPPROB application.
	// dbIn 2 assigns ids from the current maximums; dbIn 1 and 3 use database sequences.
	protected void process() throws Exception {
		// Next-id counters, one per copied table; only the dbIn 2 branches read them, and they
		// pre-increment a counter before each use.
		int maxmenuid = 0;
		int applicationauthid = 0;
		int sigoptionid = 0;
		int appdoctypeid = 0;
		int maxappsid = 0;
		// One Statement serves every query; each ResultSet is closed before the next executeQuery
		// reuses the Statement.
		Statement stmt = con.createStatement();
		ResultSet rs = null;
		// Holds the SQL for one table at a time; it is executed and cleared after each table, so a
		// batch never mixes tables.
		ArrayList list = new ArrayList();
		String id;
		// Seeds each counter with the table's maximum id plus one. MAX over an empty table yields
		// SQL NULL, which getInt reads as 0, so that counter starts at 1. Because the branches
		// pre-increment, the first copied row gets max plus two: with a maximum maxmenuid of 40
		// the counter becomes 41, the first copy is numbered 42 and the next 43.
		rs = stmt.executeQuery("select max(maxmenuid) from maxmenu");
		rs.next();
		maxmenuid = rs.getInt(1) + 1;
		rs.close();
		rs = stmt.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		applicationauthid = rs.getInt(1) + 1;
		rs.close();
		rs = stmt.executeQuery("select max(sigoptionid) from sigoption");
		rs.next();
		sigoptionid = rs.getInt(1) + 1;
		rs.close();
		rs = stmt.executeQuery("select max(appdoctypeid) from appdoctype");
		rs.next();
		appdoctypeid = rs.getInt(1) + 1;
		rs.close();
		rs = stmt.executeQuery("select max(maxappsid) from maxapps");
		rs.next();
		maxappsid = rs.getInt(1) + 1;
		rs.close();
		// One INSERT per PROBLEM row lets the dbIn 2 branch give each copy its own counter value.
		// Every copy takes app 'PLUSPPROB' and the description 'Problems (SP)', and records the
		// source app in originalapp.
		rs = stmt.executeQuery("select maxappsid FROM  maxapps where app  = 'PROBLEM'");
		while (rs.next()) {
			// The id is appended unquoted into the WHERE clause, so each INSERT ... SELECT copies
			// only the source row carrying that id.
			id = rs.getString(1).toUpperCase();
			// A dbIn other than 1, 2 or 3 matches no branch; the list then stays empty and the
			// isEmpty check below skips executeSql.
			if (dbIn == 2) {
				list.add((new StringBuffer())
						.append("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSPPROB',    'Problems (SP)',    apptype,    restrictions,    maintbname,    app,    ")
						.append(++maxappsid).append(" FROM  maxapps where app  = 'PROBLEM' and maxappsid = ")
						.append(id).toString());
			} else if (dbIn == 1) {
				// Ids come from maxappsseq.nextval, which the database evaluates for the inserted
				// row, so the Java counter is left unchanged on this path.
				list.add((new StringBuffer())
						.append("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSPPROB',    'Problems (SP)',    apptype,    restrictions,    maintbname,    app,    maxappsseq.nextval FROM  maxapps where app  = 'PROBLEM' and maxappsid = ")
						.append(id).toString());
			} else if (dbIn == 3) {
				// Same copy as the dbIn 1 branch, written with the 'nextval for <sequence>' form
				// instead of '<sequence>.nextval'.
				list.add((new StringBuffer())
						.append("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSPPROB',    'Problems (SP)',    apptype,    restrictions,    maintbname,    app,    nextval for maxappsseq FROM  maxapps where app  = 'PROBLEM' and maxappsid = ")
						.append(id).toString());
			}
		}
		rs.close();
		// Runs this table's inserts before the next table is read; a table with no PROBLEM rows
		// sends nothing to executeSql.
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}
		// Signature options are copied with every listed column except app and sigoptionid
		// unchanged, including langcode and hasld.
		rs = stmt.executeQuery("select sigoptionid FROM  sigoption where app  = 'PROBLEM'");
		while (rs.next()) {
			id = rs.getString(1).toUpperCase();
			if (dbIn == 2) {
				list.add((new StringBuffer())
						.append("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPPROB',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    ")
						.append(++sigoptionid)
						.append(",    langcode,    hasld FROM  sigoption where app  = 'PROBLEM' and sigoptionid = ")
						.append(id).toString());
			} else if (dbIn == 1) {
				list.add((new StringBuffer())
						.append("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPPROB',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    sigoptionseq.nextval,    langcode,    hasld FROM  sigoption where app  = 'PROBLEM' and sigoptionid = ")
						.append(id).toString());
			} else if (dbIn == 3) {
				list.add((new StringBuffer())
						.append("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPPROB',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    nextval for sigoptionseq,    langcode,    hasld FROM  sigoption where app  = 'PROBLEM' and sigoptionid = ")
						.append(id).toString());
			}
		}
		rs.close();
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}
		// Grants keep their groupname and optionname, so every group holding an option on PROBLEM
		// holds the same option on PLUSPPROB after this batch.
		rs = stmt.executeQuery("select applicationauthid FROM  applicationauth where app  = 'PROBLEM'");
		while (rs.next()) {
			id = rs.getString(1).toUpperCase();
			if (dbIn == 2) {
				list.add((new StringBuffer())
						.append("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPPROB',    optionname,    ")
						.append(++applicationauthid)
						.append(" FROM  applicationauth where app  = 'PROBLEM' and applicationauthid = ").append(id)
						.toString());
			} else if (dbIn == 1) {
				list.add((new StringBuffer())
						.append("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPPROB',    optionname,    applicationauthseq.nextval FROM  applicationauth where app  = 'PROBLEM' and applicationauthid = ")
						.append(id).toString());
			} else if (dbIn == 3) {
				list.add((new StringBuffer())
						.append("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPPROB',    optionname,    nextval for applicationauthseq FROM  applicationauth where app  = 'PROBLEM' and applicationauthid = ")
						.append(id).toString());
			}
		}
		rs.close();
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}
		// Menu rows are matched on moduleapp rather than app, and rows of menutype MODULE are left
		// out; each INSERT's SELECT repeats the same filter along with the id.
		rs = stmt.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'PROBLEM'  AND\tmenutype  != 'MODULE'");
		while (rs.next()) {
			id = rs.getString(1).toUpperCase();
			if (dbIn == 2) {
				list.add((new StringBuffer())
						.append("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPPROB',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    ")
						.append(++maxmenuid)
						.append(" FROM  maxmenu where moduleapp  = 'PROBLEM'  AND\tmenutype  != 'MODULE' and maxmenuid = ")
						.append(id).toString());
			} else if (dbIn == 1) {
				list.add((new StringBuffer())
						.append("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPPROB',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    maxmenuseq.nextval FROM  maxmenu where moduleapp  = 'PROBLEM'  AND\tmenutype  != 'MODULE' and maxmenuid = ")
						.append(id).toString());
			} else if (dbIn == 3) {
				list.add((new StringBuffer())
						.append("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPPROB',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    nextval for maxmenuseq FROM  maxmenu where moduleapp  = 'PROBLEM'  AND\tmenutype  != 'MODULE' and maxmenuid = ")
						.append(id).toString());
			}
		}
		rs.close();
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}
		// Document types are the last of the five tables copied; only app and appdoctypeid differ
		// from the source row.
		rs = stmt.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'PROBLEM'");
		while (rs.next()) {
			id = rs.getString(1).toUpperCase();
			if (dbIn == 2) {
				list.add((new StringBuffer())
						.append("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSPPROB',    doctype,    ")
						.append(++appdoctypeid).append(" FROM  appdoctype where app  = 'PROBLEM' and appdoctypeid = ")
						.append(id).toString());
			} else if (dbIn == 1) {
				list.add((new StringBuffer())
						.append("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSPPROB',    doctype,    appdoctypeseq.nextval FROM  appdoctype where app  = 'PROBLEM' and appdoctypeid = ")
						.append(id).toString());
			} else if (dbIn == 3) {
				list.add((new StringBuffer())
						.append("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSPPROB',    doctype,    nextval for appdoctypeseq FROM  appdoctype where app  = 'PROBLEM' and appdoctypeid = ")
						.append(id).toString());
			}
		}
		rs.close();
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}
		// Bring the reserved sequence values in line with the current maximum ids.
		if (dbIn == 2) {
			// Runs only for dbIn 2, whose new ids were computed in Java rather than drawn from
			// sequences. Each update sets maxreserved to the table's current maximum id, or to 0
			// through isnull when the table is empty. The list covers the five tables copied above
			// and further tables such as maxgroup and site.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTECFG, and below it MAXOBJECTCFG and MAXVIEWCOLUMNCFG, share the id column
			// name of their base tables, so each maxsequence row is selected by tbname as well as
			// by name.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			// Sends the whole maxsequence batch in one executeSql call, then clears the list.
			if (!list.isEmpty()) {
				executeSql(list);
				list.clear();
			}
		}
	}
}
