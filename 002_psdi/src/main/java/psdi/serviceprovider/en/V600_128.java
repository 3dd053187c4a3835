/*
 * Copies every row tied to app 'SR' in maxapps, sigoption, applicationauth, maxmenu and appdoctype
 * into a new row under 'PLUSPSR', keeping the other columns. process first reads the highest
 * existing id of each of the five tables into local counters. It then handles one table at a time:
 * it lists the ids of the source rows, queues one INSERT ... SELECT per id, and runs that batch
 * through the inherited executeSql before moving to the next table. The new row id comes from
 * dbIn: 2 writes an incremented literal from the counter, 1 and 3 call a database sequence in two
 * different syntaxes. With dbIn 2 it ends by writing each listed table's current maximum id into
 * maxsequence.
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
 * Only the constructors, init and process are declared here; con, dbIn, scriptFileName and
 * executeSql come from AutoUpgradeTemplate, and each constructor just forwards its arguments to
 * it.
 */
public class V600_128 extends AutoUpgradeTemplate implements UpgConstants
{
	public V600_128(Connection con) throws Exception
	{
		super(con);
	}

	public V600_128(Connection con, PrintStream outStream) throws Exception
	{
		super(con, outStream);
	}

	public V600_128(Connection con, HashMap keyValue, PrintStream outStream)
			throws Exception
	{
		super(con, keyValue, outStream);
	}

	/**
	 * Only sets the script name; no database work happens here.
	 */
	protected void init() throws Exception
	{
		this.scriptFileName = "V600_128";
	}

