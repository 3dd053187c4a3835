/*
 * Grants the VIEWCOSTPR option of the PLUSPWO application to each group in maxgroup that already
 * holds READ on PLUSPWO. For dbIn value 2 it then resets the maxreserved counters in maxsequence.
 * process() first reads the highest applicationauthid, then lists the qualifying maxgroupid values
 * and builds one INSERT ... SELECT per group, with dbIn choosing how each new key is produced. All
 * inserts are queued in one list and passed to executeSql together. The same list is then cleared
 * and reused for the counter updates, which run after the inserts so the APPLICATIONAUTHID counter
 * sees the new rows.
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
 * Upgrade step on AutoUpgradeTemplate that adds only init() and process() to three pass-through
 * constructors; it works through the inherited con, dbIn, scriptFileName and executeSql.
 */
public class V600_106 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * 构造函数
	 */
	public V600_106(Connection con) throws Exception 
	{
		// Connection only; all setup is left to the base constructor.
		super(con);
	}

	/**
	 * 构造函数
	 */
	public V600_106(Connection con, PrintStream out)throws Exception
	{
		// Also forwards the PrintStream to the base constructor.
		super(con, out);
	}

	/**
	 * 构造函数
	 */
	public V600_106(Connection con, HashMap map, PrintStream out) throws Exception 
	{
		// Also forwards the HashMap to the base constructor; nothing in this class reads it.
		super(con, map, out);
	}

	/**
	 * 初始化脚本名
	 */
	protected void init() throws Exception
	{
		// Sets the inherited scriptFileName to this class's own name; nothing else is initialised
		// here.
		scriptFileName = "V600_106";
	}

	/**
	 * 执行脚本
	 */
	protected void process() throws Exception
	{
		// Counter for explicit applicationauthid values. Only the dbIn 2 branch reads it, because
		// the other branches let a database sequence assign the key.
		int nMaxAppAuthId = 0;
		// One Statement serves both queries, and the first result set is closed before the second
		// query runs.
		Statement stSource = con.createStatement();
		ResultSet rs = null;
		// Raw list of SQL strings, first filled with the inserts and later reused for the
		// maxsequence updates.
		ArrayList alSql = new ArrayList();
		
		//get max applicationauthid
		rs = stSource.executeQuery("select max(applicationauthid) from applicationauth");
		// An aggregate without GROUP BY returns exactly one row, so the result of next() is not
		// checked.
		rs.next();
		// getInt returns 0 when max is SQL NULL on an empty table, so the counter starts at 1
		// there. With a max of 500 it starts at 501, and because the insert uses ++nMaxAppAuthId
		// the first key written is 502, then 503, and so on.
		nMaxAppAuthId = rs.getInt(1) + 1;
		rs.close();
		// Selects each group holding READ on PLUSPWO. Every INSERT below repeats the same EXISTS
		// test, narrowed to the single maxgroupid from the current row.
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
									"= 'PLUSPWO' " + 
									"\t)");
							

		// One INSERT string per group row. With no rows, alSql stays empty and no insert runs.
		while(rs.next())
		{
			// The uppercased id is appended without quotes to the INSERT's final where clause.
			String strMaxGroupId = rs.getString(1).toUpperCase();
			// id from the Oracle sequence
			if(dbIn == 1)
				alSql.add("INSERT INTO " + 
						" applicationauth " + 
						"     ( " + 
						"app ,   " + 
						" optionname ,   " + 
						" groupname ,   " + 
						" applicationauthid " + 
						") " +
						" SELECT   " + 
						" 'PLUSPWO', " + 
						"   'VIEWCOSTPR', " + 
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
						"= 'PLUSPWO' " + 
						"\t) " +
						"and maxgroupid = " + strMaxGroupId);
			// explicitly numbered id
			else if(dbIn == 2)
				alSql.add("INSERT INTO " + 
						" applicationauth " + 
						"     ( " + 
						"app ,   " + 
						" optionname ,   " + 
						" groupname ,   " + 
						" applicationauthid " + 
						") " +
						" SELECT   " + 
						" 'PLUSPWO', " + 
						"   'VIEWCOSTPR', " + 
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
						"= 'PLUSPWO' " + 
						"\t) " +
						"and maxgroupid = " + strMaxGroupId);
			// id from the DB2 sequence
			else if(dbIn == 3)
				alSql.add("INSERT INTO " + 
						" applicationauth " + 
						"     ( " + 
						"app ,   " + 
						" optionname ,   " + 
						" groupname ,   " + 
						" applicationauthid " + 
						") " +
						" SELECT   " + 
						" 'PLUSPWO', " + 
						"   'VIEWCOSTPR', " + 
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
						"= 'PLUSPWO' " + 
						"\t) " +
						"and maxgroupid = " + strMaxGroupId);
		}
		// Closed before executeSql runs the queued statements on the same connection.
		rs.close();
		// Skips executeSql when no group qualified or when dbIn matched none of 1, 2 or 3.
		if(!alSql.isEmpty())
		{
			executeSql(alSql);
			// Clearing keeps the inserts from running a second time when the list is reused below.
			alSql.clear();
		}

		// Each update sets maxreserved to the current highest key of one table, or 0 through
		// isnull when that table is empty.
		if (dbIn == 2)
		{
			// 清除变换数据库后maxsequence中的"老数据"
			alSql.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// Because this runs after the inserts, it takes in the keys just written: if
			// applicationauth now tops out at 503, this row gets 503.
			alSql.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// The CFG rows read the same column name as their base tables. Each update matches
			// both tbname and name, so only one kind of row changes; the same holds for
			// MAXOBJECTCFG and MAXVIEWCOLUMNCFG below.
			alSql.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			// SITE and CONTRACTTYPE use a column ending in UID, and the name filter must match
			// that spelling exactly or no row is updated.
			alSql.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			alSql.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			// The list was just filled, so this guard passes on this path.
			if(!alSql.isEmpty())
			{
				// Passes all 23 counter updates to executeSql in a single call.
				executeSql(alSql);
				alSql.clear();
			}
		}
	}
}
