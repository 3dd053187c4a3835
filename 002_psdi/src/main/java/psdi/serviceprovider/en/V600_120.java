/*
 * Creates a new application PLUSPCLAS, described as 'Classifications (SP)', by cloning the
 * ASSETCAT rows of maxapps, sigoption, applicationauth, maxmenu (non-MODULE entries only) and
 * appdoctype, with the new application name swapped in. The process method runs five passes in
 * that order. Each pass reads the matching source ids through one shared Statement, builds one
 * INSERT ... SELECT per id into a reused list, and hands that batch to the inherited executeSql
 * before clearing it. When dbIn is 2, new primary keys come from Java counters seeded from each
 * table's current maximum; when it is 1 or 3, they come from database sequences. For dbIn 2 only,
 * a final batch resets the maxsequence reserved value of 23 tables to their current maximum id.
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
 * Supplies init and process for the upgrade template; the connection, dbIn and executeSql used
 * below are inherited rather than declared here.
 */
public class V600_120 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * Only sets the inherited scriptFileName to this class's own name; no database work happens
     * here.
     */
    protected void init()
    throws Exception
    {
        scriptFileName = "V600_120";
    }

    /**
     * Runs the five copy passes one after another, each finishing its executeSql call before the
     * next source query starts, then refreshes maxsequence for dbIn 2. Any exception from a query
     * or from executeSql propagates out through throws Exception, after earlier passes have
     * already been handed off.
     */
    protected void process()
        throws Exception
        {

        // Next-id counters, one per copied table. They are read only in the dbIn 2 branches, where
        // each new row takes ++counter, so all five must be loaded before any pass begins.
        int maxmenuid = 0, applicationauthid = 0, sigoptionid = 0, appdoctypeid = 0, maxappsid = 0;

        // One Statement serves every read query, so each ResultSet is closed before the next
        // executeQuery on it.
        Statement st = con.createStatement();
        ResultSet rs = null;

        // Target app name written into every copied row in place of ASSETCAT; for maxmenu it goes
        // into moduleapp rather than app.
        String v_newapp = "PLUSPCLAS";

        // Raw ArrayList reused as the SQL batch for every pass; it is cleared after each
        // executeSql so that one pass's statements are not handed over again with the next pass.
        ArrayList list = new ArrayList();

        // An aggregate without GROUP BY returns one row, so next() needs no check. max() over an
        // empty table yields SQL NULL, which getInt reads as 0, so the counter then starts at 1.
        rs = st.executeQuery("select max(maxmenuid) from maxmenu");
        rs.next();
        // Worked example: if the largest maxmenuid is 57, the counter becomes 58, and because the
        // inserts use pre-increment the first copied menu row gets 59 and the second 60.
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

        // Seeded the same way as the other counters; maxappsid is consumed by the first pass
        // below.
        rs = st.executeQuery("select max(maxappsid) from maxapps");
        rs.next();
        maxappsid = rs.getInt(1) + 1;
        rs.close();

        // dbIn: 1 = Oracle, 2 = SQL Server, 3 = DB2
        // copy maxapps
        rs = st.executeQuery("select maxappsid FROM  maxapps where app " + " = " + "'ASSETCAT'");
        // One iteration per ASSETCAT maxapps row; with none, the list stays empty and the pass
        // inserts nothing.
        while (rs.next())
        {
            // The id is read as text and concatenated unquoted into the WHERE clause, so each
            // INSERT re-selects exactly the one source row it was built for; toUpperCase leaves
            // digits unchanged.
            String str = rs.getString(1).toUpperCase();
            // Only dbIn values 1, 2 and 3 produce a statement; any other value skips the row
            // without a message, and the same holds in every pass.
            if (dbIn == 2)
            {
                // Copies apptype, restrictions and maintbname, stores the source app name in
                // originalapp, and writes a literal id from ++maxappsid, e.g. 42 after a seed of
                // 41.
                list.add(new StringBuffer().append("INSERT INTO  maxapps ").append("     ( app ,").append("    description ,")
                    .append("    apptype ,").append("    restrictions ,").append("    maintbname ,").append("    originalapp ,")
                    .append("    maxappsid )  SELECT").append("    '").append(v_newapp).append("',").append("    'Classifications (SP)',")
                    .append("    apptype,").append("    restrictions,").append("    maintbname,").append("    app,")
                    .append("    ").append(++maxappsid)
                    .append(" FROM  maxapps where app  = ").append("'ASSETCAT'")
                    .append(" and maxappsid = ").append(str).toString());
            }
            else if (dbIn == 1)
            {
                // Same column copy, but the key comes from maxappsseq.nextval evaluated by the
                // database, so the Java counter is left untouched.
                list.add(new StringBuffer().append("INSERT INTO  maxapps ")
                    .append("     ( app ,").append("    description ,")
                    .append("    apptype ,").append("    restrictions ,")
                    .append("    maintbname ,").append("    originalapp ,")
                    .append("    maxappsid )  SELECT").append("    '").append(v_newapp).append("',")
                    .append("    'Classifications (SP)',")
                    .append("    apptype,")
                    .append("    restrictions,")
                    .append("    maintbname,")
                    .append("    app,")
                    .append("    maxappsseq.nextval")
                    .append(" FROM  maxapps where app  = ").append("'ASSETCAT'")
                    .append(" and maxappsid = ").append(str).toString());
            }
            else if (dbIn == 3)
            {
                // DB2 form of the same INSERT, drawing the key with nextval for maxappsseq.
                list.add(new StringBuffer().append("INSERT INTO  maxapps ")
                    .append("     ( app ,").append("    description ,")
                    .append("    apptype ,").append("    restrictions ,")
                    .append("    maintbname ,").append("    originalapp ,")
                    .append("    maxappsid )  SELECT").append("    '").append(v_newapp).append("',")
                    .append("    'Classifications (SP)',")
                    .append("    apptype,")
                    .append("    restrictions,")
                    .append("    maintbname,")
                    .append("    app,")
                    .append("    nextval for maxappsseq")
                    .append(" FROM  maxapps where app  = ").append("'ASSETCAT'")
                    .append(" and maxappsid = ").append(str).toString());
            }
        }
        // Closed before the next executeQuery reuses the Statement.
        rs.close();

        // Guard avoids calling executeSql with an empty batch when ASSETCAT has no rows in this
        // table; the same guard follows every pass.
        if (!list.isEmpty())
        {
            executeSql(list);
            // Cleared so the sigoption pass starts from an empty batch.
            list.clear();
        }

        // copy sigoption
        rs = st.executeQuery("select sigoptionid FROM  sigoption where app " + " = " + "'ASSETCAT'");
        // Each ASSETCAT signature option is duplicated under the new app, with optionname,
        // description, esigenabled, visible, alsogrants, alsorevokes, prerequisite, langcode and
        // hasld carried over unchanged.
        while (rs.next())
        {
            String str = rs.getString(1).toUpperCase();
            if (dbIn == 2)
            {
                // The generated key sits between prerequisite and langcode, matching the column
                // order in the INSERT list; the leading comma in the langcode append closes the id
                // value.
                list.add(new StringBuffer().append("INSERT INTO  sigoption ").append("     ( app ,").append("    optionname ,")
                    .append("    description ,").append("    esigenabled ,").append("    visible ,").append("    alsogrants ,")
                    .append("    alsorevokes ,").append("    prerequisite ,").append("    sigoptionid ,").append("    langcode ,")
                    .append("    hasld )  SELECT").append("    '").append(v_newapp).append("',")
                    .append("    optionname,").append("    description,").append("    esigenabled,").append("    visible,").append("    alsogrants,")
                    .append("    alsorevokes,").append("    prerequisite,").append("    ").append(++sigoptionid)
                    .append(",    langcode,").append("    hasld FROM  sigoption").append(" where app  = ")
                    .append("'ASSETCAT'").append(" and sigoptionid = ").append(str).toString());
            }
            else if (dbIn == 1)
            {
                // Here sigoptionseq.nextval supplies sigoptionid in that same position.
                list.add(new StringBuffer().append("INSERT INTO  sigoption ")
                    .append("     ( app ,").append("    optionname ,")
                    .append("    description ,").append("    esigenabled ,")
                    .append("    visible ,").append("    alsogrants ,")
                    .append("    alsorevokes ,").append("    prerequisite ,")
                    .append("    sigoptionid ,").append("    langcode ,")
                    .append("    hasld )  SELECT").append("    '").append(v_newapp).append("',")
                    .append("    optionname,")
                    .append("    description,")
                    .append("    esigenabled,")
                    .append("    visible,")
                    .append("    alsogrants,")
                    .append("    alsorevokes,")
                    .append("    prerequisite,")
                    .append("    sigoptionseq.nextval,")
                    .append("    langcode,")
                    .append("    hasld FROM  sigoption")
                    .append(" where app  = ").append("'ASSETCAT'")
                    .append(" and sigoptionid = ").append(str).toString());
            }
            else if (dbIn == 3)
            {
                // DB2 form, with nextval for sigoptionseq in the key position.
                list.add(new StringBuffer().append("INSERT INTO  sigoption ")
                    .append("     ( app ,")
                    .append("    optionname ,")
                    .append("    description ,")
                    .append("    esigenabled ,")
                    .append("    visible ,")
                    .append("    alsogrants ,")
                    .append("    alsorevokes ,")
                    .append("    prerequisite ,")
                    .append("    sigoptionid ,")
                    .append("    langcode ,")
                    .append("    hasld )  SELECT").append("    '").append(v_newapp).append("',")
                    .append("    optionname,")
                    .append("    description,")
                    .append("    esigenabled,")
                    .append("    visible,")
                    .append("    alsogrants,")
                    .append("    alsorevokes,")
                    .append("    prerequisite,")
                    .append("    nextval for sigoptionseq,")
                    .append("    langcode,")
                    .append("    hasld FROM  sigoption")
                    .append(" where app  = ").append("'ASSETCAT'")
                    .append(" and sigoptionid = ").append(str).toString());
            }
        }
        rs.close();

        if (!list.isEmpty())
        {
            executeSql(list);
            list.clear();
        }

        // copy applicationauth
        rs = st.executeQuery("select applicationauthid FROM  applicationauth where app " + " = " + "'ASSETCAT'");
        // Every group that holds an ASSETCAT option gets a row for the same optionname on the new
        // app, so the copy ends up with the same group and option pairs.
        while (rs.next())
        {
            String str = rs.getString(1).toUpperCase();
            if (dbIn == 2)
            {
                // Key from ++applicationauthid; groupname and optionname are copied as they are.
                list.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( groupname ,")
                    .append("    app ,").append("    optionname ,").append("    applicationauthid )  SELECT")
                    .append("    groupname,").append("    '").append(v_newapp).append("',")
                    .append("    optionname,").append("    ").append(++applicationauthid)
                    .append(" FROM  applicationauth").append(" where app  = ").append("'ASSETCAT'")
                    .append(" and applicationauthid = ").append(str).toString());
            }
            else if (dbIn == 1)
            {
                // Key drawn from applicationauthseq.nextval instead of the counter.
                list.add(new StringBuffer().append("INSERT INTO  applicationauth ")
                    .append("     ( groupname ,").append("    app ,")
                    .append("    optionname ,").append("    applicationauthid )  SELECT")
                    .append("    groupname,").append("    '").append(v_newapp).append("',")
                    .append("    optionname,").append("    applicationauthseq.nextval")
                    .append(" FROM  applicationauth").append(" where app  = ")
                    .append("'ASSETCAT'").append(" and applicationauthid = ")
                    .append(str).toString());
            }
            else if (dbIn == 3)
            {
                // DB2 form, with nextval for applicationauthseq.
                list.add(new StringBuffer().append("INSERT INTO  applicationauth ")
                    .append("     ( groupname ,")
                    .append("    app ,").append("    optionname ,")
                    .append("    applicationauthid )  SELECT")
                    .append("    groupname,").append("    '").append(v_newapp).append("',")
                    .append("    optionname,").append("    nextval for applicationauthseq")
                    .append(" FROM  applicationauth").append(" where app  = ")
                    .append("'ASSETCAT'").append(" and applicationauthid = ")
                    .append(str).toString());
            }

        }
        rs.close();

        if (!list.isEmpty())
        {
            executeSql(list);
            list.clear();
        }
        // copy maxmenu
        rs = st.executeQuery(
        "select maxmenuid FROM  maxmenu where moduleapp " + " = " + "'ASSETCAT'" + " " + " AND" + "\tmenutype " + " != " + "'MODULE'");
        // Only menu rows whose menutype is not MODULE are read, and each INSERT repeats that
        // filter in its own WHERE clause.
        while (rs.next())
        {
            String str = rs.getString(1).toUpperCase();
            if (dbIn == 2)
            {
                // All display columns from position through tabdisplay are copied, along with
                // menutype; only moduleapp changes to the new app, and maxmenuid takes
                // ++maxmenuid.
                list.add(new StringBuffer().append("INSERT INTO  maxmenu ").append("     ( menutype ,")
                    .append("    moduleapp ,").append("    position ,").append("    subposition ,")
                    .append("    elementtype ,").append("    keyvalue ,").append("    headerdescription ,")
                    .append("    url ,").append("    visible ,").append("    image ,").append("    accesskey ,")
                    .append("    tabdisplay ,").append("    maxmenuid )  SELECT").append("    menutype,")
                    .append("    '").append(v_newapp).append("',").append("    position,")
                    .append("    subposition,").append("    elementtype,").append("    keyvalue,")
                    .append("    headerdescription,").append("    url,").append("    visible,")
                    .append("    image,").append("    accesskey,").append("    tabdisplay,")
                    .append("    ").append(++maxmenuid).append(" FROM  maxmenu").append(" where moduleapp  = ")
                    .append("'ASSETCAT'").append("  AND").append("\tmenutype  != ")
                    .append("'MODULE'").append(" and maxmenuid = ").append(str)
                    .toString());
            }
            else if (dbIn == 1)
            {
                // Differs from the branch above only in maxmenuseq.nextval supplying maxmenuid.
                list.add(new StringBuffer().append("INSERT INTO  maxmenu ").append("     ( menutype ,")
                    .append("    moduleapp ,").append("    position ,").append("    subposition ,")
                    .append("    elementtype ,").append("    keyvalue ,").append("    headerdescription ,")
                    .append("    url ,").append("    visible ,").append("    image ,").append("    accesskey ,")
                    .append("    tabdisplay ,").append("    maxmenuid )  SELECT").append("    menutype,")
                    .append("    '").append(v_newapp).append("',").append("    position,")
                    .append("    subposition,").append("    elementtype,").append("    keyvalue,")
                    .append("    headerdescription,").append("    url,").append("    visible,")
                    .append("    image,").append("    accesskey,").append("    tabdisplay,")
                    .append("    maxmenuseq.nextval").append(" FROM  maxmenu").append(" where moduleapp  = ")
                    .append("'ASSETCAT'").append("  AND").append("\tmenutype  != ")
                    .append("'MODULE'").append(" and maxmenuid = ").append(str)
                    .toString());
            }
            else if (dbIn == 3)
            {
                // DB2 form, with nextval for maxmenuseq supplying maxmenuid.
                list.add(new StringBuffer().append("INSERT INTO  maxmenu ").append("     ( menutype ,")
                    .append("    moduleapp ,").append("    position ,").append("    subposition ,")
                    .append("    elementtype ,").append("    keyvalue ,").append("    headerdescription ,")
                    .append("    url ,").append("    visible ,").append("    image ,").append("    accesskey ,")
                    .append("    tabdisplay ,").append("    maxmenuid )  SELECT").append("    menutype,")
                    .append("    '").append(v_newapp).append("',").append("    position,")
                    .append("    subposition,").append("    elementtype,").append("    keyvalue,")
                    .append("    headerdescription,").append("    url,").append("    visible,")
                    .append("    image,").append("    accesskey,").append("    tabdisplay,")
                    .append("    nextval for maxmenuseq").append(" FROM  maxmenu")
                    .append(" where moduleapp  = ").append("'ASSETCAT'")
                    .append("  AND").append("\tmenutype  != ").append("'MODULE'")
                    .append(" and maxmenuid = ").append(str).toString());
            }
        }
        rs.close();

        if (!list.isEmpty())
        {
            executeSql(list);
            list.clear();
        }
        // copy appdoctype
        rs = st.executeQuery("select appdoctypeid FROM  appdoctype where app " + " = " + "'ASSETCAT'");
        // The ASSETCAT document-type links are copied so the new app carries the same doctype
        // values.
        while (rs.next())
        {
            String str = rs.getString(1).toUpperCase();
            if (dbIn == 2)
            {
                // Worked example: if the largest appdoctypeid is 11, the counter starts at 12, and
                // two source rows yield copies with ids 13 and 14.
                list.add(new StringBuffer().append("INSERT INTO  appdoctype ").append("     ( app ,")
                    .append("    doctype ,").append("    appdoctypeid )  SELECT").append("    '").append(v_newapp)
                    .append("',").append("    doctype,").append("    ").append(++appdoctypeid)
                    .append(" FROM  appdoctype").append(" where app  = ").append("'ASSETCAT'")
                    .append(" and appdoctypeid = ").append(str).toString());
            }
            else if (dbIn == 1)
            {
                // Key from appdoctypeseq.nextval; only app is replaced and doctype is copied.
                list.add(new StringBuffer().append("INSERT INTO  appdoctype ")
                    .append("     ( app ,").append("    doctype ,")
                    .append("    appdoctypeid )  SELECT")
                    .append("    '").append(v_newapp).append("',")
                    .append("    doctype,").append("    appdoctypeseq.nextval")
                    .append(" FROM  appdoctype").append(" where app  = ")
                    .append("'ASSETCAT'").append(" and appdoctypeid = ")
                    .append(str).toString());
            }
            else if (dbIn == 3)
            {
                // DB2 form, with nextval for appdoctypeseq.
                list.add(new StringBuffer().append("INSERT INTO  appdoctype ")
                    .append("     ( app ,")
                    .append("    doctype ,")
                    .append("    appdoctypeid )  SELECT")
                    .append("    '").append(v_newapp).append("',")
                    .append("    doctype,").append("    nextval for appdoctypeseq")
                    .append(" FROM  appdoctype")
                    .append(" where app  = ").append("'ASSETCAT'")
                    .append(" and appdoctypeid = ").append(str).toString());
            }
        }
        rs.close();

        if (!list.isEmpty())
        {
            executeSql(list);
            list.clear();
        }
        // Only dbIn 2 rewrites maxsequence. Its branches above wrote ids computed in Java, while
        // the branches for 1 and 3 drew keys from database sequences.
        if (dbIn == 2)
        {
            // Each statement sets maxreserved for one tbname/name pair to that column's current
            // maximum, and isnull turns an empty table's NULL into 0. For example, if maxmenu's
            // largest id is now 60, the MAXMENU row gets maxreserved 60.
            list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            // The list also covers tables this script does not write, such as maxgroup,
            // organization and site, so their entries are set to their current maximum as well.
            list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // Configuration tables share a column name with their base table (maxattributeid,
            // maxobjectid, maxviewcolumnid), but each has its own maxsequence row, told apart by
            // tbname.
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
            // Always true at this point, since 23 statements were just added; executeSql receives
            // them all as one batch.
            if (!list.isEmpty())
            {
                executeSql(list);
                list.clear();
            }
        }

        }

    /**
     * Builds the script on an open connection; all further setup is left to the superclass.
     */
    public V600_120(Connection con)
        throws Exception
    {
        super(con);
    }

    /**
     * Variant that also passes a PrintStream to the superclass along with the connection.
     */
    public V600_120(Connection con, PrintStream ps)
        throws Exception
    {
        super(con, ps);
    }

    /**
     * Variant that also forwards a parameter map along with the connection and stream.
     */
    public V600_120(Connection con, HashMap params, PrintStream ps)
        throws Exception
    {
        super(con, params, ps);
    }

}
