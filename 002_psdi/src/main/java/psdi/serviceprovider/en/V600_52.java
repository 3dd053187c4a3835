/*
 * Adds the STATUS option on application PLUSPPBILL to the applicationauth rights of groups that
 * already hold READ on it, as one step run through AutoUpgradeTemplate. process takes the current
 * top applicationauthid, selects the qualifying maxgroup ids, and queues one INSERT ... SELECT per
 * id. Depending on dbIn, the new row's id comes from a local counter, from
 * applicationauthseq.nextval, or from nextval for applicationauthseq. After that batch is
 * executed, dbIn 2 alone gets a second batch that copies each listed table's maximum id into its
 * maxsequence.maxreserved row.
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

public class V600_52 extends AutoUpgradeTemplate implements UpgConstants
{ 
 
  /**
   * Each constructor only hands its arguments to the matching AutoUpgradeTemplate constructor; the
   * connection process uses is the inherited con.
   */
  public V600_52(Connection con) throws Exception
  { 
   super(con);
  }

  public V600_52(Connection con, PrintStream printstream)
      throws Exception
  {
        super(con, printstream);
  }

  /**
   * The raw HashMap is forwarded untouched and is not read anywhere in this class.
   */
  public V600_52(Connection con, HashMap hashmap, PrintStream printstream) throws Exception
  {
         super(con, hashmap, printstream);
  }

  /**
   * Only records the class's own name in the inherited scriptFileName; the upgrade itself happens
   * in process.
   */
  protected void init()
      throws Exception
  {
         scriptFileName = "V600_52";
  }

  /**
   * The inserts must run before the maxsequence block, because the APPLICATIONAUTH reservation is
   * computed from the table after the new STATUS rows are in it. With a dbIn outside 1 to 3,
   * neither phase queues anything and the database is left as it was.
   */
  protected void process()
      throws Exception
  {
         // Supplies literal ids for the dbIn 2 inserts only; the sequence-based branches ignore
         // it.
         int applicationauthid = 0;
         // Both queries share this Statement, and under JDBC a later executeQuery on it closes the
         // earlier result set.
         Statement st = con.createStatement();
         ResultSet rs = null;
         ArrayList list = new ArrayList();

   // On an empty applicationauth, max is NULL and getInt below returns 0, so the counter becomes
   // 1.
   rs = st.executeQuery("select max(applicationauthid) from applicationauth");

   // A bare aggregate always produces a single row, so next is called without testing its result.
   rs.next();
   // Together with the pre-increment inside each dbIn 2 insert, this makes the first id the old
   // top plus two: a maximum of 15 leads to 17, 18 and so on, one per group.
   applicationauthid = rs.getInt(1);applicationauthid++;

         rs.close();

         // grant the STATUS option on PLUSPPBILL to every group that already has READ on it
         rs = st.executeQuery("select maxgroupid FROM " +
                              " maxgroup" + 
                              " where " + 
                              " " +
                              " exists " +
                              "\t(  " +
                              "\tSELECT * " +
                              "\tFROM " +
                              " applicationauth  " +
                              "\tWHERE" +
                              "\t applicationauth.groupname  = maxgroup.groupname " +
                              "\t AND" +

                              "\tapplicationauth.optionname  = 'READ' " +

                              "\t AND" +
                              "\tapplicationauth.app  = 'PLUSPPBILL' " +
                              "\t)");

    // The loop only builds SQL text; nothing reaches the database until after rs is closed. Each
    // INSERT re-checks that the group still has READ on PLUSPPBILL, so a group that lost it in
    // between gets no STATUS row.
    while ( rs.next() )
    {
       // The group id is spliced unquoted into the WHERE clause and read as a number there.
       // toUpperCase has no effect on digits, and a NULL id makes getString return null, so the
       // call throws at this line.
       String str = rs.getString(1).toUpperCase();
       // SQL Server: ids are assigned here
       if(dbIn==2)
          list.add("INSERT INTO " +
                         " applicationauth " +
                         "     ( app ," +
                         "    optionname ," +
                         "    groupname ," +
                         "    applicationauthid " +
                         ")" +
                          "  SELECT " +
                          "   'PLUSPPBILL'," +
                          "    'STATUS',"  +
                          "    groupname,"  +
                          "    "+(++applicationauthid)+
                          " FROM " +	
                          " maxgroup" + 
                          " where " + 
                          " " +
                          " exists " +
                          "\t(  " +
                          "\tSELECT * " +
                          "\tFROM " +
                          " applicationauth  " +
                          "\tWHERE" +
                          "\t applicationauth.groupname  = maxgroup.groupname " +
                          "\t AND" +

                          "\tapplicationauth.optionname  = 'READ' " +

                          "\t AND" +
                          "\tapplicationauth.app  = 'PLUSPPBILL' " +
                          "\t) and maxgroupid = " + str 
                          );
       // Oracle
       else if(dbIn==1)
         list.add("INSERT INTO " +
                         " applicationauth " +
                         "     ( app ," +
                         "    optionname ," +
                         "    groupname ," +
                         "    applicationauthid " +
                         ")" +
                          "  SELECT " +
                          "   'PLUSPPBILL'," +
                          "    'STATUS',"  +
                          "    groupname,"  +
                          "    applicationauthseq.nextval"  +
                          " FROM " +	
                          " maxgroup" + 
                          " where " + 
                          " " +
                          " exists " +
                          "\t(  " +
                          "\tSELECT * " +
                          "\tFROM " +
                          " applicationauth  " +
                          "\tWHERE" +
                          "\t applicationauth.groupname  = maxgroup.groupname " +
                          "\t AND" +

                          "\tapplicationauth.optionname  = 'READ' " +

                          "\t AND" +
                          "\tapplicationauth.app  = 'PLUSPPBILL' " +
                          "\t) and maxgroupid = " + str );
       // DB2
       else if(dbIn==3)
         list.add("INSERT INTO " +
                         " applicationauth " +
                         "     ( app ," +
                         "    optionname ," +
                         "    groupname ," +
                         "    applicationauthid " +
                         ")" +
                          "  SELECT " +
                          "   'PLUSPPBILL'," +
                          "    'STATUS',"  +
                          "    groupname,"  +
                          "    nextval for applicationauthseq" +
                          " FROM " +	
                          " maxgroup" + 
                          " where " + 
                          " " +
                          " exists " +
                          "\t(  " +
                          "\tSELECT * " +
                          "\tFROM " +
                          " applicationauth  " +
                          "\tWHERE" +
                          "\t applicationauth.groupname  = maxgroup.groupname " +
                          "\t AND" +

                          "\tapplicationauth.optionname  = 'READ' " +

                          "\t AND" +
                          "\tapplicationauth.app  = 'PLUSPPBILL' " +
                          "\t) and maxgroupid = " + str );
       

    }

    // Released before executeSql so no read cursor on these tables stays open while the inserts
    // run.
    rs.close();

    // Nothing is queued when no group has READ on PLUSPPBILL or when dbIn is not 1, 2 or 3, and
    // then executeSql is not called.
    if (!list.isEmpty())
  	 executeSql(list);
    // Cleared so the maxsequence updates can reuse the list without repeating the inserts.
    list.clear();



    // SQL Server: bring the reserved sequence values up to the current maximum ids

   if(dbIn==2) {

    // Each update writes the largest id now in one table into the maxsequence row whose tbname and
    // name identify it, falling back to 0 through isnull when the table has no rows. A maxmenu
    // whose highest id is 260 sets the MAXMENU row to 260.
    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(maxmenuid),0)" +
                 " from maxmenu)" +
                 " where tbname='MAXMENU' and name='MAXMENUID'"
                 );

    // Because the inserts have already run, a top of 15 followed by grants at 17 and 18 leaves
    // maxreserved at 18.
    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(applicationauthid),0)" +
                 " from applicationauth)" +
                 " where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'"
                 );

    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(sigoptionid),0)" +
                 " from sigoption)" +
                 " where tbname='SIGOPTION' and name='SIGOPTIONID'"
                 );

    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(appdoctypeid),0)" +
                 " from appdoctype)" +
                 " where tbname='APPDOCTYPE' and name='APPDOCTYPEID'"
                 );

    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(maxappsid),0)" +
                 " from maxapps)" +
                 " where tbname='MAXAPPS' and name='MAXAPPSID'"
                 );

    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(maxgroupid),0)" +
                 " from maxgroup)" +
                 " where tbname='MAXGROUP' and name='MAXGROUPID'"
                 );

    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(maxattributeid),0)" +
                 " from maxattribute)" +
                 " where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'"
                 );

    // Same column name as the MAXATTRIBUTE row above; the tbname MAXATTRIBUTECFG picks a different
    // maxsequence row, filled from maxattributecfg.
    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(maxattributeid),0)" +
                 " from maxattributecfg)" +
                 " where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'"
                 );

    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(organizationid),0)" +
                 " from organization)" +
                 " where tbname='ORGANIZATION' and name='ORGANIZATIONID'"
                 );

    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(maxobjectid),0)" +
                 " from maxobject)" +
                 " where tbname='MAXOBJECT' and name='MAXOBJECTID'"
                 );

    // The maxobjectcfg maximum goes to its own MAXOBJECTCFG row even though the column name
    // MAXOBJECTID matches the base table's row.
    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(maxobjectid),0)" +
                 " from maxobjectcfg)" +
                 " where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'"
                 );

    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(contractdefaultid),0)" +
                 " from contractdefault)" +
                 " where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'"
                 );

    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(propertyassocid),0)" +
                 " from propertyassoc)" +
                 " where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'"
                 );

    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(synonymdomainid),0)" +
                 " from synonymdomain)" +
                 " where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'"
                 );

    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(siteuid),0)" +
                 " from site)" +
                 " where tbname='SITE' and name='SITEUID'"
                 );

    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(classspecid),0)" +
                 " from classspec)" +
                 " where tbname='CLASSSPEC' and name='CLASSSPECID'"
                 );



    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(maxvarsid),0)" +
                 " from maxvars)" +
                 " where tbname='MAXVARS' and name='MAXVARSID'"
                 );

    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(autokeyid),0)" +
                 " from autokey)" +
                 " where tbname='AUTOKEY' and name='AUTOKEYID'"
                 );

    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(maxviewcolumnid),0)" +
                 " from maxviewcolumn)" +
                 " where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'"
                 );

    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(maxviewcolumnid),0)" +
                 " from maxviewcolumncfg)" +
                 " where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'"
                 );


    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(propertydefaultid),0)" +
                 " from propertydefault)" +
                 " where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'"
                 );


    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(worktypeid),0)" +
                 " from worktype)" +
                 " where tbname='WORKTYPE' and name='WORKTYPEID'"
                 );


    list.
     add("update maxsequence set maxreserved="+
                 "(select isnull(max(contracttypeuid),0)" +
                 " from contracttype)" +
                 " where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'"
                 );

    // The list cannot be empty at this point, since every update above is added unconditionally;
    // all of them go to executeSql together.
    if (!list.isEmpty())
                 executeSql(list);
    list.clear();

      }
    // Under dbIn 1 or 3, only the inserts have been executed by the time control gets here.
    return;
  }
}
