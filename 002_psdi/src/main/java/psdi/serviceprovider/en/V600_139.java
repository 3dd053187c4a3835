/*
 * Grants option VIEWCOSTPR on app PLUSPCHG to each group that already holds READ on PLUSPCHG, as
 * new applicationauth rows. process reads the largest applicationauthid once, walks the maxgroupid
 * values of the qualifying groups, and queues one INSERT ... SELECT per group whose id comes from
 * a local counter or a sequence depending on dbIn. After executeSql runs the inserts, a dbIn of 2
 * also triggers a second list that sets maxreserved in maxsequence to the current maximum id of a
 * fixed set of tables. The constructors only forward their arguments to AutoUpgradeTemplate and
 * init sets the script name.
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
 * Holds no fields; it reads and writes only the inherited con, dbIn and scriptFileName.
 */
public class V600_139 extends AutoUpgradeTemplate
    implements UpgConstants
{

	 /**
	  * Forwards just the connection; the two overloads below also forward an output stream and a
	  * map of database details to AutoUpgradeTemplate.
	  */
	 public V600_139(Connection c)
        throws Exception
    {
        super(c);
    }

    public V600_139(Connection c, PrintStream out)
        throws Exception
    {
        super(c, out);
    }

    /**
     * dbInfo is not used by this class and is passed to the superclass as given.
     */
    public V600_139(Connection c, HashMap dbInfo, PrintStream out)
        throws Exception
    {
        super(c, dbInfo, out);
    }
	
    protected void init()
        throws Exception
    {
        // The script name set here is the same text as the class name.
        scriptFileName = "V600_139";
    }

    /**
     * The max query must come before the inserts and the maxsequence updates after them; no
     * exception is caught, so a failed statement ends the method with that exception.
     */
    protected void process()
        throws Exception
    {
        // A single Statement runs both queries, which is why the first result set is closed before
        // the group query is issued.
        Statement stmt = con.createStatement();
        ResultSet rs1 = null;
        int id = 0;
		String s = null; 
		ArrayList sqlList = new ArrayList(); 
        
        rs1 = stmt.executeQuery("select max(applicationauthid) from applicationauth");
        rs1.next();
        // An empty applicationauth gives a NULL maximum, which getInt reads as 0, so id becomes 1.
        // With a largest id of 40, id becomes 41, and because the insert branch uses ++id the
        // first two queued rows get 42 and 43.
        id = rs1.getInt(1) + 1;
        rs1.close();
        
        // Lists the groups with READ on PLUSPCHG; groups without it receive no VIEWCOSTPR row.
        rs1 = stmt.executeQuery("select maxgroupid " +
								"FROM  maxgroup " +
								"where   exists " +
								"\t(  " +
								"\tSELECT * " +
								"\tFROM  applicationauth  " +
								"\tWHERE" +
								"\t applicationauth.groupname  = maxgroup.groupname " +
								"\t AND" +
								"\tapplicationauth.optionname  = 'READ' " +
								"\t AND" +
								"\tapplicationauth.app  = 'PLUSPCHG' " +
								"\t)"
						);
								
        while (rs1.next()) {			
			// The id text is appended unquoted to the INSERT's where clause so each statement
			// targets one group.
			s = rs1.getString(1).toUpperCase(); 
	        // SQL Server: ids are assigned here; Oracle and DB2 use the sequence
	        if ( dbIn == 2 ) {
                 // The counter id is written as a literal, which stays unique only while no other
                 // session inserts into applicationauth between the max query and the run of the
                 // list.
                 sqlList.add
					(		
					new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  ")
                                                           .append("SELECT    'PLUSPCHG',    'VIEWCOSTPR',    groupname,    ")
                                                           .append(++id).append(" ")
                                                           .append("FROM  maxgroup ")
                                                           .append("where   exists " )
														   .append("\t(  " )
														   .append("\tSELECT * " )
														   .append("\tFROM  applicationauth  " )
														   .append("\tWHERE" )
														   .append("\t applicationauth.groupname  = maxgroup.groupname " )
														   .append("\t AND")
														   .append("\tapplicationauth.optionname  = 'READ' " )
														   .append("\t AND" )
														   .append("\tapplicationauth.app  = 'PLUSPCHG' " )
														   .append("\t) and ")
                                                           .append("maxgroupid = " + s).toString()
					);
					
             } else if ( dbIn == 1 ) {
                // The id comes from applicationauthseq, so the local counter stays at its starting
                // value on this path.
                sqlList.add
					(		
					new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  ")
                                                           .append("SELECT    'PLUSPCHG',    'VIEWCOSTPR',    groupname,    applicationauthseq.nextval ")
                                                           .append("FROM  maxgroup ")
                                                           .append("where   exists " )
														   .append("\t(  " )
														   .append("\tSELECT * " )
														   .append("\tFROM  applicationauth  " )
														   .append("\tWHERE" )
														   .append("\t applicationauth.groupname  = maxgroup.groupname " )
														   .append("\t AND")
														   .append("\tapplicationauth.optionname  = 'READ' " )
														   .append("\t AND" )
														   .append("\tapplicationauth.app  = 'PLUSPCHG' " )
														   .append("\t) and ")
                                                           .append("maxgroupid = " + s).toString()
					);
             } else if ( dbIn == 3 ) {
                 // Repeating the EXISTS test inside the INSERT means a group that no longer holds
                 // READ on PLUSPCHG when the list runs is left out.
                 sqlList.add
					(		
					new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  ")
                                                           .append("SELECT    'PLUSPCHG',    'VIEWCOSTPR',    groupname,    nextval for applicationauthseq ")
														   .append("FROM  maxgroup ")
													       .append("where   exists " )
														   .append("\t(  " )
														   .append("\tSELECT * " )
														   .append("\tFROM  applicationauth  " )
														   .append("\tWHERE" )
														   .append("\t applicationauth.groupname  = maxgroup.groupname " )
														   .append("\t AND")
														   .append("\tapplicationauth.optionname  = 'READ' " )
														   .append("\t AND" )
														   .append("\tapplicationauth.app  = 'PLUSPCHG' " )
														   .append("\t) and ")
                                                           .append("maxgroupid = " + s).toString()
					);
             }
		}
		// All group ids are read and the result set closed before any insert is sent, so the
		// inserts cannot disturb the iteration.
		rs1.close();
		
		// Nothing is queued when no group holds READ on PLUSPCHG or dbIn is outside 1 to 3, and
		// executeSql is then not called.
		if (! sqlList.isEmpty()) {
            executeSql(sqlList);
            // Emptied so the maxsequence updates below go out without the inserts being sent
            // again.
            sqlList.clear();
        }
		
		// bring the reserved ids in maxsequence up to the current maximums
		if ( dbIn == 2 ) {
			
		// Each statement copies one table's largest id into maxreserved on the maxsequence row
		// with that tbname and name; isnull maps the NULL of an empty table to 0.
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
		// Runs after the inserts, so with the example above maxreserved for APPLICATIONAUTH
		// becomes 43.
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
		// MAXATTRIBUTEID appears under both MAXATTRIBUTE and MAXATTRIBUTECFG, so the tbname test
		// keeps each row tied to its own table's maximum; MAXOBJECTCFG and MAXVIEWCOLUMNCFG follow
		// the same pattern.
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
		sqlList.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
		// A pair with no matching maxsequence row simply updates zero rows rather than failing in
		// SQL.
		if (! sqlList.isEmpty()) {
            executeSql(sqlList);
            sqlList.clear();
        }
	  
	}	
    }

}
