/*
 * Gives the STATUS option of the PLUSPSO application to every group that already has PLUSPSO READ,
 * by inserting applicationauth rows. process reads the current top applicationauthid, collects the
 * maxgroupid of each qualifying group, and builds one INSERT ... SELECT per group in the id syntax
 * chosen by the inherited dbIn; values other than 1, 2 or 3 build nothing. All inserts go to
 * executeSql together. When dbIn is 2, a follow-up list then rewrites maxreserved in maxsequence
 * from each table's current maximum id, and this must come after the inserts.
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
 * Upgrade step built on the template base, which provides con, dbIn, scriptFileName and
 * executeSql; this class supplies only init and process.
 */
public class V600_75 extends AutoUpgradeTemplate implements UpgConstants 
{
    public V600_75(Connection con) throws Exception
    {
        super(con);
    }

    public V600_75(Connection con, PrintStream ps) throws Exception
    {
        super(con, ps);
    }

    public V600_75(Connection con, HashMap params, PrintStream ps) throws Exception
    {
        super(con, params, ps);
    }

    protected void init() throws Exception 
    {
    	// Sets the inherited script name to the class's own name.
    	scriptFileName = "V600_75";
    }
    
    protected void process() throws Exception
    {
    	// The same Statement runs the max query and the group query, so the first result set is
    	// closed before the second query reuses the statement.
    	Statement stmt1 = con.createStatement();
    	String groupName = null;
    	// Used only by the dbIn == 2 branch to hand out literal ids; the other branches use a
    	// sequence expression instead.
    	int applicationAuthId = 0;
    	ResultSet rs1 = null;
    	ArrayList sql = new ArrayList();
    	
    	//increment applicationauthid for those new rows.
    	//get max(applicationauthid)
		rs1 = stmt1.executeQuery("select max(applicationauthid) from applicationauth");
		rs1.next();
		// getInt returns 0 for the NULL max of an empty table, giving a starting value of 1; a
		// maximum of 250 gives 251.
		applicationAuthId = rs1.getInt(1) + 1;
		rs1.close();
		
		//query groups that already have READ access to PLUSPSO
		rs1 = stmt1.executeQuery("select maxgroupid FROM  maxgroup where   exists \t"+
				  							"(  \t"+
				  							"SELECT * \t"+
				  							"FROM  applicationauth  \t"+
				  							"WHERE\t" +
				  							" applicationauth.groupname  = maxgroup.groupname \t"+
				  							" AND\t"+
				  							"applicationauth.optionname  = 'READ' \t"+
				  							" AND\t"+
				  							"applicationauth.app  = 'PLUSPSO' "+
				  							"\t)");
		 
		//insert row - status
		while (rs1.next()) 
		{
			// Holds the upper-cased maxgroupid text, which is appended without quotes as the last
			// condition of the insert, restricting its SELECT to that one group.
			groupName = rs1.getString(1).toUpperCase();
						
				// The counter is pre-incremented as it is appended, so a starting value of 251
				// gives the first group 252 and the next 253; the value read at 239 is itself
				// never written.
				if(dbIn == 2)
					sql.add("INSERT INTO  "+
					  "applicationauth "+
					  "     ( app ,"+
					  "    optionname ,"+
					  "    groupname ,"+
					  "    applicationauthid "+
					  ") "+
					 
					  " SELECT "+
					  "   'PLUSPSO'," +
					  "    'STATUS',"+
					  "    groupname," +
					  "    " + ++applicationAuthId +
					  " FROM  maxgroup where   exists \t"+
					  							"(  \t"+
					  							"SELECT * \t"+
					  							"FROM  applicationauth  \t"+
					  							"WHERE\t" +
					  							" applicationauth.groupname  = maxgroup.groupname \t"+
					  							" AND\t"+
					  							"applicationauth.optionname  = 'READ' \t"+
					  							" AND\t"+
					  							"applicationauth.app  = 'PLUSPSO' "+
					  							"\t) "+
					"and maxgroupid = "+groupName );
				else if (dbIn == 1)
					sql.add("INSERT INTO  "+
							  "applicationauth "+
							  "     ( app ,"+
							  "    optionname ,"+
							  "    groupname ,"+
							  "    applicationauthid "+
							  ") "+
							 
							  " SELECT "+
							  "   'PLUSPSO'," +
							  "    'STATUS',"+
							  "    groupname," +
							  "    applicationauthseq.nextval"+
							  " FROM  maxgroup where   exists \t"+
							  							"(  \t"+
							  							"SELECT * \t"+
							  							"FROM  applicationauth  \t"+
							  							"WHERE\t" +
							  							" applicationauth.groupname  = maxgroup.groupname \t"+
							  							" AND\t"+
							  							"applicationauth.optionname  = 'READ' \t"+
							  							" AND\t"+
							  							"applicationauth.app  = 'PLUSPSO' "+
							  							"\t) "+
							"and maxgroupid = "+groupName );
				else if (dbIn == 3)
					sql.add("INSERT INTO  "+
							  "applicationauth "+
							  "     ( app ,"+
							  "    optionname ,"+
							  "    groupname ,"+
							  "    applicationauthid "+
							  ") "+
							 
							  " SELECT "+
							  "   'PLUSPSO'," +
							  "    'STATUS',"+
							  "    groupname," +
							  "    nextval for applicationauthseq"+
							  " FROM  maxgroup where   exists \t"+
							  							"(  \t"+
							  							"SELECT * \t"+
							  							"FROM  applicationauth  \t"+
							  							"WHERE\t" +
							  							" applicationauth.groupname  = maxgroup.groupname \t"+
							  							" AND\t"+
							  							"applicationauth.optionname  = 'READ' \t"+
							  							" AND\t"+
							  							"applicationauth.app  = 'PLUSPSO' "+
							  							"\t) "+
							"and maxgroupid = "+groupName );	
				
		}
		rs1.close();
		
		
		// /execute the new statements
		if(!sql.isEmpty())
		{
			// The whole insert list is sent in one call and then cleared for reuse; it is empty,
			// and skipped, when no group has PLUSPSO READ or dbIn matched no branch.
			this.executeSql(sql);
			sql.clear();
		}//if
			// Only when ids were written as literals are the maxsequence rows recomputed; the
			// other branches end with the inserts.
			if(dbIn == 2)
			{
				// Each update copies the highest id of one table into maxreserved for its tbname
				// and name pair, and isnull makes an empty table give 0 instead of NULL; a maxmenu
				// whose top maxmenuid is 12 yields maxreserved 12.
				sql.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
				// The cfg tables have their own maxsequence rows but reuse the base table's id
				// column name, here maxattributeid read from maxattributecfg; maxobjectcfg and
				// maxviewcolumncfg follow the same pattern.
				sql.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
				sql.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
				
					// /execute the new statements
				if(!sql.isEmpty())
				{
					// Runs after the insert list, so the max read for APPLICATIONAUTH already
					// includes the ids just assigned, such as 253 after two groups over a maximum
					// of 250.
					this.executeSql(sql);
					sql.clear();
				}//if	
			}
    }//process()
}
