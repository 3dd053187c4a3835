/*
 * Copies the persistent PLUSPSERVAGREE attribute definitions from maxattributecfg into
 * maxviewcolumncfg as columns of the view PLUSPPRICESCHED, with one INSERT ... SELECT for each
 * attribute id. The changed flag is carried over with each row. For dbIn 1 and 3, the id comes
 * from maxviewcolumncfgseq. For dbIn 2, it comes from a counter seeded from the current maximum in
 * maxviewcolumncfg, and the maxreserved values in maxsequence are then set to the current maximum
 * ids. The inherited template calls init and process.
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

public class V600_200 extends AutoUpgradeTemplate implements UpgConstants
{
	
	/**
	 * Each constructor only forwards its arguments to the matching AutoUpgradeTemplate
	 * constructor.
	 */
	public V600_200(Connection con) throws Exception
	{
		super(con);
		
	}
	
	public V600_200(Connection con, PrintStream logger) throws Exception
	{
		super(con, logger);
		
	}
	
	public V600_200(Connection con, HashMap keyMap, PrintStream logger) throws Exception
	{
		super(con, keyMap, logger);
		
	}
	
	protected void init() throws Exception
	{
		scriptFileName="V600_200";
	}
	
	protected void process() throws Exception
	{
		
		Statement stmt;
		ResultSet rs = null;
		ArrayList sqlList = new ArrayList();
		int maxseq =0;
		// A single Statement serves both queries. The first ResultSet is closed before the second
		// query runs.
		stmt = con.createStatement();
		
		rs = stmt.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
		
		{
			// max always returns one row. On an empty maxviewcolumncfg it is NULL, getInt returns
			// 0, and maxseq starts at 1.
			rs.next();
			maxseq = rs.getInt(1)+1;
		}
		rs.close();		
		
		String maxvarsseq = "";
		
		// Unlike the other queries in this method, this one has no ORGID exclusion. Every
		// persistent attribute of the object, ORGID included, gets a view column under its own
		// attribute name.
		rs = stmt.executeQuery( "select maxattributeid FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 1" );
		
		while(rs.next())
		{
			// The id is read as text so it can be appended to each insert's WHERE clause.
			maxvarsseq = rs.getString(1).toUpperCase();			
			
			// Oracle
			if (dbIn == 1){
				
				// Copies attributename, entityname, columnname and changed, and leaves
				// samestorageas null. The sequence supplies the id when the insert runs.
				sqlList.add( "INSERT INTO  maxviewcolumncfg      ( viewname ," +
				"    viewcolumnname ," +
				"    samestorageas ," +
				"    tablename ," +
				"    tablecolumnname ," +
				"    changed ," +
				"    maxviewcolumnid )" +
				"  SELECT" +
				"    'PLUSPPRICESCHED'," +
				"    attributename," +
				"    null," +
				"    entityname," +
				"    columnname," +
				"    changed," +
				"    maxviewcolumncfgseq.nextval" +
				" FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 1 and maxattributeid = "+maxvarsseq);
			}
			// DB2
			else if (dbIn == 3)
			{
				// This variant has no samestorageas in its column list and uses NEXT VALUE FOR
				// syntax.
				sqlList.add( "INSERT INTO  maxviewcolumncfg      ( viewname ," +
				"    viewcolumnname ," +
				"    tablename ," +
				"    tablecolumnname ," +
				"    changed ," +
				"    maxviewcolumnid )" +
				"  SELECT" +
				"    'PLUSPPRICESCHED'," +
				"    attributename," +
				"    entityname," +
				"    columnname," +
				"    changed," +
				"    nextval for maxviewcolumncfgseq" +
				" FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 1 and maxattributeid = "+maxvarsseq);
			}
			// SQL Server: ids are assigned here
			else if (dbIn == 2)
			{
				// Because of the pre-increment, a current maximum of 10 gives ids 12, 13 and so
				// on, written into the SQL text as each string is built. If dbIn matches no
				// branch, the list stays empty and executeSql is skipped.
				sqlList.add( "INSERT INTO  maxviewcolumncfg      ( viewname ," +
				"    viewcolumnname ," +
				"    samestorageas ," +
				"    tablename ," +
				"    tablecolumnname ," +
				"    changed ," +
				"    maxviewcolumnid )" +
				"  SELECT" +
				"    'PLUSPPRICESCHED'," +
				"    attributename," +
				"    null," +
				"    entityname," +
				"    columnname," +
				"    changed," +
				"    "+(++maxseq)+
				" FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 1 and maxattributeid = "+maxvarsseq);
			}
		} 
		rs.close();
		// All inserts run together after the loop. Clearing the list lets it be reused for the
		// dbIn 2 updates.
		if (!sqlList.isEmpty()) {
			executeSql(sqlList);
			sqlList.clear();
		}
		// SQL Server: resync reserved sequence values
		if (dbIn == 2)
		{
			// Each update sets maxreserved to its table's current maximum id, or to 0 for an empty
			// table. This includes maxviewcolumncfg, which may have just received hand-assigned
			// ids.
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
			// The 23 updates were just added, so this check always passes here.
			if (!sqlList.isEmpty()) {
				executeSql(sqlList);
				sqlList.clear();
			}
		}
	}
}
