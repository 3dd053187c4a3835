/*
 * Adds the ASSOCFOLD option of the PLUSPBILL application to applicationauth for each group that
 * already holds READ on PLUSPBILL. process reads the highest applicationauthid, lists the matching
 * group ids, and builds one INSERT ... SELECT per group. The id column of each INSERT depends on
 * the database type in dbIn. All inserts are collected in a list and passed to executeSql together
 * once the group result set is closed. When dbIn is 2, a further batch sets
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
 * con, dbIn and executeSql come by inheritance rather than from this class; it contributes only
 * the script name and the SQL.
 */
public class V600_104 extends AutoUpgradeTemplate implements UpgConstants
{
	public V600_104(Connection connection) throws Exception
	{
		super(connection);
	}

	public V600_104(Connection connection, PrintStream out) throws Exception
	{
		super(connection, out);
	}

	public V600_104(Connection connection, HashMap params, PrintStream out)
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
		scriptFileName = "V600_104";
	}

	/**
	 * Grants the ASSOCFOLD option of PLUSPBILL to every group that has READ
	 * access to PLUSPBILL.
	 * 
	 * @exception Exception
	 */
	protected void process() throws Exception
	{
		// This counter feeds only the dbIn == 2 branch; Oracle and DB2 draw ids from
		// applicationauthseq instead.
		int applicationauthid = 0;

		Statement stmt = con.createStatement();
		ResultSet rs = null;
		String upd = "";

		ArrayList sqlStrs = new ArrayList();
		rs = stmt.executeQuery("select max(applicationauthid) from applicationauth");
		// MAX without GROUP BY always yields one row, so next() is not checked; an empty table
		// gives NULL, getInt returns 0 for it, and the counter starts at 1.
		rs.next();
		// With a current maximum of 500 the counter becomes 501; because the insert pre-increments
		// it, the first group gets 502 and the second 503.
		applicationauthid = rs.getInt(1) + 1;
		rs.close();

		// EXISTS yields each maxgroup row once, however many READ rows on PLUSPBILL share its
		// group name.
		rs = stmt
				.executeQuery("select maxgroupid FROM  maxgroup where   exists " + "\t(  "
						+ "\tSELECT * " + "\tFROM  applicationauth  " + "\tWHERE"
						+ "\t applicationauth.groupname  = maxgroup.groupname " + "\t AND"
						+ "\tapplicationauth.optionname  = 'READ' " + "\t AND"
						+ "\tapplicationauth.app  = 'PLUSPBILL' " + "\t)");
		while (rs.next())
		{
			// The id goes as is into each INSERT's WHERE clause, limiting that statement to the
			// maxgroup rows with this id.
			String saot = rs.getString(1).toUpperCase();
			// SQL Server: explicit ids
			if (dbIn == 2)
			{
				// The READ filter is repeated and narrowed to the current group;
				// ++applicationauthid is evaluated while the string is built, so each group row
				// takes one id.
				upd = "INSERT INTO  applicationauth      ( " + "app ," + "    "
						+ "optionname ," + "    groupname ," + "    applicationauthid" + " ) "
						+ " SELECT" + "    'PLUSPBILL'," + "    'ASSOCFOLD'," + "    "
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
				// Each row takes its id from the sequence, so the counter read above is not used
				// here.
				upd = "INSERT INTO  applicationauth      ( " + "app ," + "    "
						+ "optionname ," + "    groupname ," + "    applicationauthid" + " ) "
						+ " SELECT" + "    'PLUSPBILL'," + "    'ASSOCFOLD'," + "    "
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
				// For any dbIn other than 1, 2 or 3 no statement is added, sqlStrs stays empty and
				// no insert runs.
				upd = "INSERT INTO  applicationauth      ( " + "app ," + "    "
						+ "optionname ," + "    groupname ," + "    applicationauthid" + " ) "
						+ " SELECT" + "    'PLUSPBILL'," + "    'ASSOCFOLD'," + "    "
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

		// The group list is fully read and its result set closed before the inserts run as one
		// batch.
		rs.close();
		if (!sqlStrs.isEmpty())
		{
			executeSql(sqlStrs);
			sqlStrs.clear();
		}
		// sqlserver reset maxsequences
		if (dbIn == 2)
		{
			// Runs after the inserts, so each maxreserved is read from tables that already contain
			// the new rows; isnull maps the MAX of an empty table to 0.
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// With a prior maximum of 500 and two matching groups, maxreserved becomes 503, the
			// last explicit id used above.
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// tbname is matched as well as name because MAXATTRIBUTEID belongs to both
			// MAXATTRIBUTE and MAXATTRIBUTECFG; MAXOBJECTID and MAXVIEWCOLUMNID repeat in the same
			// way.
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
