/*
 * Grants the PLUSPBILL application's LINESTATUS option to each maxgroup group that already has
 * READ on PLUSPBILL, one applicationauth row per group. process reads the current maximum
 * applicationauthid, queries the qualifying maxgroupid values, and builds one INSERT ... SELECT
 * per group whose id form depends on dbIn. The grants run together through executeSql. After them,
 * only dbIn 2 runs a second batch that resets maxsequence.maxreserved from the highest ids in a
 * fixed list of tables. Any other dbIn than 1, 2 or 3 yields no inserts.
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
 * Each constructor only forwards its arguments to AutoUpgradeTemplate; init and process hold the
 * logic.
 */
public class V600_146 extends AutoUpgradeTemplate
	implements UpgConstants
{

	public V600_146(Connection con)
		throws Exception
	{
		super(con);
	}

	public V600_146(Connection con, PrintStream ps)
		throws Exception
	{
		super(con, ps);
	}

	/**
	 * params is passed through untouched; nothing in this class reads it.
	 */
	public V600_146(Connection con, HashMap params, PrintStream ps)
		throws Exception
	{
		super(con, params, ps);
	}

	protected void init()
		throws Exception
	{
		// Sets the superclass field scriptFileName; init changes nothing else.
		scriptFileName = "V600_146";
	}

	protected void process()
		throws Exception
	{
		// Last id used; the dbIn 2 branch pre-increments it once per group, and the other branches
		// leave it alone.
		int applicationauthid=0;
		// Both queries share this Statement; the first ResultSet is closed before the second query
		// is issued on it.
		Statement st = con.createStatement();
		ResultSet rs = null;
		// Reused for two batches: the LINESTATUS grants, then the maxsequence updates.
		ArrayList list = new ArrayList();

		//INSERT----------------------------
		//PLUSPBILL; LINESTATUS
		//-----------------------------------
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		// max() without GROUP BY always returns one row, so next() needs no check.
		rs.next();
		// An empty applicationauth gives NULL, read by getInt as 0, so this is 1. With a max of 57
		// this is 58, and the first ++ in the loop yields id 59.
		applicationauthid = rs.getInt(1) + 1;
		rs.close();
		// The groups holding READ on PLUSPBILL; one insert is built for each row returned.
		rs = st.executeQuery("select maxgroupid "+
			"FROM  maxgroup " +
			"where   exists " +
			"\t(  " +
			"\tSELECT * " +
			"\tFROM  applicationauth  " +
			"\tWHERE\t applicationauth.groupname  = maxgroup.groupname " +
			"\t AND\tapplicationauth.optionname  = 'READ' "+
			"\t AND\tapplicationauth.app  = 'PLUSPBILL' "+
			"\t)"
			);
		while(rs.next())
		{
			// Appended without quotes to the WHERE clause. The INSERT re-runs the READ test for
			// this maxgroupid, so a row is written only if the group still qualifies when
			// executed.
			String groupId = rs.getString(1).toUpperCase();

			// dbIn 2 gets explicit ids; 1 and 3 take them from applicationauthseq
			if(dbIn==2)
				list.add(
					"INSERT INTO  applicationauth " +
					"     ( app ," +
					"    optionname ," +
					"    groupname ," +
					"    applicationauthid ) " +
					" SELECT " +
					"   'PLUSPBILL'," +
					"    'LINESTATUS'," +
					"    groupname," +
					"    " + ++applicationauthid +
					" FROM  maxgroup " +
					"where   exists " +
					"\t(  " +
					"\tSELECT * " +
					"\tFROM  applicationauth  " +
					"\tWHERE\t applicationauth.groupname  = maxgroup.groupname " +
					"\t AND\tapplicationauth.optionname  = 'READ' "+
					"\t AND\tapplicationauth.app  = 'PLUSPBILL' "+
					"\t)" +
					" and maxgroupid = " + groupId
			);
			else
			{
				// The sequence supplies the id here, so the counter does not move; the strings for
				// 1 and 3 differ only in how nextval is written.
				if(dbIn==1)
					list.add(
						"INSERT INTO  applicationauth " +
						"     ( app ," +
						"    optionname ," +
						"    groupname ," +
						"    applicationauthid ) " +
						" SELECT " +
						"   'PLUSPBILL'," +
						"    'LINESTATUS'," +
						"    groupname," +
						"    applicationauthseq.nextval" +
						" FROM  maxgroup " +
						"where   exists " +
						"\t(  " +
						"\tSELECT * " +
						"\tFROM  applicationauth  " +
						"\tWHERE\t applicationauth.groupname  = maxgroup.groupname " +
						"\t AND\tapplicationauth.optionname  = 'READ' "+
						"\t AND\tapplicationauth.app  = 'PLUSPBILL' "+
						"\t)" +
						" and maxgroupid = " + groupId
				);
				else if(dbIn==3)
					list.add(
						"INSERT INTO  applicationauth " +
						"     ( app ," +
						"    optionname ," +
						"    groupname ," +
						"    applicationauthid ) " +
						" SELECT " +
						"   'PLUSPBILL'," +
						"    'LINESTATUS'," +
						"    groupname," +
						"    nextval for applicationauthseq" +
						" FROM  maxgroup " +
						"where   exists " +
						"\t(  " +
						"\tSELECT * " +
						"\tFROM  applicationauth  " +
						"\tWHERE\t applicationauth.groupname  = maxgroup.groupname " +
						"\t AND\tapplicationauth.optionname  = 'READ' "+
						"\t AND\tapplicationauth.app  = 'PLUSPBILL' "+
						"\t)" +
						" and maxgroupid = " + groupId
				);

			}
		}
		// All ids are read before any insert runs, so the inserts into applicationauth cannot
		// change the rows being read.
		rs.close();
		// With no qualifying group the list is empty and executeSql is skipped.
		if(!list.isEmpty())
		{
			executeSql(list);
			// Emptied for reuse by the maxsequence batch.
			list.clear();
		}
		// Explicit-id path only. Each update sets maxreserved to its table's current maximum id,
		// or 0 when the table is empty via isnull; applicationauth at max 60 gives 60.
		if(dbIn==2)
		{
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// The applicationauth maximum includes the rows inserted just above.
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// cfg tables keep separate maxsequence rows, distinguished by tbname, with the same
			// name as the base column.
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
			if(!list.isEmpty())
			{
				// The 23 updates run as one list, only after the grants.
				executeSql(list);
				list.clear();
			}
		}
	}
}
