/*
 * Adds the MANAGEFOLD option of the PLUSPBILL application to applicationauth for each group that
 * already holds READ on PLUSPBILL. process reads the highest applicationauthid, lists the matching
 * group ids, and builds one INSERT ... SELECT per group. The id column of each INSERT depends on
 * the database type in dbIn. The inserts are gathered in a list and handed to executeSql in one
 * call after the group result set is closed. When dbIn is 2, a second batch then sets
 * maxsequence.maxreserved for twenty-three table and column pairs to each table's current highest
 * id.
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
 * con, dbIn and executeSql are inherited, not declared here; this class supplies only the script
 * name and the SQL to run.
 */
public class V600_103 extends AutoUpgradeTemplate implements UpgConstants
{
	public V600_103(Connection connection) throws Exception
	{
		super(connection);
	}

	public V600_103(Connection connection, PrintStream out) throws Exception
	{
		super(connection, out);
	}

	public V600_103(Connection connection, HashMap params, PrintStream out)
			throws Exception
	{
		super(connection, params, out);
	}

	/**
	 * Called to initialize
	 * 
	 * @exception Exception
	 */
	protected void init() throws Exception
	{
		scriptFileName = "V600_103";
	}

	/**
	 * Grants the MANAGEFOLD option of PLUSPBILL to every group that has READ
	 * access to PLUSPBILL.
	 * 
	 * @exception Exception
	 */
	protected void process() throws Exception
	{
		// Explicit ids are used only by the dbIn == 2 branch; the Oracle and DB2 branches take ids
		// from applicationauthseq.
		int applicationauthid = 0;

		Statement stmt = con.createStatement();
		ResultSet rs = null;
		String upd = "";

		ArrayList sqlStrs = new ArrayList();
		rs = stmt.executeQuery("select max(applicationauthid) from applicationauth");
		// An aggregate with no GROUP BY always returns one row, so next() is not checked; on an
		// empty table MAX is NULL and getInt returns 0, so the counter starts at 1.
		rs.next();
		// With a current maximum of 500 the counter becomes 501; the insert below pre-increments
		// it, so the first group gets 502, the second 503, and so on.
		applicationauthid = rs.getInt(1) + 1;
		rs.close();

		// EXISTS returns each maxgroup row once, however many READ rows on PLUSPBILL its group
		// name has.
		rs = stmt
				.executeQuery("select maxgroupid FROM  maxgroup where   exists " + "\t(  "
						+ "\tSELECT * " + "\tFROM  applicationauth  " + "\tWHERE"
						+ "\t applicationauth.groupname  = maxgroup.groupname " + "\t AND"
						+ "\tapplicationauth.optionname  = 'READ' " + "\t AND"
						+ "\tapplicationauth.app  = 'PLUSPBILL' " + "\t)");
		while (rs.next())
		{
			// The id is appended as is to each INSERT's WHERE clause, which limits that statement
			// to the maxgroup rows with this id.
			String saot = rs.getString(1).toUpperCase();
			// SQL Server: explicit ids
			if (dbIn == 2)
			{
				// The same READ filter is applied again and narrowed to the current group;
				// ++applicationauthid runs while the string is built, so each group row consumes
				// one id.
				upd = "INSERT INTO  applicationauth      ( " + "app ," + "    "
						+ "optionname ," + "    groupname ," + "    applicationauthid" + " ) "
						+ " SELECT" + "    'PLUSPBILL'," + "    'MANAGEFOLD'," + "    "
						+ "groupname," + "    " + ++applicationauthid
						+ " FROM  maxgroup where   exists " + "\t(  " + "\tSELECT * "
						+ "\tFROM  applicationauth  " + "\tWHERE"
						+ "\t applicationauth.groupname  = maxgroup.groupname " + "\t AND"
						+ "\tapplicationauth.optionname  = 'READ' " + "\t AND"
						+ "\tapplicationauth.app  = 'PLUSPBILL' " + "\t)"
						+ " and maxgroupid = " + saot;
				sqlStrs.add(upd);
			}
			// Oracle sequence syntax
			else if (dbIn == 1)
			{
				// The counter read above plays no part here, because each inserted row takes its
				// id from the sequence.
				upd = "INSERT INTO  applicationauth      ( " + "app ," + "    "
						+ "optionname ," + "    groupname ," + "    applicationauthid" + " ) "
						+ " SELECT" + "    'PLUSPBILL'," + "    'MANAGEFOLD'," + "    "
						+ "groupname," + "    applicationauthseq.nextval"
						+ " FROM  maxgroup where   exists " + "\t(  " + "\tSELECT * "
						+ "\tFROM  applicationauth  " + "\tWHERE"
						+ "\t applicationauth.groupname  = maxgroup.groupname " + "\t AND"
						+ "\tapplicationauth.optionname  = 'READ' " + "\t AND"
						+ "\tapplicationauth.app  = 'PLUSPBILL' " + "\t)"
						+ " and maxgroupid = " + saot;
				sqlStrs.add(upd);
			}
			// DB2 sequence syntax
			else if (dbIn == 3)
			{
				// Any dbIn value other than 1, 2 or 3 adds nothing, so sqlStrs stays empty and
				// executeSql is skipped.
				upd = "INSERT INTO  applicationauth      ( " + "app ," + "    "
						+ "optionname ," + "    groupname ," + "    applicationauthid" + " ) "
						+ " SELECT" + "    'PLUSPBILL'," + "    'MANAGEFOLD'," + "    "
						+ "groupname," + "    nextval for applicationauthseq"
						+ " FROM  maxgroup where   exists " + "\t(  " + "\tSELECT * "
						+ "\tFROM  applicationauth  " + "\tWHERE"
						+ "\t applicationauth.groupname  = maxgroup.groupname " + "\t AND"
						+ "\tapplicationauth.optionname  = 'READ' " + "\t AND"
						+ "\tapplicationauth.app  = 'PLUSPBILL' " + "\t)"
						+ " and maxgroupid = " + saot;
				sqlStrs.add(upd);
			}
		}

		// The inserts wait until the group list is fully read and its result set closed, and then
		// run as one batch.
		rs.close();
		if (!sqlStrs.isEmpty())
		{
			executeSql(sqlStrs);
			sqlStrs.clear();
		}
		// sqlserver reset maxsequences
		if (dbIn == 2)
		{
			// This batch runs after the inserts, so maxreserved is read from tables that already
			// hold the new rows; isnull turns the MAX of an empty table into 0.
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// With a prior maximum of 500 and two matching groups, this sets maxreserved to 503,
			// the last explicit id written above.
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// Rows are matched on tbname as well as name because MAXATTRIBUTEID is listed for both
			// MAXATTRIBUTE and MAXATTRIBUTECFG; MAXOBJECTID and MAXVIEWCOLUMNID are shared the
			// same way.
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			if (!sqlStrs.isEmpty())
			{
				executeSql(sqlStrs);
				sqlStrs.clear();
			}
		}
	}

}
