/*
 * Adds option APPLYRP for app PLUSPRLS to each maxgroup row that already has READ on PLUSPRLS in
 * applicationauth. process() reads the highest applicationauthid, finds the qualifying groups, and
 * buffers one INSERT ... SELECT per group, with an id source chosen by dbIn. The buffered inserts
 * run through executeSql in one call. On dbIn 2 a second batch then sets maxreserved in listed
 * maxsequence rows to each table's current maximum id.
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

public class V600_136 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * Each constructor hands its connection, optional parameter map and output stream straight to
	 * AutoUpgradeTemplate.
	 */
	public V600_136(Connection con) throws Exception
	{
		super(con);		
	}

	public V600_136(Connection con, PrintStream printStream) throws Exception
	{
		super(con, printStream);
	}

	public V600_136(Connection con, HashMap parameters, PrintStream printStream) throws Exception
	 {
		 super(con, parameters, printStream); 
	}

	protected void init() throws Exception
	{
		// Records the step name, the same as the class name, in the inherited scriptFileName
		// field.
		scriptFileName = "V600_136";
	}

	protected void process() throws Exception
	{
		// Used only by the dbIn 2 branch; dbIn 1 and 3 rely on applicationauthseq instead.
		int applicationauthid = 0;
		Statement st = con.createStatement();
		ResultSet rs = null;

			
		ArrayList list = new ArrayList();
		
		// MAX without GROUP BY always returns one row, so next() is not tested. An empty table
		// gives NULL, read by getInt as 0, and the counter then starts at 1.
		rs=st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		// Example: a maximum of 250 makes the counter 251; the pre-increment in the dbIn 2 branch
		// then hands 252 to the first insert and 253 to the second.
		applicationauthid = rs.getInt(1)+1;
		rs.close();
		
		// The groups to grant are those with an applicationauth row for app PLUSPRLS and option
		// READ.
		rs = st.executeQuery("select maxgroupid FROM  maxgroup "+
				"where   "+
				"exists \t"+
				"(  "+
				"\tSELECT * "+
				"\tFROM  applicationauth  "+
				"\tWHERE"+
				"\t applicationauth.groupname  = maxgroup.groupname "+
				"\t AND"+
				"\tapplicationauth.optionname  = 'READ' "+
				"\t AND"+
				"\tapplicationauth.app  = 'PLUSPRLS' "+
				"\t)");
		
		// Every group adds one insert that re-selects its own maxgroup row behind the same READ
		// check and writes PLUSPRLS, APPLYRP and its groupname. dbIn 1 and 3 take the id from
		// applicationauthseq in their own syntax, and an unmatched dbIn adds no statement.
		while (rs.next()) {
			// Appended unquoted at the end of the insert, so maxgroupid is compared with the
			// upper-cased value as a bare literal.
			String groupId = rs.getString(1).toUpperCase();
			
			// 2 = SQL Server, 1 = Oracle, 3 = DB2
			if (dbIn == 2)
			list.add("INSERT INTO  applicationauth  "+

				"    ( "+
				"app "+
				",    optionname "+
				",    groupname "+
				",    applicationauthid "+
				") "+

				" SELECT"+
				"    'PLUSPRLS'"+
				",    'APPLYRP'"+
				",    groupname"+
				",    " + ++applicationauthid + 
				" FROM  maxgroup "+

				"where   "+

				"exists \t"+

				"(  "+
				"\tSELECT * "+

				"\tFROM  applicationauth  "+

				"\tWHERE"+

				"\t applicationauth.groupname  = maxgroup.groupname "+

				"\t AND"+
				"\tapplicationauth.optionname  = 'READ' "+

				"\t AND"+

				"\tapplicationauth.app  = 'PLUSPRLS' "+

				"\t)"+
				" and maxgroupid = " + groupId);
			
			else if (dbIn == 1)
				list.add("INSERT INTO  applicationauth  "+

					"    ( "+
					"app "+
					",    optionname "+
					",    groupname "+
					",    applicationauthid "+
					") "+

					" SELECT"+
					"    'PLUSPRLS'"+
					",    'APPLYRP'"+
					",    groupname"+
					",    applicationauthseq.nextval" +
					" FROM  maxgroup "+

					"where   "+

					"exists \t"+

					"(  "+
					"\tSELECT * "+

					"\tFROM  applicationauth  "+

					"\tWHERE"+

					"\t applicationauth.groupname  = maxgroup.groupname "+

					"\t AND"+
					"\tapplicationauth.optionname  = 'READ' "+

					"\t AND"+

					"\tapplicationauth.app  = 'PLUSPRLS' "+

					"\t)"+
					" and maxgroupid = " + groupId);			
			else if (dbIn == 3)

				list.add("INSERT INTO  applicationauth  "+

						"    ( "+
						"app "+
						",    optionname "+
						",    groupname "+
						",    applicationauthid "+
						") "+

						" SELECT"+
						"    'PLUSPRLS'"+
						",    'APPLYRP'"+
						",    groupname"+
						",    nextval for applicationauthseq" +
						" FROM  maxgroup "+

						"where   "+

						"exists \t"+

						"(  "+
						"\tSELECT * "+

						"\tFROM  applicationauth  "+

						"\tWHERE"+

						"\t applicationauth.groupname  = maxgroup.groupname "+

						"\t AND"+
						"\tapplicationauth.optionname  = 'READ' "+

						"\t AND"+

						"\tapplicationauth.app  = 'PLUSPRLS' "+

						"\t)"+
						" and maxgroupid = " + groupId);
		}
		// Reading finishes before any insert is run, so the group list matches applicationauth as
		// it stood before this step.
		rs.close();
		// Nothing runs when no group qualified or dbIn fell outside the three branches.
		if (! list.isEmpty()) {
			executeSql(list);
			// Cleared so the same list can hold the maxsequence updates without repeating the
			// inserts.
			list.clear();
		}
			
		// Literal ids were written only in this branch, and only here is each maxsequence row set
		// to its table's MAX id. isnull maps an empty table's NULL to 0.
		if (dbIn == 2)
		{
			 list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			 list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			 list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			 list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			 list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			 list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			 list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			 // This row and the MAXATTRIBUTE row share the name MAXATTRIBUTEID and differ only in
			 // tbname; the OBJECT and VIEWCOLUMN pairs follow the same pattern.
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
			if (! list.isEmpty()) {
				executeSql(list);
				list.clear();
			}
		}		
	}
}
