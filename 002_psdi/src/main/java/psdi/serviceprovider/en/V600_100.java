/*
 * Grants the REFRESHBB option of the PLUSPBILL application to every security group that already
 * holds READ on PLUSPBILL. process reads the highest applicationauth id, lists the qualifying
 * maxgroupid values and builds one INSERT ... SELECT per group, choosing from dbIn how each new id
 * is produced. The inserts run together in one executeSql call. Only after that, and only for dbIn
 * 2, a second call rewrites maxsequence.maxreserved for a fixed set of tables so the stored
 * counters match the ids now in use.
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
 * Holds no state of its own; con, dbIn, scriptFileName and executeSql all come from the inherited
 * side.
 */
public class V600_100 extends AutoUpgradeTemplate implements
		UpgConstants {
	public V600_100(Connection packcon) throws Exception {
		super(packcon);
	}

	public V600_100(Connection packcon, PrintStream pkg) throws Exception {
		super(packcon, pkg);
	}

	public V600_100(Connection packcon, HashMap mapping, PrintStream pkg)
			throws Exception {
		super(packcon, mapping, pkg);
	}

	/**
	 * Records this step's name in the inherited scriptFileName field; process reads nothing set
	 * here.
	 */
	protected void init() throws Exception {
		scriptFileName = "V600_100";
	}

	protected void process() throws Exception {
		int newAuthId = 0;
		Statement stmt = con.createStatement();
		ResultSet rs = null;
		ArrayList sqlStr = new ArrayList();
		// Seeds the explicit-id counter. On an empty table max returns SQL NULL, getInt reads that
		// as 0, and the counter starts at 1.
		rs = stmt.executeQuery(
				"select max(applicationauthid) from applicationauth");
		rs.next();
		newAuthId = rs.getInt(1) + 1;
		rs.close();
		// The same Statement is reused, which is why the previous ResultSet is closed first; each
		// row returned is a group with a READ grant on PLUSPBILL.
		rs = stmt.executeQuery(
"select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPBILL' \t)");
		while (rs.next()) {
			// The value is appended unquoted after "maxgroupid =", so it lands in the SQL as a
			// bare literal.
			String newGroup1 = rs.getString(1).toUpperCase();
			StringBuffer sql1 = new StringBuffer();
			// Ids are assigned in Java here, and the counter is pre-incremented: with a current
			// max of 50 it starts at 51, so the first group gets 52 and the second 53. Each SELECT
			// is limited to one maxgroupid and repeats the READ check, so it writes at most one
			// row, whether or not that group already has REFRESHBB.
			if (dbIn == 2) {
				sql1.append(
"INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPBILL',    'REFRESHBB',    groupname,    ").append(++newAuthId)
.append(
" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPBILL' \t) and maxgroupid = ")
				.append(newGroup1);
				sqlStr.add(sql1.toString());
			} else if (dbIn == 1) {
				sql1.append(
"INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPBILL',    'REFRESHBB',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPBILL' \t) and maxgroupid = ").append(
newGroup1);
				sqlStr.add(sql1.toString());
			} else if (dbIn == 3) {
				sql1.append(
"INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPBILL',    'REFRESHBB',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPBILL' \t) and maxgroupid = ").append(
newGroup1);
				sqlStr.add(sql1.toString());
			}
		}
		rs.close();
		// The grants must run before the counter refresh below, so that the APPLICATIONAUTH
		// reserved value already counts the rows just inserted.
		if (!sqlStr.isEmpty()) {
			executeSql(sqlStr);
			sqlStr.clear();
		}
		// Only the dbIn 2 path writes ids by hand, and only it resets maxreserved. Each update
		// sets a table's reserved value to its highest existing id, and isnull turns an empty
		// table's NULL into 0.
		if (dbIn == 2) {
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// maxattributecfg shares the MAXATTRIBUTEID name with maxattribute, so tbname alone
			// tells the two maxsequence rows apart.
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			sqlStr.add(
"update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			if (!sqlStr.isEmpty()) {
				executeSql(sqlStr);
				sqlStr.clear();
			}
		}
	}
}
