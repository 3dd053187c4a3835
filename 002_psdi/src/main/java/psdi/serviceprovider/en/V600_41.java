/*
 * Upgrade step that grants option 'HISTORYWF' on app PLUSPAGREE to each group that already holds
 * 'READ' there, inserting one applicationauth row per such group. process lists the qualifying
 * group ids, turns each into an INSERT ... SELECT and sends the batch through the inherited
 * executeSql. The applicationauthid value comes from a counter seeded from the table maximum when
 * dbIn is 2, and from a database sequence when dbIn is 1 or 3. With dbIn 2, maxreserved in
 * maxsequence is then rewritten from the current maxima of a fixed list of tables. No inserts are
 * queued for any other dbIn.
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
 * Defines only the init and process hooks; the fields and executeSql it uses are inherited.
 */
public class V600_41 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * Only hands the connection to the base constructor.
     */
    public V600_41(Connection connection)
        throws Exception
    {
        super(connection);
    }

    /**
     * Also passes a PrintStream through to the base class unchanged.
     */
    public V600_41(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    /**
     * Also forwards a HashMap, which this class does not read.
     */
    public V600_41(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        // Records 'V600_41' in the inherited scriptFileName; init sets nothing else.
        scriptFileName = "V600_41";
    }

    protected void process()
        throws Exception
    {
        // Explicit-id counter, used only in the dbIn 2 branch.
        int applicationauthid = 0;
        Statement statement = con.createStatement();
        ResultSet resultset = null;
        ArrayList arraylist = new ArrayList();
        // The aggregate always returns one row, so one unchecked next() suffices.
        resultset = statement.executeQuery("select max(applicationauthid) from applicationauth");
        resultset.next();
        // For an empty table MAX is NULL and getInt gives 0, so the seed is 1. With pre-increment
        // in the loop, a maximum of 1200 gives 1201 here and a first inserted id of 1202, then
        // 1203.
        applicationauthid = resultset.getInt(1) + 1;
        resultset.close();
        // Returns the id of each group that now holds READ on PLUSPAGREE. Every insert repeats
        // this EXISTS test, so the condition is evaluated again at insert time.
        resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPAGREE' \t)");
        // One insert per group; dbIn 2 takes ids from a local counter, 1 and 3 from the database sequence
        while(resultset.next()) 
        {
            // The id is appended without quotes and compared as written; toUpperCase changes
            // letters only.
            String maxgroupid = resultset.getString(1).toUpperCase();
            // The row takes groupname from the maxgroup row with this id and pairs it with app
            // PLUSPAGREE and option 'HISTORYWF'.
            if(dbIn == 2)
                arraylist.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPAGREE',    'HISTORYWF',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPAGREE' \t) and maxgroupid = ").append(maxgroupid).toString());
            else
            if(dbIn == 1)
                arraylist.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPAGREE',    'HISTORYWF',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPAGREE' \t) and maxgroupid = ").append(maxgroupid).toString());
            else
            if(dbIn == 3)
                arraylist.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPAGREE',    'HISTORYWF',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPAGREE' \t) and maxgroupid = ").append(maxgroupid).toString());
        }
        // Closes the group cursor before the inserts are executed.
        resultset.close();
        // If no group qualifies, or dbIn is outside 1 to 3, the list is empty and executeSql is
        // not called.
        if(!arraylist.isEmpty())
        {
            executeSql(arraylist);
            // The list is emptied so the insert statements are not sent again with the maxsequence
            // updates.
            arraylist.clear();
        }
        // Resynchronize the reserved values in maxsequence with the current table maxima
        if(dbIn == 2)
        {
            // isnull gives 0 for an empty table, and each update affects only the maxsequence row
            // with the matching tbname and name. The APPLICATIONAUTH entry lifts its reserved
            // value to cover the ids written from the local counter.
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // MAXATTRIBUTECFG has the same name MAXATTRIBUTEID as the MAXATTRIBUTE row, so tbname
            // is what distinguishes them.
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
            // Twenty-three statements were just added, so this branch is always taken.
            if(!arraylist.isEmpty())
            {
                // These updates follow the insert batch, so the APPLICATIONAUTH maximum already
                // reflects the new rows.
                executeSql(arraylist);
                arraylist.clear();
            }
        }
    }
}
