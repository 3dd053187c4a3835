/*
 * Adds a PLUSPVSTHT option row for app PLUSPPROB in applicationauth for each group that already
 * has a READ row for PLUSPPROB. process reads the highest applicationauthid and then lists the
 * qualifying maxgroupid values. For each one it builds an INSERT ... SELECT whose id comes from a
 * local counter or from applicationauthseq, depending on dbIn. The inserts go to executeSql as one
 * batch. Only when dbIn is 2, a second batch then sets maxreserved in maxsequence for a fixed set
 * of tables. con, dbIn and executeSql are not declared here and come from the supertypes.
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

public class V600_158 extends AutoUpgradeTemplate implements UpgConstants {

	/**
	 * Each constructor only passes its arguments to the matching AutoUpgradeTemplate constructor;
	 * the class adds no fields of its own.
	 */
	public V600_158(Connection con) throws Exception {
		super(con);
	}

	public V600_158(Connection con, PrintStream ps) throws Exception {
		super(con, ps);
	}

	/**
	 * This overload also forwards a parameter map to the superclass.
	 */
	public V600_158(Connection con, HashMap params, PrintStream ps) throws Exception {
		super(con, params, ps);
	}

	protected void init() throws Exception {
		// Stores the script name in the inherited scriptFileName field.
		scriptFileName = "V600_158";
	}

	protected void process() throws Exception {
		// Running counter for literal ids; only the branch taken when dbIn is 2 reads it.
		int applicationauthid = 0;
		Statement st = con.createStatement();
		ResultSet rs = null;
		ArrayList sqlList = new ArrayList();
		// max() always returns exactly one row, so a single next() is enough; on an empty table
		// the value is SQL NULL, getInt returns 0, and the counter starts at 1.
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		// The counter starts one past the current maximum and is pre-incremented before each use,
		// so with a maximum of 40 the first group gets 42 and the second 43.
		applicationauthid = rs.getInt(1) + 1;
		rs.close();
		// Only groups whose name already has a READ row for PLUSPPROB are returned; other groups
		// get no statement.
		rs = st.executeQuery("select maxgroupid " + "FROM  maxgroup " + "where   exists " + "	( " +
				" " +
				"	SELECT * " + "	FROM  applicationauth  " + "	WHERE" +
				"	 applicationauth.groupname  = maxgroup.groupname " +
				"	 AND	applicationauth.optionname  = 'READ' " +
				"	 AND	applicationauth.app  = 'PLUSPPROB' " + "	)");
		while (rs.next()) {
			// The id is appended unquoted after "maxgroupid =", so the database reads it as a bare
			// literal.
			String str = rs.getString(1).toUpperCase();
			// Only dbIn values 1, 2 and 3 build a statement; any other value leaves sqlList empty,
			// so no insert runs.
			if (dbIn == 2) {
				// The id is written into the SQL text from the counter, so each statement carries
				// its own number, fixed when it is built. The INSERT repeats the READ check, so a
				// group whose READ row is gone when the batch runs gets nothing.
				sqlList.add(new StringBuffer().append(
						"INSERT INTO  applicationauth  " + "    ( app ," + "    optionname ," +
								"    groupname ," + "    applicationauthid )  " +
								"SELECT" + "    'PLUSPPROB'," + "    'PLUSPVSTHT'," + "    groupname," + "    ").append(
						++applicationauthid).append(" " + "FROM  maxgroup " + "where   exists " +
						"	( " + " " + "	SELECT * " + "	FROM  applicationauth  " +
						"	WHERE" + "	 applicationauth.groupname  = maxgroup.groupname " +
						"	 AND	applicationauth.optionname  = 'READ' " +
						"	 AND	applicationauth.app  = 'PLUSPPROB' " +
						"	) and maxgroupid = ").append(str).toString());
			} else if (dbIn == 1) {
				// Here the database supplies the id through applicationauthseq.nextval, and the
				// local counter is not touched.
				sqlList.add(new StringBuffer().append(
						"INSERT INTO  applicationauth  " + "    ( app ," + "    optionname ," +
								"    groupname ," + "    applicationauthid )  " +
								"SELECT" + "    'PLUSPPROB'," + "    'PLUSPVSTHT'," + "    groupname," + "    applicationauthseq.nextval " +
								"FROM  maxgroup " + "where   exists " + "	( " + " " +
								"	SELECT * " + "	FROM  applicationauth  " + "	WHERE" +
								"	 applicationauth.groupname  = maxgroup.groupname " +
								"	 AND	applicationauth.optionname  = 'READ' " +
								"	 AND	applicationauth.app  = 'PLUSPPROB' " +
								"	) and maxgroupid = ").append(str).toString());
			} else if (dbIn == 3) {
				// Same insert, with the sequence read through the "nextval for" form.
				sqlList.add(new StringBuffer().append(
						"INSERT INTO  applicationauth  " + "    ( app ," + "    optionname ," +
								"    groupname ," + "    applicationauthid )  " +
								"SELECT" + "    'PLUSPPROB'," + "    'PLUSPVSTHT'," + "    groupname," + "    nextval for applicationauthseq " +
								"FROM  maxgroup " + "where   exists " + "	( " + " " +
								"	SELECT * " + "	FROM  applicationauth  " + "	WHERE" +
								"	 applicationauth.groupname  = maxgroup.groupname " +
								"	 AND	applicationauth.optionname  = 'READ' " +
								"	 AND	applicationauth.app  = 'PLUSPPROB' " +
								"	) and maxgroupid = ").append(str).toString());
			}
		}
		// All group ids are read into sqlList before any insert runs, so the inserts cannot change
		// which groups the query returned.
		rs.close();
		if (!sqlList.isEmpty()) {
			executeSql(sqlList);
			// Cleared so the inserts are not sent a second time with the maxsequence batch.
			sqlList.clear();
		}

		// Runs only for dbIn 2, the branch that wrote literal ids. Each statement sets maxreserved
		// to the highest id now in its table, or 0 for an empty table, and matches its row by
		// tbname and name.
		if (dbIn == 2) {
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// This row covers applicationauth, so its value includes the ids inserted above.
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTECFG uses the same name, MAXATTRIBUTEID, as MAXATTRIBUTE, so tbname alone
			// tells the two rows apart. The same holds for the MAXOBJECTCFG and MAXVIEWCOLUMNCFG
			// rows.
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
