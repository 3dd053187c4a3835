/*
 * Grants the PLUSPEDESC option of the PLUSPESC application to each security group that already
 * holds READ on PLUSPESC, as one applicationauth row per group. process() reads the highest
 * applicationauthid, walks the qualifying maxgroup ids, and builds one INSERT ... SELECT per group
 * in the dialect chosen by dbIn. The statements are collected in a list and run through a single
 * executeSql call after the group result set is closed. Only the SQL Server branch numbers rows
 * from the local counter; Oracle and DB2 draw ids from applicationauthseq. Afterwards SQL Server
 * alone also realigns maxsequence.maxreserved with the current maximum id of a fixed set of
 * tables.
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

/*
 * DB upgrade script 
 * Version: 600_148 
 */
public class V600_148 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * Each constructor passes its arguments unchanged to AutoUpgradeTemplate; the class declares
	 * no fields of its own.
	 */
	public V600_148(Connection con) throws Exception
	{
		super(con);
	}
	
	public V600_148(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}
	
	public V600_148(Connection con, HashMap props, PrintStream out) throws Exception
	{
		super(con, props, out);
	}
	
	protected void init() throws Exception
	{
		// init() only records the script name; all database work happens in process().
		scriptFileName = "V600_148";
	}
	
	protected void process() throws Exception
	{
		// Only the SQL Server branch reads maxid; the other dialects take ids from
		// applicationauthseq, so for them this first query has no effect on the result.
		int maxid = 0;
		String sql = null;
		String name = null;
		Statement stmt = con.createStatement();
		StringBuffer sb = null;
		ResultSet crs = null;
		ArrayList sqls = new ArrayList();
		
		//get max applicationauthid
		sql = "select max(applicationauthid) from applicationauth";
		crs = stmt.executeQuery(sql);
		// An aggregate query always yields exactly one row, so next() goes unchecked; on an empty
		// applicationauth, max() is NULL and getInt returns 0, which leaves maxid at 1.
		crs.next();
		maxid = crs.getInt(1);
		// Combined with the pre-increment in the SQL Server insert, the first new id lands two
		// above the current maximum: max 40 makes maxid 41 here, and the first insert uses 42, the
		// next 43.
		maxid++;
		crs.close();
		
		//get the groups to add record to applicationauth table
		crs = stmt.executeQuery ("select maxgroupid FROM  maxgroup where " +
								"  exists " +
								"\t(  " +
								"\tSELECT * " +
								"\tFROM  applicationauth  " +
								"\tWHERE\t applicationauth.groupname  = maxgroup.groupname " +
								"\t AND\tapplicationauth.optionname  = 'READ' " +
								"\t AND\tapplicationauth.app  = 'PLUSPESC'" +
								" \t)");
		// Only groups whose name holds READ on PLUSPESC reach this loop.
		while (crs.next())
		{
			// The id is read as text and later appended without quotes, so the generated WHERE
			// compares it as a number; a NULL id would make toUpperCase throw and end process()
			// before any insert has run.
			name = crs.getString(1);
			name = name.toUpperCase();

			// A dbIn other than 1, 2 or 3 builds no statement, so nothing is inserted and the
			// maxsequence reset below is skipped as well.
			if (dbIn==2) // SQL Server: ids assigned here
			{
				//PLUSPESC, PLUSPEDESC for table applicationauth
				sb = new StringBuffer();
				sb.append("INSERT INTO  applicationauth ");
				sb.append("     ( app , ");
				sb.append("   optionname , ");
				sb.append("   groupname , ");
				sb.append("   applicationauthid ) ");
				sb.append(" SELECT ");
				sb.append("   'PLUSPESC', ");
				sb.append("   'PLUSPEDESC', ");
				sb.append("   groupname, ");
				sb.append("   ");
				// The counter advances once per group, so consecutive groups get consecutive
				// literal ids.
				sb.append(++maxid);
				// The READ test is repeated inside the INSERT, so a row is only created if the
				// group still holds READ when the statement executes; earlier rows in the batch
				// are PLUSPEDESC, not READ, and cannot change that test.
				sb.append(" FROM  maxgroup where "); 
				sb.append("  exists ");
				sb.append("\t(  ");
				sb.append("\tSELECT * ");
				sb.append("\tFROM  applicationauth  ");
				sb.append("\tWHERE\t applicationauth.groupname  = maxgroup.groupname ");
				sb.append("\t AND\tapplicationauth.optionname  = 'READ' ");
				sb.append("\t AND\tapplicationauth.app  = 'PLUSPESC' ");
				sb.append("\t) and maxgroupid = ");
				// groupname is copied by the database from the matching maxgroup row rather than
				// passed in from Java.
				sb.append(name);
				
				sql = sb.toString();
				sqls.add(sql);
			}
			else if (dbIn==1) // Oracle
			{
				//PLUSPESC, PLUSPEDESC for table applicationauth
				sb = new StringBuffer();
				sb.append("INSERT INTO  applicationauth ");
				sb.append("     ( app , ");
				sb.append("   optionname , ");
				sb.append("   groupname , ");
				sb.append("   applicationauthid ) ");
				sb.append(" SELECT ");
				sb.append("   'PLUSPESC', ");
				sb.append("   'PLUSPEDESC', ");
				sb.append("   groupname, ");
				sb.append("   applicationauthseq.nextval");
				sb.append(" FROM  maxgroup where "); 
				sb.append("  exists ");
				sb.append("\t(  ");
				sb.append("\tSELECT * ");
				sb.append("\tFROM  applicationauth  ");
				sb.append("\tWHERE\t applicationauth.groupname  = maxgroup.groupname ");
				sb.append("\t AND\tapplicationauth.optionname  = 'READ' ");
				sb.append("\t AND\tapplicationauth.app  = 'PLUSPESC' ");
				sb.append("\t) and maxgroupid = ");
				sb.append(name);
				
				sql = sb.toString();
				sqls.add(sql);
			}
			else if (dbIn==3) // DB2
			{
				//PLUSPESC, PLUSPEDESC for table applicationauth
				sb = new StringBuffer();
				sb.append("INSERT INTO  applicationauth ");
				sb.append("     ( app , ");
				sb.append("   optionname , ");
				sb.append("   groupname , ");
				sb.append("   applicationauthid ) ");
				sb.append(" SELECT ");
				sb.append("   'PLUSPESC', ");
				sb.append("   'PLUSPEDESC', ");
				sb.append("   groupname, ");
				// DB2 writes the same sequence call as NEXTVAL FOR.
				sb.append("   nextval for applicationauthseq");
				sb.append(" FROM  maxgroup where "); 
				sb.append("  exists ");
				sb.append("\t(  ");
				sb.append("\tSELECT * ");
				sb.append("\tFROM  applicationauth  ");
				sb.append("\tWHERE\t applicationauth.groupname  = maxgroup.groupname ");
				sb.append("\t AND\tapplicationauth.optionname  = 'READ' ");
				sb.append("\t AND\tapplicationauth.app  = 'PLUSPESC' ");
				sb.append("\t) and maxgroupid = ");
				sb.append(name);
				
				sql = sb.toString();
				sqls.add(sql);
			}
		}
		// Closed before the batch runs, so no cursor on stmt is left open.
		crs.close();
		
		// An empty list (no qualifying group, or an unhandled dbIn) skips the call; clear() lets
		// the same list carry the maxsequence updates next.
		if (!sqls.isEmpty())
		{
			executeSql(sqls);
			sqls.clear();
		}
		// reset table maxsequence
		if (dbIn==2)
		{
			// Each update sets maxreserved to the present maximum of one id column, with isnull
			// turning an empty table into 0; after SQL Server inserts that end at 43, the
			// APPLICATIONAUTH row is set to 43.
			sql = "update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'";
			sqls.add(sql);
			// maxattribute and maxattributecfg share the name MAXATTRIBUTEID, so only the tbname
			// filter keeps their rows apart; the maxobject and maxviewcolumn pairs work the same
			// way.
			sql = "update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'";
			sqls.add(sql);
			sql = "update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'";
			sqls.add(sql);
			
			// All 23 updates are in the list at this point, so this call always runs within the
			// SQL Server branch.
			if (!sqls.isEmpty())
			{
				executeSql(sqls);
				sqls.clear();
			}
		}
	}
}
