/*
 * Adds a MODIFYPS option of the PLUSPCHG application to applicationauth for each group that
 * already holds READ on PLUSPCHG. process first reads the highest applicationauthid, then lists
 * the maxgroupid of each matching maxgroup row and builds one INSERT ... SELECT per group,
 * choosing the id expression by the dbIn value. The collected inserts run through the inherited
 * executeSql. When dbIn is 2, a second batch then resets maxreserved in maxsequence for a fixed
 * set of tables.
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
 * Grants the MODIFYPS option of PLUSPCHG to every group that can read PLUSPCHG.
 */

public class V600_143 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * Each constructor passes its connection, and where given the extra parameter map and output
	 * stream, straight to AutoUpgradeTemplate.
	 */
	public V600_143(Connection conn) throws Exception
	{
		super(conn);
	}

	public V600_143(Connection conn, PrintStream out) throws Exception
	{
		super(conn, out);
	}

	public V600_143(Connection conn, HashMap otherParams, PrintStream out)
			throws Exception
	{
		super(conn, otherParams, out);
	}

	protected void init() throws Exception
	{
		// Records the script name in the inherited scriptFileName field; the value matches the
		// class name.
		scriptFileName = "V600_143";
	}

	protected void process() throws Exception
	{
		// Counter for the ids that the dbIn 2 branch writes directly into the SQL text; the other
		// branches never read it.
		int applicationauthid = 0;

		Statement s = con.createStatement();
		ResultSet rs = null;

		// Raw list of SQL strings, filled while the group query is read and handed to executeSql
		// only after that result set is closed.
		ArrayList sql = new ArrayList();

		// The maximum is taken over all rows, whatever their app or option; on an empty table SQL
		// max yields null, getInt returns 0, and the counter starts at 1.
		rs = s.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		applicationauthid = rs.getInt(1) + 1;

		rs.close();

		// Selects the maxgroupid, not the group name, of each group that has a READ row for
		// PLUSPCHG in applicationauth.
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
			// groupname holds the maxgroupid read from column 1, upper-cased, and is appended
			// unquoted to each INSERT's WHERE clause so that the INSERT picks out that one
			// maxgroup row.
			String groupname = rs.getString(1).toUpperCase();

			// database type 2 takes ids counted here, types 1 and 3 take them from applicationauthseq
			if (dbIn == 2)
			{
				// The id is pre-incremented before it is joined into the text, so with a stored
				// maximum of 100 the counter starts at 101 and the first group gets 102, the next
				// 103. The SELECT repeats the READ check and adds the maxgroupid filter, taking
				// groupname from the maxgroup row.
				sql
						.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT "
								+ "   'PLUSPCHG',    'MODIFYPS',    groupname,    "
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
				// Here the id comes from applicationauthseq.nextval inside the statement, and the
				// local counter stays unchanged.
				sql
						.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT "
								+ "   'PLUSPCHG',    'MODIFYPS',    groupname,    applicationauthseq.nextval "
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
				// Same insert, with the id from the nextval for applicationauthseq expression. For
				// a dbIn other than 1, 2 or 3 no branch adds anything, so no insert is built.
				sql
						.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT "
								+ "   'PLUSPCHG',    'MODIFYPS',    groupname,    nextval for applicationauthseq "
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
		
		// The list is empty when no group reads PLUSPCHG or dbIn matched no branch, and executeSql
		// is then skipped; clearing lets the same list carry the maxsequence batch.
		if (!sql.isEmpty())
		{
			executeSql(sql);
			sql.clear();
		}

		// resynchronize the reserved values in maxsequence with the table contents
		if (dbIn == 2)
		{
			// Each statement sets maxreserved to the current maximum of one table's id column, or
			// to 0 through isnull when that table has no rows. The APPLICATIONAUTH entry is the
			// one the hand-numbered inserts above move: with ids up to 103 its maxreserved becomes
			// 103.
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
			// MAXATTRIBUTE and MAXATTRIBUTECFG share the name MAXATTRIBUTEID, so each update
			// matches its row in maxsequence by tbname and name together.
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
				// The 23 resets go to executeSql as one list, after the inserts have already been
				// run.
				executeSql(sql);
				sql.clear();
			}

		}

	}
}
