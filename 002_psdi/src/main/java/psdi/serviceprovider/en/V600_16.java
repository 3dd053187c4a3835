/*
 * Adds an INSERT option row for app PLUSPRESP in applicationauth for every group in maxgroup, with
 * no condition on existing rights. process reads the highest applicationauthid, then builds one
 * INSERT ... SELECT per maxgroupid, with the id taken from a local counter or from
 * applicationauthseq depending on dbIn. The inserts run as one executeSql batch. Only for dbIn 2,
 * a second batch then sets maxreserved in maxsequence for a fixed list of tables. con, dbIn and
 * executeSql come from the supertypes.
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

public class V600_16 extends AutoUpgradeTemplate implements UpgConstants {

	/**
	 * Constructors forward their arguments to AutoUpgradeTemplate and keep no state here.
	 */
	public V600_16(Connection con) throws Exception {
		super(con);
	}

	public V600_16(Connection con, PrintStream ps) throws Exception {
		super(con, ps);
	}

	/**
	 * This overload also passes a parameter map to the superclass.
	 */
	public V600_16(Connection con, HashMap params, PrintStream ps) throws Exception {
		super(con, params, ps);
	}

	protected void init() throws Exception {
		// Records this script's name in the inherited scriptFileName field.
		scriptFileName = "V600_16";
	}

	protected void process() throws Exception {
		// Counter for literal ids; read only in the dbIn 2 branch.
		int applicationauthid = 0;
		Statement st = con.createStatement();
		ResultSet rs = null;
		ArrayList sqlList = new ArrayList();
		// One row always comes back from max(); if applicationauth is empty, getInt turns the NULL
		// into 0 and the counter starts at 1.
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		// With the +1 here and the ++ before each use, a maximum of 10 and three groups give ids
		// 12, 13 and 14.
		applicationauthid = rs.getInt(1) + 1;
		rs.close();
		// Every group is returned, so each one gets a statement whatever rights it already has.
		rs = st.executeQuery("select maxgroupid " + "FROM  maxgroup");
		while (rs.next()) {
			// The id is placed unquoted after "maxgroupid =" and is read by the database as a bare
			// literal.
			String str = rs.getString(1).toUpperCase();
			// Only dbIn 1, 2 and 3 add a statement; for any other value sqlList stays empty and
			// nothing is inserted.
			if (dbIn == 2) {
				// The id is fixed in the SQL text from the counter, one distinct value per group.
				sqlList.add(new StringBuffer().append(
						"INSERT INTO  applicationauth  " + "    ( app ," + "    optionname ," +
								"    groupname ," + "    applicationauthid )  " +
								"SELECT" + "    'PLUSPRESP'," + "    'INSERT'," + "    groupname," + "    ").append(
						++applicationauthid).append(" " + "FROM  maxgroup " +
						"where maxgroupid = ").append(str).toString());
			} else if (dbIn == 1) {
				// The database assigns the id through applicationauthseq.nextval; the counter does
				// not move.
				sqlList.add(new StringBuffer().append(
						"INSERT INTO  applicationauth  " + "    ( app ," + "    optionname ," +
								"    groupname ," + "    applicationauthid )  " +
								"SELECT" + "    'PLUSPRESP'," + "    'INSERT'," + "    groupname," + "    applicationauthseq.nextval " +
								"FROM  maxgroup " + "where maxgroupid = ").append(str).toString());
			} else if (dbIn == 3) {
				// Same insert, reading the sequence with the "nextval for" form.
				sqlList.add(new StringBuffer().append(
						"INSERT INTO  applicationauth  " + "    ( app ," + "    optionname ," +
								"    groupname ," + "    applicationauthid )  " +
								"SELECT" + "    'PLUSPRESP'," + "    'INSERT'," + "    groupname," + "    nextval for applicationauthseq " +
								"FROM  maxgroup " + "where maxgroupid = ").append(str).toString());
			}
		}
		// All group ids are read before the inserts run, so the inserts cannot change the group
		// list.
		rs.close();
		if (!sqlList.isEmpty()) {
			executeSql(sqlList);
			// Cleared so the inserts are not executed again with the maxsequence batch.
			sqlList.clear();
		}

		// Only for dbIn 2, the branch that wrote literal ids. Each update sets maxreserved to the
		// highest id now in its table, or 0 if the table is empty. The applicationauth row
		// therefore includes the ids inserted above.
		if (dbIn == 2) {
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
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
