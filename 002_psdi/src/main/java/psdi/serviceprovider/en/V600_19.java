/*
 * Inserts applicationauth rows for the groups chosen by an EXISTS test, one INSERT ... SELECT per
 * group id, and runs them as a batch through the inherited executeSql. init only records the
 * script name, and process reads the highest applicationauthid, lists matching maxgroupid values
 * and builds SQL in the dialect picked by dbIn. Oracle and DB2 take new ids from
 * applicationauthseq, while SQL Server uses a counter seeded from that maximum. On SQL Server it
 * then sets maxreserved in maxsequence to the current highest id for a fixed list of tables.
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
 * Grants the SERVICE option of the PLUSPORG application to every group
 * that has READ access to the MULTISITE application.
 */

public class V600_19 extends AutoUpgradeTemplate implements UpgConstants {

  /**
   * Each constructor passes its arguments straight to the template base class and adds no state of
   * its own.
   */
  public V600_19(final Connection con)
    throws Exception {
    super(con);
  }

  public V600_19(final Connection con, final PrintStream out)
    throws Exception {
    super(con, out);
  }

  public V600_19(final Connection con, final HashMap hashMap, final PrintStream out)
    throws Exception {
    super(con, hashMap, out);
  }

  @Override
  protected void init() throws Exception {
    scriptFileName = "V600_19";
  }

  @Override
  protected void process() throws Exception {

    // Local applicationauth id counter, used only in the SQL Server branch, where the id is
    // written into the SQL as a literal.
    int outputSeq = 0;

    Statement st = con.createStatement();
    ResultSet rs = null;

    ArrayList arrList = new ArrayList();
    StringBuffer sqlBuf = null;
    String sql = null;
    //==============================
    //============V600_19============
    //==============================
    //******prerequisites********
    rs = st.executeQuery("select max(applicationauthid) from applicationauth");
    // max() returns one row even on an empty table, and getInt reads NULL as 0, so the counter
    // then starts at 1.
    rs.next();
    outputSeq = rs.getInt(1) + 1;
    rs.close();

    //****retrieve a list of groups******
    sql = "select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'MULTISITE' \t)";
    // Only group ids are read, and each INSERT repeats the EXISTS filter narrowed to one
    // maxgroupid, so a statement adds at most one row for that group.
    rs = st.executeQuery(sql);
    while (rs.next()) {
      // Appended to the SQL without quotes, so it is used as a number, and toUpperCase leaves
      // digits unchanged.
      String listValue = rs.getString(1).toUpperCase();

      // 1: Oracle, 2: SQL Server, 3: DB2
      switch (dbIn) {
      case 1:
        sqlBuf = new StringBuffer();
        sqlBuf.append("INSERT INTO  applicationauth  ");
        sqlBuf.append("    ( app ,    optionname ,    groupname ,    applicationauthid )  ");
        // Statements are only collected inside the loop, and they run after rs is closed.
        sqlBuf.append("SELECT    'PLUSPORG',    'SERVICE',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'MULTISITE' \t) and maxgroupid = ");
        sqlBuf.append(listValue);
        arrList.add(sqlBuf.toString());
        break;

      case 2:
        sqlBuf = new StringBuffer();
        sqlBuf.append("INSERT INTO  applicationauth  ");
        sqlBuf.append("    ( app ,    optionname ,    groupname ,    applicationauthid )  ");
        sqlBuf.append("SELECT    'PLUSPORG',    'SERVICE',    groupname,    ");
        // Pre-increment: a current maximum of 100 seeds outputSeq at 101, so the first group gets
        // 102 and the second 103.
        sqlBuf.append(++outputSeq);
        sqlBuf.append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'MULTISITE' \t) and maxgroupid = ");
        sqlBuf.append(listValue);
        arrList.add(sqlBuf.toString());
        break;

      case 3:
        sqlBuf = new StringBuffer();
        sqlBuf.append("INSERT INTO  applicationauth  ");
        sqlBuf.append("    ( app ,    optionname ,    groupname ,    applicationauthid )  ");
        // DB2 draws the id with nextval for applicationauthseq in the statement itself.
        sqlBuf.append("SELECT    'PLUSPORG',    'SERVICE',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'MULTISITE' \t) and maxgroupid = ");
        sqlBuf.append(listValue);
        arrList.add(sqlBuf.toString());
        break;

      // Any other dbIn value adds nothing, so the list stays empty and executeSql is skipped.
      default:
        break;
      }
    }

    rs.close();

    // The list is cleared after the batch so it can be reused for the SQL Server updates.
    if (!arrList.isEmpty()) {
      executeSql(arrList);
      arrList.clear();
    }

    // Runs only on SQL Server, where ids were written as literals, and sets each listed
    // maxreserved to the table's current highest id, with isnull mapping an empty table to 0.
    if (dbIn == 2) {
      arrList.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
      // This row brings the applicationauth entry up to the ids just inserted.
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
      arrList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
      arrList.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");

      if (!arrList.isEmpty()) {
        executeSql(arrList);
        arrList.clear();
      }
    }

  }

}
