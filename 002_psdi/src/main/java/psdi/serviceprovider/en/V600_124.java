/*
 * Upgrade step that copies the MULTISITE application's records into a new PLUSPORG application:
 * its maxapps row, signature options, group authorizations, non-module menu entries and document
 * types. process() first reads the current highest id of each of the five tables. Then, table by
 * table, it selects the MULTISITE row ids and builds one INSERT ... SELECT per id, which copies
 * that row with the application name replaced. The dbIn value picks how new ids are made: counted
 * on from the maxima read at the start for SQL Server, or drawn from database sequences for the
 * other two dialects. Each table's batch runs through executeSql before the next table is queried,
 * and on SQL Server the maxsequence reservations are finally set to the current maxima.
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
 * con, dbIn, scriptFileName and executeSql are not declared in this class and come from the
 * inherited types.
 */
public class V600_124 extends AutoUpgradeTemplate  implements UpgConstants{
    
    /**
     * The three constructors only pass the connection, the optional parameter map and the output
     * stream on to the template base.
     */
    public V600_124(Connection con) throws Exception {
        super(con);
    }
    public V600_124(Connection con, PrintStream out) throws Exception {
        super(con, out);
    }
    public V600_124(Connection con, HashMap params, PrintStream out)
            throws Exception {
        super(con, params, out);
    }

    /**
     * Gives the template a script name equal to the class name.
     */
    protected void init() throws Exception {
        scriptFileName = "V600_124";
    }

    protected void process() throws Exception {
        // Each of the five counters is set below to its table's current maximum id plus one, and
        // is advanced only on SQL Server, where ids are assigned here rather than by a sequence.
        int maxmenuid = 0;
        int applicationauthid = 0;
        int sigoptionid = 0;
        int appdoctypeid = 0;
        int maxappsid = 0;
        String str;
        // One Statement serves all the reads. Each result set is closed before the next query, and
        // the inserts are gathered in list and run only after that close.
        Statement st = con.createStatement();
        ResultSet rs = null;
        ArrayList list = new ArrayList();
       
        // maxmenuid
		rs = st.executeQuery("select max(maxmenuid) from maxmenu");
		// An aggregate query always returns exactly one row, so the result of next() needs no
		// check. On an empty table max() is SQL NULL, which getInt reads as 0, so the counter
		// starts at 1.
		rs.next();
		{
			maxmenuid = rs.getInt(1) + 1;
		}

		rs.close();
        
		// applicationauth
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		{
			applicationauthid = rs.getInt(1) + 1;
		}
		
		rs.close();
		
		// sigoptionid
		rs = st.executeQuery("select max(sigoptionid) from sigoption");
		rs.next();
		{
			sigoptionid = rs.getInt(1) + 1;
		}
		
		rs.close();
		
		// appdoctype
		rs = st.executeQuery("select max(appdoctypeid) from appdoctype");
		rs.next();
		{
			appdoctypeid = rs.getInt(1) + 1;
		}
		
		rs.close();
		
		// maxapps
		rs = st.executeQuery("select max(maxappsid) from maxapps");
		rs.next();
		{
			maxappsid = rs.getInt(1) + 1;
		}
		
		rs.close();

		// The id of each MULTISITE row is fetched so that each copy is made by its own INSERT ...
		// SELECT, limited to that single source row.
		rs = st.executeQuery("select maxappsid FROM  maxapps where app  = 'MULTISITE'");
		while (rs.next()) {
			str = rs.getString(1);
			str = str.toUpperCase();
			if (dbIn == 2) {// sqlserver
				// Worked example: if the highest maxappsid was 40, the counter holds 41 and the
				// pre-increment gives the first copy 42 and the next 43. The literal 'PLUSPORG'
				// replaces app, while originalapp receives the source row's app, MULTISITE.
				list.add("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  " + "SELECT    'PLUSPORG',    'Organizations (SP)',    apptype,    restrictions,    maintbname,    app,    " + (++maxappsid) + " FROM  maxapps where app  = 'MULTISITE' and maxappsid = " + str);
			} else if (dbIn == 1) {//oracle
				// Here the id comes from the maxappsseq sequence inside the database, so the Java
				// counter is left unchanged.
				list.add("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  " + "SELECT    'PLUSPORG',    'Organizations (SP)',    apptype,    restrictions,    maintbname,    app,    maxappsseq.nextval FROM  maxapps where app  = 'MULTISITE' and maxappsid = " + str);
			} else if (dbIn == 3) {
				// Same copy using the "nextval for" sequence form. A dbIn value other than 1, 2 or
				// 3 adds no statement, so nothing is copied for it.
				list.add("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  " + "SELECT    'PLUSPORG',    'Organizations (SP)',    apptype,    restrictions,    maintbname,    app,    nextval for maxappsseq FROM  maxapps where app  = 'MULTISITE' and maxappsid = " + str);
			}
		}

		rs.close();
        
		// Runs the maxapps copies, then empties the list so they are not run a second time with
		// the next table's batch.
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}
		
