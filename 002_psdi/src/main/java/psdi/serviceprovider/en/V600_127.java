/*
 * Copies every configuration row that belongs to the RELEASE application into a new application
 * named PLUSPRLS, one source row at a time, across the maxapps, sigoption, applicationauth,
 * maxmenu and appdoctype tables. process first reads the highest existing id of each of those five
 * tables. Then, for each table, it selects the ids of the RELEASE rows, builds one INSERT ...
 * SELECT per id in the SQL dialect chosen by dbIn, and passes the batch to executeSql before
 * moving on. On dbIn 2 the new ids come from local counters seeded from those maxima, and a final
 * batch rewrites maxsequence.maxreserved; on dbIn 1 and 3 the ids come from database sequences.
 * The shared list is emptied after each batch, so no statement is executed twice.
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
 * The fields con, dbIn and scriptFileName and the method executeSql are not declared here; they
 * come from the supertypes.
 */
public class V600_127 extends AutoUpgradeTemplate implements UpgConstants {

	/**
	 * Each constructor only forwards its arguments to the matching superclass constructor; the
	 * variants differ only in whether a PrintStream and a HashMap are passed along.
	 */
	public V600_127(Connection connection) throws Exception {
		super(connection);
	}

	public V600_127(Connection connection, PrintStream printstream) throws Exception {
		super(connection, printstream);
	}

	public V600_127(Connection connection, HashMap hashmap, PrintStream printstream) throws Exception {
		super(connection, hashmap, printstream);
	}

	/**
	 * Sets only the script name; all database work happens in process.
	 */
	protected void init() throws Exception {
		scriptFileName = "V600_127";
	}

	protected void process() throws Exception {
		// Each counter starts as the table's current highest id plus one and is used only by the
		// dbIn 2 branches, where it is pre-incremented before each insert.
		int maxmenuid = 0;
		int applicationauthid = 0;
		int sigoptionid = 0;
		int appdoctypeid = 0;
		int maxappsid = 0;

		Statement st = con.createStatement();
		ResultSet rs = null;
		ArrayList list = new ArrayList();

		// The aggregate always returns one row, so next() needs no check. On an empty table max is
		// SQL NULL, getInt returns 0, and the counter starts at 1. All five maxima are read before
		// any copy is inserted, so the copies below cannot change them.
		rs = st.executeQuery("select max(maxmenuid) from maxmenu");
		rs.next();
		maxmenuid = (rs.getInt(1)) + 1;
		rs.close();

		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		applicationauthid = (rs.getInt(1)) + 1;
		rs.close();

		rs = st.executeQuery("select max(sigoptionid) from sigoption");
		rs.next();
		sigoptionid = (rs.getInt(1)) + 1;
		rs.close();

		rs = st.executeQuery("select max(appdoctypeid) from appdoctype");
		rs.next();
		appdoctypeid = (rs.getInt(1)) + 1;
		rs.close();

		rs = st.executeQuery("select max(maxappsid) from maxapps");
		rs.next();
		maxappsid = (rs.getInt(1)) + 1;
		rs.close();

		// dbIn: 2 = SQL Server (explicit ids), 1 = Oracle, 3 = DB2 (sequences)
		rs = st.executeQuery("select maxappsid FROM  maxapps where app  = 'RELEASE'");
		while (rs.next()) {
			// The id is read as text and spliced straight into the WHERE clause; uppercasing
			// leaves a numeric id unchanged.
			String id = rs.getString(1).toUpperCase();
			if (dbIn == 2) {
				// The counter is pre-incremented, so with a highest maxappsid of 40 it starts at
				// 41, the first copy gets 42 and the second gets 43.
				list
						.add("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSPRLS',    'Releases (SP)',    apptype,    restrictions,    maintbname,    app,    "
								+ (++maxappsid)
								+ " FROM  maxapps where app  = 'RELEASE' and maxappsid = "
								+ id);
			} else if (dbIn == 1) {
				// Oracle syntax: the sequence supplies the id inside the INSERT itself, so the
				// local counter is not touched.
				list
						.add("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSPRLS',    'Releases (SP)',    apptype,    restrictions,    maintbname,    app,    "
								+ "maxappsseq.nextval"
								+ " FROM  maxapps where app  = 'RELEASE' and maxappsid = " + id);
			} else if (dbIn == 3) {
				// DB2 syntax for the same sequence draw. A dbIn value other than 1, 2 or 3 adds
				// nothing, so the list stays empty and no insert runs for this table.
				list
						.add("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSPRLS',    'Releases (SP)',    apptype,    restrictions,    maintbname,    app,    "
								+ "nextval for maxappsseq"
								+ " FROM  maxapps where app  = 'RELEASE' and maxappsid = " + id);
			}
		}
		rs.close();
		// Run this table's batch and clear the list before the next table reuses it; without the
		// clear, the maxapps inserts would run again together with the sigoption batch.
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}

