/*
 * Adds a REVISION grant on the PLUSPAGREE application for each group whose applicationauth rows
 * already include READ on PLUSPAGREE, through overrides of init and process from
 * AutoUpgradeTemplate. process first takes the current top applicationauthid, then walks the
 * matching maxgroupid values, collecting one INSERT ... SELECT for each. The id is drawn from a
 * local counter or from applicationauthseq according to dbIn. The collected INSERTs run through
 * the inherited executeSql, and for dbIn 2 alone a second batch then sets maxreserved in
 * maxsequence to the current id maximum of 23 tables.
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
public class V600_34 extends AutoUpgradeTemplate implements UpgConstants {
	/**
	 * All three constructors only forward connection, output stream and map to
	 * AutoUpgradeTemplate; the class adds no fields.
	 */
	public V600_34(Connection connection) throws Exception {
		super(connection);
	}

	public V600_34(Connection connection, PrintStream stream)
			throws Exception {
		super(connection, stream);
	}

	public V600_34(Connection connection, HashMap hashmap,
			PrintStream printstream) throws Exception {
		super(connection, hashmap, printstream);
	}

	protected void init() throws Exception {
		// init sets nothing else, and the name it stores matches the class.
		scriptFileName = "V600_34";
	}

	protected void process() throws Exception {
		int applicationauthid = 0;
		Statement st = con.createStatement();
		ResultSet rs = null;
		ArrayList sqlStatements = new ArrayList();

		// 计算本轮处理的开始ID编号
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		// The aggregate query yields one row even on an empty table, so next() always lands on a
		// row.
		rs.next();
		// getInt maps the NULL max of an empty table to 0, giving a start of 1; a top id of 250
		// gives 251.
		applicationauthid = rs.getInt(1) + 1;
		rs.close();

		// 为每个已授权访问PLUSPAGREE应用程序的组. 授予访问新选项 'REVISION' 的权限
		rs = st.executeQuery("select maxgroupid"
				+ " FROM  maxgroup where   exists"
				+ " \t(  \tSELECT * \tFROM  applicationauth  \tWHERE"
				+ "\t applicationauth.groupname  = maxgroup.groupname"
				+ " \t AND"
				+ "\tapplicationauth.optionname  = 'READ'"
				+ " \t AND"
				+ "\tapplicationauth.app  = 'PLUSPAGREE'"
				+ " \t)");
		// Each maxgroupid returned becomes one queued INSERT; if no group holds READ on
		// PLUSPAGREE, the list stays empty and the INSERT step is skipped.
		while (rs.next()) {
			String str = rs.getString(1).toUpperCase();
			// For dbIn 2 the id is written into the SQL as a literal; with a start of 251, the
			// pre-increment makes the first three groups' rows 252, 253 and 254. dbIn values other
			// than 1, 2 and 3 queue nothing.
			if (dbIn == 2) {
				sqlStatements.add(new StringBuffer()
						.append(
								"INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPAGREE',    'REVISION',    groupname,    ")
						.append(++applicationauthid)
						.append(
								" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPAGREE' \t) and maxgroupid = ")
						.append(str).toString());
			} else if (dbIn == 1) {
				// dbIn 1 and 3 let the database fill applicationauthid from applicationauthseq,
				// using the seq.nextval and "nextval for seq" forms, so the counter is read only
				// by the dbIn 2 branch.
				sqlStatements.add(new StringBuffer()
						.append(
								"INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPAGREE',    'REVISION',    groupname,    applicationauthseq.nextval"
										+ " FROM  maxgroup where   exists"
										+ " \t(  \tSELECT * \tFROM  applicationauth  \tWHERE"
										+ "\t applicationauth.groupname  = maxgroup.groupname"
										+ " \t AND"
										+ "\tapplicationauth.optionname  = 'READ'"
										+ " \t AND"
										+ "\tapplicationauth.app  = 'PLUSPAGREE'"
										+ " \t) and maxgroupid = ")
						.append(str).toString());
			} else if (dbIn == 3) {
				sqlStatements.add(new StringBuffer()
						.append(
								"INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPAGREE',    'REVISION',    groupname,    nextval for applicationauthseq"
										+ " FROM  maxgroup where   exists"
										+ " \t(  \tSELECT * \tFROM  applicationauth  \tWHERE"
										+ "\t applicationauth.groupname  = maxgroup.groupname"
										+ " \t AND"
										+ "\tapplicationauth.optionname  = 'READ'"
										+ " \t AND"
										+ "\tapplicationauth.app  = 'PLUSPAGREE'"
										+ " \t) and maxgroupid = ")
						.append(str).toString());
			}
		}
		rs.close();

		//执行INSERT语句.
		if (!sqlStatements.isEmpty()) {
			// The INSERTs are executed only once the group scan has finished and its ResultSet is
			// closed, as a single list.
			executeSql(sqlStatements);
			// The list is emptied so it can be reused for the maxsequence batch without resending
			// the INSERTs.
			sqlStatements.clear();
		}

		//更新applicationauth表后,同步maxsequence表中各表的maxreserved值.
		if (dbIn == 2) {
			// In the dbIn 2 path the ids come from the Java counter rather than a sequence, so
			// maxreserved is reset from the tables themselves: each update stores the column's
			// current max, with isnull turning an empty table's NULL into 0. Because it is ordered
			// after the INSERTs, the APPLICATIONAUTH entry ends at 254 in the example above, not
			// at the old 250.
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
			// The list holds the 23 updates just queued, so this check passes whenever dbIn is 2.
			if(!sqlStatements.isEmpty())
			{
				executeSql(sqlStatements);
				sqlStatements.clear();
			}
		}
	}
}
