/*
 * Grants option MODIFYPS on application PLUSPACTVT to the security groups that already hold READ
 * on PLUSPACTVT, as an upgrade step built on AutoUpgradeTemplate. process reads the highest
 * applicationauthid, walks the qualifying maxgroup rows and queues one INSERT ... SELECT per
 * group, with the id coming from a local counter or from applicationauthseq according to dbIn. The
 * inserts are passed to executeSql together, and when dbIn is 2 a further batch realigns
 * maxreserved in 23 maxsequence rows with the tables' current maximum ids.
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

public class V600_133 extends AutoUpgradeTemplate implements UpgConstants {

	/**
	 * Each constructor just forwards the connection and, where given, the output stream and
	 * parameter map to AutoUpgradeTemplate; no fields are added.
	 */
	public V600_133(Connection con) throws Exception
	{
		super(con);
	}

	public V600_133(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	public V600_133(Connection con, HashMap params, PrintStream out) throws Exception
	{
		super(con, params, out);
	}
	
	/**
	 * Sets the inherited scriptFileName to V600_133.
	 */
	protected void init() throws Exception
	{		
		scriptFileName = "V600_133";
	}

	/**
	 * The single Statement is reused, so the maximum-id ResultSet is closed before the group query
	 * runs.
	 */
	protected void process() throws Exception
	{

		int applicationauthid = 0;
		
		Statement st = con.createStatement();
		
		ResultSet rs = null;
		
		ArrayList list = new ArrayList();
		
		rs=st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		// A NULL maximum from an empty table reads as 0 through getInt, giving a counter of 1; a
		// maximum of 75 gives 76.
		applicationauthid =rs.getInt(1)+1;
		rs.close();
		
		// The same EXISTS test reappears in each INSERT together with the group's maxgroupid, so
		// each statement adds rows only for the group read here.
		rs=st.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPACTVT' \t)");	
		while(rs.next()){			
			String strSQL="";
			String maxGroupId = rs.getString(1);
			// Appended unquoted after "maxgroupid =", so the built SQL needs this value to read as
			// a number.
			maxGroupId = maxGroupId.toUpperCase();
			// SQL Server takes explicit ids; Oracle and DB2 draw them from applicationauthseq
			if (dbIn == 2) {
				// Pre-increment: with a maximum of 75 the counter is 76, so the first group
				// receives 77 and the second 78.
				strSQL = "INSERT INTO  applicationauth "+  
			     "     ( "+
			     "app ,"+
			     "    optionname ,"+
			     "    groupname ,"+
			     "    applicationauthid "+
			 ") "+
			 " SELECT"+
			     "    'PLUSPACTVT',"+
			     "    'MODIFYPS',"+
			     "    groupname,"+
			     "    "+ (++applicationauthid) +
			 " FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPACTVT' \t) and maxgroupid = "+
			 maxGroupId;				
			} else if (dbIn == 1) {
				// applicationauthseq.nextval fills the id, so the counter is not consumed on this
				// path.
				strSQL = "INSERT INTO  applicationauth "+  
			     "     ( "+
			     "app ,"+
			     "    optionname ,"+
			     "    groupname ,"+
			     "    applicationauthid "+
			 ") "+
			 " SELECT"+
			     "    'PLUSPACTVT',"+
			     "    'MODIFYPS',"+
			     "    groupname,"+
			     "    applicationauthseq.nextval"+
			 " FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPACTVT' \t) and maxgroupid = "+
			 maxGroupId;
			} else if (dbIn == 3) {
				// "nextval for applicationauthseq" also takes the id from the sequence and leaves
				// the counter as it is.
				strSQL = "INSERT INTO  applicationauth "+  
			     "     ( "+
			     "app ,"+
			     "    optionname ,"+
			     "    groupname ,"+
			     "    applicationauthid "+
			 ") "+
			 " SELECT"+
			     "    'PLUSPACTVT',"+
			     "    'MODIFYPS',"+
			     "    groupname,"+
			     "    nextval for applicationauthseq"+
			 " FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPACTVT' \t) and maxgroupid = "+
			 maxGroupId;
			}
			
			// strSQL stays empty for a dbIn outside 1 to 3, so such rows queue nothing.
			if (strSQL.length() > 0) {
				list.add(strSQL);
			}
		}
		rs.close();
		
		// Skipped when no group qualified or dbIn matched no branch; the list is cleared to take
		// the next batch.
		if(!list.isEmpty()){
			executeSql(list);
			list.clear();
		}
		
		// Queued after the inserts went to executeSql, so the applicationauth maximum taken here
		// can include the new ids.
		if (dbIn == 2) {			
			// Writes the column's current maximum into the maxsequence row chosen by tbname and
			// name, isnull mapping an empty table to 0; if maxmenuid peaks at 500, maxreserved
			// becomes 500.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");

			// Shares name MAXATTRIBUTEID with the MAXATTRIBUTE row, so only tbname separates the
			// two rows; the MAXOBJECTCFG and MAXVIEWCOLUMNCFG rows follow the same pattern.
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
			
			// The 23 updates reach executeSql in one call, following the insert batch.
			if(!list.isEmpty()){
				executeSql(list);
				list.clear();
			}			
		}
	}
}
