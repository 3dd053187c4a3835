/*
 * Grants the SAVE option of the PLUSPSO application to each group that already holds READ on it.
 * process() first reads the highest applicationauthid, then lists the qualifying group ids and
 * builds one INSERT ... SELECT per group. dbIn decides how the new id is written: as a literal
 * from a local counter, as applicationauthseq.nextval, or as NEXTVAL FOR applicationauthseq. The
 * inserts run only after the group cursor is closed, and on the dbIn == 2 path a second batch then
 * resets maxsequence.maxreserved for a fixed set of tables.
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

public class V600_71 extends AutoUpgradeTemplate implements UpgConstants {
	/**
	 * The three constructors pass their arguments unchanged to AutoUpgradeTemplate and add no
	 * state of their own.
	 */
	public V600_71(Connection con) throws Exception {
		super(con);
	}

	public V600_71(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_71(Connection con, HashMap optionInfo, PrintStream out)
			throws Exception {
		super(con, optionInfo, out);
	}

	protected void init() throws Exception {
		scriptFileName = "V600_71";
	}

	protected void process() throws Exception {
		// Counter for literal ids, used only by the dbIn == 2 branch; the other branches take ids
		// from a database sequence.
		int applicationauthid = 0;
		Statement st = con.createStatement();
		ResultSet rs = null;
		// Holds SQL text so nothing is written while the group cursor is open; it is reused later
		// for the maxsequence batch.
		ArrayList list = new ArrayList();

		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		// An aggregate with no GROUP BY returns exactly one row, so next() finds a row even on an
		// empty table.
		rs.next();
		// getInt maps a NULL maximum to 0, so an empty table gives 1 here. The insert
		// pre-increments the counter, so the first literal id is max + 2: for example, max 500
		// gives 501 here and 502 for the first group.
		applicationauthid = rs.getInt(1) + 1;
		rs.close();

		// Finds every group with a READ row for PLUSPSO. Each INSERT repeats the same EXISTS test,
		// so a group is granted SAVE only while that condition holds.
		rs = st
				.executeQuery("select maxgroupid "
						+ "FROM "
						+ " maxgroup "
						+ "where  "
						+ " exists "
						+ "\t(  "
						+ "\tSELECT * "
						+ "\tFROM "
						+ " applicationauth "
						+ " \tWHERE"
						+ "\t applicationauth.groupname "
						+ " = maxgroup.groupname "
						+ "\t AND"
						+ "\tapplicationauth.optionname "
						+ " = 'READ' "
						+ "\t AND"
						+ "\tapplicationauth.app "
						+ " = 'PLUSPSO' " + "\t)");

		while (rs.next()) {
			// The id text is appended unquoted as the maxgroupid comparison, so each INSERT ...
			// SELECT is limited to this one group.
			String str = rs.getString(1).toUpperCase();
			// dbIn picks the id expression: 2 embeds a literal, 1 uses applicationauthseq.nextval
			// and 3 uses NEXTVAL FOR applicationauthseq. Any other value adds nothing, so no
			// insert runs.
			if (dbIn == 2) {
				// Each statement carries its own literal id, one higher per group; from a maximum
				// of 500 the first two groups get 502 and 503.
				list
						.add("INSERT INTO "
								+ " applicationauth "
								+ "     ( app , "
								+ "   optionname , "
								+ "   groupname , "
								+ "   applicationauthid "
								+ ")  SELECT  "
								+ "  'PLUSPSO', "
								+ "   'SAVE', "
								+ "   groupname, "
								+ "   "
								+ (++applicationauthid)
								+ " FROM "
								+ " maxgroup "
								+ "where  "
								+ " exists "
								+ "\t(  "
								+ "\tSELECT * "
								+ "\tFROM "
								+ " applicationauth "
								+ " \tWHERE"
								+ "\t applicationauth.groupname "
								+ " = maxgroup.groupname "
								+ "\t AND"
								+ "\tapplicationauth.optionname "
								+ " = 'READ' "
								+ "\t AND"
								+ "\tapplicationauth.app "
								+ " = 'PLUSPSO' " + "\t) and maxgroupid = "
								+ str);
			} else if (dbIn == 1)
				list
						.add("INSERT INTO "
								+ " applicationauth "
								+ "     ( app , "
								+ "   optionname , "
								+ "   groupname , "
								+ "   applicationauthid "
								+ ")  SELECT  "
								+ "  'PLUSPSO', "
								+ "   'SAVE', "
								+ "   groupname, "
								+ "   applicationauthseq.nextval FROM "
								+ " maxgroup "
								+ "where  "
								+ " exists "
								+ "\t(  "
								+ "\tSELECT * "
								+ "\tFROM "
								+ " applicationauth "
								+ " \tWHERE"
								+ "\t applicationauth.groupname "
								+ " = maxgroup.groupname "
								+ "\t AND"
								+ "\tapplicationauth.optionname "
								+ " = 'READ' "
								+ "\t AND"
								+ "\tapplicationauth.app "
								+ " = 'PLUSPSO' " + "\t) and maxgroupid = "
								+ str);
			else if (dbIn == 3)
				list
						.add("INSERT INTO "
								+ " applicationauth "
								+ "     ( app , "
								+ "   optionname , "
								+ "   groupname , "
								+ "   applicationauthid "
								+ ")  SELECT  "
								+ "  'PLUSPSO', "
								+ "   'SAVE', "
								+ "   groupname, "
								+ "   nextval for applicationauthseq FROM "
								+ " maxgroup "
								+ "where  "
								+ " exists "
								+ "\t(  "
								+ "\tSELECT * "
								+ "\tFROM "
								+ " applicationauth "
								+ " \tWHERE"
								+ "\t applicationauth.groupname "
								+ " = maxgroup.groupname "
								+ "\t AND"
								+ "\tapplicationauth.optionname "
								+ " = 'READ' "
								+ "\t AND"
								+ "\tapplicationauth.app "
								+ " = 'PLUSPSO' " + "\t) and maxgroupid = "
								+ str);

		}
		// Closed before executeSql so the read cursor on applicationauth is released before rows
		// are added to that table.
		rs.close();
		// Skipped when no group qualified or dbIn matched no branch. Clearing lets the maxsequence
		// batch start from an empty list.
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}

		// bring the reserved sequence values in line with the current table maxima
		if (dbIn == 2) {
			// Runs after the inserts, so the APPLICATIONAUTH row picks up the new ids (503 in the
			// example above). isnull turns an empty table's NULL maximum into 0. This batch exists
			// only on the path that wrote literal ids instead of using a sequence.
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			// At this point the list holds exactly the 23 updates above, because it was cleared
			// after the insert batch.
			if (!list.isEmpty()) {
				executeSql(list);
				list.clear();
			}

		}

	}

}
