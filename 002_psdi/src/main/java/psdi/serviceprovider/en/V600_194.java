/*
 * Database upgrade step that clones the metadata rows of the PLUSPSERVAGREE object into a new
 * object named PLUSPPRICESCHED, which is flagged as a view extending PLUSPSERVAGREE. The process
 * method runs four copy passes in a fixed order: maxobject, maxobjectcfg, persistent maxattribute
 * rows, then non-persistent ones. Each pass reads source ids, queues INSERT ... SELECT statements
 * in one shared list, and hands that list to the inherited executeSql before the next pass starts.
 * The inherited dbIn value picks the SQL text for each pass, either with literal ids or in one of
 * two sequence syntaxes. Only when dbIn is 2 does a final pass rewrite maxsequence reserved values
 * from the ids now in the tables.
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
 * Takes the connection (con), the dbIn selector, scriptFileName and executeSql from
 * AutoUpgradeTemplate. It implements the constants interface, but no constant is referenced by
 * name in this class.
 */
public class V600_194 extends AutoUpgradeTemplate implements UpgConstants
{
  /**
   * Each constructor only forwards its arguments to the matching superclass constructor and sets
   * up no state of its own.
   */
  public V600_194(Connection connection)
    throws Exception
  {
    super(connection);
  }

  /**
   * Adds a PrintStream, which is handed unchanged to the superclass.
   */
  public V600_194(Connection connection, PrintStream printStream)
    throws Exception
  {
    super(connection, printStream);
  }

  /**
   * Adds a raw HashMap of parameters, whose contents are not read anywhere in this class.
   */
  public V600_194(Connection connection, HashMap params, PrintStream printStream)
    throws Exception
  {
    super(connection, params, printStream);
  }

  /**
   * Hook that sets the script name to the class name. The superclass decides whether and when it
   * runs.
   */
  protected void init() throws Exception
  {
    this.scriptFileName = "V600_194";
  }