	/**
	 * The five copy phases run in a fixed order, and each phase's batch is executed before the
	 * next phase queries, so a failure in one phase leaves the earlier phases already run.
	 */
	protected void process() throws Exception
	{
		// These counters are read for every dbIn value but are used only by the dbIn 2 branches;
		// the sequence branches ignore them.
		int maxmenuid = 0;
		int applicationauthid = 0;
		int sigoptionid = 0;
		int appdoctypeid = 0;
		int maxappsid = 0;
		Statement st = con.createStatement();
		ResultSet rs = null;
		ArrayList list = new ArrayList();

		// MAX over an empty table returns SQL NULL, which getInt reads as 0, so the counter is 1
		// for an empty table; with a maximum of 40 it is 41.
		rs = st.executeQuery("select max(" + "maxmenuid" + ") from "
						+ "maxmenu");
		rs.next();
		maxmenuid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(" + "applicationauthid" + ") from "
						+ "applicationauth");
		rs.next();
		applicationauthid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(" + "sigoptionid" + ") from "
						+ "sigoption");
		rs.next();
		sigoptionid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(" + "appdoctypeid" + ") from "
						+ "appdoctype");
		rs.next();
		appdoctypeid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(" + "maxappsid" + ") from "
						+ "maxapps");
		rs.next();
		maxappsid = rs.getInt(1) + 1;
		rs.close();

		// Only the ids of the 'SR' rows are fetched here; the full row is re-read by each queued
		// INSERT ... SELECT, which matches exactly one source row by id.
		rs = st
				.executeQuery("select " + "maxappsid" + " FROM  " + "maxapps"
						+ " where " + "app" + "  = 'SR'");
		while (rs.next())
		{
			// The id is read as text and written straight into the WHERE clause of the copy
			// statement.
			String str = rs.getString(1).toUpperCase();
			if (dbIn == 2)
			{
				// Pre-increment means the first copy gets the table maximum plus two: a maximum of
				// 40 gives a counter of 41, then ids 42, 43 and so on. The copy takes the new name
				// and description as literals, keeps apptype, restrictions and maintbname, and
				// stores the source row's app value in originalapp.
				list.add("INSERT INTO  " + "maxapps"
						+ "      ( " + "app"
						+ " ,    " + "description" + " ,    " + "apptype"
						+ " ,    " + "restrictions" + " ,    " + "maintbname"
						+ " ,    " + "originalapp" + " ,    " + "maxappsid"
						+ " )  SELECT    'PLUSPSR',    'Service Requests (SP)',"
						+ "    apptype,    restrictions,    maintbname,"
						+ "    app,    " + ++maxappsid + " FROM  " + "maxapps"
						+ " where " + "app" + "  = 'SR' and "
						+ "maxappsid" + " = " + str);
			}
			else if (dbIn == 1)
			{
				// The id is taken from maxappsseq.nextval inside the SQL, so maxappsid is left
				// unchanged in this branch.
				list.add("INSERT INTO  " + "maxapps"
						+ "      ( " + "app"
						+ " ,    " + "description" + " ,    " + "apptype"
						+ " ,    " + "restrictions" + " ,    " + "maintbname"
						+ " ,    " + "originalapp" + " ,    " + "maxappsid"
						+ " )  SELECT    'PLUSPSR',    'Service Requests (SP)',"
						+ "    apptype,    restrictions,    maintbname,"
						+ "    app,    maxappsseq.nextval"
						+ " FROM  " + "maxapps" + " where " + "app"
						+ "  = 'SR' and " + "maxappsid" + " = " + str);
			}
			else if (dbIn == 3)
			{
				// Same copy with the id from maxappsseq in the nextval-for form; for a dbIn other
				// than 1, 2 or 3 nothing is queued, so the isEmpty check below skips executeSql.
				list.add("INSERT INTO  " + "maxapps"
						+ "      ( " + "app"
						+ " ,    " + "description" + " ,    " + "apptype"
						+ " ,    " + "restrictions" + " ,    " + "maintbname"
						+ " ,    " + "originalapp" + " ,    " + "maxappsid"
						+ " )  SELECT    'PLUSPSR',    'Service Requests (SP)',"
						+ "    apptype,    restrictions,    maintbname,"
						+ "    app,    nextval for maxappsseq"
						+ " FROM  " + "maxapps" + " where " + "app"
						+ "  = 'SR' and " + "maxappsid" + " = " + str);
			}
		}
		// The cursor is closed before the queued inserts run, and clear() empties the list so the
		// next phase's batch holds only its own statements.
		rs.close();
		if (!list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}

		// Each 'SR' sign-on option is copied with every column except app and sigoptionid, so
		// optionname, langcode, hasld and the grant and revoke settings carry over unchanged.
		rs = st
				.executeQuery("select " + "sigoptionid" + " FROM  " + "sigoption"
						+ " where " + "app" + "  = 'SR'");
		while (rs.next())
		{
			String str = rs.getString(1).toUpperCase();
			if (dbIn == 2)
			{
				// Same counter scheme as the maxapps copy: a sigoptionid maximum of 100 gives ids
				// 102, 103 and so on for the copies.
				list.add("INSERT INTO  " + "sigoption"
						+ "      ( " + "app"
						+ " ,    " + "optionname"
						+ " ,    " + "description" + " ,    " + "esigenabled"
						+ " ,    " + "visible" + " ,    " + "alsogrants"
						+ " ,    " + "alsorevokes" + " ,    " + "prerequisite"
						+ " ,    " + "sigoptionid" + " ,    " + "langcode"
						+ " ,    " + "hasld" + " )  SELECT    'PLUSPSR',    "
						+ "optionname,    description,    esigenabled,    visible,    alsogrants,"
						+ "    alsorevokes,    prerequisite,    " + ++sigoptionid
						+ ",    langcode,    hasld FROM  " + "sigoption" + " where "
						+ "app" + "  = 'SR' and " + "sigoptionid" + " = " + str);
			}
			else if (dbIn == 1)
			{
				list.add("INSERT INTO  " + "sigoption"
						+ "      ( " + "app"
						+ " ,    " + "optionname"
						+ " ,    " + "description" + " ,    " + "esigenabled"
						+ " ,    " + "visible" + " ,    " + "alsogrants"
						+ " ,    " + "alsorevokes" + " ,    " + "prerequisite"
						+ " ,    " + "sigoptionid" + " ,    " + "langcode"
						+ " ,    " + "hasld" + " )  SELECT    'PLUSPSR',    "
						+ "optionname,    description,    esigenabled,    visible,    alsogrants,"
						+ "    alsorevokes,    prerequisite,    sigoptionseq.nextval"
						+ ",    langcode,    hasld FROM  " + "sigoption"
						+ " where " + "app" + "  = 'SR' and " + "sigoptionid"
						+ " = " + str);
			}
			else if (dbIn == 3)
			{
				list.add("INSERT INTO  " + "sigoption"
						+ "      ( " + "app"
						+ " ,    " + "optionname"
						+ " ,    " + "description" + " ,    " + "esigenabled"
						+ " ,    " + "visible" + " ,    " + "alsogrants"
						+ " ,    " + "alsorevokes" + " ,    " + "prerequisite"
						+ " ,    " + "sigoptionid" + " ,    " + "langcode"
						+ " ,    " + "hasld" + " )  SELECT    'PLUSPSR',    "
						+ "optionname,    description,    esigenabled,    visible,    alsogrants,"
						+ "    alsorevokes,    prerequisite,    nextval for sigoptionseq"
						+ ",    langcode,    hasld FROM  " + "sigoption"
						+ " where " + "app" + "  = 'SR' and " + "sigoptionid"
						+ " = " + str);
			}
		}
		// Closed before the batch runs; the batch runs only when at least one 'SR' option was
		// found.
		rs.close();
		if (!list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}

		// Each group grant for 'SR' is duplicated for 'PLUSPSR' with the same groupname and
		// optionname, so groups keep the same rights on the new app.
		rs = st.executeQuery("select " + "applicationauthid" + " FROM  "
						+ "applicationauth" + " where " + "app" + "  = 'SR'");
		while (rs.next())
		{
			String str = rs.getString(1).toUpperCase();
			if (dbIn == 2)
			{
				// Only groupname and optionname come from the source row; the app is the literal
				// 'PLUSPSR' and the id is the next counter value.
				list.add("INSERT INTO  " + "applicationauth"
						+ "      ( " + "groupname"
						+ " ,    " + "app"
						+ " ,    " + "optionname"
						+ " ,    " + "applicationauthid"
						+ " )  SELECT    groupname,    'PLUSPSR',    optionname,    "
						+ ++applicationauthid
						+ " FROM  "
						+ "applicationauth"
						+ " where "
						+ "app"
						+ "  = 'SR' and "
						+ "applicationauthid"
						+ " = " + str);
			}
			else if (dbIn == 1)
			{
				list.add("INSERT INTO  " + "applicationauth"
						+ "      ( " + "groupname"
						+ " ,    " + "app"
						+ " ,    " + "optionname"
						+ " ,    " + "applicationauthid"
						+ " )  SELECT    groupname,    'PLUSPSR',    optionname,    "
						+ "applicationauthseq.nextval"
						+ " FROM  "
						+ "applicationauth"
						+ " where "
						+ "app"
						+ "  = 'SR' and "
						+ "applicationauthid"
						+ " = " + str);
			}
			else if (dbIn == 3)
			{
				list.add("INSERT INTO  " + "applicationauth"
						+ "      ( " + "groupname"
						+ " ,    " + "app"
						+ " ,    " + "optionname"
						+ " ,    " + "applicationauthid"
						+ " )  SELECT    groupname,    'PLUSPSR',    optionname,    "
						+ "nextval for applicationauthseq"
						+ " FROM  "
						+ "applicationauth"
						+ " where "
						+ "app"
						+ "  = 'SR' and "
						+ "applicationauthid"
						+ " = " + str);
			}
		}
		// Grant copies are run as their own batch after the option copies have already been
		// executed.
		rs.close();
		if (!list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}

		// Rows whose menutype is 'MODULE' are left out; the others keep their menutype, position
		// and display columns and only moduleapp is changed to 'PLUSPSR'.
		rs = st
				.executeQuery("select " + "maxmenuid" + " FROM  " + "maxmenu"
						+ " where " + "moduleapp" + "  = 'SR'"
						+ "  AND\t" + "menutype" + "  != 'MODULE'");
		while (rs.next())
		{
			String str = rs.getString(1).toUpperCase();
			if (dbIn == 2)
			{
				// The copy's WHERE repeats the moduleapp and menutype filter as well as the id, so
				// an id outside that filter would copy nothing.
				list.add("INSERT INTO  " + "maxmenu"
						+ "      ( " + "menutype"
						+ " ,    " + "moduleapp"
						+ " ,    " + "position"
						+ " ,    " + "subposition"
						+ " ,    " + "elementtype"
						+ " ,    " + "keyvalue"
						+ " ,    " + "headerdescription"
						+ " ,    " + "url"
						+ " ,    " + "visible"
						+ " ,    " + "image"
						+ " ,    " + "accesskey"
						+ " ,    " + "tabdisplay"
						+ " ,    " + "maxmenuid"
						+ " )  SELECT    menutype,    'PLUSPSR',    position,    "
						+ "subposition,    elementtype,    keyvalue,    headerdescription,    "
						+ "url,    visible,    image,    accesskey,    tabdisplay,    "
						+ ++maxmenuid
						+ " FROM  "
						+ "maxmenu"
						+ " where "
						+ "moduleapp"
						+ "  = 'SR'  AND"
						+ "\t"
						+ "menutype"
						+ "  != 'MODULE'"
						+ " and "
						+ "maxmenuid" + " = " + str);
			}
			else if (dbIn == 1)
			{
				// Id from maxmenuseq.nextval; the Java counter is not advanced.
				list.add("INSERT INTO  " + "maxmenu"
						+ "      ( " + "menutype"
						+ " ,    " + "moduleapp"
						+ " ,    " + "position"
						+ " ,    " + "subposition"
						+ " ,    " + "elementtype"
						+ " ,    " + "keyvalue"
						+ " ,    " + "headerdescription"
						+ " ,    " + "url"
						+ " ,    " + "visible"
						+ " ,    " + "image"
						+ " ,    " + "accesskey"
						+ " ,    " + "tabdisplay"
						+ " ,    " + "maxmenuid"
						+ " )  SELECT    menutype,    'PLUSPSR',    position,    "
						+ "subposition,    elementtype,    keyvalue,    headerdescription,    "
						+ "url,    visible,    image,    accesskey,    tabdisplay,    "
						+ "maxmenuseq.nextval"
						+ " FROM  "
						+ "maxmenu"
						+ " where "
						+ "moduleapp"
						+ "  = 'SR'  AND"
						+ "\t"
						+ "menutype"
						+ "  != 'MODULE'"
						+ " and "
						+ "maxmenuid"
						+ " = "
						+ str);
			}
			else if (dbIn == 3)
			{
				// Id from maxmenuseq in the nextval-for form.
				list.add("INSERT INTO  " + "maxmenu"
						+ "      ( " + "menutype"
						+ " ,    " + "moduleapp"
						+ " ,    " + "position"
						+ " ,    " + "subposition"
						+ " ,    " + "elementtype"
						+ " ,    " + "keyvalue"
						+ " ,    " + "headerdescription"
						+ " ,    " + "url"
						+ " ,    " + "visible"
						+ " ,    " + "image"
						+ " ,    " + "accesskey"
						+ " ,    " + "tabdisplay"
						+ " ,    " + "maxmenuid"
						+ " )  SELECT    menutype,    'PLUSPSR',    position,    "
						+ "subposition,    elementtype,    keyvalue,    headerdescription,    "
						+ "url,    visible,    image,    accesskey,    tabdisplay,    "
						+ "nextval for maxmenuseq"
						+ " FROM  "
						+ "maxmenu"
						+ " where "
						+ "moduleapp"
						+ "  = 'SR'  AND"
						+ "\t"
						+ "menutype"
						+ "  != 'MODULE'"
						+ " and "
						+ "maxmenuid"
						+ " = "
						+ str);
			}
		}
		rs.close();
		if (!list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}

		// Document type links for 'SR' are copied with the same doctype, one insert per source
		// row.
		rs = st
				.executeQuery("select " + "appdoctypeid" + " FROM  " + "appdoctype"
						+ " where " + "app" + "  = 'SR'");
		while (rs.next())
		{
			String str = rs.getString(1).toUpperCase();
			if (dbIn == 2)
			{
				// With an appdoctypeid maximum of 7 the counter starts at 8 and the copies get 9,
				// 10 and so on.
				list.add("INSERT INTO  " + "appdoctype"
						+ "      ( " + "app"
						+ " ,    " + "doctype"
						+ " ,    " + "appdoctypeid"
						+ " )  SELECT    'PLUSPSR',    doctype,    " + ++appdoctypeid
						+ " FROM  " + "appdoctype" + " where " + "app"
						+ "  = 'SR' and " + "appdoctypeid" + " = " + str);
			}
			else if (dbIn == 1)
			{
				list.add("INSERT INTO  " + "appdoctype"
						+ "      ( " + "app"
						+ " ,    " + "doctype"
						+ " ,    " + "appdoctypeid"
						+ " )  SELECT    'PLUSPSR',    doctype,    "
						+ "appdoctypeseq.nextval"
						+ " FROM  "
						+ "appdoctype"
						+ " where "
						+ "app"
						+ "  = 'SR' and "
						+ "appdoctypeid"
						+ " = " + str);
			}
			else if (dbIn == 3)
			{
				list.add("INSERT INTO  " + "appdoctype"
						+ "      ( " + "app"
						+ " ,    " + "doctype"
						+ " ,    " + "appdoctypeid"
						+ " )  SELECT    'PLUSPSR',    doctype,    "
						+ "nextval for appdoctypeseq"
						+ " FROM  "
						+ "appdoctype"
						+ " where "
						+ "app"
						+ "  = 'SR' and "
						+ "appdoctypeid"
						+ " = " + str);
			}
		}
		// Last copy phase; after this batch every copied table has been written.
		rs.close();
		if (!list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}

		// Runs only in the dbIn 2 case, where ids were written as literals rather than drawn from
		// sequences.
		if (dbIn == 2)
		{
			// isnull turns the NULL maximum of an empty table into 0, so maxreserved is set to 0
			// rather than NULL.
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			// From here the list also covers tables that process does not write, such as maxgroup,
			// site and worktype; each gets its current highest id as well.
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// maxattribute and maxattributecfg share the name MAXATTRIBUTEID and are told apart
			// only by tbname; the objectid and viewcolumnid pairs below follow the same pattern.
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");

			// Always true here, since the branch has just queued 23 update statements.
			if (!list.isEmpty())
			{
				executeSql(list);
				list.clear();
			}
		}
	}
}
