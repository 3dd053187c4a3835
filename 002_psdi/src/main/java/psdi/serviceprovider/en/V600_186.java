/*
 * Copies the attribute rows of the PLUSPBILLBATCH object whose persistent flag is 1 or 0 to new
 * rows under the PLUSPPREBILLB object, in both the maxattribute and maxattributecfg tables.
 * process runs four read-then-insert passes in a fixed order: persistent maxattribute rows,
 * persistent maxattributecfg rows, then the non-persistent rows of each table, where entity and
 * column names are not carried over. Each pass reads the source ids, builds one INSERT ... SELECT
 * per id and hands the whole list to the inherited executeSql. Depending on dbIn, new ids come
 * from a local counter or from a database sequence. When the counter is used, the maxsequence
 * reserved values are then reset to the tables' current maxima.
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
 * Runs as an AutoUpgradeTemplate subclass: it overrides init and process and relies on con, dbIn
 * and executeSql from its supertypes, since none of them is declared here.
 */
public class V600_186 extends AutoUpgradeTemplate implements UpgConstants {

  /**
   * 
   * @param connection Connection
   * @throws Exception
   */
  public V600_186(Connection connection) throws Exception {
    // Each constructor only forwards its arguments to the matching superclass constructor and adds
    // no state of its own.
    super(connection);
  }
  
  /**
   * 
   * @param connection Connection
   * @param ps PrintStream
   * @throws Exception
   */
  public V600_186(Connection connection, PrintStream ps) throws Exception {
    super(connection, ps);
  }
  
  /**
   * 
   * @param connection Connection
   * @param parameters HashMap
   * @param ps PrintStream
   * @throws Exception
   */
  public V600_186(Connection connection, HashMap parameters, PrintStream ps) throws Exception {
    super(connection, parameters, ps);
  }

  /**
   * Initialization
   * @throws Exception
   */
  @Override
  protected void init() throws Exception {
    // init only records the script name; all the upgrade work is in process.
    scriptFileName = "V600_186";
  }
  
