/*
 * Upgrade step that copies the INCIDENT application's rows in maxapps, sigoption, applicationauth,
 * maxmenu and appdoctype under the application name PLUSPINC, with 'Incidents (SP)' as the new
 * maxapps description. process first reads each of the five tables' highest id, then works table
 * by table. For each table it lists the INCIDENT row ids, builds one INSERT ... SELECT per id, and
 * runs that batch through executeSql before starting the next table. dbIn decides where new ids
 * come from: in-code counters when it is 2, database sequence expressions when it is 1 or 3. Only
 * when dbIn is 2 is the maxsequence table then reset to the highest ids in use across many tables.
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
 * Names used but not declared here, such as con, dbIn, scriptFileName and executeSql, come from
 * AutoUpgradeTemplate or UpgConstants.
 */
public class V600_122 extends AutoUpgradeTemplate implements UpgConstants {

    /**
     * All three constructors only forward to the matching superclass constructor; which one is
     * called decides whether an output stream and a map reach the template.
     */
    public V600_122(Connection Connection) throws Exception
    { super(Connection); }

    public V600_122(Connection Connection, PrintStream printstream) throws Exception
    { super(Connection, printstream); }

    /**
     * The raw HashMap is passed through untouched; nothing in this class reads it.
     */
    public V600_122(Connection Connection, HashMap HashMap, PrintStream printstream) throws Exception
    { super(Connection, HashMap, printstream); }

    /**
     * Records the script name, the same text as the class name, in the inherited scriptFileName
     * field.
     */
    protected void init() throws Exception
    { scriptFileName = "V600_122"; }

