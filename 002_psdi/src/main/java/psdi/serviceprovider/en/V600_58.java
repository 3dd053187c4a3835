/*
 * Adds the 'BOOKMARK' option of PLUSPBILL to applicationauth for each group that already holds
 * 'READ' on that application. process() reads the current highest applicationauthid and then walks
 * the ids of qualifying maxgroup rows. For each id it queues an INSERT ... SELECT whose id
 * expression depends on dbIn. The inserts run through the inherited executeSql after the group
 * cursor is closed. When dbIn is 2, a second batch then refreshes maxsequence.maxreserved for a
 * fixed set of tables from their present maximum ids.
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
 * Upgrade step on top of AutoUpgradeTemplate; the constructors only delegate, and process() holds
 * the logic.
 */
public class V600_58 extends AutoUpgradeTemplate implements UpgConstants
{
    /**
     * All three constructors hand their arguments as they are to the matching superclass
     * constructor and keep nothing themselves.
     */
    public V600_58(Connection con) throws Exception
    {
        super(con);
    }

    public V600_58(Connection con, PrintStream ps) throws Exception
    {
        super(con, ps);
    }

    public V600_58(Connection con, HashMap hashmap, PrintStream ps) throws Exception
    {
        super(con, hashmap, ps);
    }

    /**
     * Only records this class's name in the inherited scriptFileName field.
     */
    protected void init() throws Exception
    {
        scriptFileName = "V600_58";
    }

    protected void process() throws Exception
    {
        // Id counter kept in Java, used only when dbIn is 2; in the other branches a database
        // sequence supplies the id.
        int applicationauthid = 0;

        Statement st = con.createStatement();
        ResultSet rs = null;
        ArrayList list = new ArrayList();

        // getInt turns the SQL NULL from an empty table into 0, so the counter is then 1. Since
        // the insert pre-increments it, ids start at max + 2: a max of 100 gives a counter of 101,
        // and the first group gets 102.
        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
        rs.next();
        applicationauthid = rs.getInt(1) + 1;
        rs.close();

        // Lists the id of each group holding READ on PLUSPBILL. The same EXISTS condition is built
        // into every insert, so the insert adds a row only if the group still has READ when it
        // runs.
        rs = st.executeQuery(new StringBuffer().append("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname")
                .append("  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPBILL' \t)").toString());

        // The loop only builds statements. They run after the cursor is closed, so applicationauth
        // is not written while this query over it is open.
        while(rs.next())
        {
            // The id is placed into the SQL text unquoted, so the database treats it as a numeric
            // value.
            String str = rs.getString(1).toUpperCase();
            // Branch 2 writes the pre-incremented counter directly into the statement, one value
            // per group.
            if(dbIn == 2)
            {
                list.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT  ")
                        .append("  'PLUSPBILL',    'BOOKMARK',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists \t(  ")
                        .append("\tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname ")
                        .append("\t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPBILL' \t) and maxgroupid = ").append(str).toString());
            } else
            if(dbIn == 1)
            {
                // Branch 1 uses applicationauthseq with the seq.nextval syntax and ignores the
                // Java counter.
                list.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT  ")
                        .append("  'PLUSPBILL',    'BOOKMARK',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  ")
                        .append("\tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname ")
                        .append("\t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPBILL' \t) and maxgroupid = ").append(str).toString());
            } else
            if(dbIn == 3)
            {
                // Branch 3 uses the same sequence with the nextval for seq syntax. For any dbIn
                // outside 1 to 3 nothing is queued.
                list.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT  ")
                        .append("  'PLUSPBILL',    'BOOKMARK',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  ")
                        .append("\tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname ")
                        .append("\t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPBILL' \t) and maxgroupid = ").append(str).toString());
            }
        }

        rs.close();

        // Nothing runs when no group qualifies. The list is cleared so it can be reused for the
        // maxsequence batch.
        if(!list.isEmpty()) {
            executeSql(list);
            list.clear();
        }

        // Only the dbIn 2 path assigns ids by hand, so only there are the maxsequence counters
        // resynchronised. Each update sets maxreserved to the table's current maximum id, with
        // isnull giving 0 for an empty table. For APPLICATIONAUTH the value already counts the ids
        // inserted above.
        if(dbIn == 2)
        {
            list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // Configuration tables have separate maxsequence rows keyed by tbname, even though
            // they share the id column name with their base tables.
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
            // Sends the 23 queued updates to executeSql as one batch and empties the list.
            if(!list.isEmpty()) {
                executeSql(list);
                list.clear();
            }
        }
    }
}