  /**
   *Main Processing
   */
  @Override
  protected void process() throws Exception {

  
    // Next-id counters for the two tables. They are filled before any insert and used only by the
    // dbIn 2 branches, where no database sequence supplies the id.
    int maxattributeid=0;
    int maxattributecfgid = 0;
    
    // One Statement serves every query below. Under JDBC, running a new query on it closes the
    // previous result set, so each result set is fully read before the next query is issued.
    Statement st = con.createStatement();
    ResultSet rs = null;
    ArrayList sqlList = new ArrayList();
    
    // copy the PLUSPBILLBATCH attributes to PLUSPPREBILLB
    rs = st.executeQuery("select max(maxattributeid) from maxattribute");
    // MAX over no rows still returns one row holding SQL NULL, which getInt reads as 0, so on an
    // empty table the counter starts at 1.
    rs.next();
    // Worked example: with a highest existing id of 500 the counter becomes 501, and because each
    // dbIn 2 insert uses the pre-increment ++maxattributeid, the first copy gets 502 and the next
    // one 503.
    maxattributeid = rs.getInt(1) + 1;
    rs.close();    
    
    // The cfg table keeps its own id range, read the same way, so its counter moves independently
    // of the maxattribute one.
    rs = st.executeQuery("select max(maxattributeid) from maxattributecfg");
    rs.next();
    maxattributecfgid = rs.getInt(1) + 1;
    rs.close();

    // First pass: ids of PLUSPBILLBATCH rows with persistent = 1. The tab between AND and
    // persistent in the query text is plain whitespace to SQL.
    rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'PLUSPBILLBATCH'  AND\tpersistent  = 1");
    while(rs.next()) {
      // The id is read as text and concatenated into the WHERE clause, so each INSERT ... SELECT
      // picks out the source row with that id rather than the whole object.
      String maxAttributeIdVal = rs.getString(1).toUpperCase();
      // dbIn selects the SQL form: 2 writes the next id from the local counter as a literal, while
      // 1 and 3 let a database sequence produce it, each in its own syntax. Any other value adds
      // no statement for the row.
      if (dbIn == 2) {
        // The copy sets objectname and entityname to PLUSPPREBILLB and reuses the attribute name
        // as the column name. Every other listed column is taken unchanged from the source row.
        sqlList.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  " + 
            "SELECT    'PLUSPPREBILLB',    attributename,    'PLUSPPREBILLB',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    " 
            + (++maxattributeid) + " FROM  maxattribute where objectname  = 'PLUSPBILLBATCH'  AND\tpersistent  = 1 and maxattributeid = " + maxAttributeIdVal);        
      }else if (dbIn == 1) {
        // Uses the seq.nextval form, so maxattributeseq supplies the id and the counter read above
        // is not consumed in this branch.
        sqlList.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  " + 
            "SELECT    'PLUSPPREBILLB',    attributename,    'PLUSPPREBILLB',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname  = 'PLUSPBILLBATCH'  AND\tpersistent  = 1 and maxattributeid = " + maxAttributeIdVal);
     }else if (dbIn == 3) {
        // Uses the "nextval for seq" form of the same maxattributeseq sequence.
        sqlList.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  " + 
                "SELECT    'PLUSPPREBILLB',    attributename,    'PLUSPPREBILLB',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname  = 'PLUSPBILLBATCH'  AND\tpersistent  = 1 and maxattributeid = " + maxAttributeIdVal);
     }
    }
    // The result set is closed only after the loop has built all statements, and the inserts run
    // afterwards, so nothing is written to maxattribute while its rows are still being read.
    rs.close();
        
    // executeSql receives the whole list at once. The isEmpty guard skips the call when no
    // matching rows exist or when dbIn is none of 1, 2 and 3, because then no statement was added.
    if(!sqlList.isEmpty()) {
      executeSql(sqlList);
      // Clearing lets the same list collect the next pass. Without it, the following executeSql
      // call would run these inserts a second time and duplicate the copies.
      sqlList.clear();
    }

    // Second pass: the same copy of persistent rows, this time within maxattributecfg, with ids
    // drawn from maxattributecfgid or the cfg sequence.
    rs =  st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'PLUSPBILLBATCH'  AND\tpersistent  = 1");
    while(rs.next()) {
      String maxAttributeIdVal = rs.getString(1).toUpperCase();
      if (dbIn == 2) {
        // The cfg copy adds the changed column, set to 'N' for each new row; this column does not
        // appear in the maxattribute inserts.
        sqlList.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  " + 
            "SELECT    'PLUSPPREBILLB',    attributename,    'PLUSPPREBILLB',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    'N',    " 
            + (++maxattributecfgid) + " FROM  maxattributecfg where objectname  = 'PLUSPBILLBATCH'  AND\tpersistent  = 1 and maxattributeid = " + maxAttributeIdVal);        
      }else if (dbIn == 1) {
        // maxattributecfgseq supplies the id for cfg rows, separate from maxattributeseq.
        sqlList.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  " + 
            "SELECT    'PLUSPPREBILLB',    attributename,    'PLUSPPREBILLB',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    'N',    maxattributecfgseq.nextval FROM  maxattributecfg where objectname  = 'PLUSPBILLBATCH'  AND\tpersistent  = 1 and maxattributeid = " + maxAttributeIdVal);
     }else if (dbIn == 3) {
        sqlList.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  " + 
                "SELECT    'PLUSPPREBILLB',    attributename,    'PLUSPPREBILLB',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    'N',    nextval for maxattributecfgseq FROM  maxattributecfg where objectname  = 'PLUSPBILLBATCH'  AND\tpersistent  = 1 and maxattributeid = " + maxAttributeIdVal);
     }
    }
    // Closed before the inserts run, for the same reason as in the first pass.
    rs.close();
        
    if(!sqlList.isEmpty()) {
      executeSql(sqlList);
      sqlList.clear();
    }
    
    // Third pass, over the non-persistent maxattribute rows of PLUSPBILLBATCH.
    rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'PLUSPBILLBATCH'  AND\tpersistent  = 0");
    while(rs.next()) {
      String maxAttributeIdVal = rs.getString(1).toUpperCase();
      if (dbIn == 2) {
        // Here entityname and columnname are set to null instead of PLUSPPREBILLB and the
        // attribute name. maxattributeid keeps counting from where the first pass stopped, so ids
        // stay distinct across both passes: after persistent copies at 502 and 503, the first
        // non-persistent copy gets 504.
        sqlList.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  " + 
            "SELECT    'PLUSPPREBILLB',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    " 
            + (++maxattributeid) + " FROM  maxattribute where objectname  = 'PLUSPBILLBATCH'  AND\tpersistent  = 0 and maxattributeid = " + maxAttributeIdVal);        
      }else if (dbIn == 1) {
        sqlList.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  " + 
            "SELECT    'PLUSPPREBILLB',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname  = 'PLUSPBILLBATCH'  AND\tpersistent  = 0 and maxattributeid = " + maxAttributeIdVal);
     }else if (dbIn == 3) {
        // For dbIn 3, entityname and columnname are left out of both column lists rather than set
        // to null, so the database fills them as it would fill any column not listed.
        sqlList.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  " + 
                "SELECT    'PLUSPPREBILLB',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname  = 'PLUSPBILLBATCH'  AND\tpersistent  = 0 and maxattributeid = " + maxAttributeIdVal);
     }
    }
    rs.close();
        
    // Runs the third pass before the fourth pass starts its query on the shared Statement.
    if(!sqlList.isEmpty()) {
      executeSql(sqlList);
      sqlList.clear();
    }

    // Fourth pass: the non-persistent rows of maxattributecfg, again with changed set to 'N'.
    rs =  st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'PLUSPBILLBATCH'  AND\tpersistent  = 0");
    while(rs.next()) {
      String maxAttributeIdVal = rs.getString(1).toUpperCase();
      if (dbIn == 2) {
        // maxattributecfgid continues from the second pass, so cfg ids from both passes do not
        // collide with each other.
        sqlList.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  " + 
            "SELECT    'PLUSPPREBILLB',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    'N',    " 
            + (++maxattributecfgid) + " FROM  maxattributecfg where objectname  = 'PLUSPBILLBATCH'  AND\tpersistent  = 0 and maxattributeid = " + maxAttributeIdVal);        
      }else if (dbIn == 1) {
        sqlList.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  " + 
            "SELECT    'PLUSPPREBILLB',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    'N',    maxattributecfgseq.nextval FROM  maxattributecfg where objectname  = 'PLUSPBILLBATCH'  AND\tpersistent  = 0 and maxattributeid = " + maxAttributeIdVal);
     }else if (dbIn == 3) {
      
        // As in the third pass, dbIn 3 omits entityname and columnname from both lists instead of
        // inserting nulls.
        sqlList.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  " + 
                "SELECT    'PLUSPPREBILLB',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    'N',    nextval for maxattributecfgseq FROM  maxattributecfg where objectname  = 'PLUSPBILLBATCH'  AND\tpersistent  = 0 and maxattributeid = " + maxAttributeIdVal);
     }
    }
    rs.close();
        
    // Executes the last batch of copies before the sequence adjustments.
    if(!sqlList.isEmpty()) {
      executeSql(sqlList);
      sqlList.clear();
    }
    
    // bring the reserved sequence values in line with the current maximum ids
    if (dbIn == 2) {
      // For dbIn 2 the copies above took ids from local counters rather than a database sequence.
      // Each maxsequence row's maxreserved is therefore set to the highest id now in its table,
      // and isnull turns the max of an empty table into 0.
      sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
      sqlList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
      sqlList.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
      sqlList.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
      sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
      sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
      // These two rows cover the tables written by this script, so their maxreserved now includes
      // the new PLUSPPREBILLB copies, for example 504 after the three copies traced above.
      sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
      sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
      sqlList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
      sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
      // The cfg tables have their own maxsequence rows, keyed by the cfg table name with the same
      // column name as the base table.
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

      // All the updates run in one executeSql call, and the list is cleared afterward like the
      // other batches.
      if (!sqlList.isEmpty()) {
        executeSql(sqlList);
        sqlList.clear();
      }            
    }
  }  
}
