/*
 * Clones the PERSON application's configuration under the new application name PLUSPPER. It
 * copies, table by table, the maxapps row, signature options, group authorizations, non-module
 * menu entries and document types. process() first reads the highest existing id of each of the
 * five tables into local counters. Then, for each table, it loads the ids of the PERSON rows,
 * turns each into an INSERT ... SELECT that copies that one row with the app column replaced, and
 * runs the batch through the inherited executeSql before moving on. The dbIn field selects how new
 * primary keys are produced: a database sequence on 1 and 3, or an explicit counter value on 2,
 * after which maxsequence is rewritten to match.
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
 * Upgrade step driven through the AutoUpgradeTemplate lifecycle; it declares no fields of its own
 * and relies on the inherited con, dbIn and scriptFileName.
 */
public class V600_125 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * Each constructor only forwards its arguments to the matching AutoUpgradeTemplate
	 * constructor; the variants differ in whether a log stream and a map are supplied.
	 */
	public V600_125(Connection connection) throws Exception
	{
		super(connection);
	}

	public V600_125(Connection connection, PrintStream logging) throws Exception
	{
		super(connection, logging);
	}

	public V600_125(Connection connection, HashMap hashMap, PrintStream logging) throws Exception
	{
		super(connection, hashMap, logging);
	}

	/**
	 * Sets the name under which the template identifies this step; nothing here touches the
	 * database.
	 */
	protected void init() throws Exception
	{
		scriptFileName = "V600_125";
	}

	/**
	 * Tables are handled strictly one after another: a table's source ids are read and its
	 * ResultSet closed before its inserts are sent, so reading and writing never overlap. A table
	 * with no PERSON rows leaves the list empty and its executeSql call is skipped.
	 */
	protected void process() throws Exception
	{
		// Counters for explicit ids on dbIn 2. Each starts at the table's current maximum plus one
		// and is pre-incremented before use, so with a maximum of 40 the first copied row gets 42
		// and the next one 43.
		int maxmenuid = 0;
		int applicationauthid = 0;
		int sigoptionid = 0;
		int appdoctypeid = 0;
		int maxappsid = 0;

		// One Statement serves every read query; under JDBC each new executeQuery closes the
		// previous ResultSet, which is why each loop finishes with its rows before the next query
		// starts.
		Statement st = con.createStatement();
		ResultSet rs = null;

		// Holds the SQL strings for one table at a time; it is cleared after each executeSql call
		// so a batch is never sent again with the next table.
		ArrayList sqllist = new ArrayList();

		// All five maxima are taken before any insert runs, so they reflect the tables as they
		// stood at the start. On an empty table max() yields SQL NULL, getInt returns 0 and the
		// counter starts at 1.
		rs = st.executeQuery("select max(maxmenuid) from maxmenu");
		rs.next();
		maxmenuid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		applicationauthid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(sigoptionid) from sigoption");
		rs.next();
		sigoptionid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(appdoctypeid) from appdoctype");
		rs.next();
		appdoctypeid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(maxappsid) from maxapps");
		rs.next();
		maxappsid = rs.getInt(1) + 1;
		rs.close();

		// dbIn: 1 = Oracle (seq.nextval), 2 = SQL Server (explicit ids), 3 = DB2 (nextval for seq)
		rs = st.executeQuery("select maxappsid FROM  maxapps where app  = 'PERSON'");
		// One INSERT is built per PERSON row in maxapps; the source id read here goes into the
		// WHERE clause, so each statement copies only the PERSON row with that id.
		while (rs.next())
		{
			// The id is read as text and concatenated straight into the SQL; for a numeric id
			// toUpperCase leaves the digits unchanged.
			String maxappsid_PERSON = rs.getString(1).toUpperCase();

			// With explicit ids the counter value is written into the string at build time, so all
			// ids are fixed before the batch runs.
			if (dbIn == 2)
			{
				// The copy takes the literal app name and description, stores the source app name
				// in originalapp, and keeps apptype, restrictions and maintbname from the PERSON
				// row.
				sqllist.add (new StringBuffer()
						.append("INSERT INTO  maxapps ")
						.append("     ( app ")
						.append(",    description ")
						.append(",    apptype ")
						.append(",    restrictions ")
						.append(",    maintbname ")
						.append(",    originalapp ")
						.append(",    maxappsid ")
						.append(")  SELECT    'PLUSPPER'")
						.append(",    'People (SP)'")
						.append(",    apptype")
						.append(",    restrictions")
						.append(",    maintbname")
						.append(",    app")
						.append(",    ").append(++maxappsid)
						.append(" FROM  maxapps where app  = 'PERSON' and maxappsid = ")
						.append(maxappsid_PERSON)
						.toString());
			}
			else if (dbIn == 1)
			{
				// Oracle form: the id comes from maxappsseq.nextval, evaluated for the inserted
				// row, so the local counter plays no part in this branch.
				sqllist.add (new StringBuffer()
						.append("INSERT INTO  maxapps ")
						.append("     ( app ")
						.append(",    description ")
						.append(",    apptype ")
						.append(",    restrictions ")
						.append(",    maintbname ")
						.append(",    originalapp ")
						.append(",    maxappsid ")
						.append(")  SELECT    'PLUSPPER'")
						.append(",    'People (SP)'")
						.append(",    apptype")
						.append(",    restrictions")
						.append(",    maintbname")
						.append(",    app")
						.append(",    maxappsseq.nextval FROM  maxapps where app  = 'PERSON' and maxappsid = ")
						.append(maxappsid_PERSON)
						.toString());
			}
			else if (dbIn == 3)
			{
				// DB2 form: the same copy, with the id taken from the sequence through the NEXTVAL
				// FOR syntax.
				sqllist.add (new StringBuffer()
						.append("INSERT INTO  maxapps ")
						.append("     ( app ")
						.append(",    description ")
						.append(",    apptype ")
						.append(",    restrictions ")
						.append(",    maintbname ")
						.append(",    originalapp ")
						.append(",    maxappsid ")
						.append(")  SELECT    'PLUSPPER'")
						.append(",    'People (SP)'")
						.append(",    apptype")
						.append(",    restrictions")
						.append(",    maintbname")
						.append(",    app")
						.append(",    nextval for maxappsseq FROM  maxapps where app  = 'PERSON' and maxappsid = ")
						.append(maxappsid_PERSON)
						.toString());
			}
		}
		rs.close();

		// The list is empty when PERSON has no maxapps row or when dbIn is none of 1, 2 or 3,
		// since no branch then adds a statement; the guard skips the call in that case.
		if (!sqllist.isEmpty())
		{
			executeSql(sqllist);
			sqllist.clear();
		}

		// Signature options come next, with every column except app and sigoptionid taken from the
		// PERSON row, so option names, grants, revokes and prerequisites carry over unchanged.
		rs = st.executeQuery("select sigoptionid FROM  sigoption where app  = 'PERSON'");
		while (rs.next())
		{
			String sigoptionid_PERSON = rs.getString(1).toUpperCase();

			// Explicit sigoptionid values continue from the counter read at the start, one per
			// source row, in the order the query returns them.
			if (dbIn == 2)
			{
				sqllist.add (new StringBuffer()
						.append("INSERT INTO  sigoption ")
						.append("     ( app ")
						.append(",    optionname ")
						.append(",    description ")
						.append(",    esigenabled ")
						.append(",    visible ")
						.append(",    alsogrants ")
						.append(",    alsorevokes ")
						.append(",    prerequisite ")
						.append(",    sigoptionid ")
						.append(",    langcode ")
						.append(",    hasld ")
						.append(")  SELECT    'PLUSPPER'")
						.append(",    optionname")
						.append(",    description")
						.append(",    esigenabled")
						.append(",    visible")
						.append(",    alsogrants")
						.append(",    alsorevokes")
						.append(",    prerequisite")
						.append(",    ").append(++sigoptionid)
						.append(",    langcode")
						.append(",    hasld FROM  sigoption where app  = 'PERSON' and sigoptionid = ")
						.append(sigoptionid_PERSON)
						.toString());
			}
			else if (dbIn == 1)
			{
				// The sequence-based variants differ only in how sigoptionseq is called: a nextval
				// suffix here and a NEXTVAL FOR prefix in the DB2 branch.
				sqllist.add (new StringBuffer()
						.append("INSERT INTO  sigoption ")
						.append("     ( app ")
						.append(",    optionname ")
						.append(",    description ")
						.append(",    esigenabled ")
						.append(",    visible ")
						.append(",    alsogrants ")
						.append(",    alsorevokes ")
						.append(",    prerequisite ")
						.append(",    sigoptionid ")
						.append(",    langcode ")
						.append(",    hasld ")
						.append(")  SELECT    'PLUSPPER'")
						.append(",    optionname")
						.append(",    description")
						.append(",    esigenabled")
						.append(",    visible")
						.append(",    alsogrants")
						.append(",    alsorevokes")
						.append(",    prerequisite")
						.append(",    sigoptionseq.nextval")
						.append(",    langcode")
						.append(",    hasld FROM  sigoption where app  = 'PERSON' and sigoptionid = ")
						.append(sigoptionid_PERSON)
						.toString());
			}
			else if (dbIn == 3)
			{
				sqllist.add (new StringBuffer()
						.append("INSERT INTO  sigoption ")
						.append("     ( app ")
						.append(",    optionname ")
						.append(",    description ")
						.append(",    esigenabled ")
						.append(",    visible ")
						.append(",    alsogrants ")
						.append(",    alsorevokes ")
						.append(",    prerequisite ")
						.append(",    sigoptionid ")
						.append(",    langcode ")
						.append(",    hasld ")
						.append(")  SELECT    'PLUSPPER'")
						.append(",    optionname")
						.append(",    description")
						.append(",    esigenabled")
						.append(",    visible")
						.append(",    alsogrants")
						.append(",    alsorevokes")
						.append(",    prerequisite")
						.append(",    nextval for sigoptionseq")
						.append(",    langcode")
						.append(",    hasld FROM  sigoption where app  = 'PERSON' and sigoptionid = ")
						.append(sigoptionid_PERSON)
						.toString());
			}
		}
		rs.close();

		if (!sqllist.isEmpty())
		{
			executeSql(sqllist);
			sqllist.clear();
		}

		// Group authorizations: each PERSON row yields a row for the same group and option name
		// under PLUSPPER, so every group holding a PERSON option gets the same option on the copy.
		rs = st.executeQuery("select applicationauthid FROM  applicationauth where app  = 'PERSON'");
		while (rs.next())
		{
			String applicationauthid_PERSON = rs.getString(1).toUpperCase();

			// Example: with an applicationauth maximum of 500 and three PERSON rows, the counter
			// starts at 501 and the statements carry ids 502, 503 and 504.
			if (dbIn == 2)
			{
				sqllist.add (new StringBuffer()
						.append("INSERT INTO  applicationauth ")
						.append("     ( groupname ")
						.append(",    app ")
						.append(",    optionname ")
						.append(",    applicationauthid ")
						.append(")  SELECT    groupname")
						.append(",    'PLUSPPER'")
						.append(",    optionname")
						.append(",    ").append(++applicationauthid)
						.append(" FROM  applicationauth where app  = 'PERSON' and applicationauthid = ")
						.append(applicationauthid_PERSON)
						.toString());
			}
			else if (dbIn == 1)
			{
				sqllist.add (new StringBuffer()
						.append("INSERT INTO  applicationauth ")
						.append("     ( groupname ")
						.append(",    app ")
						.append(",    optionname ")
						.append(",    applicationauthid ")
						.append(")  SELECT    groupname")
						.append(",    'PLUSPPER'")
						.append(",    optionname")
						.append(",    applicationauthseq.nextval FROM  applicationauth where app  = 'PERSON' and applicationauthid = ")
						.append(applicationauthid_PERSON)
						.toString());
			}
			else if (dbIn == 3)
			{
				sqllist.add (new StringBuffer()
						.append("INSERT INTO  applicationauth ")
						.append("     ( groupname ")
						.append(",    app ")
						.append(",    optionname ")
						.append(",    applicationauthid ")
						.append(")  SELECT    groupname")
						.append(",    'PLUSPPER'")
						.append(",    optionname")
						.append(",    nextval for applicationauthseq FROM  applicationauth where app  = 'PERSON' and applicationauthid = ")
						.append(applicationauthid_PERSON)
						.toString());
			}
		}
		rs.close();

		if (!sqllist.isEmpty())
		{
			executeSql(sqllist);
			sqllist.clear();
		}

		// Menu entries whose type is MODULE are excluded both here and again in each INSERT's
		// SELECT. Only non-module entries for PERSON are copied, with moduleapp set to the new
		// name and layout columns such as position and subposition kept.
		rs = st.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'PERSON'  AND\tmenutype  != 'MODULE'");
		while (rs.next())
		{
			String maxmenuid_PERSON = rs.getString(1).toUpperCase();

			if (dbIn == 2)
			{
				sqllist.add (new StringBuffer()
						.append("INSERT INTO  maxmenu ")
						.append("     ( menutype ")
						.append(",    moduleapp ")
						.append(",    position ")
						.append(",    subposition ")
						.append(",    elementtype ")
						.append(",    keyvalue ")
						.append(",    headerdescription ")
						.append(",    url ")
						.append(",    visible ")
						.append(",    image ")
						.append(",    accesskey ")
						.append(",    tabdisplay ")
						.append(",    maxmenuid ")
						.append(")  SELECT    menutype")
						.append(",    'PLUSPPER'")
						.append(",    position")
						.append(",    subposition")
						.append(",    elementtype")
						.append(",    keyvalue")
						.append(",    headerdescription")
						.append(",    url")
						.append(",    visible")
						.append(",    image")
						.append(",    accesskey")
						.append(",    tabdisplay")
						.append(",    ").append(++maxmenuid)
						.append(" FROM  maxmenu where moduleapp  = 'PERSON'  AND\tmenutype  != 'MODULE' and maxmenuid = ")
						.append(maxmenuid_PERSON)
						.toString());
			}
			else if (dbIn == 1)
			{
				// The tab character in the WHERE text is only whitespace between AND and menutype;
				// the condition matches the one in the source query.
				sqllist.add (new StringBuffer()
						.append("INSERT INTO  maxmenu ")
						.append("     ( menutype ")
						.append(",    moduleapp ")
						.append(",    position ")
						.append(",    subposition ")
						.append(",    elementtype ")
						.append(",    keyvalue ")
						.append(",    headerdescription ")
						.append(",    url ")
						.append(",    visible ")
						.append(",    image ")
						.append(",    accesskey ")
						.append(",    tabdisplay ")
						.append(",    maxmenuid ")
						.append(")  SELECT    menutype")
						.append(",    'PLUSPPER'")
						.append(",    position")
						.append(",    subposition")
						.append(",    elementtype")
						.append(",    keyvalue")
						.append(",    headerdescription")
						.append(",    url")
						.append(",    visible")
						.append(",    image")
						.append(",    accesskey")
						.append(",    tabdisplay")
						.append(",    maxmenuseq.nextval FROM  maxmenu where moduleapp  = 'PERSON'  AND\tmenutype  != 'MODULE' and maxmenuid = ")
						.append(maxmenuid_PERSON)
						.toString());
			}
			else if (dbIn == 3)
			{
				// DB2 form for maxmenu, drawing each new id from maxmenuseq.
				sqllist.add (new StringBuffer()
						.append("INSERT INTO  maxmenu ")
						.append("     ( menutype ")
						.append(",    moduleapp ")
						.append(",    position ")
						.append(",    subposition ")
						.append(",    elementtype ")
						.append(",    keyvalue ")
						.append(",    headerdescription ")
						.append(",    url ")
						.append(",    visible ")
						.append(",    image ")
						.append(",    accesskey ")
						.append(",    tabdisplay ")
						.append(",    maxmenuid ")
						.append(")  SELECT    menutype")
						.append(",    'PLUSPPER'")
						.append(",    position")
						.append(",    subposition")
						.append(",    elementtype")
						.append(",    keyvalue")
						.append(",    headerdescription")
						.append(",    url")
						.append(",    visible")
						.append(",    image")
						.append(",    accesskey")
						.append(",    tabdisplay")
						.append(",    nextval for maxmenuseq FROM  maxmenu where moduleapp  = 'PERSON'  AND\tmenutype  != 'MODULE' and maxmenuid = ")
						.append(maxmenuid_PERSON)
						.toString());
			}
		}
		rs.close();

		if (!sqllist.isEmpty())
		{
			executeSql(sqllist);
			sqllist.clear();
		}

		// Document type links are the last rows copied, keeping doctype and setting app to the new
		// name.
		rs = st.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'PERSON'");
		while (rs.next())
		{
			String appdoctypeid_PERSON = rs.getString(1).toUpperCase();

			if (dbIn == 2)
			{
				// On dbIn 2 the appdoctype id continues from its own counter; each table has a
				// separate counter, so ids in different tables are numbered independently.
				sqllist.add (new StringBuffer()
						.append("INSERT INTO  appdoctype ")
						.append("     ( app ")
						.append(",    doctype ")
						.append(",    appdoctypeid ")
						.append(")  SELECT    'PLUSPPER'")
						.append(",    doctype")
						.append(",    ").append(++appdoctypeid)
						.append(" FROM  appdoctype where app  = 'PERSON' and appdoctypeid = ")
						.append(appdoctypeid_PERSON)
						.toString());
			}
			else if (dbIn == 1)
			{
				sqllist.add (new StringBuffer()
						.append("INSERT INTO  appdoctype ")
						.append("     ( app ")
						.append(",    doctype ")
						.append(",    appdoctypeid ")
						.append(")  SELECT    'PLUSPPER'")
						.append(",    doctype")
						.append(",    appdoctypeseq.nextval FROM  appdoctype where app  = 'PERSON' and appdoctypeid = ")
						.append(appdoctypeid_PERSON)
						.toString());
			}
			else if (dbIn == 3)
			{
				sqllist.add (new StringBuffer()
						.append("INSERT INTO  appdoctype ")
						.append("     ( app ")
						.append(",    doctype ")
						.append(",    appdoctypeid ")
						.append(")  SELECT    'PLUSPPER'")
						.append(",    doctype")
						.append(",    nextval for appdoctypeseq FROM  appdoctype where app  = 'PERSON' and appdoctypeid = ")
						.append(appdoctypeid_PERSON)
						.toString());
			}
		}
		rs.close();

		if (!sqllist.isEmpty())
		{
			executeSql(sqllist);
			sqllist.clear();
		}
		// SQL Server: resync the reserved sequence values with the ids written explicitly above
		if (dbIn == 2)
		{
			// Each update sets maxreserved to the current highest id of one table, with isnull
			// turning an empty table's NULL maximum into 0. These run after all inserts, so the
			// five copied tables are counted with their new rows; the other tables listed are
			// synced the same way although this step writes no rows to them.
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'" );
			sqllist.add ("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'" );
			// The list was emptied after the last insert batch, so here it holds only these
			// updates and is not empty; the check follows the same pattern as the earlier batches.
			if (!sqllist.isEmpty())
			{
				executeSql(sqllist);
				sqllist.clear();
			}
		}
	}
}
