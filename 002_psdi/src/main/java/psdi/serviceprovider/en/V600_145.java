/*
 * Grants the PLUSPBILL application's INSERT option to each maxgroup group that already holds READ
 * on PLUSPBILL, adding one applicationauth row per group. process first reads the highest
 * applicationauthid, then lists the qualifying maxgroupid values and builds one INSERT ... SELECT
 * per group, with the id form picked by dbIn. The inserts run as one batch through executeSql.
 * Only when dbIn is 2 does a second batch then reset maxsequence.maxreserved from the highest ids
 * in a fixed set of tables. A dbIn other than 1, 2 or 3 builds no inserts.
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
 * The constructors only forward to AutoUpgradeTemplate; the work is done in init and process.
 */
public class V600_145 extends AutoUpgradeTemplate
	implements UpgConstants
{

	public V600_145(Connection con)
		throws Exception
	{
		super(con);
	}

	public V600_145(Connection con, PrintStream ps)
		throws Exception
	{
		super(con, ps);
	}

	/**
	 * The params map goes unchanged to the superclass; process reads nothing from it.
	 */
	public V600_145(Connection con, HashMap params, PrintStream ps)
		throws Exception
	{
		super(con, params, ps);
	}

	protected void init()
		throws Exception
	{
		// The only state init sets, held in a superclass field.
		scriptFileName = "V600_145";
	}

	protected void process()
		throws Exception
	{
		// Last id handed out; only the dbIn 2 branch pre-increments it per group, so explicit ids
		// are consecutive.
		int applicationauthid=0;
		// One Statement serves both queries; the first ResultSet is closed before the second query
		// reuses it.
		Statement st = con.createStatement();
		ResultSet rs = null;
		// Filled, executed and cleared twice: first with the grants, then with the maxsequence
		// updates.
		ArrayList list = new ArrayList();

		//INSERT----------------------------
		//PLUSPBILL; INSERT
		//-----------------------------------
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		// An aggregate with no GROUP BY yields exactly one row, so the result of next() is not
		// tested.
		rs.next();
		// On an empty table max() is SQL NULL, which getInt reads as 0, so the counter starts at
		// 1. With max 100 it becomes 101, and the ++ in the loop makes the first explicit id 102,
		// the next 103.
		applicationauthid = rs.getInt(1) + 1;
		rs.close();
		// Only groups already holding READ on PLUSPBILL are returned, and their count sets how
		// many inserts are built.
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
			// The id is put unquoted into the WHERE clause. Each INSERT repeats the READ test and
			// narrows it to this maxgroupid, so a row is added only if the group still qualifies
			// when the batch runs.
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
			"    'INSERT'," +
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
				// These branches take ids from the sequence and leave the counter unchanged; the
				// two strings differ only in sequence syntax.
				if(dbIn==1)
					list.add(
				"INSERT INTO  applicationauth " +
				"     ( app ," +
				"    optionname ," +
				"    groupname ," +
				"    applicationauthid ) " +
				" SELECT " +
				"   'PLUSPBILL'," +
				"    'INSERT'," +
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
				"    'INSERT'," +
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
		// Every group id is read before any insert runs, so the inserts cannot alter the rows
		// being iterated.
		rs.close();
		// If no group holds READ on PLUSPBILL, the list stays empty and nothing is executed.
		if(!list.isEmpty())
		{
			executeSql(list);
			// Emptied so the same list can carry the maxsequence updates.
			list.clear();
		}
		// Runs only on the explicit-id path. Each update sets maxreserved to the current max of
		// one id column, or 0 for an empty table through isnull; for example, applicationauth at
		// max 103 gives 103.
		if(dbIn==2)
		{
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// This is the row whose table the inserts above just grew.
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// The cfg tables have their own maxsequence rows, told apart by tbname, though name
			// matches the base table's id column.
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
				// The 23 updates run as one list, after the grants have been executed.
				executeSql(list);
				list.clear();
			}
		}
	}
}
