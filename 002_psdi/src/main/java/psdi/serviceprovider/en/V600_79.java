/*
 * Grants option OWNER of application PLUSPSO to every security group that already holds READ on
 * PLUSPSO, then, when dbIn is 2, resets a fixed set of maxsequence counters. process reads the
 * highest applicationauthid and finds the maxgroupid of each qualifying group. It then emits one
 * INSERT ... SELECT per group in the SQL form that dbIn chooses. The inserts run as one executeSql
 * batch ahead of the counter updates, so the APPLICATIONAUTH counter already sees the new OWNER
 * grants. The constructors only forward to AutoUpgradeTemplate, and init only records the script
 * name.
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

public class V600_79 extends AutoUpgradeTemplate
	implements UpgConstants
{
	public V600_79(Connection connection)
		throws Exception
	{
		super(connection);
	}

	public V600_79(Connection connection, PrintStream err)
		throws Exception
	{
	    super(connection, err);
	}
        
        public V600_79(Connection connection, HashMap context, PrintStream err)
		throws Exception
	{
	    super(connection, context, err);
	}

	protected void init()
		throws Exception
	{
		// Stores this script's name, equal to the class name, in the inherited scriptFileName
		// field.
		scriptFileName = "V600_79";
	}

	/**
	 * The main procedure of any AutoUpgradeScripts.
	 */
	protected void process()
		throws Exception
	{   	
		// Only the dbIn 2 branch reads this counter. It begins at the highest applicationauthid
		// plus one and is pre-incremented for each group, so a maximum of 300 gives 302 to the
		// first group and 303 to the second.
		int applicationauthid = 0;	
		Statement stmt = con.createStatement();
		ResultSet rs = null;  
		ArrayList sqlList = new ArrayList();
		// An aggregate always returns one row, so rs.next() needs no check. If applicationauth is
		// empty, MAX is NULL, getInt returns 0, and numbering starts at 2.
		rs = stmt.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		applicationauthid = rs.getInt(1) + 1;
		rs.close();
		// The EXISTS test keeps groups that have an applicationauth row with a matching groupname,
		// app PLUSPSO and option READ. Each such group is listed once even if it has several
		// matching rows.
		rs = stmt.executeQuery("select maxgroupid "+
			"FROM  maxgroup "+
			"where  "+
			" exists "+
			"\t( "+
			" "+
			"\tSELECT * "+
			"\tFROM  applicationauth "+
			" "+
			"\tWHERE"+
			"\t applicationauth.groupname  = maxgroup.groupname "+
			"\t AND"+
			"\tapplicationauth.optionname  = 'READ' "+
			"\t AND"+
			"\tapplicationauth.app  = 'PLUSPSO' "+
			"\t)");
			// dbIn 2 numbers the new rows here; 1 and 3 take the id from a database sequence
			while(rs.next() ){
				// The maxgroupid value is read as text and appended unquoted to close each
				// generated WHERE clause.
				String group = rs.getString(1).toUpperCase();
				if (dbIn == 2){
					// Each INSERT repeats the EXISTS filter and adds maxgroupid, so only that
					// group's groupname is copied. The new OWNER rows are not READ rows, so
					// executing them leaves the set of groups the filter matches unchanged.
					sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  "+
						"SELECT    'PLUSPSO',    'OWNER',    groupname,    "+(++applicationauthid)+" FROM  maxgroup "+
						"where  "+
						" exists "+
						"\t( "+
						" "+
						"\tSELECT * "+
						"\tFROM  applicationauth "+
						" "+
						"\tWHERE"+
						"\t applicationauth.groupname  = maxgroup.groupname "+
						"\t AND"+
						"\tapplicationauth.optionname  = 'READ' "+
						"\t AND"+
						"\tapplicationauth.app  = 'PLUSPSO' "+
						"\t) and "+
						"maxgroupid = "+group);		
				}else if (dbIn == 1){
					sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  "+
						"SELECT    'PLUSPSO',    'OWNER',    groupname,    applicationauthseq.nextval FROM  maxgroup "+
						"where  "+
						" exists "+
						"\t( "+
						" "+
						"\tSELECT * "+
						"\tFROM  applicationauth "+
						" "+
						"\tWHERE"+
						"\t applicationauth.groupname  = maxgroup.groupname "+
						"\t AND"+
						"\tapplicationauth.optionname  = 'READ' "+
						"\t AND"+
						"\tapplicationauth.app  = 'PLUSPSO' "+
						"\t) and "+
						"maxgroupid = "+group);				
				}else if(dbIn == 3){
					// This statement matches the dbIn 1 one except that the sequence call is
					// written as "nextval for" followed by the sequence name.
					sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  "+
						"SELECT    'PLUSPSO',    'OWNER',    groupname,    nextval for applicationauthseq FROM  maxgroup "+
						"where  "+
						" exists "+
						"\t( "+
						" "+
						"\tSELECT * "+
						"\tFROM  applicationauth "+
						" "+
						"\tWHERE"+
						"\t applicationauth.groupname  = maxgroup.groupname "+
						"\t AND"+
						"\tapplicationauth.optionname  = 'READ' "+
						"\t AND"+
						"\tapplicationauth.app  = 'PLUSPSO' "+
						"\t) and "+
						"maxgroupid = "+group);					
				}
			}
			rs.close();
			// Nothing runs when no group holds READ on PLUSPSO or when dbIn is none of 1, 2 or 3,
			// because the list then stays empty.
			if (!sqlList.isEmpty()){
				executeSql(sqlList);
				sqlList.clear();
			}

			// Only the branch that numbered the grants itself runs these updates. Each one sets
			// maxreserved to the current highest id in one table, with isnull returning 0 for an
			// empty table. The APPLICATIONAUTH row includes the OWNER grants because they were
			// inserted just before.
			if (dbIn == 2){
				sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
				sqlList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
				sqlList.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
				sqlList.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
				sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");	
				sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
				sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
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
				// This is always true, because the updates were just added.
				if (!sqlList.isEmpty()){
					executeSql(sqlList);
					sqlList.clear();
				}
			}
	}
}
