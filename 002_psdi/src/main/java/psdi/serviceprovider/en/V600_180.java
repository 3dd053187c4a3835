/*
 * Gives the PLUSPORG option PLUSPBILL to each security group that already holds SYSTEM on
 * PLUSPORG, as a single upgrade step built on AutoUpgradeTemplate. process looks up the highest
 * applicationauthid and reads the matching group ids. It then prepares one INSERT ... SELECT per
 * group, taking the key either from a local counter or from applicationauthseq depending on dbIn.
 * After that batch runs, dbIn 2 alone gets a second batch that resets maxreserved in maxsequence
 * to each listed table's largest key, covering the keys the inserts just used.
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

public class V600_180 extends AutoUpgradeTemplate implements UpgConstants
{
  /**
   * The constructors simply pass their arguments to AutoUpgradeTemplate; the step's behaviour
   * comes from init and process.
   */
  public V600_180(Connection connection)
    throws Exception
  {
    super(connection);
  }

  public V600_180(Connection connection, PrintStream printStream)
    throws Exception
  {
    super(connection, printStream);
  }

  public V600_180(Connection connection, HashMap params, PrintStream printStream)
    throws Exception
  {
    super(connection, params, printStream);
  }

  protected void init() throws Exception
  {
    // Registers the script name for this step, identical to the class name.
    this.scriptFileName = "V600_180";
  }

  protected void process()
    throws Exception
  {
    Statement statement = this.con.createStatement();
    ResultSet resultSet = null;
    ArrayList sqlList = new ArrayList();

    resultSet = statement.executeQuery("select max(applicationauthid) from applicationauth");
    // max over an empty table is NULL, which getInt turns into 0.
    resultSet.next();
    int applicationauthid = resultSet.getInt(1);
    resultSet.close();
    // Example: a maximum of 70 becomes 71 here. The pre-increment in the dbIn 2 insert then
    // assigns 72 to the first group and 73 to the next.
    applicationauthid++;

    // Selects groups holding SYSTEM on PLUSPORG. The same EXISTS clause is embedded again in every
    // insert, so a group is only copied if that grant is still present when the insert executes.
    resultSet = statement.executeQuery("select maxgroupid " + "FROM  maxgroup where   " + "exists " + "\t(  " + "\tSELECT * " + "\tFROM " + " applicationauth  " + "\tWHERE\t" + " applicationauth.groupname " + " = maxgroup.groupname " + "\t AND\t" + "applicationauth.optionname " + " = 'SYSTEM' " + "\t AND\t" + "applicationauth.app " + " = 'PLUSPORG' " + "\t)");
    while (resultSet.next())
    {
      String str = resultSet.getString(1);
      // The group id goes into the INSERT text unquoted, as the value compared with maxgroupid.
      str = str.toUpperCase();

      // Only dbIn 1, 2 and 3 produce a statement. For other values the list stays empty, and the
      // isEmpty check below skips execution.
      if (this.dbIn == 2)
      {
        // Restricting to one maxgroupid means each statement inserts at most one row, so each
        // literal key is used once.
        sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPORG',    'PLUSPBILL',    groupname,    " + ++applicationauthid + " FROM " + " maxgroup where   " + "exists " + "\t(  " + "\tSELECT * " + "\tFROM " + " applicationauth  " + "\tWHERE\t" + " applicationauth.groupname " + " = maxgroup.groupname " + "\t AND\t" + "applicationauth.optionname " + " = 'SYSTEM' " + "\t AND\t" + "applicationauth.app " + " = 'PLUSPORG' " + "\t) and maxgroupid = " + str);
      }
      else if (this.dbIn == 1)
      {
        // Key drawn from applicationauthseq using "sequence.nextval" syntax; the local counter is
        // ignored on this path.
        sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPORG',    'PLUSPBILL',    groupname,    applicationauthseq.nextval FROM " + " maxgroup where   " + "exists " + "\t(  " + "\tSELECT * " + "\tFROM " + " applicationauth  " + "\tWHERE\t" + " applicationauth.groupname " + " = maxgroup.groupname " + "\t AND\t" + "applicationauth.optionname " + " = 'SYSTEM' " + "\t AND\t" + "applicationauth.app " + " = 'PLUSPORG' " + "\t) and maxgroupid = " + str);
      }
      else if (this.dbIn == 3)
      {
        // Key drawn from the same sequence using "nextval for sequence" syntax.
        sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPORG',    'PLUSPBILL',    groupname,    nextval for applicationauthseq FROM " + " maxgroup where   " + "exists " + "\t(  " + "\tSELECT * " + "\tFROM " + " applicationauth  " + "\tWHERE\t" + " applicationauth.groupname " + " = maxgroup.groupname " + "\t AND\t" + "applicationauth.optionname " + " = 'SYSTEM' " + "\t AND\t" + "applicationauth.app " + " = 'PLUSPORG' " + "\t) and maxgroupid = " + str);
      }
    }

    resultSet.close();
    // Running the inserts first ensures the applicationauthid maximum read by the later update
    // includes them. Clearing frees the list for the update batch.
    if (!sqlList.isEmpty())
    {
      executeSql(sqlList);
      sqlList.clear();
    }

    // Literal keys are written only when dbIn is 2, so only then is maxsequence realigned here.
    // isnull(max(...),0) yields 0 for an empty table. For example, if the inserts used keys 72 and
    // 73, the APPLICATIONAUTH row's maxreserved becomes 73.
    if (this.dbIn == 2)
    {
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
      sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
      sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
      sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
      sqlList.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
      sqlList.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");

      if (!sqlList.isEmpty())
      {
        executeSql(sqlList);
        sqlList.clear();
      }
    }
  }
}
