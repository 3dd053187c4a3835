/*
 * Grants the 'NEXT' option of the PLUSPBILL application to each security group that already has
 * 'READ' on it, by adding rows to applicationauth. process() first reads the highest
 * applicationauthid. It then scans the qualifying maxgroup ids and queues one INSERT ... SELECT
 * per group, picking the id expression from dbIn. The queued inserts run through the inherited
 * executeSql once the cursor is closed. After that, only when dbIn is 2, a second batch resets
 * maxsequence.maxreserved for a fixed set of tables from their current highest ids.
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
 * Upgrade step built on AutoUpgradeTemplate; the constructors only forward to it, and the work
 * happens in process().
 */
public class V600_57 extends AutoUpgradeTemplate implements UpgConstants
{
    /**
     * Each of the three constructors passes its arguments unchanged to the matching superclass
     * constructor and adds no state of its own.
     */
    public V600_57(Connection con) throws Exception
    {
        super(con);
    }

    public V600_57(Connection con, PrintStream ps) throws Exception
    {
        super(con, ps);
    }

    public V600_57(Connection con, HashMap hashmap, PrintStream ps) throws Exception
    {
        super(con, hashmap, ps);
    }

    /**
     * Sets the inherited scriptFileName to this class's own name; no other setup is done here.
     */
    protected void init() throws Exception
    {
        scriptFileName = "V600_57";
    }

    protected void process() throws Exception
    {
        // Hand-assigned id counter, read only by the dbIn 2 branch; the other branches let a
        // database sequence choose the id.
        int applicationauthid = 0;

        Statement st = con.createStatement();
        ResultSet rs = null;
        ArrayList list = new ArrayList();

        // If applicationauth is empty, max gives SQL NULL, which getInt reads as 0, so the counter
        // starts at 1. The insert uses ++applicationauthid, so the first id written is max + 2:
        // with a current max of 40 the counter becomes 41, the first group gets 42 and the next
        // gets 43.
        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
        rs.next();
        applicationauthid = rs.getInt(1) + 1;
        rs.close();

        // Selects the id of each group that has a READ row for PLUSPBILL. Each insert below
        // repeats this EXISTS test, so a row is added only for a group that still qualifies when
        // the insert runs.
        rs = st.executeQuery(new StringBuffer().append(
                "select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname")
                .append("  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPBILL' \t)").toString());

        // Statements are only collected here and none runs until the cursor is closed, so nothing
        // is written to applicationauth while the query over it is still being read.
        while(rs.next())
        {
            // The group id is appended to the SQL without quotes, so the database reads it as a
            // number, not a string.
            String str = rs.getString(1).toUpperCase();
            // Branch 2 puts the counter value straight into the statement, giving each group the
            // next number.
            if(dbIn == 2)
            {
                list.add(new StringBuffer().append(
                        "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT  ")
                        .append("  'PLUSPBILL',    'NEXT',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists \t(  ")
                        .append("\tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname ")
                        .append("\t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPBILL' \t) and maxgroupid = ").append(str).toString());
            } else
            if(dbIn == 1)
            {
                // Branch 1 takes the id from applicationauthseq using the seq.nextval form, so the
                // counter above is left unused.
                list.add(new StringBuffer().append(
                        "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT  ")
                        .append("  'PLUSPBILL',    'NEXT',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  ")
                        .append("\tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname ")
                        .append("\t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPBILL' \t) and maxgroupid = ").append(str).toString());
            } else
            if(dbIn == 3)
            {
                // Branch 3 takes the id from the same sequence using the nextval for seq form. A
                // dbIn other than 1, 2 or 3 queues nothing and leaves the list empty.
                list.add(new StringBuffer().append(
                        "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT  ")
                        .append("  'PLUSPBILL',    'NEXT',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  ")
                        .append("\tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname ")
                        .append("\t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPBILL' \t) and maxgroupid = ").append(str).toString());
            }
        }

        rs.close();

        // Skipped when no group qualifies. Clearing the list afterwards lets the same list carry
        // the sequence updates.
        if(!list.isEmpty()) {
            executeSql(list);
            list.clear();
        }

        // Only branch 2 assigns ids itself, so only then are the reserved counters in maxsequence
        // brought up to date. Each update stores the table's current highest id, or 0 for an empty
        // table through isnull. For APPLICATIONAUTH this includes the ids just inserted.
        if(dbIn == 2)
        {
            list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // The configuration tables have their own maxsequence rows, keyed by tbname, even
            // though they share the id column name with their base tables.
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
            // Runs all 23 updates as one batch through executeSql, then empties the list.
            if(!list.isEmpty()) {
                executeSql(list);
                list.clear();
            }
        }
    }
}
