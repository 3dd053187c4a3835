/*
 * Adds an SBATCHHIST row for PLUSPPBILL to applicationauth for each maxgroup group that already
 * has a READ row for PLUSPPBILL. process takes the current highest applicationauthid, queries the
 * qualifying group ids, and turns each one into an INSERT ... SELECT limited to that maxgroupid.
 * The id comes from a Java counter when dbIn is 2, or from applicationauthseq in ".nextval" form
 * (1) or "nextval for" form (3). The inserts run as one executeSql list. When dbIn is 2, a later
 * list sets each maxreserved in maxsequence to its table's current maximum, which now includes the
 * new ids.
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
 * Holds no fields of its own and works through the inherited con, dbIn, scriptFileName and
 * executeSql.
 */
public class V600_55 extends AutoUpgradeTemplate
  implements UpgConstants
{
  /**
   * The constructors only delegate to the AutoUpgradeTemplate constructor with the same
   * parameters.
   */
  public V600_55(Connection connection)
    throws Exception
  {
    super(connection);
  }

  public V600_55(Connection connection, PrintStream printStream)
    throws Exception
  {
    super(connection, printStream);
  }

  public V600_55(Connection connection, HashMap params, PrintStream printStream)
    throws Exception
  {
    super(connection, params, printStream);
  }

  /**
   * The step's script name matches the class name.
   */
  protected void init()
    throws Exception
  {
    this.scriptFileName = "V600_55";
  }

  /**
   * The Statement is shared by both queries, and the first ResultSet is closed before the group
   * query runs.
   */
  protected void process()
    throws Exception
  {
    Statement statement = this.con.createStatement();
    ResultSet resultSet = null;
    ArrayList sqlList = new ArrayList();

    int applicationauthid = 0;
    // When applicationauth has no rows, the NULL maximum reads as 0 through getInt, so the counter
    // starts at 1.
    resultSet = statement.executeQuery("select max(applicationauthid) from applicationauth");
    resultSet.next();
    // Each dbIn 2 insert raises the counter first, so a maximum of 75 gives ids 77, 78 and so on.
    applicationauthid = resultSet.getInt(1) + 1;
    resultSet.close();

    // The app code here is PLUSPPBILL, and the INSERT text repeats this same EXISTS filter word
    // for word.
    resultSet = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPPBILL' \t)");
    while (resultSet.next())
    {
      // The id is upper-cased and placed unquoted in the maxgroupid comparison.
      String str = resultSet.getString(1).toUpperCase();
      // Without a sequence (dbIn 2) the ids are counted up from the current maximum
      if (this.dbIn == 2)
      {
        // The id is fixed as a literal in the statement text, one counter value per group.
        sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPPBILL',    'SBATCHHIST',    groupname,    " + ++applicationauthid + " FROM  maxgroup where   exists 	(  	SELECT * 	FROM  applicationauth  	WHERE	 applicationauth.groupname  = maxgroup.groupname 	 AND	applicationauth.optionname  = 'READ' 	 AND	applicationauth.app  = 'PLUSPPBILL' 	) and maxgroupid = " + str);
      }
      else if (this.dbIn == 1)
      {
        // The sequence produces the id inside the database, so the local counter is not advanced.
        sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPPBILL',    'SBATCHHIST',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists 	(  	SELECT * 	FROM  applicationauth  	WHERE	 applicationauth.groupname  = maxgroup.groupname 	 AND	applicationauth.optionname  = 'READ' 	 AND	applicationauth.app  = 'PLUSPPBILL' 	) and maxgroupid = " + str);
      }
      else if (this.dbIn == 3)
      {
        sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPPBILL',    'SBATCHHIST',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists 	(  	SELECT * 	FROM  applicationauth  	WHERE	 applicationauth.groupname  = maxgroup.groupname 	 AND	applicationauth.optionname  = 'READ' 	 AND	applicationauth.app  = 'PLUSPPBILL' 	) and maxgroupid = " + str);
      }
    }
    resultSet.close();
    // If no group matched, or dbIn is not one of 1, 2 or 3, nothing is sent; the cleared list is
    // then reused.
    if (!sqlList.isEmpty())
    {
      executeSql(sqlList);
      sqlList.clear();
    }

    // Bring the reserved counters in maxsequence in line with the table maxima
    if (this.dbIn == 2)
    {
      // Each update uses isnull(max(...),0), so an empty table resets its counter to 0; the CFG
      // rows read their own table.
      sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
      // The inserts have already run, so this maximum includes the SBATCHHIST ids, for example 78
      // after the two rows above.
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
      // The 23 updates are sent to executeSql as one list.
      if (!sqlList.isEmpty())
      {
        executeSql(sqlList);
        sqlList.clear();
      }
    }
  }
}
