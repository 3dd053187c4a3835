/*
 * Gives the RUNREPORTS option on the PLUSPPBILL application to each group that already holds READ
 * on it, by inserting applicationauth rows in an upgrade step built on AutoUpgradeTemplate. init
 * records the script name, and process does the work. process first reads the largest
 * applicationauthid, then reads the qualifying group ids. It queues one INSERT per group in the
 * syntax selected by dbIn (1, 2 or 3) and hands the queue to executeSql. For dbIn 2 only, it then
 * resets maxsequence.maxreserved to the current largest id of 23 tables.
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

public class V600_99 extends AutoUpgradeTemplate
 implements UpgConstants
{


    /**
     * Each constructor forwards its connection, and any params or logger, unchanged to the
     * template.
     */
    public V600_99(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_99(Connection connection, PrintStream logger)
        throws Exception
    {
        super(connection, logger);
    }

    public V600_99(Connection connection, HashMap params, PrintStream logger)
        throws Exception
    {
        super(connection, params, logger);
    }


    //this method does the initialization of the script, it sets the script
    //file name that it is associated with.
    protected void init()
        throws Exception
    {
        scriptFileName = "V600_99";
    }


    //This method builds and runs the upgrade sql statements

    protected void process()
        throws Exception
    {
       // Next hand-assigned id; the other dbIn branches take ids from applicationauthseq and
       // ignore it.
       int applicationauthid=0;
        // A single Statement runs both queries, so the max query's ResultSet is closed before the
        // group query reuses it.
        Statement stmt = con.createStatement();
        ResultSet rs = null;
        ArrayList sqlST = new ArrayList();
        
        //******* all groups with  READ rights on the PLUSPPBILL app are
        //******* granted RUNREPORTS rights

        rs = stmt.executeQuery("select max(applicationauthid) from applicationauth");  
        rs.next();
        // If applicationauth is empty, max yields one NULL row, getInt turns it into 0, and the
        // counter becomes 1 on the next line.
        applicationauthid = rs.getInt(1);
        // Example: with 740 as the largest id the counter is 741 after this line, and the loop's
        // pre-increment gives the first group 742 and the second 743.
        applicationauthid++;
        rs.close();
        
        // Returns the maxgroupid of each group with a READ row for PLUSPPBILL; every id returned
        // is matched against the dbIn branches below.
        rs = stmt.executeQuery("select maxgroupid "+
"FROM  maxgroup "+
"where   exists \t(  "+
"\tSELECT * "+
"\tFROM  applicationauth  "+
"\tWHERE\t applicationauth.groupname  = maxgroup.groupname "+
"\t AND\tapplicationauth.optionname  = 'READ' "+
"\t AND\tapplicationauth.app  = 'PLUSPPBILL' "+
"\t)");
        
        //GRAB all the groups WITH READ rights on the PLUSPPBILL application
        //and GRANT them RUNREPORTS rights

        String trusted_user;
        while(rs.next())
        {
            // The group id is upper-cased text, appended without quotes as the value compared with
            // maxgroupid in the queued INSERT.
            trusted_user = rs.getString(1).toUpperCase();            
            
            // Exactly one branch can match per group; any dbIn outside 1 to 3 queues nothing.
            if(dbIn == 2)//ids are assigned by hand from the current maximum
            {     
			// The SELECT re-applies the READ condition, limits it to the current group, and embeds
			// the incremented counter as a literal applicationauthid, so no two queued statements
			// share a number.
			sqlST.add( 
			"INSERT INTO  applicationauth"+ 
"      ( app ,"+             
"    optionname ,"+       
"    groupname ,"+        
"    applicationauthid )"+ 
"  SELECT"+              
"    'PLUSPPBILL',"+    
"    'RUNREPORTS',"+     
"    groupname,"+        
"    "+ ++applicationauthid+       
" FROM  maxgroup"+  
" where   exists \t(  "+
"\tSELECT * "+
"\tFROM  applicationauth  "+
"\tWHERE\t applicationauth.groupname  = maxgroup.groupname "+
"\t AND\tapplicationauth.optionname  = 'READ' "+
"\t AND\tapplicationauth.app  = 'PLUSPPBILL' "+
"\t)"+
" and maxgroupid = " + trusted_user);
            // Once a statement is queued, continue skips the remaining dbIn tests for this group.
            continue;
            }
            if(dbIn == 1)
            {
            
            // This form draws applicationauthid from applicationauthseq with seq.nextval, leaving
            // the counter unused.
            sqlST.add( 
            "INSERT INTO  applicationauth"+ 
"      ( app ,"+             
"    optionname ,"+       
"    groupname ,"+        
"    applicationauthid )"+ 
"  SELECT"+              
"    'PLUSPPBILL',"+     
"    'RUNREPORTS',"+      
"    groupname,"+        
"    applicationauthseq.nextval"+
" FROM  maxgroup "+
"where   exists \t(  "+
"\tSELECT * "+
"\tFROM  applicationauth  "+
"\tWHERE\t applicationauth.groupname  = maxgroup.groupname "+
"\t AND\tapplicationauth.optionname  = 'READ' "+
"\t AND\tapplicationauth.app  = 'PLUSPPBILL' "+
"\t)"+
" and maxgroupid = " + trusted_user);
            continue;
            }
            if(dbIn == 3)
            {
                // Same insert, written with "nextval for applicationauthseq"; being the last test,
                // it needs no continue.
                sqlST.add(
                        "INSERT INTO  applicationauth" +
                                "      ( app ," +
                                "    optionname ," +
                                "    groupname ," +
                                "    applicationauthid )" +
                                "  SELECT" +
                                "    'PLUSPPBILL'," +
                                "    'RUNREPORTS'," +
                                "    groupname," +
                                "    nextval for applicationauthseq" +
                                " FROM  maxgroup" +
                                " where   exists \t(  " +
                                "\tSELECT * " +
                                "\tFROM  applicationauth  " +
                                "\tWHERE\t applicationauth.groupname  = maxgroup.groupname " +
                                "\t AND\tapplicationauth.optionname  = 'READ' " +
                                "\t AND\tapplicationauth.app  = 'PLUSPPBILL' " +
                                "\t)" +
                                " and maxgroupid = " + trusted_user);
            }
        }
        // Closing the cursor before executeSql keeps the inserts from changing applicationauth
        // while the group query is still open.
        rs.close();
        // Nothing runs when no group qualified or no branch matched dbIn.
        if(!sqlST.isEmpty())
        {
            executeSql(sqlST);
            // The emptied list is reused for the sequence updates, so the inserts are not sent a
            // second time.
            sqlST.clear();
        }
        
        // The maxsequence rows are updated only for the branch that numbers ids itself.
        if(dbIn == 2)
        {
            // Each statement sets maxreserved for one tbname/name pair to that table's current
            // largest id, using 0 when the table is empty. The APPLICATIONAUTH update therefore
            // also counts the rows inserted above.
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'"); 
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // Configuration tables share the id column name with their base table but keep a
            // separate maxsequence row, keyed by tbname.
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'"); 
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'"); 
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'"); 
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
            sqlST.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
       
            // At this point the list holds the 23 updates, so this check never skips them.
            if(!sqlST.isEmpty())
            {
                executeSql(sqlST);
                sqlST.clear();
            }
        }
    }
}
