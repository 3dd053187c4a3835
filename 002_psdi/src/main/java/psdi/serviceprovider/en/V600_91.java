/*
 * Upgrade step, driven by the inherited AutoUpgradeTemplate, that clones the WOTRACK rows of
 * sigoption, applicationauth and maxmenu into new rows whose app or moduleapp is PLUSPWO. process
 * first reads the current maximum id of each table. For each table it then queries the WOTRACK
 * ids, builds one INSERT ... SELECT per source row in a shared list, and hands that list to
 * executeSql before moving on to the next table. The id written into each copy depends on dbIn: a
 * locally incremented counter when it is 2, a database sequence when it is 1 or 3. When dbIn is 2,
 * a final batch realigns maxsequence.maxreserved with the new table maxima.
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

public class V600_91 extends AutoUpgradeTemplate implements UpgConstants
{
    /**
     * Forwards the connection to the template; the other two constructors add a PrintStream and a
     * parameter map and pass them through the same way.
     */
    public V600_91(Connection con) throws Exception
    {
        super(con);
    }

    public V600_91(Connection con, PrintStream stream) throws Exception
    {
        super(con, stream);
    }

    public V600_91(Connection con, HashMap params, PrintStream stream) throws Exception
    {
        super(con, params, stream);
    }

    protected void init() throws Exception
    {
        // Sets the inherited scriptFileName to this step's name, V600_91.
        this.scriptFileName = "V600_91";
    }

    // Copies the WOTRACK signature options, authorizations and menus to PLUSPWO.
    protected void process() throws Exception
    {
        // Each counter is seeded below as its table's current maximum id plus one and is only read
        // when dbIn is 2.
        int maxmenuid = 0;
        int applicationauthid = 0;
        int sigoptionid = 0;
        // One Statement serves every query in process, and each result set is closed before the
        // next executeQuery on it.
        Statement st = con.createStatement();
        ResultSet rs = null;
        // Holds the statements of one batch; it is emptied after each executeSql, so the three
        // tables are copied in separate batches.
        ArrayList list = new ArrayList();
        rs = st.executeQuery("select max(maxmenuid) from maxmenu");
        rs.next();
        // If maxmenu is empty, max returns SQL NULL, getInt reports 0 and the counter starts at 1.
        // Because the inserts use the pre-increment ++maxmenuid, the first copy gets max plus two:
        // a maximum of 700 seeds 701, and the first new row is 702.
        maxmenuid = rs.getInt(1) + 1;
        rs.close();
        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
        rs.next();
        applicationauthid = rs.getInt(1) + 1;
        rs.close();
        rs = st.executeQuery("select max(sigoptionid) from sigoption");
        rs.next();
        // Same seeding for sigoption ids: a maximum of 500 gives 501, and the first PLUSPWO copy
        // below is numbered 502.
        sigoptionid = rs.getInt(1) + 1;
        rs.close();
        // Only the ids are fetched here; each INSERT reselects the full row by that id, so one
        // statement copies exactly one row and can receive its own new id.
        rs = st.executeQuery("select sigoptionid FROM  sigoption where app  = 'WOTRACK'");
        while (rs.next())
        {
            // The id is spliced unquoted into the SQL text; toUpperCase leaves its digits as they
            // are.
            String id = rs.getString(1).toUpperCase();
            // Without sequences the new ids are assigned here; otherwise the database sequence supplies them.
            if (dbIn == 2)
            {
                // Counter branch: each row takes the next value of sigoptionid, so new ids follow
                // the order in which the query returned the source rows.
                list.add(new StringBuffer().append("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    langcode ,    hasld ,    sigoptionid )  SELECT    'PLUSPWO',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    langcode,    hasld,    ").append(++sigoptionid).append(" FROM  sigoption where app  = 'WOTRACK' and sigoptionid = ").append(id).toString());
            } else
            if (dbIn == 1)
            {
                // The sequence is read with the seq.nextval syntax inside the SELECT, so the
                // database assigns the id when the statement runs.
                list.add(new StringBuffer().append("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    langcode ,    hasld ,    sigoptionid )  SELECT    'PLUSPWO',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    langcode,    hasld,    sigoptionseq.nextval FROM  sigoption where app  = 'WOTRACK' and sigoptionid = ").append(id).toString());
            } else
            if (dbIn == 3)
            {
                // Same copy using the NEXTVAL FOR form of sequence access; a dbIn outside 1 to 3
                // adds nothing, so no rows are copied.
                list.add(new StringBuffer().append("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    langcode ,    hasld ,    sigoptionid )  SELECT    'PLUSPWO',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    langcode,    hasld,    nextval for sigoptionseq FROM  sigoption where app  = 'WOTRACK' and sigoptionid = ").append(id).toString());
            }
        }
        rs.close();
        // Statements run only after the source result set is closed, so no insert executes while
        // the WOTRACK rows are still being read; an empty WOTRACK set skips executeSql entirely.
        if (!list.isEmpty())
        {
            executeSql(list);
            list.clear();
        }
        // Runs after the sigoption batch. Option names and group names are copied unchanged, so
        // the PLUSPWO grants mirror the WOTRACK ones row for row.
        rs = st.executeQuery("select applicationauthid FROM  applicationauth where app  = 'WOTRACK'");
        while (rs.next())
        {
            String id = rs.getString(1).toUpperCase();
            if (dbIn == 2)
            {
                list.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPWO',    optionname,    groupname,    ").append(++applicationauthid).append(" FROM  applicationauth where app  = 'WOTRACK' and applicationauthid = ").append(id).toString());
            } else
            if (dbIn == 1)
            {
                list.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPWO',    optionname,    groupname,    applicationauthseq.nextval FROM  applicationauth where app  = 'WOTRACK' and applicationauthid = ").append(id).toString());
            } else
            if (dbIn == 3)
            {
                list.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPWO',    optionname,    groupname,    nextval for applicationauthseq FROM  applicationauth where app  = 'WOTRACK' and applicationauthid = ").append(id).toString());
            }
        }
        rs.close();
        if (!list.isEmpty())
        {
            executeSql(list);
            list.clear();
        }
        // Menus are selected by moduleapp rather than app; every copied column except moduleapp
        // and maxmenuid keeps its WOTRACK value.
        rs = st.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'WOTRACK'");
        while (rs.next())
        {
            String id = rs.getString(1).toUpperCase();
            if (dbIn == 2)
            {
                list.add(new StringBuffer().append("INSERT INTO  maxmenu      ( moduleapp ,    menutype ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    'PLUSPWO',    menutype,    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    ").append(++maxmenuid).append(" FROM  maxmenu where moduleapp  = 'WOTRACK' and maxmenuid = ").append(id).toString());
            } else
            if (dbIn == 1)
            {
                list.add(new StringBuffer().append("INSERT INTO  maxmenu      ( moduleapp ,    menutype ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    'PLUSPWO',    menutype,    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    maxmenuseq.nextval FROM  maxmenu where moduleapp  = 'WOTRACK' and maxmenuid = ").append(id).toString());
            } else
            if (dbIn == 3)
            {
                list.add(new StringBuffer().append("INSERT INTO  maxmenu      ( moduleapp ,    menutype ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    'PLUSPWO',    menutype,    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    nextval for maxmenuseq FROM  maxmenu where moduleapp  = 'WOTRACK' and maxmenuid = ").append(id).toString());
            }
        }
        rs.close();
        if (!list.isEmpty())
        {
            executeSql(list);
            list.clear();
        }
        // Resynchronize the reserved id counters with the current table maxima.
        if (dbIn == 2)
        {
            // This batch must follow the inserts above, because each update takes its value from
            // the table as it now stands: if sigoption's highest id becomes 504 after the copies,
            // the SIGOPTION row gets maxreserved 504. isnull turns an empty table's NULL maximum
            // into 0.
            list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            // From here on, the updates cover tables this script does not write to; they are
            // realigned with their current maxima in the same batch.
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
            if (!list.isEmpty())
            {
                executeSql(list);
                list.clear();
            }
        }
    }
}
