/*
 * Copies the configuration of the CHANGE application into a new application named PLUSPCHG,
 * described as 'Changes (SP)', across five tables: maxapps, sigoption, applicationauth, maxmenu
 * (non-MODULE entries only) and appdoctype. process first reads each table's current maximum id.
 * Then, table by table, it scans the CHANGE rows and builds one INSERT...SELECT per row into the
 * shared list sparray, running that batch through the inherited executeSql before it moves on.
 * Each copy's new key comes from a database sequence when dbIn is 1 or 3 and from a Java counter
 * when dbIn is 2; on that last path the maxsequence table is realigned at the end.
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

public class V600_119 extends AutoUpgradeTemplate
        implements UpgConstants
{
    /**
     * The three constructors only forward their arguments to the matching AutoUpgradeTemplate
     * constructor and set no state of their own; process relies on the inherited con and dbIn.
     */
    public V600_119(Connection connection, HashMap hashmap, PrintStream printstream)
            throws Exception
    {
        super(connection, hashmap, printstream);
    }

    public V600_119(Connection connection, PrintStream printstream)
            throws Exception
    {
        super(connection, printstream);
    }

    public V600_119(Connection connection)
            throws Exception
    {
        super(connection);
    }

    protected void init()
            throws Exception
    {
    	// init does no database work; every query and insert happens in process.
    	scriptFileName = "V600_119";
    }

    protected void process()
            throws Exception
    {
        // The five next* counters are read only on the dbIn 2 path, where they supply the new
        // primary keys as literals; on the sequence paths they are computed but never used.
        int nextMaxMenuId = 0;
        int nextApplicationAuthId = 0;
        int nextSigOptionId = 0;
        int nextAppDocTypeId = 0;
        int nextMaxAppsId = 0;
        // One Statement serves every query below, and each ResultSet is closed before the next
        // executeQuery on the same statement replaces it.
        Statement statement = con.createStatement();
        ResultSet rs = null;
        ArrayList sparray = new ArrayList();
        // An aggregate max query returns exactly one row, so the loop body runs once. On an empty
        // table max is SQL NULL, getInt gives 0 and the counter becomes 1. Example: max(maxmenuid)
        // = 40 gives nextMaxMenuId = 41.
        rs = statement.executeQuery("select max(maxmenuid) from maxmenu");
        while (rs.next()) {
            nextMaxMenuId = rs.getInt(1) + 1;
        }
        rs.close();
        rs = statement.executeQuery("select max(applicationauthid) from applicationauth");
        while (rs.next()) {
            nextApplicationAuthId = rs.getInt(1) + 1;
        }
        rs.close();
        rs = statement.executeQuery("select max(sigoptionid) from sigoption");
        while (rs.next()) {
            nextSigOptionId = rs.getInt(1) + 1;
        }
        rs.close();
        rs = statement.executeQuery("select max(appdoctypeid) from appdoctype");
        while (rs.next()) {
            nextAppDocTypeId = rs.getInt(1) + 1;
        }
        rs.close();
        rs = statement.executeQuery("select max(maxappsid) from maxapps");
        while (rs.next()) {
            nextMaxAppsId = rs.getInt(1) + 1;
        }
        rs.close();
        // Each id read here feeds an INSERT...SELECT whose WHERE clause names that id, so each
        // statement copies just that source row. The copy gets app PLUSPCHG, originalapp taken
        // from the source app column (CHANGE), and a fresh maxappsid.
        rs = statement.executeQuery("select maxappsid FROM  maxapps where app  = 'CHANGE'");
        while (rs.next()) {
            String sql = null;
            String columnValue2 = rs.getString(1);
            // Upper-casing leaves a numeric id unchanged, and the value is spliced into the SQL
            // text as a number literal.
            columnValue2 = columnValue2.toUpperCase();
            // dbIn chooses how the new key is produced: 1 uses maxappsseq.nextval, 3 uses "nextval
            // for maxappsseq", and 2 writes a literal from the Java counter. Any other value
            // leaves sql null, so that row is skipped and nothing is executed for it.
            if (dbIn == 1) {
                sql = "INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSPCHG',    'Changes (SP)',    apptype,    restrictions,    maintbname,    app,    maxappsseq.nextval FROM  maxapps where app  = 'CHANGE' and maxappsid = " + columnValue2;
            }
            else if (dbIn == 2) {
                // The pre-increment skips the counter's starting value. With max(maxappsid) = 40
                // the counter holds 41, so the first copy gets 42 and the next gets 43.
                sql = "INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSPCHG',    'Changes (SP)',    apptype,    restrictions,    maintbname,    app,    " + ++nextMaxAppsId + " FROM  maxapps where app  = 'CHANGE' and maxappsid = " + columnValue2;
            }
            else if (dbIn == 3) {
                sql = "INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSPCHG',    'Changes (SP)',    apptype,    restrictions,    maintbname,    app,    nextval for maxappsseq FROM  maxapps where app  = 'CHANGE' and maxappsid = " + columnValue2;
            }
            // Statements are only collected inside the loop, so every insert into maxapps runs
            // after rs over that table has been closed.
            if (sql != null) {
                sparray.add(sql);
            }
        }
        rs.close();
        // The batch for one table is run and then cleared so the list is empty when the next
        // table's statements are collected; without the clear, earlier inserts would be executed a
        // second time.
        if (!sparray.isEmpty()) {
            executeSql(sparray);
            sparray.clear();
        }
        // Each CHANGE signature option is copied to PLUSPCHG with optionname, description,
        // esigenabled, visible, alsogrants, alsorevokes, prerequisite, langcode and hasld kept.
        // Only sigoptionid is new, taken from sigoptionseq or from nextSigOptionId by the same
        // dbIn rule.
        rs = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'CHANGE'");
        while (rs.next()) {
            String sql = null;
            String columnValue2 = rs.getString(1);
            columnValue2 = columnValue2.toUpperCase();
            if (dbIn == 1) {
                sql = "INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPCHG',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    sigoptionseq.nextval,    langcode,    hasld FROM  sigoption where app  = 'CHANGE' and sigoptionid = " + columnValue2;
            }
            else if (dbIn == 2) {
                sql = "INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPCHG',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    " + ++nextSigOptionId + ",    langcode,    hasld FROM  sigoption where app  = 'CHANGE' and sigoptionid = " + columnValue2;
            }
            else if (dbIn == 3) {
                sql = "INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSPCHG',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    nextval for sigoptionseq,    langcode,    hasld FROM  sigoption where app  = 'CHANGE' and sigoptionid = " + columnValue2;
            }
            if (sql != null) {
                sparray.add(sql);
            }
        }
        rs.close();
        if (!sparray.isEmpty()) {
            executeSql(sparray);
            sparray.clear();
        }
        // Every group holding an authorization on CHANGE receives the same optionname on PLUSPCHG,
        // with groupname kept and a new applicationauthid.
        rs = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'CHANGE'");
        while (rs.next()) {
            String sql = null;
            String columnValue2 = rs.getString(1);
            columnValue2 = columnValue2.toUpperCase();
            if (dbIn == 1) {
                sql = "INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPCHG',    optionname,    applicationauthseq.nextval FROM  applicationauth where app  = 'CHANGE' and applicationauthid = " + columnValue2;
            }
            else if (dbIn == 2) {
                sql = "INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPCHG',    optionname,    " + ++nextApplicationAuthId + " FROM  applicationauth where app  = 'CHANGE' and applicationauthid = " + columnValue2;
            }
            else if (dbIn == 3) {
                sql = "INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSPCHG',    optionname,    nextval for applicationauthseq FROM  applicationauth where app  = 'CHANGE' and applicationauthid = " + columnValue2;
            }
            if (sql != null) {
                sparray.add(sql);
            }
        }
        rs.close();
        if (!sparray.isEmpty()) {
            executeSql(sparray);
            sparray.clear();
        }
        // Only menu entries whose moduleapp is CHANGE and whose menutype is not MODULE are copied.
        // The same filter is repeated inside each INSERT together with the id. Position,
        // subposition, keyvalue, url, image and the other display columns are carried over
        // unchanged, and only moduleapp and maxmenuid change.
        rs = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'CHANGE'  AND\tmenutype  != 'MODULE'");
        while (rs.next()) {
            String sql = null;
            String columnValue2 = rs.getString(1);
            columnValue2 = columnValue2.toUpperCase();
            if (dbIn == 1) {
                sql = "INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPCHG',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    maxmenuseq.nextval FROM  maxmenu where moduleapp  = 'CHANGE'  AND\tmenutype  != 'MODULE' and maxmenuid = " + columnValue2;
            }
            else if (dbIn == 2) {
                // Same counting as the other dbIn 2 branches: with max(maxmenuid) = 40, the copies
                // receive 42, 43 and so on, in the order rs returns the source ids.
                sql = "INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPCHG',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    " + ++nextMaxMenuId + " FROM  maxmenu where moduleapp  = 'CHANGE'  AND\tmenutype  != 'MODULE' and maxmenuid = " + columnValue2;
            }
            else if (dbIn == 3) {
                sql = "INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSPCHG',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    nextval for maxmenuseq FROM  maxmenu where moduleapp  = 'CHANGE'  AND\tmenutype  != 'MODULE' and maxmenuid = " + columnValue2;
            }
            if (sql != null) {
                sparray.add(sql);
            }
        }
        rs.close();
        if (!sparray.isEmpty()) {
            executeSql(sparray);
            sparray.clear();
        }
        // Document types linked to CHANGE are linked to PLUSPCHG as well; only doctype is kept,
        // alongside a new appdoctypeid.
        rs = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'CHANGE'");
        while (rs.next()) {
            String sql = null;
            String columnValue2 = rs.getString(1);
            columnValue2 = columnValue2.toUpperCase();
            if (dbIn == 1) {
                sql = "INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSPCHG',    doctype,    appdoctypeseq.nextval FROM  appdoctype where app  = 'CHANGE' and appdoctypeid = " + columnValue2;
            }
            else if (dbIn == 2) {
                sql = "INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSPCHG',    doctype,    " + ++nextAppDocTypeId + " FROM  appdoctype where app  = 'CHANGE' and appdoctypeid = " + columnValue2;
            }
            else if (dbIn == 3) {
                sql = "INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSPCHG',    doctype,    nextval for appdoctypeseq FROM  appdoctype where app  = 'CHANGE' and appdoctypeid = " + columnValue2;
            }
            if (sql != null) {
                sparray.add(sql);
            }
        }
        rs.close();
        if (!sparray.isEmpty()) {
            executeSql(sparray);
            sparray.clear();
        }
        // On the dbIn 2 path the keys above were written as literals rather than drawn from a
        // sequence, so each maxsequence row's maxreserved is reset to the highest id now in its
        // table, or 0 through isnull when the table is empty. Example: if maxmenu now tops out at
        // 45, the MAXMENU/MAXMENUID row gets maxreserved 45. The list also covers tables this
        // process does not write, and those are reset to their current maximum too.
        if (dbIn == 2) {
            sparray.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
            // The list is never empty here, since all 23 update statements were just added; the
            // check only guards executeSql.
            if (!sparray.isEmpty()) {
                executeSql(sparray);
                sparray.clear();
            }
        }
    }
}