		// Signature options are copied with optionname, the flags, prerequisite and langcode
		// unchanged; only app and sigoptionid differ from the source row.
		rs = st.executeQuery("select sigoptionid FROM  sigoption where app  = 'MULTISITE'");
		while (rs.next()) {
			str = rs.getString(1);
			str = str.toUpperCase();
			if (dbIn == 2) {// sqlserver
				list.add("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  " + "SELECT    'PLUSPORG',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    " + (++sigoptionid) + ",    langcode,    hasld FROM  sigoption where app  = 'MULTISITE' and sigoptionid = " + str);
			} else if (dbIn == 1) {//oracle
				list.add("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  " + "SELECT    'PLUSPORG',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    sigoptionseq.nextval,    langcode,    hasld FROM  sigoption where app  = 'MULTISITE' and sigoptionid = " + str);
			} else if (dbIn == 3) {
				list.add("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  " + "SELECT    'PLUSPORG',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    nextval for sigoptionseq,    langcode,    hasld FROM  sigoption where app  = 'MULTISITE' and sigoptionid = " + str);
			}
		}

		rs.close();
        
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}
		
		// Group authorizations keep groupname and optionname, so each group that held an option on
		// MULTISITE gets the same option on PLUSPORG. This batch runs after the sigoption copies
		// have been executed.
		rs = st.executeQuery("select applicationauthid FROM  applicationauth where app  = 'MULTISITE'");
		while (rs.next()) {
			str = rs.getString(1);
			str = str.toUpperCase();
			if (dbIn == 2) {// sqlserver
				list.add("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  " + "SELECT    groupname,    'PLUSPORG',    optionname,    " + (++applicationauthid) + " FROM  applicationauth where app  = 'MULTISITE' and applicationauthid = " + str);
			} else if (dbIn == 1) {//oracle
				list.add("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  " + "SELECT    groupname,    'PLUSPORG',    optionname,    applicationauthseq.nextval FROM  applicationauth where app  = 'MULTISITE' and applicationauthid = " + str);
			} else if (dbIn == 3) {
				list.add("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  " + "SELECT    groupname,    'PLUSPORG',    optionname,    nextval for applicationauthseq FROM  applicationauth where app  = 'MULTISITE' and applicationauthid = " + str);
			}
		}

		rs.close();
        
        if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}
        
        // Menu rows are matched on moduleapp, and rows of menutype MODULE are left out. The same
        // filter is repeated in each INSERT's SELECT, together with the single maxmenuid.
        rs = st.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'MULTISITE'  AND\tmenutype  != 'MODULE'");
		while (rs.next()) {
			str = rs.getString(1);
			str = str.toUpperCase();
			if (dbIn == 2) {// sqlserver
				// On SQL Server the menu ids continue from the maximum read at the start, the same
				// way as for maxapps.
				list.add("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  " + "SELECT    menutype,    'PLUSPORG',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    " + (++maxmenuid) + " FROM  maxmenu where moduleapp  = 'MULTISITE'  AND\tmenutype  != 'MODULE' and maxmenuid = " + str);
			} else if (dbIn == 1) {//oracle
				list.add("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  " + "SELECT    menutype,    'PLUSPORG',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    maxmenuseq.nextval FROM  maxmenu where moduleapp  = 'MULTISITE'  AND\tmenutype  != 'MODULE' and maxmenuid = " + str);
			} else if (dbIn == 3) {
				list.add("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  " + "SELECT    menutype,    'PLUSPORG',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    nextval for maxmenuseq FROM  maxmenu where moduleapp  = 'MULTISITE'  AND\tmenutype  != 'MODULE' and maxmenuid = " + str);
			}
		}

		rs.close();
        
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}
		
		// Document types keep doctype, so PLUSPORG gets the same doctypes as MULTISITE.
		rs = st.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'MULTISITE'");
		while (rs.next()) {
			str = rs.getString(1);
			str = str.toUpperCase();
			if (dbIn == 2) {// sqlserver
				// Same pattern as above: the first copy gets the old maximum appdoctypeid plus
				// two.
				list.add("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  " + "SELECT    'PLUSPORG',    doctype,    " + (++appdoctypeid) + " FROM  appdoctype where app  = 'MULTISITE' and appdoctypeid = " + str);
			} else if (dbIn == 1) {//oracle
				list.add("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  " + "SELECT    'PLUSPORG',    doctype,    appdoctypeseq.nextval FROM  appdoctype where app  = 'MULTISITE' and appdoctypeid = " + str);
			} else if (dbIn == 3) {
				list.add("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  " + "SELECT    'PLUSPORG',    doctype,    nextval for appdoctypeseq FROM  appdoctype where app  = 'MULTISITE' and appdoctypeid = " + str);
			}
		}
		
		rs.close();
        
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}
		// On SQL Server, where the ids above came from the counters, each maxsequence row's
		// maxreserved is set to its column's current maximum, and isnull gives 0 for an empty
		// table. The updates also cover tables this step does not copy, such as maxgroup,
		// organization and site.
		if(dbIn==2){// sqlserver
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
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
		    
			// Runs all the maxsequence updates together in a single executeSql call.
			if (!list.isEmpty()) {
				executeSql(list);
				list.clear();
			}
		}
    }
}
