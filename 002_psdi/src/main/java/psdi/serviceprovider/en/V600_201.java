/*
 * Adds view-column configuration rows for the PLUSPPRICESCHED view by copying each persistent
 * PLUSPPRICES attribute from maxattributecfg into maxviewcolumncfg, then adds a PRICEORGID column
 * that shares storage with ORGID. process() first reads the highest existing view column id. It
 * then builds one INSERT...SELECT per attribute id, taking the new id from a source chosen by
 * dbIn, and passes each batch to the inherited executeSql. When dbIn is 2, it finally sets
 * maxreserved in maxsequence for a fixed list of tables to each table's current highest id.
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

public class V600_201 extends AutoUpgradeTemplate implements UpgConstants{

	/**
	 * Each constructor forwards its arguments to the template unchanged; none adds state of its
	 * own.
	 */
	public V600_201(Connection con) throws Exception {
		super(con);
	}
	
	public V600_201(Connection con,PrintStream output) throws Exception {
		super(con,output);
	}
	
	public V600_201(Connection con,HashMap params,PrintStream output) throws Exception {
		super(con,params,output);
	}
	
	/**
	 * scriptFileName is the only setting init makes; process() below does all of the data work.
	 */
	protected void init() throws Exception {
		scriptFileName = "V600_201";
	}
	
	protected void process() throws Exception {
		// The counter feeds only the dbIn 2 branches, which write literal ids instead of drawing
		// on a database sequence.
		int maxviewcolumncfgid=0;
		Statement stmt = con.createStatement();
		ResultSet rs = null;
		
		ArrayList<String> list = new ArrayList<String>();
		
		// max() returns one row even on an empty table, and getInt reads the SQL NULL as 0, so the
		// counter starts at 1. The branches below pre-increment it, so the first id written is max
		// + 2: a max of 40 gives 42, 43 and so on.
		rs = stmt.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
		rs.next();		
		maxviewcolumncfgid = rs.getInt(1) + 1;
		rs.close();
		
		// ORGID is left out here and handled separately below, where it becomes PRICEORGID.
		rs =  stmt.executeQuery(
				"select maxattributeid " +
				"FROM  maxattributecfg " +
				"where objectname  = 'PLUSPPRICES'  AND	persistent  = 1  AND	attributename  not in ( 'ORGID' )");	
		
		while(rs.next()) {
			// The id is spliced unquoted into the WHERE clause of the INSERT, so each statement
			// copies only the attribute rows carrying that id.
			String maxattributeid = rs.getString(1).toUpperCase();
			// dbIn 2 writes the counter value as a literal, dbIn 1 uses the
			// maxviewcolumncfgseq.nextval form and dbIn 3 the nextval for form, and the last two
			// leave the counter untouched. Any other dbIn value queues nothing.
			if (dbIn == 2) {
				list.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ," +
					"    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  " +
					"SELECT    'PLUSPPRICESCHED'," +
					"    attributename," +
					"    null," +
					"    entityname," +
					"    columnname," +
					"    changed," +
					"    " + ++maxviewcolumncfgid + 
					" FROM  maxattributecfg " +
					"where objectname  = 'PLUSPPRICES'  AND	persistent  = 1  AND maxattributeid = " + maxattributeid);
			} else if (dbIn == 1) {
				list.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ," +
					"    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  " +
					"SELECT    'PLUSPPRICESCHED'," +
					"    attributename," +
					"    null," +
					"    entityname," +
					"    columnname," +
					"    changed," +
					"    maxviewcolumncfgseq.nextval" + 
					" FROM  maxattributecfg " +
					"where objectname  = 'PLUSPPRICES'  AND	persistent  = 1  AND maxattributeid = " + maxattributeid);
			} else if (dbIn == 3) {
				// This statement lists no samestorageas column, unlike the other two branches, so
				// that column gets the table's default.
				list.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ," +
					"    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  " +
					"SELECT    'PLUSPPRICESCHED'," +
					"    attributename," +
					"    entityname," +
					"    columnname," +
					"    changed," +
					"    nextval for maxviewcolumncfgseq" + 
					" FROM  maxattributecfg " +
					"where objectname  = 'PLUSPPRICES'  AND	persistent  = 1  AND maxattributeid = " + maxattributeid);
			
			}
		}
		
		rs.close();
		
		// Runs the attribute batch before the ORGID query is made. Clearing the list afterwards
		// keeps these statements from being sent again with the next batch.
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}
		
		// This is an if rather than a loop, so only the first matching ORGID row is used; with no
		// ORGID attribute, nothing is inserted.
		rs =  stmt.executeQuery(
				"select maxattributeid " +
				"FROM  maxattributecfg " +
				"where objectname  = 'PLUSPPRICES'  AND	persistent  = 1  AND	attributename  in ( 'ORGID' )");	
		
		// just add PRICEORGID to the same storage as ORGID, if ORGID exists
		if (rs.next()) {
			String maxattributeid = rs.getString(1).toUpperCase();
			if (dbIn == 2) {
				// The new column is named PRICEORGID and marked samestorageas ORGID, while
				// tablename and tablecolumnname are copied from the ORGID attribute, so both view
				// columns point at the same table column.
				list.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ," +
					"    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  " +
					"SELECT    'PLUSPPRICESCHED'," +
					"    'PRICEORGID'," +
					"    'ORGID'," +
					"    entityname," +
					"    columnname," +
					"    changed," +
					"    " + ++maxviewcolumncfgid + 
					" FROM  maxattributecfg " +
					"where objectname  = 'PLUSPPRICES'  AND	persistent  = 1  AND maxattributeid = " + maxattributeid);
			} else if (dbIn == 1) {
				list.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ," +
					"    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  " +
					"SELECT    'PLUSPPRICESCHED'," +
					"    'PRICEORGID'," +
					"    'ORGID'," +
					"    entityname," +
					"    columnname," +
					"    changed," +
					"    maxviewcolumncfgseq.nextval" + 
					" FROM  maxattributecfg " +
					"where objectname  = 'PLUSPPRICES'  AND	persistent  = 1  AND maxattributeid = " + maxattributeid);
			} else if (dbIn == 3) {
				list.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ," +
					"    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  " +
					"SELECT    'PLUSPPRICESCHED'," +
					"    'PRICEORGID'," +
					"    'ORGID'," +
					"    entityname," +
					"    columnname," +
					"    changed," +
					"    nextval for maxviewcolumncfgseq" + 
					" FROM  maxattributecfg " +
					"where objectname  = 'PLUSPPRICES'  AND	persistent  = 1  AND maxattributeid = " + maxattributeid);
			}
		}
		rs.close();
		
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}
		
		// Only dbIn 2 runs this block. Each statement sets maxreserved for one tbname/name pair in
		// maxsequence to the highest id in that table, or to 0 on an empty table through isnull.
		// The list includes MAXVIEWCOLUMNCFG, whose rows above got ids computed in Java rather
		// than from a sequence.
		if (dbIn == 2) {
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");	
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");	
			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");	
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");	

			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");	
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");	
			// MAXATTRIBUTE and MAXATTRIBUTECFG share the name MAXATTRIBUTEID, so the tbname filter
			// is what tells their rows apart. The same holds for the MAXOBJECT and MAXVIEWCOLUMN
			// pairs.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");	
			list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");	
			list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");	

			list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");	
			list.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");	
			list.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");	
			list.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");	
			list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");	
			list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");	
			
			list.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");	
			list.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");	
			
			list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			
			list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			
			// The list always has entries at this point, so this check only mirrors the earlier
			// batches.
			if (!list.isEmpty()) {
				executeSql(list);
				list.clear();
			}
		}
	}
}
