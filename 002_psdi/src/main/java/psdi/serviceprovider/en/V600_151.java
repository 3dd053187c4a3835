/*
 * Adds the BOOKMARK option of application PLUSPPBILL for each group that already holds READ on
 * PLUSPPBILL, then realigns maxsequence counters for one database kind. process reads the highest
 * applicationauthid, lists the qualifying maxgroupid values, and builds one INSERT ... SELECT per
 * group. The key expression in each INSERT depends on dbIn: a counted literal for 2, a sequence
 * call for 1 or 3. The inserts are collected and passed to the inherited executeSql only after the
 * group query is closed. When dbIn is 2, a second batch then sets maxreserved for 23 tables.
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
 * Only init and process are overridden; con and dbIn, used below, are inherited fields.
 */
public class V600_151 extends AutoUpgradeTemplate implements UpgConstants
{
   /**
    * Each constructor passes its arguments unchanged to the matching AutoUpgradeTemplate
    * constructor and adds no state.
    */
   public V600_151(Connection con) throws Exception
   {
   super(con);
   }
   public V600_151(Connection con, PrintStream ps) throws Exception
   {
   super(con,ps);
   }
   public V600_151(Connection con, HashMap mapping, PrintStream ps) throws Exception
   {
   super(con,mapping,ps);
   }

   protected void init() throws Exception
   {
   scriptFileName = "V600_151";
   }

   // grants the BOOKMARK option of PLUSPPBILL to every group that can read PLUSPPBILL
   protected void process() throws Exception
   {
   	// make a statement to run all updates in... and a result set 
   	Statement stmt = con.createStatement();
   	ResultSet rs = null;
   	// make a List to collect all of the SQL in 
   	ArrayList sqlList = new ArrayList();

   	// loop through and do each individual INSERT

   	//get the last possible entry in applicationauth, so that we know which pk id to start our inserts from 
   	int oracleMax = 0;
   	rs = stmt.executeQuery( "select max(applicationauthid) from applicationauth"); 
   	// An aggregate without GROUP BY returns one row, so next() is not tested.
   	rs.next();
   	// oracleMax is pre-incremented before each use, so the first new key is max+2. For example, a
   	// maximum of 500 gives 502 and then 503. On an empty table, getInt reads NULL as 0, so keys
   	// start at 2.
   	oracleMax = rs.getInt(1) + 1;  
    rs.close();
    
   	// Each id this query returns yields one INSERT below.
   	String maxGroups = "select maxgroupid FROM  maxgroup " +
   	"where   exists " +
   			"\t(  " +
   			"\tSELECT * " +
   			"\tFROM  applicationauth  " +
   			"\tWHERE\t applicationauth.groupname  = maxgroup.groupname " +
   			"\t AND\tapplicationauth.optionname  = 'READ' " + 
   			"\t AND\tapplicationauth.app  = 'PLUSPPBILL' " +
   			"\t)"; 
   	
   	// The text stops where the key expression goes; each branch appends its key and then its FROM
   	// clause.
   	String groupnameInsert = "INSERT INTO  applicationauth  " +
   	"    ( " +
   	"app , " + 
   	"   optionname , " +
   	"   groupname , " +
   	"   applicationauthid" +
   	" )  " +
   	"SELECT   " +
   	" 'PLUSPPBILL'," +
   	"    'BOOKMARK'," +
   	"    groupname," +
   	"    "; 

   	rs = stmt.executeQuery( maxGroups ); 

   	String dummyParm;

   	while ( rs.next() ) { 
   		// The id is read as text and appended unquoted to the WHERE clause.
   		dummyParm = rs.getString(1).toUpperCase();       
   		// Only branch 2 uses oracleMax. Branch 1 appends applicationauthseq.nextval, and branch 3
   		// appends NEXTVAL FOR applicationauthseq. Any other dbIn adds nothing. Each INSERT repeats
   		// the READ test, so a group gets a row only if it still has READ when the INSERT runs.
   		if ( dbIn == 2 ) 
   			sqlList.add( groupnameInsert + (++oracleMax) + 
   			" FROM  maxgroup where " +
   			"  exists " +
   			"\t(  \t" +
   			"SELECT * " +
   			"\tFROM  applicationauth  " +
   			"\tWHERE\t applicationauth.groupname  = maxgroup.groupname " +
   			"\t AND\tapplicationauth.optionname  = 'READ' " +
   			"\t AND\tapplicationauth.app  = 'PLUSPPBILL' " + 
   			"\t) and maxgroupid = " + dummyParm );
   		else if ( dbIn == 1 ) 
   			sqlList.add( groupnameInsert + 
   					"applicationauthseq.nextval FROM  maxgroup where " +
   					"  exists " +
   					"\t(  \t" +
   					"SELECT * " +
   					"\tFROM  applicationauth  " +
   					"\tWHERE\t applicationauth.groupname  = maxgroup.groupname " +
   					"\t AND\tapplicationauth.optionname  = 'READ' " +
   					"\t AND\tapplicationauth.app  = 'PLUSPPBILL' " + 
   					"\t) and maxgroupid = " + dummyParm);
   				else if ( dbIn == 3 ) 
   					sqlList.add( groupnameInsert +
   							"nextval for applicationauthseq " + 
   							"FROM  maxgroup where " +
   							"  exists " +
   							"\t(  \t" +
   							"SELECT * " +
   							"\tFROM  applicationauth  " +
   							"\tWHERE\t applicationauth.groupname  = maxgroup.groupname " +
   							"\t AND\tapplicationauth.optionname  = 'READ' " +
   							"\t AND\tapplicationauth.app  = 'PLUSPPBILL' " + 
   							"\t) and maxgroupid = " + dummyParm); 
   			}   	

   			// Inserts run only after this close, so the read of applicationauth ends before rows
   			// are added to it.
   			rs.close(); 

   			// Skipped when no group reads PLUSPPBILL or dbIn matched no branch.
   			if ( !sqlList.isEmpty() ) 
   			{ 
   				executeSql( sqlList);        
   				sqlList.clear(); 
   			} 


   			// resynchronize the reserved sequence values with the current key maxima
   			if ( dbIn == 2 )
   			{

   				// isnull turns the NULL of an empty table into 0. This batch belongs to the branch
   				// that numbered keys itself, not through a sequence.
   				sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
   				// This picks up the keys just inserted; ending at 503 sets maxreserved to 503.
   				sqlList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
   				sqlList.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
   				sqlList.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
   				sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
   				sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
   				sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
   				// The MAXATTRIBUTE, MAXOBJECT and MAXVIEWCOLUMN pairs share a key name, so tbname
   				// separates their rows.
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

   				// By now the list holds the 23 updates, sent in one call after the inserts.
   				if( ! sqlList.isEmpty() ) 
   				{ 
   					executeSql(sqlList);        
   					sqlList.clear(); 
   				} 
   			}  
    
   } 
}