    // Copies the INCIDENT application's records to PLUSPINC
    protected void process() throws Exception
    {
        // These zeros are overwritten below by each table's highest id plus one, and the counters
        // are read only in the dbIn == 2 branches.
        int maxmenuid = 0;
        int applicationauthid = 0;
        int sigoptionid = 0;
        int appdoctypeid = 0;
        int maxappsid = 0;
				
        // One Statement serves every query in process, so each ResultSet is closed before the next
        // executeQuery reuses it.
        Statement st = con.createStatement();
        ResultSet rs = null;
        ArrayList sqlList = new ArrayList();

        // MAX always returns exactly one row, so rs.next() needs no check. On an empty table MAX
        // is NULL, getInt turns it into 0, and the counter starts at 1; if the largest maxmenuid
        // is 500, the counter becomes 501.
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

        // All five counters are read before any insert runs, so rows added later in this method do
        // not change these starting values.
        rs = st.executeQuery("select max(maxappsid) from maxapps");
        rs.next();
        maxappsid = rs.getInt(1) +1; 
        rs.close();  

        // The full list of INCIDENT ids is read and the result set closed before any insert runs,
        // so the new PLUSPINC rows cannot feed back into this loop.
        rs = st.executeQuery("select maxappsid FROM  maxapps where app  = 'INCIDENT'");
        while(rs.next()) {
            // The id text is appended unquoted into the SQL below, so it is used as a numeric
            // literal; the inner SELECT then narrows the copy to the row with that id.
            String maxappsidStr = rs.getString(1).toUpperCase();
            // Only the values 2, 1 and 3 add a statement; any other dbIn leaves sqlList empty, so
            // nothing is copied for this table.
            if(dbIn == 2) {
                // The counter is pre-incremented, so the first copy gets the table maximum plus
                // two. If the largest maxappsid is 40, the counter holds 41, the first copy gets
                // 42 and the second 43, and 41 is never written.
                sqlList.add(new StringBuffer()
                .append("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSPINC',    'Incidents (SP)',    apptype,    restrictions,    maintbname,    app,    ")
                .append(++maxappsid).append(" FROM  maxapps where app  = 'INCIDENT' and maxappsid = ")
                .append(maxappsidStr)
                .toString()); 
            } else if(dbIn == 1) {
                // The id comes from the maxappsseq sequence inside the database, so the in-code
                // counter stays untouched in this branch.
                sqlList.add(new StringBuffer()
                .append("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSPINC',    'Incidents (SP)',    apptype,    restrictions,    maintbname,    app,    maxappsseq.nextval")
                .append(" FROM  maxapps where app  = 'INCIDENT' and maxappsid = ")
                .append(maxappsidStr)
                .toString()); 
            } else if(dbIn == 3) {
                // Same copy as the branch above, written with the "nextval for" form of a sequence
                // expression.
                sqlList.add(new StringBuffer()
                .append("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSPINC',    'Incidents (SP)',    apptype,    restrictions,    maintbname,    app,    nextval for maxappsseq")
                .append(" FROM  maxapps where app  = 'INCIDENT' and maxappsid = ")
                .append(maxappsidStr)
                .toString()); 
            }
        }
        // Closing before executeSql means no open cursor on maxapps remains while the inserts run.
        rs.close();

        // The check skips executeSql when INCIDENT has no rows here or dbIn matched no branch.
        // Clearing afterwards lets the same list carry the next table's batch.
        if (!sqlList.isEmpty())
        {
            executeSql(sqlList);
            sqlList.clear();
        }

        // Each copied sigoption keeps its option name, description, flags, prerequisite, langcode
        // and hasld; only app and sigoptionid change.
        rs = st.executeQuery("select sigoptionid FROM  sigoption where app  = 'INCIDENT'");
        while(rs.next()) {
            String sigoptionidStr = rs.getString(1).toUpperCase();
            if(dbIn == 2) {
                // Same numbering as for maxapps: the first new sigoptionid is max(sigoptionid) +
                // 2.
                sqlList.add(new StringBuffer()
                .append("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPINC',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    ")
                .append(++sigoptionid).append(",    langcode,    hasld FROM  sigoption where app  = 'INCIDENT' and sigoptionid = ")
                .append(sigoptionidStr)
                .toString()); 
            } else if(dbIn == 1) {
                sqlList.add(new StringBuffer()
                .append("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPINC',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    sigoptionseq.nextval,")
                .append("    langcode,    hasld FROM  sigoption where app  = 'INCIDENT' and sigoptionid = ")
                .append(sigoptionidStr)
                .toString()); 
            } else if(dbIn == 3) {
                sqlList.add(new StringBuffer()
                .append("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPINC',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    nextval for sigoptionseq,")
                .append("    langcode,    hasld FROM  sigoption where app  = 'INCIDENT' and sigoptionid = ")
                .append(sigoptionidStr)
                .toString()); 
            }
        }
        rs.close();

        if (!sqlList.isEmpty())
        {
            // sigoption rows are written before applicationauth is read, so the PLUSPINC options
            // exist before any grants for them are added.
            executeSql(sqlList);
            sqlList.clear();
        }

		// groupname and optionname are copied unchanged, so every group holding an INCIDENT option
		// gets a matching row for PLUSPINC.
		rs = st.executeQuery("select applicationauthid FROM  applicationauth where app  = 'INCIDENT'");
        while(rs.next()) {
            String applicationauthidStr = rs.getString(1).toUpperCase();
            if(dbIn == 2) {
                // With the largest applicationauthid at 900 and three INCIDENT grants, the copies
                // get 902, 903 and 904.
                sqlList.add(new StringBuffer()
                .append("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPINC',    optionname,    ")
                .append(++applicationauthid).append(" FROM  applicationauth where app  = 'INCIDENT' and applicationauthid = ")
                .append(applicationauthidStr)
                .toString()); 
            } else if(dbIn == 1) {
                sqlList.add(new StringBuffer()
                .append("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPINC',    optionname,    applicationauthseq.nextval")
                .append(" FROM  applicationauth where app  = 'INCIDENT' and applicationauthid = ")
                .append(applicationauthidStr)
                .toString()); 
            } else if(dbIn == 3) {
                sqlList.add(new StringBuffer()
                .append("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPINC',    optionname,    nextval for applicationauthseq")
                .append(" FROM  applicationauth where app  = 'INCIDENT' and applicationauthid = ")
                .append(applicationauthidStr)
                .toString()); 
            }
        }
        rs.close();

        if (!sqlList.isEmpty())
        {
            executeSql(sqlList);
            sqlList.clear();
        }


        // Rows whose menutype is MODULE are left out, and the same filter is repeated in each
        // inner SELECT. Copied rows keep their layout columns and take PLUSPINC as moduleapp.
        rs = st.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'INCIDENT'  AND\tmenutype  != 'MODULE'");
        while(rs.next()) {
            String maxmenuidStr = rs.getString(1).toUpperCase();
            if(dbIn == 2) {
                // Only moduleapp and maxmenuid differ from the source row; position, subposition,
                // keyvalue, url and the rest come across as they are.
                sqlList.add(new StringBuffer()
                .append("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPINC',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    ")
                .append(++maxmenuid).append(" FROM  maxmenu where moduleapp  = 'INCIDENT'  AND\tmenutype  != 'MODULE' and maxmenuid = ")
                .append(maxmenuidStr)
                .toString()); 
            } else if(dbIn == 1) {
                sqlList.add(new StringBuffer()
                .append("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPINC',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    maxmenuseq.nextval")
                .append(" FROM  maxmenu where moduleapp  = 'INCIDENT'  AND\tmenutype  != 'MODULE' and maxmenuid = ")
                .append(maxmenuidStr)
                .toString()); 
            } else if(dbIn == 3) {
                sqlList.add(new StringBuffer()
                .append("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPINC',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    nextval for maxmenuseq")
                .append(" FROM  maxmenu where moduleapp  = 'INCIDENT'  AND\tmenutype  != 'MODULE' and maxmenuid = ")
                .append(maxmenuidStr)
                .toString()); 
            }
        }
        rs.close();

        if (!sqlList.isEmpty())
        {
            executeSql(sqlList);
            sqlList.clear();
        }

        // Each PLUSPINC appdoctype row keeps the source doctype, so PLUSPINC ends up with the same
        // document types as INCIDENT.
        rs = st.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'INCIDENT'");
        while(rs.next()) {
            String appdoctypeidStr = rs.getString(1).toUpperCase();
            if(dbIn == 2) {
                sqlList.add(new StringBuffer()
                .append("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSPINC',    doctype,    ")
                .append(++appdoctypeid).append(" FROM  appdoctype where app  = 'INCIDENT' and appdoctypeid = ")
                .append(appdoctypeidStr)
                .toString()); 
            } else if(dbIn == 1) {
                sqlList.add(new StringBuffer()
                .append("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSPINC',    doctype,    appdoctypeseq.nextval")
                .append(" FROM  appdoctype where app  = 'INCIDENT' and appdoctypeid = ")
                .append(appdoctypeidStr)
                .toString()); 
            } else if(dbIn == 3) {
                sqlList.add(new StringBuffer()
                .append("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSPINC',    doctype,    nextval for appdoctypeseq")
                .append(" FROM  appdoctype where app  = 'INCIDENT' and appdoctypeid = ")
                .append(appdoctypeidStr)
                .toString()); 
            }
        }
        // This is the last of the five copy passes; every one follows the same query, build, close
        // and execute order.
        rs.close();

        if (!sqlList.isEmpty())
        {
            executeSql(sqlList);
            sqlList.clear();
        }

        // Sync maxsequence with the highest ids in use
        if(dbIn == 2) {
            // For dbIn 2 the new ids were written from in-code counters, so each update sets
            // maxreserved to the highest id now in its table. isnull turns an empty table's NULL
            // maximum into 0. If three menus were copied after a maximum of 500, MAXMENU's
            // maxreserved becomes 504.
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			// From here the list covers tables this step never writes to, so their maxsequence
			// rows are also reset to their current maximum ids.
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // maxattributecfg shares the name MAXATTRIBUTEID with maxattribute, and tbname keeps
            // the two maxsequence rows apart. maxobjectcfg and maxviewcolumncfg follow the same
            // pattern below.
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            // site and contracttype are keyed by siteuid and contracttypeuid, so their maxsequence
            // rows use those column names.
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");

            // At this point the list always holds the 23 updates added above, so executeSql always
            // runs for dbIn 2.
            if (!sqlList.isEmpty())
                {
                    executeSql(sqlList);
                    sqlList.clear();
                }
            }
        }
			
}