  // Copies the PLUSPSERVAGREE object and its attributes into a PLUSPPRICESCHED view.
  // dbIn 2 assigns ids explicitly, 1 and 3 take them from the database sequences.
  protected void process() throws Exception
  {
    // Next-id counters, read only by the dbIn 2 branches. The max queries below still run for
    // every dbIn value.
    int maxattributeid = 0;
    int maxobjectid = 0;
    int maxobjectcfgid = 0;
    // One Statement serves every query, and each ResultSet is closed before the next executeQuery.
    // No insert runs while a ResultSet is open, because the inserts are only queued during
    // iteration.
    Statement st = this.con.createStatement();
    ResultSet rs = null;
    // Shared raw-typed list of SQL strings, reused by every pass. It is cleared after each
    // executeSql call so that one pass's statements are not resent with the next pass.
    ArrayList list = new ArrayList();
    // Seeds each counter with the current maximum plus one. On an empty table max() yields SQL
    // NULL, which getInt reads as 0, so the counter becomes 1.
    rs = st.executeQuery("select max(maxattributeid) from maxattribute");
    rs.next();
    maxattributeid = rs.getInt(1) + 1;
    rs.close();
    rs = st.executeQuery("select max(maxobjectid) from maxobject");
    rs.next();
    maxobjectid = rs.getInt(1) + 1;
    rs.close();
    // The cfg counter is seeded from maxobjectcfg, not maxobject, so the two tables keep
    // independent id ranges.
    rs = st.executeQuery("select max(maxobjectid) from maxobjectcfg");
    rs.next();
    maxobjectcfgid = rs.getInt(1) + 1;
    rs.close();
    // Adds one insert per matching source row. If PLUSPSERVAGREE has no maxobject row, nothing is
    // queued and the isEmpty check below skips executeSql.
    rs = st.executeQuery("select maxobjectid FROM  maxobject where objectname  = 'PLUSPSERVAGREE'");
    while (rs.next())
    {
      // The id is read as text so it can be concatenated into the WHERE clause. toUpperCase leaves
      // a string of digits unchanged.
      String str = rs.getString(1).toUpperCase();
      // The counter is pre-incremented, so it rises before use: with a current maximum of 100 the
      // seed is 101, the first copied row gets 102 and the next gets 103. The three branches
      // differ in how the id is produced: a literal from the counter, seq.nextval, or NEXTVAL FOR
      // seq. The last branch also writes isview as the number 1 instead of the string '1'. All
      // other columns are copied from the source rows matched by name and id.
      if (this.dbIn == 2)
        list.add("INSERT INTO  maxobject      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSPPRICESCHED',    'psdi.plusp.app.pluspcustagree.PlusPPriceSchedSet',    'Price Schedule view',    eauditenabled,    eauditfilter,    'PLUSPPRICESCHED',    esigfilter,    'PLUSPSERVAGREE',    '1',    imported,    persistent,    servicename,    siteorgtype,    userdefined,    mainobject,    internal,    " + ++maxobjectid + " FROM  maxobject where objectname  = 'PLUSPSERVAGREE' and maxobjectid = " + str);
      else if (this.dbIn == 1)
        list.add("INSERT INTO  maxobject      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSPPRICESCHED',    'psdi.plusp.app.pluspcustagree.PlusPPriceSchedSet',    'Price Schedule view',    eauditenabled,    eauditfilter,    'PLUSPPRICESCHED',    esigfilter,    'PLUSPSERVAGREE',    '1',    imported,    persistent,    servicename,    siteorgtype,    userdefined,    mainobject,    internal,    maxobjectseq.nextval FROM  maxobject where objectname  = 'PLUSPSERVAGREE' and maxobjectid = " + str);
      else if (this.dbIn == 3)
        list.add("INSERT INTO  maxobject      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSPPRICESCHED',    'psdi.plusp.app.pluspcustagree.PlusPPriceSchedSet',    'Price Schedule view',    eauditenabled,    eauditfilter,    'PLUSPPRICESCHED',    esigfilter,    'PLUSPSERVAGREE',    1,    imported,    persistent,    servicename,    siteorgtype,    userdefined,    mainobject,    internal,    nextval for maxobjectseq FROM  maxobject where objectname  = 'PLUSPSERVAGREE' and maxobjectid = " + str);
    }
    // The cursor is closed before the queued inserts run, so the new rows are written only after
    // the read of source ids has finished.
    rs.close();
    // Skips executeSql when nothing was queued, for example when no source row exists or dbIn is
    // not 1, 2 or 3.
    if (!list.isEmpty())
    {
      executeSql(list);
      list.clear();
    }
    // Repeats the object copy for maxobjectcfg, which also copies the changed column and takes ids
    // from maxobjectcfgid or the maxobjectcfg sequence.
    rs = st.executeQuery("select maxobjectid FROM  maxobjectcfg where objectname  = 'PLUSPSERVAGREE'");
    while (rs.next())
    {
      String str = rs.getString(1).toUpperCase();
      // With dbIn 2, a maxobjectcfg maximum of 40 gives a seed of 41 and a first new id of 42.
      if (this.dbIn == 2)
        list.add("INSERT INTO  maxobjectcfg      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    changed ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSPPRICESCHED',    'psdi.plusp.app.pluspcustagree.PlusPPriceSchedSet',    'Price Schedule view',    eauditenabled,    eauditfilter,    'PLUSPPRICESCHED',    esigfilter,    'PLUSPSERVAGREE',    '1',    imported,    persistent,    servicename,    siteorgtype,    userdefined,    changed,    mainobject,    internal,    " + ++maxobjectcfgid + " FROM  maxobjectcfg where objectname  = 'PLUSPSERVAGREE' and maxobjectid = " + str);
      else if (this.dbIn == 1)
        list.add("INSERT INTO  maxobjectcfg      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    changed ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSPPRICESCHED',    'psdi.plusp.app.pluspcustagree.PlusPPriceSchedSet',    'Price Schedule view',    eauditenabled,    eauditfilter,    'PLUSPPRICESCHED',    esigfilter,    'PLUSPSERVAGREE',    '1',    imported,    persistent,    servicename,    siteorgtype,    userdefined,    changed,    mainobject,    internal,    maxobjectcfgseq.nextval FROM  maxobjectcfg where objectname  = 'PLUSPSERVAGREE' and maxobjectid = " + str);
      else if (this.dbIn == 3)
        list.add("INSERT INTO  maxobjectcfg      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    changed ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSPPRICESCHED',    'psdi.plusp.app.pluspcustagree.PlusPPriceSchedSet',    'Price Schedule view',    eauditenabled,    eauditfilter,    'PLUSPPRICESCHED',    esigfilter,    'PLUSPSERVAGREE',    1,    imported,    persistent,    servicename,    siteorgtype,    userdefined,    changed,    mainobject,    internal,    nextval for maxobjectcfgseq FROM  maxobjectcfg where objectname  = 'PLUSPSERVAGREE' and maxobjectid = " + str);
    }
    rs.close();
    if (!list.isEmpty())
    {
      executeSql(list);
      list.clear();
    }
    // In the dbIn 1 and 2 branches, persistent attributes are copied with entityname set to
    // PLUSPPRICESCHED, columnname set equal to attributename, and primarykeycolseq set to null.
    rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 1");
    while (rs.next())
    {
      String str = rs.getString(1).toUpperCase();
      // maxattributeid is shared with the non-persistent pass below, so the ids continue without
      // overlap. With a maximum of 500 and three persistent attributes, those get 502, 503 and
      // 504, and the first non-persistent one gets 505. The third branch leaves primarykeycolseq
      // out of its column list and compares persistent with the number 1 rather than '1'.
      if (this.dbIn == 2)
        list.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSPPRICESCHED',    attributename,    'PLUSPPRICESCHED',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    null,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    " + ++maxattributeid + " FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = '1' and maxattributeid = " + str);
      else if (this.dbIn == 1)
        list.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSPPRICESCHED',    attributename,    'PLUSPPRICESCHED',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    null,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = '1' and maxattributeid = " + str);
      else if (this.dbIn == 3)
        list.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSPPRICESCHED',    attributename,    'PLUSPPRICESCHED',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 1 and maxattributeid = " + str);
    }
    rs.close();
    // Queued persistent-attribute inserts run here, before the non-persistent rows are selected.
    if (!list.isEmpty())
    {
      executeSql(list);
      list.clear();
    }
    // For non-persistent attributes, the dbIn 1 and 2 branches write null for entityname,
    // columnname and primarykeycolseq. The third branch leaves those three columns out of its
    // column list.
    rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 0");
    while (rs.next())
    {
      String str = rs.getString(1).toUpperCase();
      // Continues the attribute counter from where the persistent pass left it. No new max query
      // is made in between, so the ids written above are accounted for only through this in-memory
      // counter.
      if (this.dbIn == 2)
        list.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSPPRICESCHED',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    null,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    " + ++maxattributeid + " FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 0 and maxattributeid = " + str);
      else if (this.dbIn == 1)
        list.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSPPRICESCHED',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    null,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 0 and maxattributeid = " + str);
      else if (this.dbIn == 3)
        list.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSPPRICESCHED',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 0 and maxattributeid = " + str);
    }
    rs.close();
    if (!list.isEmpty())
    {
      executeSql(list);
      list.clear();
    }
    // Runs only for dbIn 2, the one mode that wrote literal ids above rather than drawing them
    // from sequences.
    if (this.dbIn == 2)
    {
      // isnull(max(...),0) turns an empty table's NULL maximum into 0, so a matched maxsequence
      // row gets either 0 or the real maximum. Each WHERE clause picks the row by table name and
      // id column name.
      list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
      // The MAXATTRIBUTE, MAXOBJECT and MAXOBJECTCFG updates cover the tables this method just
      // filled, so their maxreserved reaches the highest id written above, at least 505 in the
      // attribute example. The other listed tables are set from whatever ids they already hold.
      list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
      // The 23 queued updates are passed to executeSql as one list, and the list is cleared
      // afterwards.
      if (!list.isEmpty())
      {
        executeSql(list);
        list.clear();
      }
    }
  }
}
