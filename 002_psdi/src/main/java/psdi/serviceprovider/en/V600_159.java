/*
 * Gives the PLUSPMODPS option of app PLUSPPROB to every group that already holds READ on
 * PLUSPPROB, by adding applicationauth rows. process takes the current highest applicationauthid,
 * queries the qualifying maxgroupid values, and makes one INSERT ... SELECT per group. The id in
 * each INSERT is a counter value or an applicationauthseq value, chosen by dbIn. After that batch
 * runs through executeSql, a dbIn 2 run sends a second batch that realigns maxreserved in
 * maxsequence for a fixed list of tables. con, dbIn and executeSql are inherited rather than
 * declared here.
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

public class V600_159 extends AutoUpgradeTemplate implements UpgConstants {

	/**
	 * The constructors only pass their arguments to AutoUpgradeTemplate; nothing is stored here.
	 */
	public V600_159(Connection con) throws Exception {
		super(con);
	}

	public V600_159(Connection con, PrintStream ps) throws Exception {
		super(con, ps);
	}

	/**
	 * This variant also forwards a parameter map to the superclass.
	 */
	public V600_159(Connection con, HashMap params, PrintStream ps) throws Exception {
		super(con, params, ps);
	}

	protected void init() throws Exception {
		// Sets the inherited scriptFileName to this script's name.
		scriptFileName = "V600_159";
	}

	protected void process() throws Exception {
		// Local id counter, used only when dbIn is 2.
		int applicationauthid = 0;
		Statement st = con.createStatement();
		ResultSet rs = null;
		ArrayList sqlList = new ArrayList();
		// An aggregate with no GROUP BY yields one row even on an empty table. There the NULL
		// maximum reads as 0 through getInt, so the counter becomes 1.
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		// Because of the +1 here and the ++ before each use, a current maximum of 7 gives the
		// first group id 9 and the next group 10.
		applicationauthid = rs.getInt(1) + 1;
		rs.close();
		// Returns only groups that already own a READ row for PLUSPPROB; groups without one are
		// skipped.
		rs = st.executeQuery("select maxgroupid " + "FROM  maxgroup " + "where   exists " + "	( " +
				" " +
				"	SELECT * " + "	FROM  applicationauth  " + "	WHERE" +
				"	 applicationauth.groupname  = maxgroup.groupname " +
				"	 AND	applicationauth.optionname  = 'READ' " +
				"	 AND	applicationauth.app  = 'PLUSPPROB' " + "	)");
		while (rs.next()) {
			// The id goes into the SQL without quotes, as a bare literal after "maxgroupid =".
			String str = rs.getString(1).toUpperCase();
			// dbIn values other than 1, 2 and 3 add nothing, so executeSql is then skipped.
			if (dbIn == 2) {
				// The id is fixed in the statement text from the counter at build time. The INSERT
				// still carries the READ condition, so a group that no longer has READ when the
				// batch runs gets no row.
				sqlList.add(new StringBuffer().append(
						"INSERT INTO  applicationauth  " + "    ( app ," + "    optionname ," +
								"    groupname ," + "    applicationauthid )  " +
								"SELECT" + "    'PLUSPPROB'," + "    'PLUSPMODPS'," + "    groupname," + "    ").append(
						++applicationauthid).append(" " + "FROM  maxgroup " + "where   exists " +
						"	( " + " " + "	SELECT * " + "	FROM  applicationauth  " +
						"	WHERE" + "	 applicationauth.groupname  = maxgroup.groupname " +
						"	 AND	applicationauth.optionname  = 'READ' " +
						"	 AND	applicationauth.app  = 'PLUSPPROB' " +
						"	) and maxgroupid = ").append(str).toString());
			} else if (dbIn == 1) {
				// The id comes from applicationauthseq.nextval inside the database, and the
				// counter stays unchanged.
				sqlList.add(new StringBuffer().append(
						"INSERT INTO  applicationauth  " + "    ( app ," + "    optionname ," +
								"    groupname ," + "    applicationauthid )  " +
								"SELECT" + "    'PLUSPPROB'," + "    'PLUSPMODPS'," + "    groupname," + "    applicationauthseq.nextval " +
								"FROM  maxgroup " + "where   exists " + "	( " + " " +
								"	SELECT * " + "	FROM  applicationauth  " + "	WHERE" +
								"	 applicationauth.groupname  = maxgroup.groupname " +
								"	 AND	applicationauth.optionname  = 'READ' " +
								"	 AND	applicationauth.app  = 'PLUSPPROB' " +
								"	) and maxgroupid = ").append(str).toString());
			} else if (dbIn == 3) {
				// Same insert, using the "nextval for" form to read the sequence.
				sqlList.add(new StringBuffer().append(
						"INSERT INTO  applicationauth  " + "    ( app ," + "    optionname ," +
								"    groupname ," + "    applicationauthid )  " +
								"SELECT" + "    'PLUSPPROB'," + "    'PLUSPMODPS'," + "    groupname," + "    nextval for applicationauthseq " +
								"FROM  maxgroup " + "where   exists " + "	( " + " " +
								"	SELECT * " + "	FROM  applicationauth  " + "	WHERE" +
								"	 applicationauth.groupname  = maxgroup.groupname " +
								"	 AND	applicationauth.optionname  = 'READ' " +
								"	 AND	applicationauth.app  = 'PLUSPPROB' " +
								"	) and maxgroupid = ").append(str).toString());
			}
		}
		// Every group id is collected before any insert runs, so the inserts do not affect the
		// list being read.
		rs.close();
		if (!sqlList.isEmpty()) {
			executeSql(sqlList);
			// Emptied so the maxsequence batch below does not resend the inserts.
			sqlList.clear();
		}

		// Only for dbIn 2, where ids were written as literals. Each statement sets maxreserved to
		// the table's current highest id, or 0 when the table has no rows, keyed by tbname and
		// name.
		if (dbIn == 2) {
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// Covers applicationauth itself, so its value includes the rows just inserted.
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// This row and MAXATTRIBUTE share the name MAXATTRIBUTEID and differ only by tbname,
			// as do the MAXOBJECTCFG and MAXVIEWCOLUMNCFG pairs.
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			if (!sqlList.isEmpty()) {
				executeSql(sqlList);
				sqlList.clear();
			}
		}
	}
}