		// Copied sigoption rows keep their option name, description, flags, prerequisite and
		// language fields; only app and sigoptionid change.
		rs = st.executeQuery("select sigoptionid FROM  sigoption where app  = 'RELEASE'");
		while (rs.next()) {
			String id = rs.getString(1).toUpperCase();
			if (dbIn == 2) {
				// Same numbering as maxapps: with a highest sigoptionid of 300, the first copy
				// gets 302.
				list
						.add("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPRLS',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    "
								+ (++sigoptionid)
								+ ",    langcode,    hasld FROM  sigoption where app  = 'RELEASE' and sigoptionid = "
								+ id);
			} else if (dbIn == 1) {
				list
						.add("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPRLS',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    "
								+ "sigoptionseq.nextval"
								+ ",    langcode,    hasld FROM  sigoption where app  = 'RELEASE' and sigoptionid = "
								+ id);
			} else if (dbIn == 3) {
				list
						.add("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPRLS',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    "
								+ "nextval for sigoptionseq"
								+ ",    langcode,    hasld FROM  sigoption where app  = 'RELEASE' and sigoptionid = "
								+ id);
			}
		}
		rs.close();
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}

		// Each group's grant is copied with the same optionname, so every group holding a RELEASE
		// option also gets that option on PLUSPRLS.
		rs = st.executeQuery("select applicationauthid FROM  applicationauth where app  = 'RELEASE'");
		while (rs.next()) {
			String id = rs.getString(1).toUpperCase();
			if (dbIn == 2) {
				list
						.add("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPRLS',    optionname,    "
								+ (++applicationauthid)
								+ " FROM  applicationauth where app  = 'RELEASE' and applicationauthid = "
								+ id);
			} else if (dbIn == 1) {
				list
						.add("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPRLS',    optionname,    "
								+ "applicationauthseq.nextval"
								+ " FROM  applicationauth where app  = 'RELEASE' and applicationauthid = " + id);
			} else if (dbIn == 3) {
				list
						.add("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPRLS',    optionname,    "
								+ "nextval for applicationauthseq"
								+ " FROM  applicationauth where app  = 'RELEASE' and applicationauthid = " + id);
			}
		}
		rs.close();
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}

		// Only menu rows whose menutype is not MODULE are copied, and each INSERT ... SELECT
		// repeats that filter alongside the id.
		rs = st.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'RELEASE'  AND\tmenutype  != 'MODULE'");
		while (rs.next()) {
			String id = rs.getString(1).toUpperCase();
			if (dbIn == 2) {
				// Copies keep every listed column except moduleapp and maxmenuid, so position,
				// subposition and keyvalue match the RELEASE menu entry they came from.
				list
						.add("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPRLS',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    "
								+ (++maxmenuid)
								+ " FROM  maxmenu where moduleapp  = 'RELEASE'  AND\tmenutype  != 'MODULE' and maxmenuid = "
								+ id);
			} else if (dbIn == 1) {
				list
						.add("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPRLS',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    "
								+ "maxmenuseq.nextval"
								+ " FROM  maxmenu where moduleapp  = 'RELEASE'  AND\tmenutype  != 'MODULE' and maxmenuid = "
								+ id);
			} else if (dbIn == 3) {
				list
						.add("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPRLS',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    "
								+ "nextval for maxmenuseq"
								+ " FROM  maxmenu where moduleapp  = 'RELEASE'  AND\tmenutype  != 'MODULE' and maxmenuid = "
								+ id);
			}
		}
		rs.close();
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}

		// Each document type linked to RELEASE is linked to PLUSPRLS as well, with only app and
		// appdoctypeid changed.
		rs = st.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'RELEASE'");
		while (rs.next()) {
			String id = rs.getString(1).toUpperCase();
			if (dbIn == 2) {
				list
						.add("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSPRLS',    doctype,    "
								+ (++appdoctypeid)
								+ " FROM  appdoctype where app  = 'RELEASE' and appdoctypeid = "
								+ id);
			} else if (dbIn == 1) {
				list
						.add("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSPRLS',    doctype,    "
								+ "appdoctypeseq.nextval"
								+ " FROM  appdoctype where app  = 'RELEASE' and appdoctypeid = " + id);
			} else if (dbIn == 3) {
				list
						.add("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSPRLS',    doctype,    "
								+ "nextval for appdoctypeseq"
								+ " FROM  appdoctype where app  = 'RELEASE' and appdoctypeid = " + id);
			}
		}
		rs.close();
		if (!list.isEmpty()) {
			executeSql(list);
			// After this clear the list is empty, so on dbIn 1 or 3 the method ends here with
			// nothing further to run.
			list.clear();
		}

		// Synchronize Max sequences Numbers up to date
		if (dbIn == 2) {
			// MAXMENU TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");

			// APPLICATIONAUTH TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

			// SIGOPTION TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");

			// APPDOCTYPE TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

			// MAXAPPS TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");

			// MAXGROUP TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

			// MAXATTRIBUTE TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");

			// MAXATTRIBUTECFG TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

			// ORGANIZATION TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");

			// MAXOBJECT TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");

			// MAXOBJECTCFG TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");

			// CONTRACTDEFAULT TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");

			// PROPERTYASSOC TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");

			// SYNONYMDOMAIN TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");

			// SITE TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");

			// CLASSSPEC TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");

			// MAXVARS TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");

			// AUTOKEY TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");

			// MAXVIEWCOLUMN TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");

			// MAXVIEWCOLUMNCFG TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");

			// PROPERTYDEFAULT TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

			// WORKTYPE TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");

			// CONTRACTTYPE TABLE
			list.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			// The statements above set maxsequence.maxreserved, for each listed table and id
			// column, to that column's current maximum, or to 0 for an empty table through isnull.
			// They cover many tables besides the five copied here. This block runs only for dbIn
			// 2, the path that assigned ids itself instead of drawing them from sequences. The
			// list cannot be empty at this point, since it was cleared and then refilled above.
			if (!list.isEmpty()) {
				executeSql(list);
				list.clear();
			}
		}
	}
}
