/*
 * Copies the persistent PLUSPPRICES attribute definitions from maxattribute into maxviewcolumn as
 * columns of the view PLUSPPRICESCHED, using one INSERT ... SELECT for each attribute id it finds.
 * ORGID is handled in a second pass, where it becomes view column PRICEORGID with samestorageas
 * set to ORGID. How each new maxviewcolumnid is produced depends on dbIn: values 1 and 3 draw it
 * from a database sequence, and value 2 uses a counter seeded from the table's current maximum.
 * For dbIn 2 only, the method then sets the maxreserved values in maxsequence to the current
 * maximum ids. The inherited template calls init and process.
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

public class V600_199 extends AutoUpgradeTemplate implements UpgConstants
{
	
	/**
	 * All three constructors only forward their arguments to the matching AutoUpgradeTemplate
	 * constructor, so the connection, key map and logger are kept by the superclass.
	 */
	public V600_199(Connection con) throws Exception
	{
		super(con);
		
	}
	
	public V600_199(Connection con, PrintStream logger) throws Exception
	{
		super(con, logger);
		
	}
	
	public V600_199(Connection con, HashMap keyMap, PrintStream logger) throws Exception
	{
		super(con, keyMap, logger);
		
	}
	
	protected void init() throws Exception
	{
		// The name set here matches the class name.
		scriptFileName="V600_199";
	}
	
	protected void process() throws Exception
	{
		
		Statement stmt;
		ResultSet rs = null;
		ArrayList sqlList = new ArrayList();
		int maxseq =0;
		// A single Statement serves every query in this method. Each ResultSet is closed before
		// the next executeQuery, which would also close the previous result under JDBC rules.
		stmt = con.createStatement();
		
		rs = stmt.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
		
		{
			// An aggregate max query always returns exactly one row, so the result of next() is
			// not checked. On an empty table, max is SQL NULL, getInt returns 0, and maxseq
			// becomes 1.
			rs.next();
			// This counter is used only by the dbIn == 2 inserts. For example, a current maximum
			// of 40 gives maxseq 41.
			maxseq = rs.getInt(1)+1;
		}
		rs.close();		
		
		// Holds the current attribute id as text so it can be appended directly to the WHERE
		// clause of each generated insert.
		String maxvarsseq = "";
		
		// ORGID is excluded here because it needs a renamed view column and is added by the second
		// query below.
		rs = stmt.executeQuery( "select maxattributeid FROM  maxattribute where objectname  = 'PLUSPPRICES'  AND\tpersistent  = 1  AND\tattributename  not in ( 'ORGID' )" );
		
		while(rs.next())
		{
			maxvarsseq = rs.getString(1).toUpperCase();			
			
			// Oracle
			if (dbIn == 1){
				
				// Copies attributename to viewcolumnname, entityname to tablename and columnname
				// to tablecolumnname, and leaves samestorageas null. The id comes from the
				// sequence when the insert runs, so maxseq is not touched.
				sqlList.add( "INSERT INTO  maxviewcolumn      ( viewname ," +
				"    viewcolumnname ," +
				"    samestorageas ," +
				"    tablename ," +
				"    tablecolumnname ," +
				"    maxviewcolumnid )" +
				"  SELECT" +
				"    'PLUSPPRICESCHED'," +
				"    attributename," +
				"    null," +
				"    entityname," +
				"    columnname," +
				"    maxviewcolumnseq.nextval" +
				" FROM  maxattribute where objectname  = 'PLUSPPRICES'  AND\tpersistent  = 1  AND maxattributeid = "+maxvarsseq);
			}
			// DB2
			else if (dbIn == 3)
			{
				// Unlike the other two variants, this one leaves samestorageas out of the column
				// list. It draws the id with NEXT VALUE FOR syntax.
				sqlList.add( "INSERT INTO  maxviewcolumn      ( viewname ," +
				"    viewcolumnname ," +
				"    tablename ," +
				"    tablecolumnname ," +
				"    maxviewcolumnid )" +
				"  SELECT" +
				"    'PLUSPPRICESCHED'," +
				"    attributename," +
				"    entityname," +
				"    columnname," +
				"    nextval for maxviewcolumnseq" +
				" FROM  maxattribute where objectname  = 'PLUSPPRICES'  AND\tpersistent  = 1  AND maxattributeid = "+maxvarsseq);
			}
			// SQL Server: ids are assigned here
			else if (dbIn == 2)
			{
				// The id is fixed in the SQL text when the string is built. Because of the
				// pre-increment, a current maximum of 40 gives 42 for the first row and 43 for the
				// second. If dbIn matches no branch, nothing is added and the isEmpty check skips
				// executeSql.
				sqlList.add( "INSERT INTO  maxviewcolumn      ( viewname ," +
				"    viewcolumnname ," +
				"    samestorageas ," +
				"    tablename ," +
				"    tablecolumnname ," +
				"    maxviewcolumnid )" +
				"  SELECT" +
				"    'PLUSPPRICESCHED'," +
				"    attributename," +
				"    null," +
				"    entityname," +
				"    columnname," +
				"    "+(++maxseq)+
				" FROM  maxattribute where objectname  = 'PLUSPPRICES'  AND\tpersistent  = 1  AND maxattributeid = "+maxvarsseq);
			}
		} 
		rs.close();
		// The attribute inserts are passed to executeSql before the ORGID lookup. Clearing the
		// list lets it be reused for the next batch.
		if (!sqlList.isEmpty()) {
			executeSql(sqlList);
			sqlList.clear();
		}
		
		rs = stmt.executeQuery( "select maxattributeid FROM  maxattribute where objectname  = 'PLUSPPRICES'  AND\tpersistent  = 1  AND\tattributename  in ( 'ORGID' )" );
		// Only the first ORGID row is used. If no such row exists, no PRICEORGID column is added.
		if(rs.next())
		{
			maxvarsseq = rs.getString(1).toUpperCase();
			
			// Oracle
			if (dbIn == 1){
				
				// The view column is named PRICEORGID, and samestorageas is set to the literal
				// 'ORGID'.
				sqlList.add( "INSERT INTO  maxviewcolumn      ( viewname ," +
				"    viewcolumnname ," +
				"    samestorageas ," +
				"    tablename ," +
				"    tablecolumnname ," +
				"    maxviewcolumnid )" +
				"  SELECT" +
				"    'PLUSPPRICESCHED'," +
				"    'PRICEORGID'," +
				"    'ORGID'," +
				"    entityname," +
				"    columnname," +
				"    maxviewcolumnseq.nextval" +
				" FROM  maxattribute where objectname  = 'PLUSPPRICES'  AND\tpersistent  = 1  AND maxattributeid = "+maxvarsseq);
			}
			// DB2
			else if (dbIn == 3)
			{
				sqlList.add( "INSERT INTO  maxviewcolumn      ( viewname ," +
				"    viewcolumnname ," +
				"    samestorageas ," +
				"    tablename ," +
				"    tablecolumnname ," +
				"    maxviewcolumnid )" +
				"  SELECT" +
				"    'PLUSPPRICESCHED'," +
				"    'PRICEORGID'," +
				"    'ORGID'," +
				"    entityname," +
				"    columnname," +
				"    nextval for maxviewcolumnseq" +
				" FROM  maxattribute where objectname  = 'PLUSPPRICES'  AND\tpersistent  = 1  AND maxattributeid = "+maxvarsseq);
			}
			// SQL Server: ids are assigned here
			else if (dbIn == 2)
			{
				// maxseq continues from where the attribute loop stopped. If that loop assigned 42
				// to 44, this row gets 45.
				sqlList.add( "INSERT INTO  maxviewcolumn      ( viewname ," +
				"    viewcolumnname ," +
				"    samestorageas ," +
				"    tablename ," +
				"    tablecolumnname ," +
				"    maxviewcolumnid )" +
				"  SELECT" +
				"    'PLUSPPRICESCHED'," +
				"    'PRICEORGID'," +
				"    'ORGID'," +
				"    entityname," +
				"    columnname," +
				"    "+(++maxseq)+
				" FROM  maxattribute where objectname  = 'PLUSPPRICES'  AND\tpersistent  = 1  AND maxattributeid = "+maxvarsseq);
			}
			
		} 
		rs.close();
		if (!sqlList.isEmpty()) {
			executeSql(sqlList);
			sqlList.clear();
		}
		
		// SQL Server: resync reserved sequence values
		if (dbIn == 2)
		{
			// Each of the 23 updates sets maxreserved for one table and id column to that table's
			// current maximum id. isnull turns the max of an empty table into 0.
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
			
			// This update includes the maxviewcolumn rows whose ids were assigned by hand above.
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			// At this point the list always holds the 23 updates, so this check always passes.
			if (!sqlList.isEmpty()) {
				executeSql(sqlList);
				sqlList.clear();
			}
		}
	}
}
