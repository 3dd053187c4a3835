/*
 * Duplicates the ACTIVITY application's definition rows into a new application keyed PLUSPACTVT,
 * as one upgrade step run over a JDBC connection. process works table by table in a fixed order:
 * maxapps, sigoption, applicationauth, maxmenu, then appdoctype. For each table it reads the ids
 * of the ACTIVITY rows and builds one INSERT ... SELECT per id. Each statement copies that row
 * with the app column replaced, and the table's batch goes to the inherited executeSql before the
 * next table starts. The inherited dbIn flag picks how each new primary key is produced, and in
 * mode 2 the maxsequence reserve counters are refreshed afterwards.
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
 * The fields con, dbIn and scriptFileName and the method executeSql are inherited from
 * AutoUpgradeTemplate; this class adds no fields of its own.
 */
public class V600_118 extends AutoUpgradeTemplate
        implements UpgConstants {

    /**
     * Forwards only the connection to the template constructor; the other overloads add an output
     * stream and a parameter map.
     */
    public V600_118(Connection con) throws Exception {
        super(con);
    }

    public V600_118(Connection con, PrintStream ps) throws Exception {
        super(con, ps);
    }

    /**
     * Widest overload, passing connection, parameter map and output stream on in the order the
     * template constructor takes them.
     */
    public V600_118(Connection con, HashMap params, PrintStream ps) throws Exception {
        super(con, params, ps);
    }

    protected void init() throws Exception {
        // Sets the inherited script name to the class name; no other setup is done before process.
        scriptFileName = "V600_118";

    }

    /*
     * Copies the ACTIVITY application definition (app, sig options, auths,
     * menus, doc types) to PLUSPACTVT. dbIn: 1 = sequence.nextval,
     * 2 = explicit ids plus maxsequence update, 3 = "nextval for" sequence.
     */
    protected void process() throws Exception {
        // Each counter starts as the current column maximum plus one and is only read in dbIn mode
        // 2, where it is pre-incremented before every use.
        int maxmenuid=0;
        int applicationauthid=0;
        int sigoptionid=0;
        int appdoctypeid=0;
        int maxappsid=0;
        
        // One Statement serves every query below; each ResultSet is closed before the next
        // executeQuery reuses the Statement.
        Statement st = con.createStatement();
        ResultSet rs=null;     
        // Reused buffer of generated SQL; it is cleared after each executeSql so a batch never
        // reruns statements from the previous table.
        ArrayList<String> list = new ArrayList<>();
        
        // An aggregate query returns one row, so next() is not checked; on an empty table max is
        // SQL NULL, getInt reads it as 0 and the counter becomes 1.
        rs = st.executeQuery("select max(maxmenuid) from maxmenu");
        rs.next();
        // Worked example: a maximum of 40 sets maxmenuid to 41, and in mode 2 the first copied
        // menu row then gets 42, the second 43.
        maxmenuid=rs.getInt(1)+1;
        rs.close();
        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
        rs.next();
        applicationauthid=rs.getInt(1)+1;
        rs.close();
        rs = st.executeQuery("select max(sigoptionid) from sigoption");
        rs.next();
        sigoptionid=rs.getInt(1)+1;
        rs.close();
        rs = st.executeQuery("select max(appdoctypeid) from appdoctype");
        rs.next();
        appdoctypeid=rs.getInt(1)+1;
        rs.close();
        rs = st.executeQuery("select max(maxappsid) from maxapps");
        rs.next();
        maxappsid=rs.getInt(1)+1;
        rs.close();
        
        // Only the ids are selected, so each copy is a separate INSERT ... SELECT narrowed back to
        // a single source row by that id.
        rs = st.executeQuery("select maxappsid FROM  maxapps " +
           "where app  = 'ACTIVITY'");
        while (rs.next()) {
            // The id is spliced into the SQL as text; toUpperCase leaves a numeric id unchanged.
            String id=rs.getString(1).toUpperCase();
            // Mode 2: the new key is the next counter value appended as a literal, so every key is
            // fixed in Java before the batch runs.
            if(dbIn==2) {
                list.add(new StringBuffer().append(
                "INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSPACTVT',    'Activities (SP)',    apptype,    restrictions,    maintbname,    app,    ").append(++maxappsid).append(" FROM  maxapps " +
           "where app  = 'ACTIVITY' and maxappsid = ").append(id).toString());
            } else if(dbIn==1) {
                // Mode 1: the key comes from maxappsseq.nextval inside the SELECT, the Oracle
                // sequence form, so the database assigns it at insert time.
                list.add(new StringBuffer().append(
                "INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSPACTVT',    'Activities (SP)',    apptype,    restrictions,    maintbname,    app,    maxappsseq.nextval FROM  maxapps " +
           "where app  = 'ACTIVITY' and maxappsid = ").append(id).toString());
            } else if(dbIn==3) {
                // Mode 3: the same copy using the 'nextval for maxappsseq' sequence form, as in
                // DB2; for any other dbIn value no statement is added for this row.
                list.add(new StringBuffer().append(
                "INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSPACTVT',    'Activities (SP)',    apptype,    restrictions,    maintbname,    app,    nextval for maxappsseq FROM  maxapps " +
           "where app  = 'ACTIVITY' and maxappsid = ").append(id).toString());
            }
        }
        rs.close();        
        // When no ACTIVITY row matched, or dbIn is none of 1 to 3, the list stays empty and
        // nothing is executed for this table.
        if (!list.isEmpty())
            {
                executeSql(list);
                list.clear();
            }
        
        
        // Signature options are copied with every column kept except app and the key, so
        // optionname, langcode and hasld match the source rows.
        rs = st.executeQuery("select sigoptionid FROM  sigoption " +
  "where app  = 'ACTIVITY'");
        while (rs.next()) {
            String id=rs.getString(1).toUpperCase();
            if(dbIn==2) {
                list.add(new StringBuffer().append(
                "INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPACTVT',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    ").append(++sigoptionid).append(",    langcode,    hasld FROM  sigoption " +
  "where app  = 'ACTIVITY' and sigoptionid = ").append(id).toString());
            } else if(dbIn==1) {
                list.add(new StringBuffer().append(
                "INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPACTVT',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    sigoptionseq.nextval,    langcode,    hasld FROM  sigoption " +
  "where app  = 'ACTIVITY' and sigoptionid = ").append(id).toString());
            } else if(dbIn==3) {
                list.add(new StringBuffer().append(
                "INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPACTVT',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    nextval for sigoptionseq,    langcode,    hasld FROM  sigoption " +
  "where app  = 'ACTIVITY' and sigoptionid = ").append(id).toString());
            }
        }
        rs.close();  
        if (!list.isEmpty())
            {
                executeSql(list);
                list.clear();
            }
        
        
        // Grants are copied per group row, so each group holding an option on ACTIVITY gets the
        // same optionname on PLUSPACTVT.
        rs = st.executeQuery("select applicationauthid FROM  applicationauth " +
"where app  = 'ACTIVITY'");
        while (rs.next()) {
            String id=rs.getString(1).toUpperCase();
            if(dbIn==2) {
                list.add(new StringBuffer().append(
                "INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPACTVT',    optionname,    ").append(++applicationauthid).append(" FROM  applicationauth " +
"where app  = 'ACTIVITY' and applicationauthid = ").append(id).toString());
            } else if(dbIn==1) {
                list.add(new StringBuffer().append(
                "INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPACTVT',    optionname,    applicationauthseq.nextval FROM  applicationauth " +
"where app  = 'ACTIVITY' and applicationauthid = ").append(id).toString());
            } else if(dbIn==3) {
                list.add(new StringBuffer().append(
                "INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPACTVT',    optionname,    nextval for applicationauthseq FROM  applicationauth " +
"where app  = 'ACTIVITY' and applicationauthid = ").append(id).toString());
            }
        }
        rs.close(); 
        if (!list.isEmpty())
            {
                executeSql(list);
                list.clear();
            }
        
         
        // Menu rows are matched on moduleapp rather than app, and rows whose menutype is MODULE
        // are left out; the tab before AND is only whitespace inside the SQL.
        rs = st.executeQuery("select maxmenuid FROM  maxmenu " +
"where moduleapp  = 'ACTIVITY'  AND\tmenutype  != 'MODULE'");
        while (rs.next()) {
            String id=rs.getString(1).toUpperCase();
            if(dbIn==2) {
                list.add(new StringBuffer().append(
                "INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPACTVT',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    ").append(++maxmenuid).append(" FROM  maxmenu " +
"where moduleapp  = 'ACTIVITY'  AND\tmenutype  != 'MODULE' and maxmenuid = ").append(id).toString());
            } else if(dbIn==1) {
                list.add(new StringBuffer().append(
                "INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPACTVT',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    maxmenuseq.nextval FROM  maxmenu " +
"where moduleapp  = 'ACTIVITY'  AND\tmenutype  != 'MODULE' and maxmenuid = ").append(id).toString());
            } else if(dbIn==3) {
                list.add(new StringBuffer().append(
                "INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPACTVT',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    nextval for maxmenuseq FROM  maxmenu " +
"where moduleapp  = 'ACTIVITY'  AND\tmenutype  != 'MODULE' and maxmenuid = ").append(id).toString());
            }
        }
        rs.close(); 
        if (!list.isEmpty())
            {
                executeSql(list);
                list.clear();
            }
        
        
        // Document types tied to ACTIVITY are copied last; besides the new app and key only
        // doctype is carried over.
        rs = st.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'ACTIVITY'");
        while (rs.next()) {
            String id=rs.getString(1).toUpperCase();
            if(dbIn==2) {
                list.add(new StringBuffer().append(
                "INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSPACTVT',    doctype,    ").append(++appdoctypeid).append(" FROM  appdoctype where app  = 'ACTIVITY' and appdoctypeid = ").append(id).toString());
            } else if(dbIn==1) {
                list.add(new StringBuffer().append(
                "INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSPACTVT',    doctype,    appdoctypeseq.nextval FROM  appdoctype where app  = 'ACTIVITY' and appdoctypeid = ").append(id).toString());
            } else if(dbIn==3) {
                list.add(new StringBuffer().append(
                "INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSPACTVT',    doctype,    nextval for appdoctypeseq FROM  appdoctype where app  = 'ACTIVITY' and appdoctypeid = ").append(id).toString());
            }
        }
        rs.close(); 
        if (!list.isEmpty())
            {
                executeSql(list);
                list.clear();
            }
        
        
        // Explicit ids were used above, so resync the reserved sequence values
        if(dbIn==2) {
            // Each update sets maxreserved to the table's current maximum key, or to 0 for an
            // empty table through isnull; these first five cover the tables filled above.
            list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            // The remaining updates cover tables this script does not insert into; they run in the
            // same batch and resync those counters as well.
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
            
            // The list was just filled with the updates above, so in mode 2 this batch always
            // runs.
            if (!list.isEmpty())
            {
                executeSql(list);
                list.clear();
            }
        }
    }
}
