/*
 * Copies the LOCATION application's definition rows to a new application named PLUSPLOC as an
 * upgrade step, run through the inherited AutoUpgradeTemplate flow, which calls init and then
 * process. process reads the current maximum id of five tables, then copies one table at a time:
 * it selects the ids of LOCATION rows, builds one INSERT…SELECT per row for the database type in
 * dbIn, and runs the batch. When dbIn is 2, ids are assigned from in-memory counters, and
 * maxsequence is then realigned with the tables.
 */
package psdi.serviceprovider.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

/**
 * Upgrade script whose only custom work is in process; it gets the connection con, the dbIn
 * database type and executeSql from the parent class.
 */
public class V600_123 extends AutoUpgradeTemplate implements UpgConstants
{

	/**
	 * Each constructor only forwards its arguments to the matching parent constructor.
	 */
	public V600_123(Connection conn) throws Exception
	{ super(conn); }

	public V600_123(Connection conn, PrintStream out) throws Exception
	{ super(conn, out); }

	public V600_123(Connection conn, HashMap sysprops, PrintStream out) throws Exception
	{ super(conn, sysprops, out); }

	/**
	 * Sets the script name that the parent template uses to identify this upgrade step.
	 */
	protected void init() throws Exception
	{ this.scriptFileName = "V600_123"; }


