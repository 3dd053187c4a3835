/*
 * Adds a 'SELECTPS' option on app 'PLUSPSO' for each group that already holds 'READ' on that app,
 * then, only when dbIn is 2, resyncs the maxsequence reserve counters. process reads the highest
 * applicationauthid and lists the qualifying maxgroupid values. For each group it builds one
 * INSERT ... SELECT whose id comes from a locally kept counter, from applicationauthseq.nextval,
 * or from nextval for applicationauthseq, depending on dbIn. The statements are gathered in a list
 * and handed to the inherited executeSql in one call after the reading cursor is closed. The
 * sequence updates follow as a second list, so they see the new rows.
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

public class V600_89 extends AutoUpgradeTemplate
  implements UpgConstants
{
  /**
   * Each constructor passes its arguments straight to the superclass; the class keeps no fields of
   * its own.
   */
  public V600_89(Connection con)
    throws Exception
  {
    super(con);
  }

  public V600_89(Connection con, PrintStream writer)
    throws Exception
  {
    super(con, writer);
  }

  public V600_89(Connection con, HashMap params, PrintStream writer)
    throws Exception
  {
    super(con, params, writer);
  }

  protected void init() throws Exception
  {
    this.scriptFileName = "V600_89";
  }

  protected void process() throws Exception
  {
    int applicationauthid = 0;

    String maxgroupid = null;
    Statement stmt = this.con.createStatement();

    ResultSet res = null;

    ArrayList sqls = new ArrayList();

    // The same Statement serves both queries, and running a new query on a Statement closes its
    // open ResultSet, so this value must be read and closed before the group query starts.
    res = stmt.executeQuery("select max(applicationauthid) from applicationauth");

    res.next();
    // getInt reads the SQL NULL from an empty table as 0, so the counter then starts at 1. Because
    // the insert below pre-increments, a maximum of 40 sets the counter to 41, and the first group
    // gets 42 and the next 43.
    applicationauthid = res.getInt(1) + 1;
    res.close();


    // The same EXISTS test on a PLUSPSO 'READ' row is repeated inside each INSERT, so every
    // statement re-selects its group only if that group still qualifies.
    res = stmt.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSO' \t)");

    while (res.next())
    {
      // getString returns null for a SQL NULL, and toUpperCase would then throw, ending process
      // before any insert has run.
      maxgroupid = res.getString(1).toUpperCase();

      // SQL Server has no sequence, so ids are assigned here; Oracle and DB2 use their sequences
      if (dbIn == 2)
      {
        // The counter goes up once per group, so ids stay distinct within this run; the other
        // branches take the id from applicationauthseq and leave the counter unused.
        sqls.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSO',    'SELECTPS',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSO' \t) and maxgroupid = ").append(maxgroupid).toString());
      }
      else if (dbIn == 1)
      {
        sqls.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSO',    'SELECTPS',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSO' \t) and maxgroupid = ").append(maxgroupid).toString());
      }
      else if (dbIn == 3)
      {
        // A dbIn value other than 1, 2 or 3 adds no statement, which leaves the list empty and
        // skips the insert call.
        sqls.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSO',    'SELECTPS',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSO' \t) and maxgroupid = ").append(maxgroupid).toString());
      }
    }

    res.close();

    // The inserts run only after the group cursor is closed. Clearing the list lets the same list
    // carry the sequence updates without the inserts being run again.
    if (!sqls.isEmpty())
    {
      executeSql(sqls);
      sqls.clear();
    }

    // on SQL Server, bring the reserved sequence values up to the current maximum ids
    if (dbIn == 2)
    {
      // Each update picks one maxsequence row by its tbname and name pair and sets maxreserved to
      // that column's current maximum; isnull turns the NULL maximum of an empty table into 0.
      // Because this runs after the inserts, the APPLICATIONAUTH row includes the ids just
      // assigned: if 45 is now the largest applicationauthid, maxreserved becomes 45.
      sqls.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");

      // MAXATTRIBUTECFG shares the name MAXATTRIBUTEID with MAXATTRIBUTE, as the CFG rows for
      // MAXOBJECT and MAXVIEWCOLUMN do, so only tbname tells each pair of rows apart.
      sqls.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");

      // Twenty-three updates are listed in all, and they go to executeSql as one list, just as the
      // inserts do.
      sqls.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");

      if (!sqls.isEmpty())
      {
        executeSql(sqls);
        sqls.clear();
      }
    }
  }
}
