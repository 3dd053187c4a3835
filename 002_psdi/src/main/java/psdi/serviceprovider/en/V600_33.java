/*
 * Grants the COPYADDR option of the PLUSPCUST application to every group that already holds READ
 * on PLUSPCUST, by overriding init and process of AutoUpgradeTemplate. process reads the highest
 * applicationauthid, lists the maxgroupid of each qualifying group and builds one INSERT ...
 * SELECT per group. The new id comes either from a Java counter or from the applicationauthseq
 * sequence, depending on dbIn. The INSERTs go to the inherited executeSql as one list, and only
 * when dbIn is 2 does a second list then reset maxreserved in maxsequence for applicationauth and
 * 22 other tables.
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

// 关于applicationauth表的处理
public class V600_33 extends AutoUpgradeTemplate implements UpgConstants {
	/**
	 * Each constructor passes its arguments unchanged to the matching AutoUpgradeTemplate
	 * constructor and keeps no state of its own.
	 */
	public V600_33(Connection connection) throws Exception {
		super(connection);
	}

	public V600_33(Connection connection, PrintStream stream)
			throws Exception {
		super(connection, stream);
	}

	public V600_33(Connection connection, HashMap hashmap,
			PrintStream printstream) throws Exception {
		super(connection, hashmap, printstream);
	}

	protected void init() throws Exception {
		// This is the only field init sets, and it holds the literal class name.
		scriptFileName = "V600_33";
	}

	protected void process() throws Exception {
		int applicationauthid = 0;
		Statement st = con.createStatement();
		ResultSet rs = null;
		ArrayList sqlStatements = new ArrayList();

		// 计算本轮处理的开始ID编号
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		// A max() without GROUP BY returns exactly one row, so next() is called once without
		// testing its result.
		rs.next();
		// max() of an empty table is SQL NULL, which getInt reads as 0, so the counter then starts
		// at 1; with a highest id of 100 it starts at 101. Only the dbIn 2 branch uses this
		// counter.
		applicationauthid = rs.getInt(1) + 1;
		rs.close();

		// 为每个已授权访问PLUSPCUST应用程序的组. 授予访问新选项 'COPYADDR' 的权限
		rs = st.executeQuery("select maxgroupid"
				+ " FROM  maxgroup where   exists"
				+ " \t(  \tSELECT * \tFROM  applicationauth  \tWHERE"
				+ "\t applicationauth.groupname  = maxgroup.groupname"
				+ " \t AND"
				+ "\tapplicationauth.optionname  = 'READ'"
				+ " \t AND"
				+ "\tapplicationauth.app  = 'PLUSPCUST'"
				+ " \t)");
		while (rs.next()) {
			// The group id is upper-cased and spliced unquoted after "maxgroupid =", so each
			// INSERT copies only that group's row while re-checking the READ condition.
			String str = rs.getString(1).toUpperCase();
			// The branches build the same INSERT ... SELECT and differ only in the source of
			// applicationauthid; for any other dbIn nothing is added and no grant is made.
			if (dbIn == 2) {
				// The counter is pre-incremented, so with a start of 101 the first two groups get
				// ids 102 and 103.
				sqlStatements.add(new StringBuffer()
						.append(
								"INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPCUST',    'COPYADDR',    groupname,    ")
						.append(++applicationauthid)
						.append(
								" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPCUST' \t) and maxgroupid = ")
						.append(str).toString());
			} else if (dbIn == 1) {
				// The id comes from the applicationauthseq sequence in seq.nextval form, leaving
				// the Java counter untouched; the dbIn 3 branch below differs only in using the
				// "nextval for seq" form.
				sqlStatements.add(new StringBuffer()
						.append(
								"INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPCUST',    'COPYADDR',    groupname,    applicationauthseq.nextval"
										+ " FROM  maxgroup where   exists"
										+ " \t(  \tSELECT * \tFROM  applicationauth  \tWHERE"
										+ "\t applicationauth.groupname  = maxgroup.groupname"
										+ " \t AND"
										+ "\tapplicationauth.optionname  = 'READ'"
										+ " \t AND"
										+ "\tapplicationauth.app  = 'PLUSPCUST'"
										+ " \t) and maxgroupid = ")
						.append(str).toString());
			} else if (dbIn == 3) {
				sqlStatements.add(new StringBuffer()
						.append(
								"INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPCUST',    'COPYADDR',    groupname,    nextval for applicationauthseq"
										+ " FROM  maxgroup where   exists"
										+ " \t(  \tSELECT * \tFROM  applicationauth  \tWHERE"
										+ "\t applicationauth.groupname  = maxgroup.groupname"
										+ " \t AND"
										+ "\tapplicationauth.optionname  = 'READ'"
										+ " \t AND"
										+ "\tapplicationauth.app  = 'PLUSPCUST'"
										+ " \t) and maxgroupid = ")
						.append(str).toString());
			}
		}
		rs.close();

		//执行INSERT语句.
		if (!sqlStatements.isEmpty()) {
			// The INSERTs run only after the group scan's ResultSet is closed, all handed over
			// together in one list.
			executeSql(sqlStatements);
			// Clearing matters because the same list collects the maxsequence updates next;
			// without it the INSERTs would reach executeSql a second time.
			sqlStatements.clear();
		}

		//更新applicationauth表后,同步maxsequence表中各表的maxreserved值.
		if (dbIn == 2) {
			// Only in the dbIn 2 branch are ids assigned in Java, so here maxreserved for each
			// table and id column is set to its current maximum, or to 0 via isnull for an empty
			// table. Since this runs after the INSERTs, the APPLICATIONAUTH row records the new
			// ids, 103 in the example above.
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			sqlStatements
					.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			// The 23 updates just added make this test pass whenever the branch is reached.
			if(!sqlStatements.isEmpty())
			{
				executeSql(sqlStatements);
				sqlStatements.clear();
			}
		}
	}
}
