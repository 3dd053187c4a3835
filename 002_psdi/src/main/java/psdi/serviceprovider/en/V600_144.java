/*
 * Grants the UPDTQUOTE option in applicationauth in two passes: first to each group holding READ
 * on PLUSPCHG, then to each group holding READ on PLUSPRLS. Each pass lists the maxgroupid of the
 * matching maxgroup rows and builds one INSERT ... SELECT per group, with an id expression chosen
 * by dbIn. It then runs that batch through executeSql once its result set is closed. One local id
 * counter, seeded from the highest applicationauthid, runs across both passes. When dbIn is 2,
 * maxreserved in maxsequence is afterwards reset from the tables' current maxima.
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
 * Grants the UPDTQUOTE option of PLUSPCHG and PLUSPRLS to every group that can
 * read the respective application.
 */

public class V600_144 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * Each constructor passes its connection, and where given the parameter map and output stream,
	 * straight to AutoUpgradeTemplate.
	 */
	public V600_144(Connection conn) throws Exception
	{
		super(conn);
	}

	public V600_144(Connection conn, PrintStream out) throws Exception
	{
		super(conn, out);
	}

	public V600_144(Connection conn, HashMap otherParams, PrintStream out)
			throws Exception
	{
		super(conn, otherParams, out);
	}

	protected void init() throws Exception
	{
		// Records the script name in the inherited scriptFileName field; the value matches the
		// class name.
		scriptFileName = "V600_144";
	}

	protected void process() throws Exception
	{
		// Counter used only by the dbIn 2 branches; it is shared by both passes, so PLUSPRLS ids
		// continue after the last PLUSPCHG id.
		int applicationauthid = 0;

		Statement s = con.createStatement();
		ResultSet rs = null;

		// One list is reused for both insert batches and the maxsequence batch; it is cleared
		// after each executeSql call.
		ArrayList sql = new ArrayList();

		// The maximum covers every row of the table; an empty table gives SQL null, which getInt
		// reads as 0, so the counter starts at 1. With a maximum of 100 it starts at 101.
		rs = s.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		applicationauthid = rs.getInt(1) + 1;

		rs.close();

		// First pass: maxgroupid of each group with a READ row for PLUSPCHG.
		rs = s.executeQuery("select maxgroupid "
						+ "FROM  maxgroup "
						+ "where  "
						+ " exists \t(  "
						+ "\tSELECT * "
						+ "\tFROM  applicationauth  "
						+ "\tWHERE"
						+ "\t applicationauth.groupname  = maxgroup.groupname "
						+ "\t AND"
						+ "\tapplicationauth.optionname  = 'READ' "
						+ "\t AND"
						+ "\tapplicationauth.app  = 'PLUSPCHG' " + "\t)");

		while (rs.next())
		{
			// groupname holds the upper-cased maxgroupid from column 1, appended unquoted to the
			// WHERE clause so that each INSERT matches that one maxgroup row.
			String groupname = rs.getString(1).toUpperCase();

			// database type 2 takes ids counted here, types 1 and 3 take them from applicationauthseq
			if (dbIn == 2)
			{
				// The counter is pre-incremented as it is joined into the text: from 101, the
				// first PLUSPCHG group gets 102 and a second gets 103.
				sql
						.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT "
								+ "   'PLUSPCHG',    'UPDTQUOTE',    groupname,    "
								+ (++applicationauthid)
								+ " FROM  maxgroup where"
								+ "  "
								+ " exists \t"
								+ "( "
								+ " \tSELECT * "
								+ "\tFROM  applicationauth  "
								+ "\tWHERE"
								+ "\t applicationauth.groupname  = maxgroup.groupname "
								+ "\t AND"
								+ "\tapplicationauth.optionname  = 'READ' "
								+ "\t AND\tapplicationauth.app  = 'PLUSPCHG' "
								+ "\t) and maxgroupid = " + groupname);
			}

			else if (dbIn == 1)
			{
				// The id comes from applicationauthseq.nextval inside the statement; the local
				// counter is not touched.
				sql
						.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT "
								+ "   'PLUSPCHG',    'UPDTQUOTE',    groupname,    applicationauthseq.nextval "
								+ "FROM  maxgroup where"
								+ "  "
								+ " exists \t"
								+ "( "
								+ " \tSELECT * "
								+ "\tFROM  applicationauth  "
								+ "\tWHERE"
								+ "\t applicationauth.groupname  = maxgroup.groupname "
								+ "\t AND"
								+ "\tapplicationauth.optionname  = 'READ' "
								+ "\t AND\tapplicationauth.app  = 'PLUSPCHG' "
								+ "\t) and maxgroupid = " + groupname);

			}

			else if (dbIn == 3)
			{
				// Same insert with the nextval for applicationauthseq form; a dbIn outside 1 to 3
				// adds no statement in either pass.
				sql
						.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT "
								+ "   'PLUSPCHG',    'UPDTQUOTE',    groupname,    nextval for applicationauthseq "
								+ "FROM  maxgroup where"
								+ "  "
								+ " exists \t"
								+ "( "
								+ " \tSELECT * "
								+ "\tFROM  applicationauth  "
								+ "\tWHERE"
								+ "\t applicationauth.groupname  = maxgroup.groupname "
								+ "\t AND"
								+ "\tapplicationauth.optionname  = 'READ' "
								+ "\t AND\tapplicationauth.app  = 'PLUSPCHG' "
								+ "\t) and maxgroupid = " + groupname);
			}

		}
		rs.close();
		
		// The PLUSPCHG batch runs before the PLUSPRLS query; its rows carry UPDTQUOTE on PLUSPCHG,
		// so they cannot change which groups the READ-on-PLUSPRLS query finds.
		if (!sql.isEmpty())
		{
			executeSql(sql);
			sql.clear();
		}
		
		// Second pass reuses the same Statement, whose earlier result set is already closed, to
		// find groups with READ on PLUSPRLS.
		rs = s.executeQuery("select maxgroupid "
				+ "FROM  maxgroup "
				+ "where  "
				+ " exists \t(  "
				+ "\tSELECT * "
				+ "\tFROM  applicationauth  "
				+ "\tWHERE"
				+ "\t applicationauth.groupname  = maxgroup.groupname "
				+ "\t AND"
				+ "\tapplicationauth.optionname  = 'READ' "
				+ "\t AND"
				+ "\tapplicationauth.app  = 'PLUSPRLS' " + "\t)");

		while (rs.next())
		{
			// Same upper-cased maxgroupid value, used as the unquoted filter in the PLUSPRLS
			// inserts below.
			String groupname = rs.getString(1).toUpperCase();

			if (dbIn == 2)
			{
				// Continues the shared counter: if the first pass ended at 103, the first PLUSPRLS
				// group gets 104. When no group read PLUSPCHG, the counter is still at its seed,
				// so the first id here is the stored maximum plus 2.
				sql
						.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT "
								+ "   'PLUSPRLS',    'UPDTQUOTE',    groupname,    "
								+ (++applicationauthid)
								+ " FROM  maxgroup where"
								+ "  "
								+ " exists \t"
								+ "( "
								+ " \tSELECT * "
								+ "\tFROM  applicationauth  "
								+ "\tWHERE"
								+ "\t applicationauth.groupname  = maxgroup.groupname "
								+ "\t AND"
								+ "\tapplicationauth.optionname  = 'READ' "
								+ "\t AND\tapplicationauth.app  = 'PLUSPRLS' "
								+ "\t) and maxgroupid = " + groupname);
			}

			else if (dbIn == 1)
			{
				// Sequence-drawn id, as in the first pass, with PLUSPRLS as both the granted app
				// and the app in the READ check.
				sql
						.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT "
								+ "   'PLUSPRLS',    'UPDTQUOTE',    groupname,    applicationauthseq.nextval "
								+ "FROM  maxgroup where"
								+ "  "
								+ " exists \t"
								+ "( "
								+ " \tSELECT * "
								+ "\tFROM  applicationauth  "
								+ "\tWHERE"
								+ "\t applicationauth.groupname  = maxgroup.groupname "
								+ "\t AND"
								+ "\tapplicationauth.optionname  = 'READ' "
								+ "\t AND\tapplicationauth.app  = 'PLUSPRLS' "
								+ "\t) and maxgroupid = " + groupname);

			}

			else if (dbIn == 3)
			{
				// Same PLUSPRLS insert, using the nextval for applicationauthseq form for the id.
				sql
						.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT "
								+ "   'PLUSPRLS',    'UPDTQUOTE',    groupname,    nextval for applicationauthseq "
								+ "FROM  maxgroup where"
								+ "  "
								+ " exists \t"
								+ "( "
								+ " \tSELECT * "
								+ "\tFROM  applicationauth  "
								+ "\tWHERE"
								+ "\t applicationauth.groupname  = maxgroup.groupname "
								+ "\t AND"
								+ "\tapplicationauth.optionname  = 'READ' "
								+ "\t AND\tapplicationauth.app  = 'PLUSPRLS' "
								+ "\t) and maxgroupid = " + groupname);
			}

		}
		rs.close();
		
		// Skipped when no group reads PLUSPRLS or no branch matched dbIn; the clear leaves the
		// list empty for the maxsequence updates.
		if (!sql.isEmpty())
		{
			executeSql(sql);
			sql.clear();
		}
		
		
		// resynchronize the reserved values in maxsequence with the table contents
		if (dbIn == 2)
		{
			// Each update sets one table's maxreserved to the highest value in its id column, with
			// isnull giving 0 for an empty table. APPLICATIONAUTH is the entry both hand-numbered
			// passes move: after ids up to 104 its maxreserved becomes 104.
			sql.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTE and MAXATTRIBUTECFG both use the name MAXATTRIBUTEID, so tbname is what
			// tells their maxsequence rows apart; the same holds for the MAXOBJECT and
			// MAXVIEWCOLUMN pairs.
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			sql
					.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");

			if (!sql.isEmpty())
			{
				// All 23 resets are sent in one executeSql call, after both insert batches have
				// run.
				executeSql(sql);
				sql.clear();
			}

		}

	}
}
