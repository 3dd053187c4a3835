/*
 * Adds a VIEWBILL row for app PLUSPSO to applicationauth for each group in maxgroup that already
 * has a READ row on PLUSPSO, when dbIn is 1, 2 or 3. process first reads the current highest
 * applicationauthid. It then walks the qualifying groups and builds one INSERT ... SELECT per
 * group into a list, which it hands to the inherited executeSql. On SQL Server it finally resets
 * maxreserved in maxsequence for a fixed set of tables. The SQL Server path writes ids as
 * literals, while the other two paths take them from applicationauthseq.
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
 * Grants the VIEWBILL option of PLUSPSO to every group that holds READ on PLUSPSO.
 */
public class V600_87 extends AutoUpgradeTemplate implements UpgConstants
{
    /**
     * Each constructor only hands the connection, and optionally the options map and output
     * stream, on to AutoUpgradeTemplate.
     */
    public V600_87(Connection conn) throws Exception
    {
        super(conn);
    }

    public V600_87(Connection conn, PrintStream stream) throws Exception
    {
        super(conn, stream);
    }

    public V600_87(Connection conn, HashMap options, PrintStream stream) throws Exception
    {
        super(conn ,options ,stream);

    }

    /**
     * Records the name V600_87 in the inherited scriptFileName field; nothing else is prepared
     * here.
     */
    protected void init() throws Exception
    {
        scriptFileName = "V600_87";
    }
    /**
     * Runs in three stages: read the id baseline, build and execute one insert per READ holder,
     * then, on SQL Server only, resync maxsequence.
     */
    protected void process() throws Exception
    {
        String sql = null;
        String maxGroupId = null;
        // id counts upward from the current highest applicationauthid and is used only by the dbIn
        // == 2 branch; Oracle and DB2 take their ids from applicationauthseq.
        int id = 0;
        
        // One Statement serves both queries; the first ResultSet is closed before the second query
        // runs on it.
        Statement stmt = con.createStatement();
        ResultSet resultSet = null;
        ArrayList list = new ArrayList();

        // max() always yields one row, even on an empty table, so next() has a row to read; on an
        // empty table the value is SQL NULL, getInt returns 0, and id starts at 1.
        resultSet = stmt.executeQuery("select max(applicationauthid) from applicationauth");
        resultSet.next();
        // For example, a highest id of 500 makes id 501 here.
        id=resultSet.getInt(1) + 1; 
        resultSet.close(); 
        
        // Picks the ids of groups holding READ on PLUSPSO; each INSERT below repeats the same
        // EXISTS test.
        resultSet = stmt.executeQuery("select maxgroupid FROM  maxgroup where   exists " +
        "\t(  \t" +
        "SELECT * \t" +
        "FROM  applicationauth  \t" +
        "WHERE" +
        "\t applicationauth.groupname  = maxgroup.groupname " +
        "\t AND" +
        "\tapplicationauth.optionname  = 'READ' \t " +
        "AND" +
        "\tapplicationauth.app  = 'PLUSPSO' \t)");
        

        while(resultSet.next()){
            // The id is upper-cased and appended unquoted to the INSERT, where it is compared with
            // maxgroupid.
            maxGroupId = resultSet.getString(1).toUpperCase();

            // id is raised before it is used, so with a highest id of 500 the first group gets 502
            // and the second 503; it is raised for every group whatever dbIn is.
            id ++;                
            if(dbIn == 1) // Oracle
            {
                // The SELECT reads groupname from maxgroup itself; the trailing maxgroupid filter
                // narrows it to the current group, and the repeated EXISTS test adds nothing for a
                // group whose READ row is gone by the time the insert runs.
                sql = "INSERT INTO  applicationauth      ( app ,    " +
                            "optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSO',  " +
                            "  'VIEWBILL',    groupname,    applicationauthseq.nextval " +
                            "FROM  maxgroup where   exists " +
                            "\t(  \t" +
                            "SELECT * \t" +
                            "FROM  applicationauth  \t" +
                            "WHERE" +
                            "\t applicationauth.groupname  = maxgroup.groupname " +
                            "\t AND" +
                            "\tapplicationauth.optionname  = 'READ' \t " +
                            "AND" +
                            "\tapplicationauth.app  = 'PLUSPSO' \t) and maxgroupid = " + maxGroupId;
          
                list.add(sql);
            }
            else if(dbIn == 2) // SQL Server: no sequence, so the id is assigned here
            {
                // Same statement with the counter written in as a literal, so each group's row
                // carries a different id taken from id.
                sql = "INSERT INTO  applicationauth      ( app ,    " +
                            "optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSO',  " +
                            "  'VIEWBILL',    groupname,    " + id + " " +
                            "FROM  maxgroup where   exists " +
                            "\t(  \t" +
                            "SELECT * \t" +
                            "FROM  applicationauth  \t" +
                            "WHERE" +
                            "\t applicationauth.groupname  = maxgroup.groupname " +
                            "\t AND" +
                            "\tapplicationauth.optionname  = 'READ' \t " +
                            "AND" +
                            "\tapplicationauth.app  = 'PLUSPSO' \t) and maxgroupid = " + maxGroupId;
           
                list.add(sql);
            }
            else if(dbIn == 3) // DB2
            {                   
                // Uses the DB2 form of the sequence call; otherwise identical to the dbIn == 1
                // statement.
                sql = "INSERT INTO  applicationauth      ( app ,    " +
                            "optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSO',  " +
                            "  'VIEWBILL',    groupname,    " +
                            "nextval for applicationauthseq " +
                            "FROM  maxgroup where   exists " +
                            "\t(  \t" +
                            "SELECT * \t" +
                            "FROM  applicationauth  \t" +
                            "WHERE" +
                            "\t applicationauth.groupname  = maxgroup.groupname " +
                            "\t AND" +
                            "\tapplicationauth.optionname  = 'READ' \t " +
                            "AND" +
                            "\tapplicationauth.app  = 'PLUSPSO' \t) and maxgroupid = " + maxGroupId;
       
                list.add(sql);
            }      
        }

        // If no group holds READ on PLUSPSO, or dbIn is not 1, 2 or 3, the list stays empty and no
        // insert is passed on below.
        resultSet.close();

        if (!list.isEmpty()){
            // All inserts go through one call; clearing afterwards lets the same list carry the
            // maxsequence updates without the inserts being passed again.
            executeSql(list);
            list.clear();
        }

        // SQL Server: resynchronize the reserved ids in maxsequence
        if(dbIn == 2)
        {
           // Each update sets maxreserved to the highest id of one table and column pair, or to 0
           // through isnull when that table is empty. Once the literal inserts are in
           // applicationauth, its row picks them up; for example, after ids 502 and 503 it becomes
           // 503.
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
          
            // The list holds the 23 updates at this point, so this check always passes and they
            // run in a single executeSql call.
            if (!list.isEmpty())
            {
                executeSql(list);
                list.clear();
            }
        }
    }
}
