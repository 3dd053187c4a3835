/*
 * Copies every application-authorization, signature-option and menu row that belongs to REPORT
 * into a new row for PLUSPSRV, as an upgrade step run through AutoUpgradeTemplate. process first
 * reads the current maximum id of each of the three tables. For each table in turn it queues one
 * INSERT ... SELECT per REPORT row, closes the result set and runs the batch through executeSql.
 * New keys come from the local counters when dbIn is 2 and from database sequences when dbIn is 1
 * or 3. On type 2 it then rewrites maxsequence.maxreserved for a fixed set of tables.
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

public class V600_06
        extends AutoUpgradeTemplate implements UpgConstants
{
    /**
     * All three constructors only forward their arguments to the template and do no work of their
     * own.
     */
    public V600_06(Connection conIn) throws Exception
    {
        super(conIn);
    }

    public V600_06(Connection conIn, PrintStream out) throws Exception
    {
        super(conIn, out);
    }

public V600_06(Connection conIn, HashMap paramsIn, PrintStream out) throws Exception
{
	super(conIn, paramsIn, out);
}

protected void init() throws Exception
{
	// Records the script name for this step, which matches the class name.
	scriptFileName="V600_06";
}

protected void process() throws Exception
{
    // The three counters are replaced by max(id)+1 below, but only the dbIn == 2 branches read
    // them.
    int maxmenuid=0;
    int applicationauthid=0;
    int sigoptionid=0;
    Statement st = con.createStatement();
    ResultSet rs = null;
    ArrayList list = new ArrayList();

    rs=st.executeQuery("select max(maxmenuid) from maxmenu");
    rs.next();
    // An aggregate query always returns one row, and next must position on it before reading. An
    // empty table makes max return SQL NULL, which getInt reads as 0, so the counter becomes 1.
    maxmenuid=rs.getInt(1)+1;
    rs.close();

    rs=st.executeQuery("select max(applicationauthid) from applicationauth");
    rs.next();
    applicationauthid=rs.getInt(1)+1;
    rs.close();

    rs=st.executeQuery("select max(sigoptionid) from sigoption");
    rs.next();
    sigoptionid=rs.getInt(1)+1;
    rs.close();

    // Database type 2 takes explicit ids from the counters above; types 1 and 3 use sequences
    rs=st.executeQuery("select applicationauthid FROM  applicationauth where app  = 'REPORT'");
    // Worked example for type 2: with max(applicationauthid) = 40 the counter holds 41, and the
    // pre-increment makes the first copied row 42, the next 43, and so on. With an empty table the
    // first copied id is 2.
    while (rs.next()) {
        // The id is read as text and spliced unquoted into the WHERE clause, so it must be numeric
        // for the generated statement to parse.
        String id=rs.getString(1).toUpperCase();
        // Each generated statement copies exactly one source row, selected by its id. It keeps
        // groupname and optionname and replaces app with PLUSPSRV. If dbIn is outside 1 to 3, no
        // branch matches and nothing is queued for this row.
        if (dbIn==2)
            list.add("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPSRV',    optionname,    "
                +(++applicationauthid)+" FROM  applicationauth where app  = 'REPORT' and applicationauthid = "+id);
        else if (dbIn==1)
            list.add("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPSRV',    optionname,    "
                +"applicationauthseq.nextval"+" FROM  applicationauth where app  = 'REPORT' and applicationauthid = "+id);
        else if (dbIn==3)
            list.add("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPSRV',    optionname,    "
                +"nextval for applicationauthseq"+" FROM  applicationauth where app  = 'REPORT' and applicationauthid = "+id);
    }
    rs.close();

    // The inserts run only after the REPORT result set is closed, so reading and writing the same
    // table never overlap. Clearing the list lets it be reused for the next table. The list stays
    // empty when there are no REPORT rows or when dbIn is not 1, 2 or 3.
    if (!list.isEmpty()) {
        executeSql(list);
        list.clear();
    }

    // Signature options follow the same read, queue, then execute pattern. Every column except app
    // and the primary key is carried over, including langcode and hasld.
    rs=st.executeQuery("select sigoptionid FROM  sigoption where app  = 'REPORT'");
    while (rs.next()) {
        String id=rs.getString(1).toUpperCase();
        if (dbIn==2)
            list.add("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPSRV',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    "
                    +(++sigoptionid)+",    langcode,    hasld FROM  sigoption where app  = 'REPORT' and sigoptionid = "+id);
        else if (dbIn==1)
            list.add("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPSRV',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    "
                    +"sigoptionseq.nextval"+",    langcode,    hasld FROM  sigoption where app  = 'REPORT' and sigoptionid = "+id);
        else if (dbIn==3)
            list.add("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPSRV',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    "
                    +"nextval for sigoptionseq"+",    langcode,    hasld FROM  sigoption where app  = 'REPORT' and sigoptionid = "+id);
    }
    rs.close();

     if (!list.isEmpty()) {
        executeSql(list);
        list.clear();
    }

    // Menus are matched on moduleapp rather than app. The copy keeps position, subposition and the
    // other layout columns unchanged and only sets moduleapp to PLUSPSRV.
    rs=st.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'REPORT'");
    while (rs.next()) {
        String id=rs.getString(1).toUpperCase();
        if (dbIn==2)
            list.add("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPSRV',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    "
                +(++maxmenuid)+" FROM  maxmenu where moduleapp  = 'REPORT' and maxmenuid = "+id);
        else if (dbIn==1)
            list.add("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPSRV',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    "
                +"maxmenuseq.nextval"+" FROM  maxmenu where moduleapp  = 'REPORT' and maxmenuid = "+id);
        else if (dbIn==3)
            list.add("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPSRV',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    "
                +"nextval for maxmenuseq"+" FROM  maxmenu where moduleapp  = 'REPORT' and maxmenuid = "+id);
    }
    rs.close();

    // This batch must finish before the maxsequence updates below, so that the menu maximum
    // already includes the copied rows.
    if (!list.isEmpty()) {
        executeSql(list);
        list.clear();
    }

    // Resync the reserved sequence values after inserting explicit ids
    if (dbIn == 2){
        // Each update sets maxreserved to the highest id now in its table, and isnull turns an
        // empty table into 0. Because this runs after all three batches, the MAXMENU,
        // APPLICATIONAUTH and SIGOPTION entries reflect the new rows. The list also covers tables
        // this step does not write.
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
        // The list always holds the entries just added, so this guard only mirrors the earlier
        // batches.
        if (!list.isEmpty()) {
            executeSql(list);
            list.clear();
        }
    }
}
}
