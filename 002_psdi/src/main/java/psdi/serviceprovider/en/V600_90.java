/*
 * Gives each organization a 'BILLBATCHNUM' autokey row with seed 1 and langcode 'EN', then, only
 * when dbIn is 2, resyncs the maxsequence reserve counters. process reads the highest autokeyid
 * and walks every organizationid. For each one it builds an INSERT ... SELECT that copies that
 * organization's orgid, with the id supplied by a local counter or by autokeyseq in one of two
 * sequence syntaxes. The inserts are run as one list after the cursor closes, and the sequence
 * updates follow as a second list so they count the new rows.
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

public class V600_90 extends AutoUpgradeTemplate
  implements UpgConstants
{
  /**
   * Each constructor hands its arguments unchanged to the superclass; no state is added here.
   */
  public V600_90(Connection con)
    throws Exception
  {
    super(con);
  }

  public V600_90(Connection con, PrintStream writer)
    throws Exception
  {
    super(con, writer);
  }

  public V600_90(Connection con, HashMap params, PrintStream writer)
    throws Exception
  {
    super(con, params, writer);
  }

  protected void init()
    throws Exception
  {
    this.scriptFileName = "V600_90";
  }

  protected void process()
    throws Exception
  {
    int autokeyid = 0;

    String organizationid = null;
    Statement stmt1 = this.con.createStatement();

    ResultSet res = null;

    ArrayList sqls = new ArrayList();

    // Both queries share stmt1, and a new query on a Statement closes its open ResultSet, so the
    // maximum is read and closed first.
    res = stmt1.executeQuery("select max(autokeyid) from autokey");

    res.next();
    // getInt reads an empty table's NULL maximum as 0, so the counter starts at 1. With a maximum
    // of 10 the counter becomes 11, and after the pre-increment below the first organization gets
    // 12.
    autokeyid = res.getInt(1) + 1;
    res.close();

    // Every organization is read, with no filter on the autokey rows it already has.
    res = stmt1.executeQuery("select organizationid FROM  organization");

    while (res.next())
    {
      organizationid = res.getString(1).toUpperCase();

      // SQL Server has no sequence, so ids are assigned here; Oracle and DB2 use their sequences
      if (this.dbIn == 2)
      {
        // Filtering on organizationid makes each INSERT ... SELECT take its orgid from that
        // organization's row. The counter rises once per organization.
        sqls.add(new StringBuffer().append("INSERT INTO  autokey      ( seed ,    orgid ,    autokeyname ,    langcode ,    autokeyid )  SELECT    '1',    orgid,    'BILLBATCHNUM',    'EN',    ").append(++autokeyid).append(" FROM  organization where organizationid = ").append(organizationid).toString());
      }
      else if (this.dbIn == 1)
      {
        sqls.add(new StringBuffer().append("INSERT INTO  autokey      ( seed ,    orgid ,    autokeyname ,    langcode ,    autokeyid )  SELECT    '1',    orgid,    'BILLBATCHNUM',    'EN',    autokeyseq.nextval FROM  organization where organizationid = ").append(organizationid).toString());
      }
      else if (this.dbIn == 3)
      {
        // This branch writes seed as the number 1 where the others write the string '1'. A dbIn
        // value other than 1, 2 or 3 adds no statement.
        sqls.add(new StringBuffer().append("INSERT INTO  autokey      ( seed ,    orgid ,    autokeyname ,    langcode ,    autokeyid )  SELECT    1,    orgid,    'BILLBATCHNUM',    'EN',    nextval for autokeyseq FROM  organization where organizationid = ").append(organizationid).toString());
      }
    }
    res.close();
    // The list is run only after the cursor is closed, then cleared so the sequence updates reuse
    // it without running the inserts again.
    if (!sqls.isEmpty())
    {
      executeSql(sqls);
      sqls.clear();
    }
    // on SQL Server, bring the reserved sequence values up to the current maximum ids
    if (this.dbIn == 2)
    {
      // Each update picks one maxsequence row by tbname and name and sets maxreserved to that
      // column's current maximum, or to 0 through isnull when the table is empty.
      sqls.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");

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

      // Running after the inserts, this sets AUTOKEY's maxreserved to at least the largest
      // autokeyid just assigned, 13 if the last of two organizations got 13.
      sqls.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");

      sqls.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");

      if (!sqls.isEmpty())
      {
        executeSql(sqls);
        sqls.clear();
      }
    }
  }
}
