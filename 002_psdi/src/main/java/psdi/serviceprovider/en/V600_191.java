/*
 * Adds view-column rows for the view PLUSPRESPPLAN, one per persistent attribute of object
 * PLUSPSERVAGREE, to both maxviewcolumn and maxviewcolumncfg. process reads the matching attribute
 * ids and builds one INSERT ... SELECT per id in the SQL form chosen by dbIn. It hands each batch
 * to the inherited executeSql only after that pass's result set is closed. Under dbIn 2 the row
 * ids come from counters seeded from each table's current maximum, and afterwards the maxsequence
 * reserved values are reset to the highest ids in use. Under dbIn 1 and 3 the ids come from
 * database sequences.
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
 * Runs as one upgrade step; con, dbIn, scriptFileName and executeSql are not declared here and are
 * inherited from AutoUpgradeTemplate or UpgConstants.
 */
public class V600_191 extends AutoUpgradeTemplate
  implements UpgConstants
{

  public V600_191(Connection connection)
    throws Exception
  {
    super(connection);
  }

  public V600_191(Connection connection, PrintStream printstream)
    throws Exception
  {
    super(connection, printstream);
  }

  /**
   * The map and stream are passed to the supertype unchanged; this class never reads them itself.
   */
  public V600_191(Connection connection, HashMap hashmap, PrintStream printstream)
    throws Exception
  {
    super(connection, hashmap, printstream);
  }

  protected void init()
    throws Exception
  {
    // Sets scriptFileName to the class's own name; the supertype is left to use it.
    scriptFileName = "V600_191";
  }

  protected void process()
    throws Exception
  {
    // Both counters are read and advanced only under dbIn 2; the other branches take their ids
    // from sequences in the SQL.
    int maxViewColumnId = 0;
    int maxViewColumnCfgId = 0;
    Statement statement = con.createStatement();
    ResultSet resultset = null;
    ArrayList arraylist = new ArrayList();
    // An aggregate with no GROUP BY always returns one row, so next is not checked. On an empty
    // table max is NULL, getInt returns 0 and the counter starts at 1.
    resultset = statement.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
    resultset.next();
    maxViewColumnId = resultset.getInt(1) + 1;
    resultset.close();
    resultset = statement.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
    resultset.next();
    maxViewColumnCfgId = resultset.getInt(1) + 1;
    resultset.close();
    // Each returned id yields one insert that copies that attribute's name, entity and column into
    // the view.
    resultset = statement.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1");
    do
    {
      if(!resultset.next())
        break;
      // The id is appended unquoted, so the generated statement compares maxattributeid with a
      // numeric literal.
      String attributeId = resultset.getString(1).toUpperCase();
      // The counter starts one above the current maximum and is pre-incremented before use. With a
      // current maximum of 40, the first row gets 42 and the next rows get 43, 44 and so on.
      if(dbIn == 2)
      {
        // ids are assigned here because this platform uses no sequence in the insert
        arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PLUSPRESPPLAN',   attributename,    null,    entityname,    columnname,    ").append(++maxViewColumnId).append(" FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1 and maxattributeid = ").append(attributeId).toString());
        // continue skips the later dbIn checks, so each row adds at most one statement.
        continue;
      }
      if(dbIn == 1)
      {
        // The id is taken from maxviewcolumnseq in sequence.nextval form, so the counter is left
        // untouched.
        arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PLUSPRESPPLAN',   attributename,    null,    entityname,    columnname,    maxviewcolumnseq.nextval FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1 and maxattributeid = ").append(attributeId).toString());
        continue;
      }
      // This form uses "nextval for" syntax and leaves samestorageas out of the column list. A
      // dbIn value other than 1, 2 or 3 adds nothing for the row.
      if(dbIn == 3)
        arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PLUSPRESPPLAN',   attributename,    entityname,    columnname,    nextval for maxviewcolumnseq FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1 and maxattributeid = ").append(attributeId).toString());
    } while(true);
    // The statements are gathered while reading and run only after the result set is closed. The
    // list is cleared so that the cfg pass can reuse it.
    resultset.close();
    if(!arraylist.isEmpty())
    {
      executeSql(arraylist);
      arraylist.clear();
    }
    // Repeats the first pass against the cfg tables. Each cfg row also gets changed set to 'N' and
    // draws its id from maxViewColumnCfgId or maxviewcolumncfgseq.
    resultset = statement.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1");
    do
    {
      if(!resultset.next())
        break;
      String cfgAttributeId = resultset.getString(1).toUpperCase();
      if(dbIn == 2)
      {
        // The same pre-increment applies here, so the cfg ids also start two above the current
        // maximum in maxviewcolumncfg.
        arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSPRESPPLAN',   attributename,    null,    entityname,    columnname,    'N',    ").append(++maxViewColumnCfgId).append(" FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1 and maxattributeid = ").append(cfgAttributeId).toString());
        continue;
      }
      if(dbIn == 1)
      {
        arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSPRESPPLAN',   attributename,    null,    entityname,    columnname,    'N',    maxviewcolumncfgseq.nextval FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1 and maxattributeid = ").append(cfgAttributeId).toString());
        continue;
      }
      // As in the first pass, this form omits samestorageas, and it draws its id from
      // maxviewcolumncfgseq.
      if(dbIn == 3)
        arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSPRESPPLAN',   attributename,    entityname,    columnname,    'N',    nextval for maxviewcolumncfgseq FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1 and maxattributeid = ").append(cfgAttributeId).toString());
    } while(true);
    resultset.close();
    if(!arraylist.isEmpty())
    {
      executeSql(arraylist);
      arraylist.clear();
    }
    // This step runs only after both insert batches, so the MAXVIEWCOLUMN and MAXVIEWCOLUMNCFG
    // entries take in the ids this script just assigned. isnull turns the max of an empty table
    // into 0.
    if(dbIn == 2)
    {
      // resync the reserved values in maxsequence with the ids now in use
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
      // This entry and the next are the ones the earlier inserts in this script change. The other
      // updates reset the reserved values for the remaining listed tables in the same way.
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
      arraylist.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
      // The 23 updates go to executeSql as one list, so their order matches the order they were
      // added.
      if(!arraylist.isEmpty())
      {
        executeSql(arraylist);
        arraylist.clear();
      }
    }
  }
}
