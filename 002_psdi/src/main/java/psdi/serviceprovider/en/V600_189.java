/*
 * Copies each persistent attribute of the PLUSPBILLLINE object into a column row of the
 * PLUSPPREBILLO view, once in maxviewcolumn and once in maxviewcolumncfg. init only records the
 * script name, and process does the work in two passes that share one Statement and one reusable
 * list of SQL strings. Each pass reads the matching attribute ids and builds one INSERT ... SELECT
 * per id in the dialect picked by dbIn, then hands the list to the inherited executeSql as a
 * batch. Oracle and DB2 take new ids from database sequences, while SQL Server uses local counters
 * seeded from the current highest id. On SQL Server it finally sets maxreserved in maxsequence to
 * the current highest id for a fixed list of tables.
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

public class V600_189 extends AutoUpgradeTemplate implements UpgConstants {

  /**
   * Each constructor passes its arguments straight to the template base class and adds no state of
   * its own.
   */
  public V600_189(final Connection con)
    throws Exception {
    super(con);
  }

  public V600_189(final Connection con, final PrintStream out)
    throws Exception {
    super(con, out);
  }

  public V600_189(final Connection con, final HashMap hashMap, final PrintStream out)
    throws Exception {
    super(con, hashMap, out);
  }

  protected void init() throws Exception {
    // Stored in a field inherited from the template, and set to the class name.
    scriptFileName = "V600_189";
  }

  protected void process() throws Exception {

    // Next free ids for maxviewcolumn and maxviewcolumncfg, used only in the SQL Server branch,
    // where ids are written into the SQL as literals.
    int outputSeq = 0;
    int outputSeqCfg = 0;

    Statement st = con.createStatement();
    ResultSet rs = null;

    ArrayList arrList = new ArrayList();
    StringBuffer sqlBuf = null;
    String sql = null;
    //==============================
    //============V600_189============
    //==============================
    //******prerequisites********
    rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
    // max() returns one row even on an empty table, and getInt reads its NULL as 0, so the counter
    // then starts at 1.
    rs.next();
    outputSeq = rs.getInt(1) + 1;
    rs.close();

    // maxviewcolumncfg has its own id range, so it gets a counter separate from maxviewcolumn.
    rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
    rs.next();
    outputSeqCfg = rs.getInt(1) + 1;
    rs.close();

    //****retrieve a list of attributes******
    sql = "select maxattributeid FROM  maxattribute where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 1";
    // Only ids are fetched here, and each id then drives its own INSERT ... SELECT that repeats
    // the same filter narrowed to that id, so each statement copies that attribute alone.
    rs = st.executeQuery(sql);
    while (rs.next()) {
      // The id is appended to the SQL without quotes, so it is used as a number, and toUpperCase
      // leaves digits unchanged.
      String listValue = rs.getString(1).toUpperCase();

      // 1: Oracle, 2: SQL Server, 3: DB2
      switch (dbIn) {
      case 1:
        sqlBuf = new StringBuffer();
        sqlBuf.append("INSERT INTO  maxviewcolumn  ");
        sqlBuf.append("    ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  ");
        // Oracle draws maxviewcolumnseq.nextval for each inserted row, so the database assigns the
        // id inside the statement.
        sqlBuf.append("SELECT    'PLUSPPREBILLO',    attributename,    null,    entityname,    columnname,    maxviewcolumnseq.nextval FROM  maxattribute where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 1 and maxattributeid = ");
        sqlBuf.append(listValue);
        arrList.add(sqlBuf.toString());
        break;

      case 2:
        sqlBuf = new StringBuffer();
        sqlBuf.append("INSERT INTO  maxviewcolumn  ");
        sqlBuf.append("    ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  ");
        sqlBuf.append("SELECT    'PLUSPPREBILLO',    attributename,    null,    entityname,    columnname,    ");
        // Pre-increment: with a current maximum of 40, outputSeq starts at 41 and the first row
        // built here gets 42, the next 43.
        sqlBuf.append(++outputSeq);
        sqlBuf.append(" FROM  maxattribute where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 1 and maxattributeid = ");
        sqlBuf.append(listValue);
        arrList.add(sqlBuf.toString());
        break;

      case 3:
        sqlBuf = new StringBuffer();
        sqlBuf.append("INSERT INTO  maxviewcolumn  ");
        // The DB2 column list leaves out samestorageas, so that column is not set by this insert.
        sqlBuf.append("    ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  ");
        sqlBuf.append("SELECT    'PLUSPPREBILLO',    attributename,    entityname,    columnname,    nextval for maxviewcolumnseq FROM  maxattribute where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 1 and maxattributeid = ");
        sqlBuf.append(listValue);
        arrList.add(sqlBuf.toString());
        break;

      // For any other dbIn value nothing is added, the list stays empty and executeSql is not
      // called.
      default:
        break;
      }
    }

    // Closed before the shared Statement runs the next query.
    rs.close();

    // The maxviewcolumn batch runs before the cfg query, and the list is cleared so the cfg pass
    // starts empty.
    if (!arrList.isEmpty()) {
      executeSql(arrList);
      arrList.clear();
    }

    sql = "select maxattributeid FROM  maxattributecfg where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 1";
    rs = st.executeQuery(sql);
    while (rs.next()) {
      String listValue = rs.getString(1).toUpperCase();

      switch (dbIn) {
      case 1:
        sqlBuf = new StringBuffer();
        sqlBuf.append("INSERT INTO  maxviewcolumncfg  ");
        // Cfg rows carry one more column, changed, which is set to 'N'.
        sqlBuf.append("    ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  ");
        sqlBuf.append("SELECT    'PLUSPPREBILLO',    attributename,    null,    entityname,    columnname,    'N',    maxviewcolumncfgseq.nextval FROM  maxattributecfg where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 1 and maxattributeid = ");
        sqlBuf.append(listValue);
        arrList.add(sqlBuf.toString());
        break;

      case 2:
        sqlBuf = new StringBuffer();
        sqlBuf.append("INSERT INTO  maxviewcolumncfg  ");
        sqlBuf.append("    ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  ");
        sqlBuf.append("SELECT    'PLUSPPREBILLO',    attributename,    null,    entityname,    columnname,    'N',    ");
        // Counts on from outputSeqCfg, apart from the maxviewcolumn counter: a cfg maximum of 15
        // gives 17 for the first row.
        sqlBuf.append(++outputSeqCfg);
        sqlBuf.append(" FROM  maxattributecfg where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 1 and maxattributeid = ");
        sqlBuf.append(listValue);
        arrList.add(sqlBuf.toString());
        break;

      case 3:
        sqlBuf = new StringBuffer();
        sqlBuf.append("INSERT INTO  maxviewcolumncfg  ");
        sqlBuf.append("    ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  ");
        // DB2 uses the nextval for syntax on maxviewcolumncfgseq, the cfg table's own sequence.
        sqlBuf.append("SELECT    'PLUSPPREBILLO',    attributename,    entityname,    columnname,    'N',    nextval for maxviewcolumncfgseq FROM  maxattributecfg where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 1 and maxattributeid = ");
        sqlBuf.append(listValue);
        arrList.add(sqlBuf.toString());
        break;

      default:
        break;
      }
    }

    rs.close();

    if (!arrList.isEmpty()) {
      executeSql(arrList);
      arrList.clear();
    }

    // Only on SQL Server, where ids above were written as literals rather than drawn from a
    // sequence, each listed maxsequence row gets maxreserved set to the table's current highest
    // id. isnull maps an empty table's max to 0.
    if (dbIn == 2) {
      arrList.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
      // These two rows bring the view-column entries up to the ids just inserted by the two
      // passes.
      arrList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");

      // The list always holds the fixed updates here, so this check always passes.
      if (!arrList.isEmpty()) {
        executeSql(arrList);
        arrList.clear();
      }
    }

  }

}
