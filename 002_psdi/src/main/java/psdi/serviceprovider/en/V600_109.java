/*
 * Grants the MANAGELIB option of the PLUSPSO application to each group in maxgroup that already
 * holds READ on PLUSPSO. For dbIn value 2 it also realigns the maxreserved counters in
 * maxsequence. process() takes the current top applicationauthid, selects the qualifying groups,
 * and queues one INSERT ... SELECT per group, choosing the key style from dbIn. executeSql runs
 * the queued inserts first. The cleared list then carries the counter updates, whose order after
 * the inserts lets the APPLICATIONAUTHID row include the new keys.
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
 * Upgrade step on AutoUpgradeTemplate that overrides init() and process() and otherwise relies on
 * inherited members such as con, dbIn and executeSql.
 */
public class V600_109 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * 构造函数
	 */
	public V600_109(Connection con) throws Exception 
	{
		// Forwards only the connection to the base constructor.
		super(con);
	}

	/**
	 * 构造函数
	 */
	public V600_109(Connection con, PrintStream out)throws Exception
	{
		// Forwards the connection and output stream to the base constructor.
		super(con, out);
	}

	/**
	 * 构造函数
	 */
	public V600_109(Connection con, HashMap map, PrintStream out) throws Exception 
	{
		// The HashMap reaches the base constructor and is unused in this class.
		super(con, map, out);
	}

	/**
	 * 初始化脚本文件名
	 */
	protected void init() throws Exception
	{
		// Sets the inherited scriptFileName to this class's name and nothing more.
		scriptFileName = "V600_109";
	}

	/**
	 * 执行脚本
	 */
	protected void process() throws Exception
	{
		// Source of literal keys, used only when dbIn is 2; the other values draw keys from
		// applicationauthseq.
		int nMaxAppAuthId = 0;
		// Single Statement for both queries, whose result sets are closed in turn.
		Statement stSource = con.createStatement();
		ResultSet rs = null;
		// Collects the insert strings, then the maxsequence updates after being cleared.
		ArrayList alSql = new ArrayList();
		//get max applicationauthid
		rs = stSource.executeQuery("select max(applicationauthid) from applicationauth");
		// An ungrouped max query returns one row, so the cursor is advanced without a check.
		rs.next();
		// An empty table gives a NULL max, which getInt reads as 0, giving 1. A max of 120 gives
		// 121, and the pre-increment makes the first key written 122.
		nMaxAppAuthId = rs.getInt(1) + 1;
		rs.close();
		// Selects the qualifying groups; each INSERT repeats this READ test and restricts it to
		// the current maxgroupid.
		rs = stSource.executeQuery("select maxgroupid "+
									"FROM "+
									" maxgroup " + 
									"where " +  
									"  exists " + 
									"\t(  " + 
									"\tSELECT * " + 
									"\tFROM  " + 
									"applicationauth  " + 
									"\tWHERE\t" + 
									" applicationauth.groupname  " + 
									"= maxgroup.groupname " + 
									"\t AND\t" +
									"applicationauth.optionname  " + 
									"= 'READ' " + 
									"\t AND\t" +
									"applicationauth.app  " + 
									"= 'PLUSPSO' " + 
									"\t)");
							

		// Builds one INSERT per returned group; with no rows, alSql stays empty.
		while(rs.next())
		{
			// Concatenated without quotes into the INSERT's where clause.
			String strMaxGroupId = rs.getString(1).toUpperCase();
			// explicitly numbered id
			if (dbIn == 2)
			{
				// Each pass increments the counter before embedding it, so three groups get 122,
				// 123 and 124.
				alSql.add("INSERT INTO " + 
						" applicationauth " + 
						"     ( " + 
						"app ,   " + 
						" optionname ,   " + 
						" groupname ,   " + 
						" applicationauthid " + 
						") " +
						" SELECT   " + 
						" 'PLUSPSO', " + 
						"   'MANAGELIB', " + 
						"   groupname, " + 
						"   " + (++nMaxAppAuthId) + " " + 
						"FROM " + 
						" maxgroup where " +  
						"  exists " + 
						"\t(  " + 
						"\tSELECT * " + 
						"\tFROM  " + 
						"applicationauth  " + 
						"\tWHERE\t" + 
						" applicationauth.groupname  " + 
						"= maxgroup.groupname " + 
						"\t AND\t" +
						"applicationauth.optionname  " + 
						"= 'READ' " + 
						"\t AND\t" +
						"applicationauth.app  " + 
						"= 'PLUSPSO' " + 
						"\t) " +
						"and maxgroupid = " + strMaxGroupId);
			}
			// id from the Oracle sequence
			else if(dbIn == 1)
			{
				// The sequence supplies the key, so the counter is not touched on this path.
				alSql.add("INSERT INTO " + 
						" applicationauth " + 
						"     ( " + 
						"app ,   " + 
						" optionname ,   " + 
						" groupname ,   " + 
						" applicationauthid " + 
						") " +
						" SELECT   " + 
						" 'PLUSPSO', " + 
						"   'MANAGELIB', " + 
						"   groupname, " + 
						"   applicationauthseq.nextval " + 
						"FROM " + 
						" maxgroup where " +  
						"  exists " + 
						"\t(  " + 
						"\tSELECT * " + 
						"\tFROM  " + 
						"applicationauth  " + 
						"\tWHERE\t" + 
						" applicationauth.groupname  " + 
						"= maxgroup.groupname " + 
						"\t AND\t" +
						"applicationauth.optionname  " + 
						"= 'READ' " + 
						"\t AND\t" +
						"applicationauth.app  " + 
						"= 'PLUSPSO' " + 
						"\t) " +
						"and maxgroupid = " + strMaxGroupId);
			}
			// id from the DB2 sequence
			else if(dbIn == 3)
			{
				// Same sequence as the dbIn 1 branch, in the nextval for syntax.
				alSql.add("INSERT INTO " + 
						" applicationauth " + 
						"     ( " + 
						"app ,   " + 
						" optionname ,   " + 
						" groupname ,   " + 
						" applicationauthid " + 
						") " +
						" SELECT   " + 
						" 'PLUSPSO', " + 
						"   'MANAGELIB', " + 
						"   groupname, " + 
						"   nextval for applicationauthseq " + 
						"FROM " + 
						" maxgroup where " +  
						"  exists " + 
						"\t(  " + 
						"\tSELECT * " + 
						"\tFROM  " + 
						"applicationauth  " + 
						"\tWHERE\t" + 
						" applicationauth.groupname  " + 
						"= maxgroup.groupname " + 
						"\t AND\t" + 
						"applicationauth.optionname  " + 
						"= 'READ' " + 
						"\t AND\t" +
						"applicationauth.app  " + 
						"= 'PLUSPSO' " + 
						"\t) " +
						"and maxgroupid = " + strMaxGroupId);
			}
		}
		// Closed before executeSql runs statements on the connection.
		rs.close();
		// Avoids calling executeSql with an empty list when no group qualified or dbIn is outside
		// 1 to 3.
		if(!alSql.isEmpty())
		{
			executeSql(alSql);
			// Cleared so the update pass does not resend the inserts.
			alSql.clear();
		}

		// Every update sets maxreserved to the highest key now in its table, with isnull turning
		// an empty table's NULL into 0.
		if (dbIn == 2)
		{
			// 清除变换数据库后maxsequence中的"老数据"
			alSql.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// Placed after the inserts, so with 124 as the new top this row becomes 124.
			alSql.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// Each CFG row shares its column name with the base table, so the tbname filter alone
			// separates the two rows.
			alSql.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			// SITE and CONTRACTTYPE key on UID columns, and the name value must match that
			// spelling exactly to update any row.
			alSql.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			// The list was filled just above, so this check always passes here.
			if(!alSql.isEmpty())
			{
				// Runs all 23 counter updates through one executeSql call.
				executeSql(alSql);
				alSql.clear();
			}
		}
	}
}
