/*
 * Adds the RUNREPORTS option of the PLUSPBILL application to applicationauth for each group that
 * already holds READ on PLUSPBILL. process reads the highest applicationauthid, lists the matching
 * group ids, and builds one INSERT ... SELECT per group. The id column of each INSERT depends on
 * the database type in dbIn. The inserts are kept in a list and run through executeSql in one call
 * after the group result set is closed. When dbIn is 2, a second batch then sets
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
 * con, dbIn and executeSql are inherited; this class provides only the script name and the SQL to
 * execute.
 */
public class V600_105 extends AutoUpgradeTemplate implements UpgConstants
{
	public V600_105(Connection connection) throws Exception
	{
		super(connection);
	}

	public V600_105(Connection connection, PrintStream out) throws Exception
	{
		super(connection, out);
	}

	public V600_105(Connection connection, HashMap params, PrintStream out)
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
		scriptFileName = "V600_105";
	}

	/**
	 * Grants the RUNREPORTS option of PLUSPBILL to every group that has READ
	 * access to PLUSPBILL.
	 * 
	 * @exception Exception
	 */
	protected void process() throws Exception
	{
		// Explicit ids are needed only for dbIn == 2; the Oracle and DB2 branches use
		// applicationauthseq.
		int applicationauthid = 0;

		Statement stmt = con.createStatement();
		ResultSet rs = null;
		String upd = "";

		ArrayList sqlStrs = new ArrayList();
		rs = stmt.executeQuery("select max(applicationauthid) from applicationauth");
		// A bare aggregate always returns exactly one row, so next() goes unchecked; for an empty
		// table MAX is NULL, getInt gives 0, and the counter starts at 1.
		rs.next();
		// From a maximum of 500 the counter is 501; the pre-increment in the insert below makes
		// the first group 502 and the next 503.
		applicationauthid = rs.getInt(1) + 1;
		rs.close();

		// EXISTS keeps each maxgroup row once, no matter how many READ rows on PLUSPBILL its group
		// name has.
		rs = stmt
				.executeQuery("select maxgroupid FROM  maxgroup where   exists " + "\t(  "
						+ "\tSELECT * " + "\tFROM  applicationauth  " + "\tWHERE"
						+ "\t applicationauth.groupname  = maxgroup.groupname " + "\t AND"
						+ "\tapplicationauth.optionname  = 'READ' " + "\t AND"
						+ "\tapplicationauth.app  = 'PLUSPBILL' " + "\t)");
		while (rs.next())
		{
			// The id is placed as is into each INSERT's WHERE clause, so that statement covers
			// only the maxgroup rows with this id.
			String saot = rs.getString(1).toUpperCase();
			// SQL Server: explicit ids
			if (dbIn == 2)
			{
				// The READ filter is applied again and narrowed to this group; ++applicationauthid
				// is evaluated during string building, using up one id per group row.
				upd = "INSERT INTO  applicationauth      ( " + "app ," + "    "
						+ "optionname ," + "    groupname ," + "    applicationauthid" + " ) "
						+ " SELECT" + "    'PLUSPBILL'," + "    'RUNREPORTS'," + "    "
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
				// Ids come from the sequence for each inserted row, so the counter read above goes
				// unused on this path.
				upd = "INSERT INTO  applicationauth      ( " + "app ," + "    "
						+ "optionname ," + "    groupname ," + "    applicationauthid" + " ) "
						+ " SELECT" + "    'PLUSPBILL'," + "    'RUNREPORTS'," + "    "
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
				// A dbIn value outside 1, 2 and 3 adds no statement, leaving sqlStrs empty so
				// executeSql is never called for inserts.
				upd = "INSERT INTO  applicationauth      ( " + "app ," + "    "
						+ "optionname ," + "    groupname ," + "    applicationauthid" + " ) "
						+ " SELECT" + "    'PLUSPBILL'," + "    'RUNREPORTS'," + "    "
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

		// The inserts run as one batch only after the group list has been fully read and its
		// result set closed.
		rs.close();
		if (!sqlStrs.isEmpty())
		{
			executeSql(sqlStrs);
			sqlStrs.clear();
		}
		// sqlserver reset maxsequences
		if (dbIn == 2)
		{
			// Because this follows the inserts, maxreserved reflects tables that already include
			// the new rows; isnull turns the MAX of an empty table into 0.
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// Starting from a maximum of 500 with two matching groups, maxreserved ends at 503,
			// the last explicit id inserted.
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			sqlStrs.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// tbname is part of the match because MAXATTRIBUTEID serves both MAXATTRIBUTE and
			// MAXATTRIBUTECFG; MAXOBJECTID and MAXVIEWCOLUMNID are likewise shared.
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
