/*
 * Grants the PLUSPVSTHT option of the PLUSPWO application to each security group that already has
 * READ on PLUSPWO, writing one applicationauth row per qualifying group. process() first reads the
 * highest applicationauthid. It then lists the qualifying maxgroupid values and builds one INSERT
 * ... SELECT per group, in the id syntax chosen by dbIn, and runs them as one batch through
 * executeSql. When dbIn is 2 it then refreshes maxsequence.maxreserved for a fixed list of tables,
 * so that step has to come after the inserts.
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
 * con, dbIn and executeSql are not declared here and come from the inherited types; this class
 * supplies only init and process.
 */
public class V600_168 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * Each constructor only forwards the connection, the optional parameter map and the output
	 * stream to the matching superclass constructor.
	 */
	public V600_168(Connection con) throws Exception
	{
		super(con);
	}

	public V600_168(Connection con, PrintStream ps) throws Exception
	{
		super(con, ps);
	}

	public V600_168(Connection con, HashMap params, PrintStream ps) throws Exception
	{
		super(con, params, ps);
	}

	/**
	 * Sets scriptFileName to the class name, V600_168.
	 */
	protected void init() throws Exception
	{
		this.scriptFileName = "V600_168";
	}

	protected void process() throws Exception
	{
		// Counter for the hand-built ids used when dbIn is 2; the other branches let a database
		// sequence assign ids and never read it.
		int applicationauthid = 0;
		Statement statement = this.con.createStatement();
		ResultSet resultSet = null;
		ArrayList sqlList = new ArrayList();
		resultSet = statement.executeQuery("select max(applicationauthid) from applicationauth");
		resultSet.next();
		// On an empty table MAX gives NULL, getInt returns 0 and the counter starts at 1. Example:
		// with a top id of 40 the counter becomes 41, and the pre-increment in the loop hands out
		// 42 to the first insert and 43 to the next.
		applicationauthid = resultSet.getInt(1) + 1;
		// One Statement is reused for both queries, so this result is released before the group
		// query runs on it.
		resultSet.close();
		// The same EXISTS test is repeated inside each INSERT below, so a row is added only if the
		// group still has READ on PLUSPWO when the insert runs.
		resultSet = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPWO' \t)");
		while (resultSet.next())
		{
			// The upper-cased value is pasted into the SQL without quotes; a NULL maxgroupid would
			// throw a NullPointerException here.
			String maxGroupId = resultSet.getString(1).toUpperCase();
			// dbIn decides how applicationauthid is filled; for any value other than 1, 2 or 3
			// nothing is added and no insert runs.
			if (this.dbIn == 2)
			{
				// no database sequence here, so ids are counted on from the current maximum
				sqlList
						.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( app ,").append("    optionname ,").append("    groupname ,").append("    applicationauthid )  SELECT    'PLUSPWO',    'PLUSPVSTHT',    groupname,    ").append(++applicationauthid)
								.append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPWO' \t) and maxgroupid = ")
								.append(maxGroupId).toString());
			}
			else if (this.dbIn == 1)
			{
				// dbIn 1 takes each id from applicationauthseq with the seq.nextval form.
				sqlList
						.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( app ,").append("    optionname ,").append("    groupname ,").append("    applicationauthid )  SELECT    'PLUSPWO',    'PLUSPVSTHT',    groupname,    ").append("applicationauthseq.nextval")
								.append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPWO' \t) and maxgroupid = ")
								.append(maxGroupId).toString());
			}
			else if (this.dbIn == 3)
			{
				// dbIn 3 takes each id from the same sequence with the NEXTVAL FOR seq form.
				sqlList.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( app ,").append("    optionname ,").append("    groupname ,")
						.append("    applicationauthid )  SELECT    'PLUSPWO',    'PLUSPVSTHT',    groupname,    nextval for applicationauthseq")
						.append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPWO' \t) and maxgroupid = ")
						.append(maxGroupId).toString());
			}
		}
		// The inserts are only collected inside the loop and run after this close, so
		// applicationauth is not changed while the query that reads it is still open.
		resultSet.close();
		if (!sqlList.isEmpty())
		{
			// Clearing the list lets the same list carry the maxsequence batch.
			executeSql(sqlList);
			sqlList.clear();
		}
		// Placed after the inserts so the APPLICATIONAUTH entry sees the ids just written. isnull
		// turns the NULL maximum of an empty table into 0, and each entry is matched by tbname and
		// id column name.
		if (this.dbIn == 2)
		{
			// bring the reserved sequence values up to the current maximum ids
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// This entry covers the rows inserted above; run before executeSql it would miss them.
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTECFG uses the same id column name as MAXATTRIBUTE, so tbname is what
			// tells the two entries apart.
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			sqlList
					.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			if (!sqlList.isEmpty())
			{
				// Sends the updates as a second batch, separate from the inserts.
				executeSql(sqlList);
				sqlList.clear();
			}
		}
	}
}