	/**
	 * Copies the LOCATION rows in the order maxapps, sigoption, applicationauth, maxmenu,
	 * appdoctype. Each table's batch runs before the next table is read.
	 */
	protected void process() throws Exception
	{
		// Next-id counters, used only by the dbIn == 2 statements, which write explicit ids
		// instead of calling a database sequence.
		int maxmenuidc = 0;
		int applicationauthidc = 0;
		int sigoptionidc = 0;
		int appdoctypeidc = 0;
		int maxappsidc = 0;
		// One Statement is reused for every query, so each result set is closed before the next
		// executeQuery.
		java.sql.Statement stmt = con.createStatement();
		java.sql.ResultSet rs = null;
		// Collects the INSERT statements for one table; it is executed and cleared after each
		// table so a batch never runs twice.
		java.util.ArrayList a2sql = new java.util.ArrayList();
		// JDBC getInt returns 0 for the NULL max of an empty table, so that counter starts at 1.
		// For a max of 10 the counter becomes 11, and the pre-increment in the insert then gives
		// the first copy id 12.
		rs = stmt.executeQuery("select max(maxmenuid) from maxmenu");
		rs.next();
		maxmenuidc= rs.getInt(1);
		maxmenuidc++;
		rs.close();
		rs = stmt.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		applicationauthidc= rs.getInt(1);
		applicationauthidc++;
		rs.close();
		rs = stmt.executeQuery("select max(sigoptionid) from sigoption");
		rs.next();
		sigoptionidc= rs.getInt(1);
		sigoptionidc++;
		rs.close();
		rs = stmt.executeQuery("select max(appdoctypeid) from appdoctype");
		rs.next();
		appdoctypeidc= rs.getInt(1);
		appdoctypeidc++;
		rs.close();
		rs = stmt.executeQuery("select max(maxappsid) from maxapps");
		rs.next();
		maxappsidc= rs.getInt(1);
		maxappsidc++;
		rs.close();
		// Only ids are read here; each INSERT…SELECT reads the full source row again by its id, so
		// one statement copies exactly one row.
		rs = stmt.executeQuery("select maxappsid FROM  maxapps where app  = 'LOCATION'");
		while (rs.next())
		{
			// The id is read as text and concatenated into the WHERE clause of the copy statement.
			String maxattrid = rs.getString(1).toUpperCase();
			// The three branches differ only in the new id. dbIn 2 uses the incremented Java
			// counter, dbIn 1 uses the maxappsseq.nextval form, and dbIn 3 uses the nextval for
			// maxappsseq form. Any other dbIn value adds nothing, and no rows are copied.
			if (dbIn == 2)
				a2sql.add("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSPLOC',    'Locations (SP)',    apptype,    restrictions,    maintbname,    app,    "+ (++maxappsidc) + " FROM  maxapps where app  = 'LOCATION' and maxappsid = " + maxattrid);
			else if (dbIn == 1)
				a2sql.add("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSPLOC',    'Locations (SP)',    apptype,    restrictions,    maintbname,    app,    maxappsseq.nextval FROM  maxapps where app  = 'LOCATION' and maxappsid = " + maxattrid);
			else if (dbIn == 3)
				a2sql.add("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSPLOC',    'Locations (SP)',    apptype,    restrictions,    maintbname,    app,    nextval for maxappsseq FROM  maxapps where app  = 'LOCATION' and maxappsid = " + maxattrid);
		}
		rs.close();
		// Statements are collected while the result set is open and run only after it is closed.
		// The empty check skips executeSql when LOCATION has no rows in this table.
		if (!a2sql.isEmpty())
		{
			executeSql(a2sql); 
			a2sql.clear(); 
		}
		// Signature options are copied with every column kept except app and the id, so the
		// PLUSPLOC options have the same names and settings as the LOCATION ones.
		rs = stmt.executeQuery("select sigoptionid FROM  sigoption where app  = 'LOCATION'");
		while (rs.next())
		{
			String maxattrid = rs.getString(1).toUpperCase();
			if (dbIn == 2)
				a2sql.add("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPLOC',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    " + (++sigoptionidc) + ",    langcode,    hasld FROM  sigoption where app  = 'LOCATION' and sigoptionid = " + maxattrid);
			else if (dbIn == 1)
				a2sql.add("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPLOC',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    sigoptionseq.nextval,    langcode,    hasld FROM  sigoption where app  = 'LOCATION' and sigoptionid = " + maxattrid);
			else if (dbIn == 3)
				a2sql.add("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPLOC',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    nextval for sigoptionseq,    langcode,    hasld FROM  sigoption where app  = 'LOCATION' and sigoptionid = " + maxattrid);
		}
		rs.close();
		if (!a2sql.isEmpty())
		{
			executeSql(a2sql); 
			a2sql.clear(); 
		}
		// Group grants are copied per row, so every group that had an option on LOCATION gets the
		// same option on PLUSPLOC.
		rs = stmt.executeQuery("select applicationauthid FROM  applicationauth where app  = 'LOCATION'");
		while (rs.next())
		{
			String maxattrid = rs.getString(1).toUpperCase();
			if (dbIn == 2)
				a2sql.add("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPLOC',    optionname,    " + (++applicationauthidc) + " FROM  applicationauth where app  = 'LOCATION' and applicationauthid = " + maxattrid);
			else if (dbIn == 1)
				a2sql.add("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPLOC',    optionname,    applicationauthseq.nextval FROM  applicationauth where app  = 'LOCATION' and applicationauthid = " + maxattrid);
			else if (dbIn == 3)
				a2sql.add("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPLOC',    optionname,    nextval for applicationauthseq FROM  applicationauth where app  = 'LOCATION' and applicationauthid = " + maxattrid);
		}
		rs.close();
		if (!a2sql.isEmpty())
		{
			executeSql(a2sql); 
			a2sql.clear(); 
		}
		// Menu rows are matched on moduleapp rather than app, and rows whose menutype is MODULE
		// are left out of the copy. The same filter is repeated in each INSERT…SELECT.
		rs = stmt.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'LOCATION'  AND\tmenutype  != 'MODULE'");
		while (rs.next())
		{
			String maxattrid = rs.getString(1).toUpperCase();
			if (dbIn == 2)
				a2sql.add("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPLOC',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    " + (++maxmenuidc) + " FROM  maxmenu where moduleapp  = 'LOCATION'  AND\tmenutype  != 'MODULE' and maxmenuid = " + maxattrid);
			else if (dbIn == 1)
				a2sql.add("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPLOC',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    maxmenuseq.nextval FROM  maxmenu where moduleapp  = 'LOCATION'  AND\tmenutype  != 'MODULE' and maxmenuid = " + maxattrid);
			else if (dbIn == 3)
				a2sql.add("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPLOC',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    nextval for maxmenuseq FROM  maxmenu where moduleapp  = 'LOCATION'  AND\tmenutype  != 'MODULE' and maxmenuid = " + maxattrid);
		}
		rs.close();
		if (!a2sql.isEmpty())
		{
			executeSql(a2sql); 
			a2sql.clear(); 
		}
		// Document type links are copied last; after this batch all five tables hold the PLUSPLOC
		// rows.
		rs = stmt.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'LOCATION'");
		while (rs.next())
		{
			String maxattrid = rs.getString(1).toUpperCase();
			if (dbIn == 2)
				a2sql.add("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSPLOC',    doctype,    " + (++appdoctypeidc) + " FROM  appdoctype where app  = 'LOCATION' and appdoctypeid = " + maxattrid);
			else if (dbIn == 1)
				a2sql.add("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSPLOC',    doctype,    appdoctypeseq.nextval FROM  appdoctype where app  = 'LOCATION' and appdoctypeid = " + maxattrid);
			else if (dbIn == 3)
				a2sql.add("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSPLOC',    doctype,    nextval for appdoctypeseq FROM  appdoctype where app  = 'LOCATION' and appdoctypeid = " + maxattrid);
		}
		rs.close();
		if (!a2sql.isEmpty())
		{
			executeSql(a2sql); 
			a2sql.clear(); 
		}
		// Only the dbIn == 2 path assigned ids by hand, so only that path rewrites maxsequence.
		// Each maxreserved value is set to the current maximum id of its table and column, which
		// includes the ids just inserted.
		if (dbIn == 2)
		{
			// isnull turns the NULL max of an empty table into 0, so maxreserved is set to 0
			// rather than NULL. Each update matches one maxsequence row by both tbname and the id
			// column name.
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			// From here the updates cover tables this script does not insert into; they are
			// realigned in the same way. The cfg tables share an id column name with their base
			// table but have their own maxsequence rows, keyed by a different tbname.
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			a2sql.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			// The list always holds the updates added just above, so this batch runs whenever dbIn
			// is 2.
			if (!a2sql.isEmpty())
			{
				executeSql(a2sql); 
				a2sql.clear(); 
			}
			
		}
	}
}
