/*
 * Gives every security group that can already read the PLUSPAGREE application a STATUSAGRE option
 * on it, by adding one applicationauth row per such group. The constructors pass the connection,
 * optional texts and output stream to AutoUpgradeTemplate, and init sets the script name. process
 * does the work in order: it reads the highest applicationauthid, queries the qualifying maxgroup
 * ids, and builds one INSERT ... SELECT per group whose id form depends on dbIn. The inserts run
 * through executeSql, and only when dbIn is 2 a second list then resets maxreserved in maxsequence
 * from each listed table's current maximum id.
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

public class V600_30 extends AutoUpgradeTemplate implements UpgConstants
{

   public V600_30(Connection con)
   throws Exception
   {
   super(con);
   }
   public V600_30(Connection con, PrintStream printStream)
   throws Exception
   {
   super(con, printStream);
   }
   public V600_30(Connection con, HashMap sysTexts, PrintStream printStream)
   throws Exception
   {
   super(con, sysTexts, printStream);
   }
   protected void init()
   throws Exception
   {
   scriptFileName = "V600_30";
   }
   /**
    * dbIn picks the SQL form: 1, 2 and 3 each have their own insert, and any other value adds no
    * statements, so nothing is inserted or resynchronized.
    */
   protected void process()
   throws Exception
   {
   // maxnum is the counter for literal ids; only the dbIn 2 branch reads and bumps it, and the
   // sequence branches ignore it.
   int maxnum = 0;
   Statement sqLString = con.createStatement();
   ResultSet rs = null;
   ArrayList sql = new ArrayList();
   rs = sqLString.executeQuery("select max(applicationauthid) from applicationauth");
   // An aggregate query without GROUP BY returns exactly one row, so next() is called without
   // testing its result.
   rs.next();
   // On an empty table max() is SQL NULL, which getInt reads as 0, giving maxnum 1. With a maximum
   // of 40, maxnum becomes 41, and the pre-increment below gives the first inserted row 42 and the
   // second 43.
   maxnum = rs.getInt(1) + 1;
   rs.close();

   // EXISTS is tested once per maxgroup row, so a group with several matching READ rows still
   // appears only once and gets one insert.
   rs = sqLString.executeQuery(
      "select maxgroupid "
    + "FROM  maxgroup "
    + "where   exists "
    + "\t(  "
    + "\tSELECT * "
    + "\tFROM  applicationauth  "
    + "\tWHERE"
    + "\t applicationauth.groupname  = maxgroup.groupname "
    + "\t AND"
    + "\tapplicationauth.optionname  = 'READ' "
    + "\t AND"
    + "\tapplicationauth.app  = 'PLUSPAGREE' "
    + "\t)" );
  while (rs.next()) {
    // The id is pasted unquoted after "maxgroupid = ", which limits each insert to the group read
    // in this pass.
    String grpid = rs.getString(1).toUpperCase();
    // SQL Server: ids are assigned here from the current maximum
    if ( dbIn==2 ) {
      // The subquery repeats the outer query's READ test, and the trailing maxgroupid filter
      // narrows it to the current group. ++maxnum is evaluated as the string is built, so literal
      // ids follow the order in which the query returns groups.
      sql.add (
   "INSERT "
   +"INTO  applicationauth "
   +"     ( app , "
   +"   optionname , "
   +"   groupname , "
   +"   applicationauthid ) "
   + " SELECT "
   + "   'PLUSPAGREE', "
   +"   'STATUSAGRE', "
   + "   groupname, "
   + "   "
   + ++maxnum
   + " FROM  maxgroup "
   + "where   exists "
   + "\t(  "
   + "\tSELECT * "
   + "\tFROM  applicationauth  "
   + "\tWHERE"
   + "\t applicationauth.groupname  = maxgroup.groupname "
   + "\t AND"
   + "\tapplicationauth.optionname  = 'READ' "
   + "\t AND"
   + "\tapplicationauth.app  = 'PLUSPAGREE' "
   + "\t)"
   +" and maxgroupid = "
   +grpid
       );
   } else if ( dbIn==1) {
      // Oracle sequence
      sql.add (
   "INSERT "
   +"INTO  applicationauth "
   +"     ( app , "
   +"   optionname , "
   +"   groupname , "
   +"   applicationauthid ) "
   + " SELECT "
   + "   'PLUSPAGREE', "
   +"   'STATUSAGRE', "
   + "   groupname, "
   + "   applicationauthseq.nextval"
   + " FROM  maxgroup "
   + "where   exists "
   + "\t(  "
   + "\tSELECT * "
   + "\tFROM  applicationauth  "
   + "\tWHERE"
   + "\t applicationauth.groupname  = maxgroup.groupname "
   + "\t AND"
   + "\tapplicationauth.optionname  = 'READ' "
   + "\t AND"
   + "\tapplicationauth.app  = 'PLUSPAGREE' "
   + "\t)"
   +" and maxgroupid = "
   +grpid
   );
   } else if ( dbIn==3) { 
   // DB2 sequence
   sql.add (
   "INSERT "
   +"INTO  applicationauth "
   +"     ( app , "
   +"   optionname , "
   +"   groupname , "
   +"   applicationauthid ) "
   + " SELECT "
   + "   'PLUSPAGREE', "
   +"   'STATUSAGRE', "
   + "   groupname, "
   + "   nextval for applicationauthseq"
   + " FROM  maxgroup "
   + "where   exists "
   + "\t(  "
   + "\tSELECT * "
   + "\tFROM  applicationauth  "
   + "\tWHERE"
   + "\t applicationauth.groupname  = maxgroup.groupname "
   + "\t AND"
   + "\tapplicationauth.optionname  = 'READ' "
   + "\t AND"
   + "\tapplicationauth.app  = 'PLUSPAGREE' "
   + "\t)"
   +" and maxgroupid = "
   +grpid
   );
   }
   }
 
   // Every group id has already been copied into the statement list, so closing the cursor here
   // loses nothing the inserts need.
   rs.close();
  
   // The list is empty when no group reads PLUSPAGREE or dbIn is not 1, 2 or 3; executeSql is then
   // skipped.
   if ( !sql.isEmpty() ) {
   executeSql( sql);
   // Clearing lets the same list collect the maxsequence updates without sending the inserts a
   // second time.
   sql.clear();
   }
   
   // SQL Server: resynchronize the reserved sequence values
   if ( dbIn==2 ) {

   // Each update sets maxreserved to its table's current maximum id, with isnull turning an empty
   // table's NULL into 0. A tbname and name pair that matches no maxsequence row changes nothing
   // and raises no error.
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) "
      + "where tbname='MAXMENU' and name='MAXMENUID'"
      ); 
   // This runs after the inserts, so in the example above APPLICATIONAUTH gets maxreserved 43.
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) "
      + "where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'"
      ); 
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) "
      + "where tbname='SIGOPTION' and name='SIGOPTIONID'"
      ); 
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) "
      + "where tbname='APPDOCTYPE' and name='APPDOCTYPEID'"
      );
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(maxappsid),0) from maxapps) "
      + "where tbname='MAXAPPS' and name='MAXAPPSID'"
      );
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) "
      + "where tbname='MAXGROUP' and name='MAXGROUPID'"
      );
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) "
      + "where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'"
      );
   // MAXATTRIBUTEID is listed under two tbname values; the tbname filter keeps the MAXATTRIBUTE
   // and MAXATTRIBUTECFG rows separate.
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) "
      + "where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'"
      );
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(organizationid),0) from organization) "
      + "where tbname='ORGANIZATION' and name='ORGANIZATIONID'"
      );
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) "
      + "where tbname='MAXOBJECT' and name='MAXOBJECTID'"
      );
   // MAXOBJECTID is listed under both MAXOBJECT and MAXOBJECTCFG, and each takes the maximum of
   // its own table.
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) "
      + "where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'"
      );
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) "
      + "where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'"
      );
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) "
      + "where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'"
      );
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) "
      + "where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'"
      );
   // SITE and CONTRACTTYPE are keyed by a UID column, and the name value matches that column.
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(siteuid),0) from site) "
      + "where tbname='SITE' and name='SITEUID'"
      );
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(classspecid),0) from classspec) "
      + "where tbname='CLASSSPEC' and name='CLASSSPECID'"
      );
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) "
      + "where tbname='MAXVARS' and name='MAXVARSID'"
      );
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(autokeyid),0) from autokey) "
      + "where tbname='AUTOKEY' and name='AUTOKEYID'"
      );
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) "
      + "where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'"
      );
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) "
      + "where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'"
      );
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) "
      + "where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'"
      );
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(worktypeid),0) from worktype) "
      + "where tbname='WORKTYPE' and name='WORKTYPEID'"
      );
   sql.add ( "update maxsequence "
      + "set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) "
      + "where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'"
      ); 
   if ( !sql.isEmpty() ) {
      // The whole resynchronization goes to executeSql as a single list after the insert batch has
      // finished.
      executeSql( sql);
      sql.clear();
      }
   } 

   }
}
