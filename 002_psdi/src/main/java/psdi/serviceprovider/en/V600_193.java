/*
 * Adds rows for an 'SLA' view to maxviewcolumn and maxviewcolumncfg, one per persistent attribute
 * of the PLUSPSERVAGREE object, reading the attributes from maxattribute and maxattributecfg. For
 * each attribute id, process() builds one INSERT ... SELECT, collects the statements in a shared
 * list, and passes the whole list to executeSql. It then clears the list so the next batch does
 * not run the earlier statements again. dbIn picks the SQL dialect: under 2 the ids are counted up
 * in Java from the current maximum, and under 1 and 3 they come from database sequences. Under 2
 * only, the maxreserved values in maxsequence are then set to the current maximum ids.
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

public class V600_193 extends AutoUpgradeTemplate
  implements UpgConstants
{
  public V600_193(Connection con)
    throws Exception
  {
    super(con);
  }

  public V600_193(Connection con, PrintStream ps)
    throws Exception
  {
    super(con, ps);
  }

  public V600_193(Connection con, HashMap hashmap, PrintStream ps)
    throws Exception
  {
    super(con, hashmap, ps);
  }

  protected void init()
    throws Exception
  {
    // Sets the script name to the same text as the class name.
    scriptFileName = "V600_193";
  }

  protected void process()
    throws Exception
  {
    // One Statement serves every query, and each ResultSet is closed before the next executeQuery
    // reuses it.
    Statement statement = con.createStatement();
    ResultSet _maxViewColumnQuery = null;
    int _maxViewcolumnId = 0;
    int _maxViewcolumnCfgId = 0;
    ArrayList _sql = new ArrayList();

	_maxViewColumnQuery = statement.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
    _maxViewColumnQuery.next();
    // On an empty table max() gives SQL NULL and getInt returns 0, so the counter starts at 1.
    // Each insert under dbIn 2 increments before use, so with a current max of 40 the counter is
    // 41 and the first new row gets 42.
    _maxViewcolumnId = _maxViewColumnQuery.getInt(1) + 1;
    _maxViewColumnQuery.close();
    
    // The cfg table keeps its own counter because its ids are numbered apart from maxviewcolumn.
    _maxViewColumnQuery = statement.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
    _maxViewColumnQuery.next();
    _maxViewcolumnCfgId = _maxViewColumnQuery.getInt(1) + 1;
    _maxViewColumnQuery.close();
    
    String _wsql = null;
    _wsql = "select maxattributeid FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1";
    _maxViewColumnQuery = statement.executeQuery(_wsql);
    
    while(_maxViewColumnQuery.next())
    {
    	String _maxAttributeId = _maxViewColumnQuery.getString(1);
    	// The id is placed unquoted into the WHERE clause below, so the database reads it as a
    	// number.
    	_maxAttributeId =_maxAttributeId.toUpperCase();
    	 // Under dbIn 2 the id comes from the Java counter. Each statement gets its own number,
    	 // which stays unique only if its WHERE clause matches a single attribute row.
    	 if (dbIn == 2)
    	 {
    		 _maxViewcolumnId ++;
    		 _wsql = "INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )" +
	  					"  SELECT    'SLA',    attributename,    null,    entityname,    columnname,    " + _maxViewcolumnId + " FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1 and maxattributeid = " + _maxAttributeId;
    		 _sql.add(_wsql);
         }else if (dbIn == 1)
		{
    		 // Under dbIn 1 the id is taken from the maxviewcolumnseq sequence in Oracle-style
    		 // seq.nextval syntax, so the Java counter is not used.
    		 _wsql = "INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )" +
	  					"  SELECT    'SLA',    attributename,    null,    entityname,    columnname,    maxviewcolumnseq.nextval" + 
	  					" FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1 and maxattributeid = " + _maxAttributeId;
		 _sql.add(_wsql);
		} else if (dbIn == 3)
		{
			// Under dbIn 3 the id uses the DB2 form "nextval for seq". samestorageas is left out
			// of the column list rather than set to null. For any other dbIn value no statement is
			// added.
			_wsql = "INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )" +
  					"  SELECT    'SLA',    attributename,    entityname,    columnname,   " + " nextval for maxviewcolumnseq" + " FROM  maxattribute" +
  					" where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1 and maxattributeid = " + _maxAttributeId;
			_sql.add(_wsql);
		}
    }
    _maxViewColumnQuery.close();
    // The list is empty when no persistent attribute exists or dbIn is not 1, 2 or 3, and then
    // nothing is run.
    if(!_sql.isEmpty()){
		executeSql(_sql);
		// Clearing here keeps the cfg batch below from running these inserts a second time.
		_sql.clear();
	}
    
    // Mirrors the first pass on the cfg tables, and additionally sets changed to 'N'.
    _wsql = "select maxattributeid FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1";
    _maxViewColumnQuery = statement.executeQuery(_wsql);
    
    while(_maxViewColumnQuery.next())
    {
    	String _maxAttributeId = _maxViewColumnQuery.getString(1);
    	_maxAttributeId =_maxAttributeId.toUpperCase();
    	 if (dbIn == 2)
    	 {
	    	 // Same pre-increment rule as the first pass, applied to the cfg counter.
	    	 _maxViewcolumnCfgId ++;
	    	 _wsql = "INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )" +
	  					"  SELECT    'SLA',    attributename,    null,    entityname,    columnname,    'N',    " + _maxViewcolumnCfgId + " FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1 and maxattributeid = " + _maxAttributeId;
    		 _sql.add(_wsql);
         }else if (dbIn == 1)
		{
    		 // The cfg table draws its id from its own sequence, maxviewcolumncfgseq.
    		 _wsql = "INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )" +
	  					"  SELECT    'SLA',    attributename,    null,    entityname,    columnname,    'N',    maxviewcolumncfgseq.nextval" + 
	  					" FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1 and maxattributeid = " + _maxAttributeId;
		 _sql.add(_wsql);
		} else if (dbIn == 3)
		{
			_wsql = "INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )" +
  					"  SELECT    'SLA',    attributename,    entityname,    columnname,    'N',   " + " nextval for maxviewcolumncfgseq" + " FROM  maxattributecfg" +
  					" where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1 and maxattributeid = " + _maxAttributeId;
			_sql.add(_wsql);
		}
    }
    _maxViewColumnQuery.close();
    if(!_sql.isEmpty()){
		executeSql(_sql);
		_sql.clear();
	}
    
//Update the MAXRESERVED column in MAXSEQUENCE table	
	if (dbIn == 2)
	{
		// Only under dbIn 2, where ids were assigned by hand above, each maxsequence row named by
		// tbname and name gets maxreserved set to the current maximum of that table's id column.
		// isnull turns an empty table into 0.
		_sql.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
		_sql.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
		_sql.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
		_sql.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
		_sql.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
		_sql.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
		_sql.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
		// maxattributecfg and maxattribute share the column name MAXATTRIBUTEID, so tbname is what
		// tells their rows apart.
		_sql.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
		_sql.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
		_sql.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
		_sql.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
		_sql.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
		_sql.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
		_sql.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
		_sql.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
		_sql.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
		_sql.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
		_sql.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
		// These two updates cover the maxviewcolumn and maxviewcolumncfg ids inserted earlier in
		// this method, so maxreserved includes the new SLA rows.
		_sql.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
		_sql.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
		_sql.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
		_sql.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
		_sql.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
		if(!_sql.isEmpty()){
			// All the maxsequence updates go to executeSql as one list, just as the insert batches
			// did.
			executeSql(_sql);
			_sql.clear();
		}
	}	


  }
}
