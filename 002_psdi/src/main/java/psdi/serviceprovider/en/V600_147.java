/*
 * Grants the PLUSPCUST application's EDITLOG option to each maxgroup group that already has READ
 * on PLUSPCUST, adding one applicationauth row per group. process takes the current highest
 * applicationauthid, lists the qualifying maxgroupid values, and builds one INSERT ... SELECT per
 * group whose id form depends on dbIn. The grants are executed together through executeSql. Only
 * dbIn 2 then runs a second batch that sets maxsequence.maxreserved from the highest ids in a
 * fixed set of tables. Other dbIn values than 1, 2 or 3 add no grants.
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
 * The constructors only forward to AutoUpgradeTemplate; the upgrade itself is in init and process.
 */
public class V600_147 extends AutoUpgradeTemplate
	implements UpgConstants
{

	public V600_147(Connection con)
		throws Exception
	{
		super(con);
	}

	public V600_147(Connection con, PrintStream ps)
		throws Exception
	{
		super(con, ps);
	}

	/**
	 * params reaches the superclass unchanged and is not read here.
	 */
	public V600_147(Connection con, HashMap params, PrintStream ps)
		throws Exception
	{
		super(con, params, ps);
	}

	protected void init()
		throws Exception
	{
		// The only assignment init makes, to a field of the superclass.
		scriptFileName = "V600_147";
	}

	protected void process()
		throws Exception
	{
		// Last id given out; only the dbIn 2 branch advances it, by one per group, before using
		// it.
		int applicationauthid=0;
		// The same Statement runs both queries; its first ResultSet is closed before the second
		// query.
		Statement st = con.createStatement();
		ResultSet rs = null;
		// Carries first the EDITLOG grants and then the maxsequence updates, and is cleared after
		// each batch.
		ArrayList list = new ArrayList();

		//INSERT----------------------------
		//PLUSPCUST; EDITLOG
		//-----------------------------------
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		// An ungrouped max() returns one row even on an empty table, so next() is not checked.
		rs.next();
		// NULL from an empty table reads as 0, giving 1. With a max of 200 this is 201, so the
		// loop's first ++ writes id 202 and the second writes 203.
		applicationauthid = rs.getInt(1) + 1;
		rs.close();
		// Returns the groups that hold READ on PLUSPCUST; each one gets one insert.
		rs = st.executeQuery("select maxgroupid "+
			"FROM  maxgroup " +
			"where   exists " +
			"\t(  " +
			"\tSELECT * " +
			"\tFROM  applicationauth  " +
			"\tWHERE\t applicationauth.groupname  = maxgroup.groupname " +
			"\t AND\tapplicationauth.optionname  = 'READ' "+
			"\t AND\tapplicationauth.app  = 'PLUSPCUST' "+
			"\t)"
			);
		while(rs.next())
		{
			// Put unquoted into the WHERE clause. The INSERT repeats the READ check on PLUSPCUST
			// for this one maxgroupid, so a row is added only if the group still qualifies when
			// the batch runs.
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
					"   'PLUSPCUST'," +
					"    'EDITLOG'," +
					"    groupname," +
					"    " + ++applicationauthid +
					" FROM  maxgroup " +
					"where   exists " +
					"\t(  " +
					"\tSELECT * " +
					"\tFROM  applicationauth  " +
					"\tWHERE\t applicationauth.groupname  = maxgroup.groupname " +
					"\t AND\tapplicationauth.optionname  = 'READ' "+
					"\t AND\tapplicationauth.app  = 'PLUSPCUST' "+
					"\t)" +
					" and maxgroupid = " + groupId
			);
			else
			{
				// Here the sequence supplies the id and the counter stays as it is; the 1 and 3
				// strings differ only in nextval syntax.
				if(dbIn==1)
					list.add(
						"INSERT INTO  applicationauth " +
						"     ( app ," +
						"    optionname ," +
						"    groupname ," +
						"    applicationauthid ) " +
						" SELECT " +
						"   'PLUSPCUST'," +
						"    'EDITLOG'," +
						"    groupname," +
						"    applicationauthseq.nextval" +
						" FROM  maxgroup " +
						"where   exists " +
						"\t(  " +
						"\tSELECT * " +
						"\tFROM  applicationauth  " +
						"\tWHERE\t applicationauth.groupname  = maxgroup.groupname " +
						"\t AND\tapplicationauth.optionname  = 'READ' "+
						"\t AND\tapplicationauth.app  = 'PLUSPCUST' "+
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
						"   'PLUSPCUST'," +
						"    'EDITLOG'," +
						"    groupname," +
						"    nextval for applicationauthseq" +
						" FROM  maxgroup " +
						"where   exists " +
						"\t(  " +
						"\tSELECT * " +
						"\tFROM  applicationauth  " +
						"\tWHERE\t applicationauth.groupname  = maxgroup.groupname " +
						"\t AND\tapplicationauth.optionname  = 'READ' "+
						"\t AND\tapplicationauth.app  = 'PLUSPCUST' "+
						"\t)" +
						" and maxgroupid = " + groupId
				);

			}
		}
		// Every group id is gathered before anything is inserted, so the inserts cannot change the
		// rows being read.
		rs.close();
		// When no group holds READ on PLUSPCUST, no SQL is run.
		if(!list.isEmpty())
		{
			executeSql(list);
			// Cleared so the list can hold the maxsequence updates next.
			list.clear();
		}
		// Runs only after explicit ids. Each update sets maxreserved to the current max of one id
		// column, or 0 for an empty table via isnull; for example, applicationauth at max 203
		// gives 203.
		if(dbIn==2)
		{
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// Covers the table the grants above wrote to.
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// The cfg tables have their own maxsequence row, picked by tbname, under the same name
			// as the base id column.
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
				// The 23 updates are executed as one list, after the grants.
				executeSql(list);
				list.clear();
			}
		}
	}
}
