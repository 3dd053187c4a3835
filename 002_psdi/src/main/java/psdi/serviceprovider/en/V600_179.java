/*
 * Adds applicationauth rows that give the ASSOCFOLD option of app PLUSPSRV to the groups already
 * holding READ on PLUSPSRV. process reads the highest existing applicationauthid, lists the
 * qualifying maxgroupid values and builds one INSERT ... SELECT per group. The new id comes from a
 * Java counter when dbIn is 2, or from applicationauthseq when dbIn is 1 or 3. The inserts run
 * together through the inherited executeSql. When dbIn is 2, a second batch follows that lifts
 * maxsequence.maxreserved for a fixed set of tables to their current maximum ids.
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
 * Overrides init and process of AutoUpgradeTemplate only, and does its work through the inherited
 * con, dbIn and executeSql.
 */
public class V600_179 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * Every constructor simply delegates to the superclass constructor with the same arguments.
     */
    public V600_179(Connection con)
        throws Exception
    {
        super(con);
    }

    public V600_179(Connection con, PrintStream ps)
        throws Exception
    {
        super(con, ps);
    }

    public V600_179(Connection con, HashMap params, PrintStream ps)
        throws Exception
    {
        super(con, params, ps);
    }

    protected void init()
        throws Exception
    {
        // Sets the inherited scriptFileName to the class's own name.
        scriptFileName = "V600_179";
    }

    protected void process()
        throws Exception
    {
        int applicationauthid = 0;
        // A single Statement runs both queries, and the first result set is closed before the
        // second query is issued.
        Statement statement = con.createStatement();
        ResultSet rs = null;
        // Carries the inserts first and, after clearing, the maxsequence updates.
        ArrayList list = new ArrayList();
        rs = statement.executeQuery("select max(applicationauthid) from applicationauth");
        // An ungrouped max always returns one row, so next() is called without testing its result.
        rs.next();
        // NULL from an empty table is read as 0. The counter is bumped here and again before each
        // use, so a maximum of 40 makes the first group's id 42 and the next 43.
        applicationauthid = rs.getInt(1);
        applicationauthid++;
        rs.close();
        // Groups holding READ on PLUSPSRV. Each insert repeats this EXISTS test plus maxgroupid =
        // groupId, so it writes a row only for that id.
        rs = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSRV' \t)");
        while(rs.next()) 
        {
            // Placed into the SQL text unquoted, so maxgroupid is compared with a bare literal.
            String groupId = rs.getString(1).toUpperCase();
            // Only the id expression changes. dbIn 2 uses the counter, pre-incremented so no two
            // groups share a value. dbIn 1 uses applicationauthseq.nextval, and dbIn 3 uses
            // nextval for applicationauthseq. Other dbIn values skip the group.
            if(dbIn == 2)
                list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSRV',    'ASSOCFOLD',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSRV' \t) and maxgroupid = ").append(groupId).toString());
            else
            if(dbIn == 1)
                list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSRV',    'ASSOCFOLD',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSRV' \t) and maxgroupid = ").append(groupId).toString());
            else
            if(dbIn == 3)
                list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSRV',    'ASSOCFOLD',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSRV' \t) and maxgroupid = ").append(groupId).toString());
        }
        // Frees the group rows before the insert batch uses the connection.
        rs.close();
        // Nothing runs when no group has READ on PLUSPSRV or dbIn is not 1, 2 or 3.
        if(!list.isEmpty())
        {
            executeSql(list);
            // Emptied so the inserts are not sent again with the updates below.
            list.clear();
        }
        // Bring the reserved sequence values up to the current maximum ids
        if(dbIn == 2)
        {
            // The dbIn 2 inserts wrote applicationauthid values directly and did not touch
            // maxsequence, so each reserved value is set to the table's current maximum. isnull
            // gives 0 for an empty table.
            list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // Same name as the row above, so tbname is what separates the MAXATTRIBUTECFG row.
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
            // The list always holds 23 updates at this point, so for dbIn 2 this batch always
            // runs.
            if(!list.isEmpty())
            {
                // Runs after the inserts, so APPLICATIONAUTH's maximum already counts the new
                // ASSOCFOLD rows.
                executeSql(list);
                list.clear();
            }
        }
    }
}
