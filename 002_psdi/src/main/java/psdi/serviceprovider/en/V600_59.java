/*
 * Gives every group that already has 'READ' on PLUSPBILL the 'SAVE' option as well, by inserting
 * applicationauth rows. process() starts by reading the current highest applicationauthid, then
 * iterates over the ids of qualifying maxgroup rows. For each id it queues an INSERT ... SELECT,
 * with the id expression chosen by dbIn. The batch runs through the inherited executeSql once the
 * cursor is closed. If dbIn is 2, a further batch then sets maxsequence.maxreserved for a fixed
 * list of tables to their current highest ids.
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
 * Upgrade step derived from AutoUpgradeTemplate; the constructors only delegate to it, and
 * process() does the work.
 */
public class V600_59 extends AutoUpgradeTemplate implements UpgConstants
{
    /**
     * Each constructor forwards its arguments untouched to the superclass constructor with the
     * same parameters and keeps no state of its own.
     */
    public V600_59(Connection con) throws Exception
    {
        super(con);
    }

    public V600_59(Connection con, PrintStream ps) throws Exception
    {
        super(con, ps);
    }

    public V600_59(Connection con, HashMap hashmap, PrintStream ps) throws Exception
    {
        super(con, hashmap, ps);
    }

    /**
     * The only setup is naming this step in the inherited scriptFileName field.
     */
    protected void init() throws Exception
    {
        scriptFileName = "V600_59";
    }

    protected void process() throws Exception
    {
        // Counter for ids assigned in Java, read only in the dbIn 2 branch; the other branches
        // draw ids from a database sequence.
        int applicationauthid = 0;

        Statement st = con.createStatement();
        ResultSet rs = null;
        ArrayList list = new ArrayList();

        // An empty table yields SQL NULL, which getInt reports as 0, so the counter becomes 1. The
        // insert pre-increments it, so new ids begin at max + 2: a max of 7 sets the counter to 8,
        // and the first group gets 9.
        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
        rs.next();
        applicationauthid = rs.getInt(1) + 1;
        rs.close();

        // Fetches the id of each group with READ on PLUSPBILL. The insert text repeats this EXISTS
        // filter, so a row is added only for a group that still qualifies at insert time.
        rs = st.executeQuery(new StringBuffer().append("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname")
                .append("  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPBILL' \t)").toString());

        // Statements are only queued inside the loop. They execute after the cursor is closed, so
        // applicationauth is not modified while it is being scanned here.
        while(rs.next())
        {
            // The id goes into the SQL with no quotes around it, so the database reads it as a
            // number.
            String str = rs.getString(1).toUpperCase();
            // Branch 2 embeds the next counter value directly in the statement, one value per
            // group.
            if(dbIn == 2)
            {
                list.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT  ")
                        .append("  'PLUSPBILL',    'SAVE',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists \t(  ")
                        .append("\tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname ")
                        .append("\t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPBILL' \t) and maxgroupid = ").append(str).toString());
            } else
            if(dbIn == 1)
            {
                // Branch 1 gets the id from applicationauthseq via the seq.nextval form, so the
                // Java counter is not used.
                list.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT  ")
                        .append("  'PLUSPBILL',    'SAVE',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  ")
                        .append("\tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname ")
                        .append("\t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPBILL' \t) and maxgroupid = ").append(str).toString());
            } else
            if(dbIn == 3)
            {
                // Branch 3 gets it from the same sequence via the nextval for seq form. Values of
                // dbIn other than 1, 2 or 3 queue no insert.
                list.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT  ")
                        .append("  'PLUSPBILL',    'SAVE',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  ")
                        .append("\tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname ")
                        .append("\t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPBILL' \t) and maxgroupid = ").append(str).toString());
            }
        }

        rs.close();

        // Skipped if no group qualified. The list is then cleared so the sequence updates can
        // reuse it.
        if(!list.isEmpty()) {
            executeSql(list);
            list.clear();
        }

        // Only this branch assigns ids in Java, so only here are the maxsequence counters
        // realigned. Each update sets maxreserved to the table's highest id, with isnull turning
        // an empty table into 0. For APPLICATIONAUTH that maximum already includes the rows just
        // added.
        if(dbIn == 2)
        {
            list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // Configuration tables keep their own maxsequence rows, told apart by tbname, even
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
            // Executes the 23 queued updates as a single executeSql batch and clears the list.
            if(!list.isEmpty()) {
                executeSql(list);
                list.clear();
            }
        }
    }
}
