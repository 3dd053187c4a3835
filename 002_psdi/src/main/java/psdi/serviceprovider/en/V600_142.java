/*
 * Adds an applicationauth row granting option APPLYPS of application PLUSPCHG to each group that
 * already has READ on PLUSPCHG. process() reads the current highest applicationauthid and collects
 * the matching maxgroup ids. It then builds one INSERT ... SELECT per group, with the inherited
 * dbIn value deciding how each id is made. The inserts run through the inherited executeSql as one
 * list. Only for dbIn 2 does a second list follow that resets maxsequence.maxreserved for a fixed
 * set of tables. A dbIn other than 1, 2 or 3 produces no statements.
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

public class V600_142 extends AutoUpgradeTemplate
  implements UpgConstants
{
  /**
   * The constructors simply hand the connection, the optional property map and the error stream to
   * the corresponding AutoUpgradeTemplate constructor.
   */
  public V600_142(Connection con)
    throws Exception
  {
    super(con);
  }

  public V600_142(Connection con, PrintStream err)
    throws Exception
  {
    super(con, err);
  }

  public V600_142(Connection con, HashMap propertyList, PrintStream err)
    throws Exception
  {
    super(con, propertyList, err);
  }

  /**
   * Sets the inherited scriptFileName field to this script's name.
   */
  protected void init() throws Exception
  {
    scriptFileName = "V600_142";
  }

  /**
   * Runs its reads through one Statement on the inherited connection con. SQL errors are thrown
   * on, and this method performs no rollback.
   */
  protected void process()
    throws Exception
  {
    int applicationauthid = 0;
    Statement stat = con.createStatement();
    ResultSet rs = null;
    ArrayList sql = new ArrayList();

    // When applicationauth has no rows, MAX is SQL NULL and getInt gives 0, so the counter is 1. A
    // maximum of 500 gives 501.
    rs = stat.executeQuery("select max(applicationauthid) from applicationauth");
    rs.next();
    applicationauthid = rs.getInt(1) + 1;
    rs.close();
    // Yields one row per group with READ on PLUSPCHG. With no such group the list stays empty and
    // no inserts are run.
    rs = stat.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPCHG' \t)");
    while (rs.next()) {
      // The id is used as a bare, unquoted literal in the maxgroupid comparison.
      String maxgroupidval = rs.getString(1).toUpperCase();
      // dbIn 2 pre-increments the counter for each id, so a maximum of 500 yields 502, 503 and so
      // on. dbIn 1 and 3 take the id from applicationauthseq in two sequence syntaxes. Each SELECT
      // keeps the READ check, restricted to this maxgroupid.
      if (
          dbIn == 2)
        sql.add(new StringBuffer("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPCHG',    'APPLYPS',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPCHG' \t) and maxgroupid = ").append(maxgroupidval).toString());
      else if (
        dbIn == 1)
        sql.add(new StringBuffer("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPCHG',    'APPLYPS',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPCHG' \t) and maxgroupid = ").append(maxgroupidval).toString());
      else if (
        dbIn == 3)
        sql.add(new StringBuffer("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPCHG',    'APPLYPS',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPCHG' \t) and maxgroupid = ").append(maxgroupidval).toString());
    }
    rs.close();
    // The list is cleared after the run so that it is empty before the maxsequence updates are
    // added.
    if (!sql.isEmpty()) {
      executeSql(sql);
      sql.clear();
    }
    // maxsequence is resynced only for dbIn 2, the case with literal ids. Each update sets
    // maxreserved to its table's highest id now present, or to 0 through isnull for an empty
    // table. Because this follows the inserts, the APPLICATIONAUTH entry covers them, for example
    // 503 after two inserts from 500.
    if (
      dbIn == 2) {
      sql.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
      // The cfg tables share the id column name of their base tables, so each pair is
      // distinguished only by tbname.
      sql.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
      sql.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
      // Twenty-three updates were just added, so the list is never empty and this batch always
      // runs for dbIn 2.
      if (!sql.isEmpty()) {
        executeSql(sql);
        sql.clear();
      }
    }
  }
}
