/*
 * Grants the DUPLICATE option of the PLUSPRESP application to every row of maxgroup, without
 * checking what rights a group already has. process() first reads the highest applicationauthid,
 * then iterates over all maxgroup ids and builds one INSERT ... SELECT per group in the dialect
 * selected by dbIn. These statements are gathered in a list and handed to executeSql together once
 * the result set is closed. Under SQL Server the ids come from a Java counter, and a follow-up
 * batch resets maxsequence.maxreserved for 23 tables. Under Oracle and DB2 the ids come from
 * applicationauthseq.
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
 * Version: 600_15 
 */
public class V600_15 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * Each constructor hands its arguments straight to AutoUpgradeTemplate; no extra state is kept
	 * here.
	 */
	public V600_15(Connection con) throws Exception
	{
		super(con);
	}
	
	public V600_15(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}
	
	public V600_15(Connection con, HashMap props, PrintStream out) throws Exception
	{
		super(con, props, out);
	}
	
	protected void init() throws Exception
	{
		scriptFileName = "V600_15";
	}
	
	protected void process() throws Exception
	{
		// Used only when dbIn is 2; the sequence-based branches ignore it.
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
		// max() always returns a single row, and when applicationauth is empty its NULL reads as 0
		// through getInt, so maxid starts at 1.
		crs.next();
		maxid = crs.getInt(1);
		// Because the SQL Server insert pre-increments again, a current maximum of 10 yields 11
		// here and the first inserted id 12.
		maxid++;
		crs.close();
		
		//get the groups to add record to applicationauth table
		crs = stmt.executeQuery ("select maxgroupid FROM  maxgroup");
		while (crs.next())
		{
			name = crs.getString(1);
			// The id is spliced into SQL unquoted and matched as a number; a NULL maxgroupid would
			// throw here and stop process() before any statement executes.
			name = name.toUpperCase();

			// When dbIn is outside 1 to 3, no insert is queued and the maxsequence updates are not
			// run either.
			if (dbIn==2) // SQL Server: ids assigned here
			{
				//PLUSPRESP, DUPLICATE for table applicationauth
				sb = new StringBuffer();
				sb.append("INSERT INTO  applicationauth ");
				sb.append("     ( app , ");
				sb.append("   optionname , ");
				sb.append("   groupname , ");
				sb.append("   applicationauthid ) ");
				sb.append(" SELECT ");
				sb.append("   'PLUSPRESP', ");
				sb.append("   'DUPLICATE', ");
				sb.append("   groupname, ");
				sb.append("   ");
				// One literal id per group, rising by one each pass.
				sb.append(++maxid);
				sb.append(" FROM  maxgroup where "); 
				sb.append("maxgroupid = ");
				// The inner SELECT fetches groupname from the same maxgroup row, so the Java side
				// only supplies the id.
				sb.append(name);
				
				sql = sb.toString();
				sqls.add(sql);
			}
			else if (dbIn==1) // Oracle
			{
				//PLUSPRESP, DUPLICATE for table applicationauth
				sb = new StringBuffer();
				sb.append("INSERT INTO  applicationauth ");
				sb.append("     ( app , ");
				sb.append("   optionname , ");
				sb.append("   groupname , ");
				sb.append("   applicationauthid ) ");
				sb.append(" SELECT ");
				sb.append("   'PLUSPRESP', ");
				sb.append("   'DUPLICATE', ");
				sb.append("   groupname, ");
				// The Oracle sequence supplies the id inside the statement itself.
				sb.append("   applicationauthseq.nextval");
				sb.append(" FROM  maxgroup where "); 
				sb.append("maxgroupid = ");
				sb.append(name);
				
				sql = sb.toString();
				sqls.add(sql);
			}
			else if (dbIn==3) // DB2
			{
				//PLUSPRESP, DUPLICATE for table applicationauth
				sb = new StringBuffer();
				sb.append("INSERT INTO  applicationauth ");
				sb.append("     ( app , ");
				sb.append("   optionname , ");
				sb.append("   groupname , ");
				sb.append("   applicationauthid ) ");
				sb.append(" SELECT ");
				sb.append("   'PLUSPRESP', ");
				sb.append("   'DUPLICATE', ");
				sb.append("   groupname, ");
				// This is the DB2 form of the same sequence call.
				sb.append("   nextval for applicationauthseq");
				sb.append(" FROM  maxgroup where "); 
				sb.append("maxgroupid = ");
				sb.append(name);
				
				sql = sb.toString();
				sqls.add(sql);
			}
		}
		// Closing before executeSql means no cursor on stmt is open while the inserts run.
		crs.close();
		
		// With no groups the list is empty and nothing runs; clearing it lets the maxsequence
		// batch reuse the list.
		if (!sqls.isEmpty())
		{
			executeSql(sqls);
			sqls.clear();
		}
		// reset table maxsequence
		if (dbIn==2)
		{
			// Each statement copies the largest existing id of one table into its maxsequence row,
			// with 0 for an empty table; if the SQL Server inserts end at id 15, the
			// APPLICATIONAUTH row becomes 15.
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
			// This row and the MAXATTRIBUTE row share the MAXATTRIBUTEID name, so tbname alone
			// tells them apart; the same holds for the OBJECT and VIEWCOLUMN pairs.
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
			
			// All 23 updates have been added by now, so this batch always executes for SQL Server.
			if (!sqls.isEmpty())
			{
				executeSql(sqls);
				sqls.clear();
			}
		}
	}
}
