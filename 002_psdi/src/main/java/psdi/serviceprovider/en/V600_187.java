/*
 * Copies each persistent attribute of the PLUSPBILLBATCH object into the view column tables as a
 * column of the PLUSPPREBILLB view. It does this twice: once into maxviewcolumn from maxattribute,
 * then into maxviewcolumncfg from maxattributecfg. process reads the matching attribute ids,
 * builds one INSERT ... SELECT per id in the dialect picked by the inherited dbIn flag, and passes
 * each batch to the inherited executeSql. On SQL Server the new ids are counted in Java from the
 * current table maximum. Afterwards the maxsequence reservation counters for a fixed set of tables
 * are reset to their current maxima.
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

public class V600_187 extends AutoUpgradeTemplate implements UpgConstants
{

    /**
     * Each constructor only forwards to the matching AutoUpgradeTemplate constructor; the variants
     * differ in whether a map and an output stream are supplied.
     */
    public V600_187(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_187(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_187(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        // Sets the inherited scriptFileName field to this class's own name.
        scriptFileName = "V600_187";
    }

    protected void process()
        throws Exception
    {
        // Both counters are read only by the SQL Server branches; the other dialects take ids from
        // database sequences.
        int maxviewcolumnid = 0;
        int maxviewcolumncfgid = 0;
	Statement stmt =con.createStatement();
	ResultSet resultSet=null;
	ArrayList<String> list=new ArrayList<String>();
	String maxAttributeId;
	resultSet =stmt.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
	resultSet.next();
	// max() over an empty table gives SQL NULL, which getInt reads as 0, so the counter starts at
	// 1. With a current max of 10 the counter holds 11, and because the insert pre-increments it
	// the first generated id is 12.
	maxviewcolumnid=resultSet.getInt(1)+1;
	resultSet.close();
	
	resultSet =stmt.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
	resultSet.next();
	// Same derivation for the configuration table, kept in its own counter because the two tables
	// have separate id ranges.
	maxviewcolumncfgid=resultSet.getInt(1)+1;
	resultSet.close();

	// dbIn: 1 = Oracle, 2 = SQL Server, 3 = DB2
	resultSet = stmt.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'PLUSPBILLBATCH'  AND	persistent  = 1");
	while(resultSet.next()){
		// The id is appended straight into the statement text, and the repeated objectname and
		// persistent filters narrow each INSERT ... SELECT to the rows carrying that id.
		maxAttributeId=resultSet.getString(1).toUpperCase();
		if(dbIn==2){
			// SQL Server: the view column id is a literal taken from the Java counter, raised once
			// per attribute, so ids run consecutively in result-set order.
			list.add(new StringBuffer().append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  ").append("SELECT    'PLUSPPREBILLB',    attributename,    null,    entityname,    columnname,    ").append(++maxviewcolumnid).append(" FROM  maxattribute where objectname  = 'PLUSPBILLBATCH'  AND	persistent  = 1 and maxattributeid = ").append(maxAttributeId).toString());
		}else if(dbIn==1){
			// Oracle: the id comes from maxviewcolumnseq.nextval and the Java counter is left
			// untouched.
			list.add(new StringBuffer().append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  ").append("SELECT    'PLUSPPREBILLB',    attributename,    null,    entityname,    columnname,    maxviewcolumnseq.nextval FROM  maxattribute where objectname  = 'PLUSPBILLBATCH'  AND	persistent  = 1 and maxattributeid = ").append(maxAttributeId).toString());
		}else if(dbIn==3){
			// DB2: uses the "nextval for" sequence syntax and leaves samestorageas out of the
			// column list instead of inserting null.
			list.add(new StringBuffer().append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  ").append("SELECT    'PLUSPPREBILLB',    attributename,    entityname,    columnname,    nextval for maxviewcolumnseq FROM  maxattribute where objectname  = 'PLUSPBILLBATCH'  AND	persistent  = 1 and maxattributeid = ").append(maxAttributeId).toString());
		}
	}
	resultSet.close();
	// The same list is reused for every batch, so it is cleared after execution to keep these
	// inserts out of the next batch. An object with no persistent attributes produces no
	// executeSql call.
	if(!list.isEmpty()){
		executeSql(list);
		list.clear();
	}

	resultSet =stmt.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'PLUSPBILLBATCH'  AND	persistent  = 1");
	while(resultSet.next()){
		maxAttributeId=resultSet.getString(1).toUpperCase();
		if(dbIn==2){
                    // Same pattern as the maxviewcolumn pass, but against the configuration
                    // tables: it adds changed = 'N' and uses the separate cfg counter and
                    // sequence.
                    list.add(new StringBuffer().append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  ").append("SELECT    'PLUSPPREBILLB',    attributename,    null,    entityname,    columnname,    'N',    ").append(++maxviewcolumncfgid).append(" FROM  maxattributecfg where objectname  = 'PLUSPBILLBATCH'  AND	persistent  = 1 and maxattributeid = ").append(maxAttributeId).toString());
		}else if(dbIn==1){
	            list.add(new StringBuffer().append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  ").append("SELECT    'PLUSPPREBILLB',    attributename,    null,    entityname,    columnname,    'N',    maxviewcolumncfgseq.nextval FROM  maxattributecfg where objectname  = 'PLUSPBILLBATCH'  AND	persistent  = 1 and maxattributeid = ").append(maxAttributeId).toString());
		}else if(dbIn==3){
			list.add(new StringBuffer().append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  ").append("SELECT    'PLUSPPREBILLB',    attributename,    entityname,    columnname,    'N',    nextval for maxviewcolumncfgseq FROM  maxattributecfg where objectname  = 'PLUSPBILLBATCH'  AND	persistent  = 1 and maxattributeid = ").append(maxAttributeId).toString());
		}
	}
	resultSet.close();
	if(!list.isEmpty()){
		executeSql(list);
		list.clear();
	}


	// SQL Server only: each statement sets maxreserved for one table's id to that table's current
	// maximum, with isnull turning an empty table's NULL into 0. The set includes MAXVIEWCOLUMN
	// and MAXVIEWCOLUMNCFG, whose ids were just assigned from the Java counters rather than
	// through maxsequence.
	if(dbIn==2){
		list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
		// MAXATTRIBUTE and MAXATTRIBUTECFG share the sequence name MAXATTRIBUTEID, so only tbname
		// tells their rows apart; MAXOBJECT and MAXOBJECTCFG below work the same way.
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
		if(!list.isEmpty()){
			executeSql(list);
			list.clear();
		}
	}
    }
}
