/*
 * Adds option APPLYPS for app PLUSPRLS to each maxgroup row that already holds READ on PLUSPRLS in
 * applicationauth. process() takes the highest applicationauthid, lists the qualifying groups, and
 * buffers one INSERT ... SELECT per group, taking ids from a source picked by dbIn. The inserts
 * run together through executeSql. For dbIn 2 a second batch then sets maxreserved in listed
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

public class V600_137 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * All three constructors forward the connection, optional parameter map and output stream to
	 * the matching AutoUpgradeTemplate constructor.
	 */
	public V600_137(Connection con) throws Exception
	{
		super(con);		
	}

	public V600_137(Connection con, PrintStream printStream) throws Exception
	{
		super(con, printStream);
	}

	public V600_137(Connection con, HashMap parameters, PrintStream printStream) throws Exception
	 {
		 super(con, parameters, printStream); 
	}

	protected void init() throws Exception
	{
		// Puts the step name, identical to the class name, into the inherited scriptFileName
		// field.
		scriptFileName = "V600_137";
	}

	protected void process() throws Exception
	{
		// Consumed only in the dbIn 2 branch; the dbIn 1 and 3 statements obtain ids from
		// applicationauthseq.
		int applicationauthid = 0;
		Statement st = con.createStatement();
		ResultSet rs = null;

			
		ArrayList list = new ArrayList();
		
		// An ungrouped MAX query always returns a single row, so next() is not checked. An empty
		// table yields NULL, which getInt reads as 0, leaving the counter at 1.
		rs=st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		// Example: a maximum of 40 sets the counter to 41; the dbIn 2 branch pre-increments, so
		// the first insert uses 42 and the next 43.
		applicationauthid = rs.getInt(1)+1;
		rs.close();
		
		// Picks the groups to grant: those with an applicationauth row for app PLUSPRLS and option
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
		
		// Per group, one insert is buffered that re-selects that maxgroup row under the same READ
		// test and writes PLUSPRLS, APPLYPS and its groupname. dbIn 1 and 3 use applicationauthseq
		// in their own syntax, and any other dbIn adds nothing.
		while (rs.next()) {
			// Added without quotes as the final condition, so maxgroupid is matched against the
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
				",    'APPLYPS'"+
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
					",    'APPLYPS'"+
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
						",    'APPLYPS'"+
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
		// The scan is complete before the inserts run, so the group list shows applicationauth as
		// it stood before this step.
		rs.close();
		// Skipped when no group qualified or dbIn matched none of the branches.
		if (! list.isEmpty()) {
			executeSql(list);
			// Cleared so the list can carry the maxsequence updates without resubmitting the
			// inserts.
			list.clear();
		}
			
		// Only this branch wrote literal ids rather than sequence values, and only here are
		// maxsequence rows raised to the table maxima. isnull replaces an empty table's NULL with
		// 0.
		if (dbIn == 2)
		{
			 list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			 list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			 list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			 list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			 list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			 list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			 list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			 // MAXATTRIBUTECFG and MAXATTRIBUTE both use the name MAXATTRIBUTEID, so tbname
			 // distinguishes them, as it does for the OBJECT and VIEWCOLUMN pairs.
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
