/*
 * Copies two WORKORDER attribute definitions, PLUSPQUOTEDPRICE and PLUSPQUOTETYPE, onto the
 * WOACTIVITY, WOCHANGE and WORELEASE objects in the metadata tables maxattribute, maxattributecfg,
 * maxviewcolumn and maxviewcolumncfg. The work runs in process(), which repeats one pattern twelve
 * times: it selects the ids of the WORKORDER source rows, builds one INSERT ... SELECT per id into
 * a shared list, closes the result set, then passes the list to the inherited executeSql and
 * clears it. The inherited dbIn value picks how new ids are made: counters held in process() when
 * it is 2, or database sequences in one of two syntaxes when it is 1 or 3. When dbIn is 2, a final
 * batch resets maxsequence.maxreserved to each table's current maximum id.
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
 * Upgrade step whose behaviour lives in init() and process(); the connection, the dbIn selector,
 * the con field and executeSql all come from AutoUpgradeTemplate and UpgConstants.
 */
public class V600_67 extends AutoUpgradeTemplate implements UpgConstants
{
    /**
     * Passes the connection straight to the template constructor and adds no state of its own.
     */
    public V600_67(Connection dbConnection) throws Exception
    {
        super(dbConnection);
    }

    /**
     * Same as the one-argument form but also hands the log stream to the template.
     */
    public V600_67(Connection dbConnection, PrintStream log) throws Exception
    {
        super(dbConnection, log);
    }

    /**
     * Passes connection, parameter map and log stream to the template unchanged; this class reads
     * none of the parameters itself.
     */
    public V600_67(Connection dbConnection, HashMap params, PrintStream log) throws Exception
    {
        super(dbConnection, params, log);
   }

    /**
     * Sets the only state this class assigns outside process(), the script name kept in the
     * inherited scriptFileName field.
     */
    protected void init() throws Exception
    {
        // The name matches the class name, so both must change together if the class is renamed.
        this.scriptFileName = "V600_67";
    }

    /**
     * Runs three identical blocks, one per target object, each in four steps: attributes,
     * attribute configuration, view columns, view column configuration. The id counters and
     * sqlList carry over from block to block, so WOCHANGE ids continue where WOACTIVITY ids
     * stopped. Throws whatever the JDBC calls or executeSql throw; nothing here catches or rolls
     * back, so a failure part way leaves earlier batches in whatever state executeSql left them.
     */
    protected void process() throws Exception
    {
       // The four counters are read only in the dbIn == 2 branches, where they supply literal ids;
       // under dbIn 1 or 3 they are filled but never used.
       int maxattributeid = 0;
       int maxattributecfgid = 0;
       int maxviewcolumnid = 0;
       int maxviewcolumncfgid = 0;
       // One Statement serves every query in the method. Under JDBC, running a new query on a
       // Statement closes its current ResultSet, so each result set is read fully before the next
       // executeQuery.
       Statement st = con.createStatement();
       String sql = "";
       ResultSet rs = null;
       // Holds the SQL text for one batch at a time; every batch ends with clear() so the next
       // step starts from an empty list.
       ArrayList sqlList = new ArrayList();


      //get the max id
       rs = st.executeQuery("select max(maxattributeid) from maxattribute");
       // max() always returns exactly one row, so next() is called without checking its result.
       rs.next();
       // getInt returns 0 for a SQL NULL, so an empty table gives a starting value of 1. The
       // counter is pre-incremented before each use, so with a current maximum of 500 the value
       // here is 501 and the first id written is 502.
       maxattributeid = rs.getInt(1) + 1;
       rs.close();
       rs = st.executeQuery("select max(maxattributeid) from maxattributecfg");
       rs.next();
       // Same as the maxattribute step, but the counter follows maxattributecfg's own
       // maxattributeid column, which is numbered separately from maxattribute.
       maxattributecfgid = rs.getInt(1) + 1;
       rs.close();
       rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
        rs.next();
       // Starting value for view column ids in maxviewcolumn; NULL on an empty table again becomes
       // 0 + 1.
       maxviewcolumnid = rs.getInt(1) + 1;
       rs.close();
       rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
        rs.next();
       // Starting value for maxviewcolumncfg ids, kept apart from the maxviewcolumn counter
       // because the two tables are numbered independently.
       maxviewcolumncfgid = rs.getInt(1) + 1;
       rs.close();

    //*** add the WOACTIVITY object ***//

      // add the attributes
      // where dbIn is 2 the ids are numbered here, otherwise the database sequences supply them
      rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  )");
      // Yields one row per matching WORKORDER attribute, so up to two INSERTs are built here. If
      // neither attribute exists the loop body never runs and the batch below is skipped.
      while(rs.next()){
         // The id is taken as text only to be spliced into the WHERE clause; upper-casing does not
         // change a digit string.
         String id = rs.getString(1).toUpperCase();
         // Only dbIn values 1, 2 and 3 build any SQL; for any other value no statement is added
         // and the non-empty check below skips execution.
         if (dbIn == 2) {
           // Copies every column of the source row, swapping objectname and entityname to
           // WOACTIVITY and columnname to the attribute name. The new id is the pre-incremented
           // counter written as a literal: with the counter at 501 the first row gets 502 and the
           // second 503. The trailing maxattributeid filter limits the SELECT to the source row
           // whose id came from the loop.
           sql = "INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'WOACTIVITY',    attributename,    'WOACTIVITY',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    "+ ++maxattributeid + " FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
           sqlList.add(sql);
         }
          else if (dbIn == 1) {
           // Same copy as the dbIn 2 form, but the id comes from maxattributeseq through the
           // sequence.nextval syntax, so the Java counter is left unchanged.
           sql = "INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'WOACTIVITY',    attributename,    'WOACTIVITY',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
          sqlList.add(sql);
         }
       else if (dbIn == 3) {
         // Same copy again, using the nextval for sequence syntax to draw the id from
         // maxattributeseq.
         sql = "INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'WOACTIVITY',    attributename,    'WOACTIVITY',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
        sqlList.add(sql);
      }
      }
      // Closing here ensures that none of the collected statements is run while rs is still open
      // on st.
      rs.close();
      // execute insert
       if (!sqlList.isEmpty()) {
         // Runs the whole batch in one call; the nine other insert batches below follow the same
         // collect, close, execute, clear order.
         executeSql(sqlList);
           // Clearing is required because the same list collects the next table's statements;
           // leaving them would run these inserts again.
           sqlList.clear();
       }

      // Reads ids from maxattributecfg rather than maxattribute, so the configuration copy follows
      // the rows in that table, which may differ from the ones read above.
      rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  )");
      while(rs.next()){
         String id = rs.getString(1).toUpperCase();
         if (dbIn == 2) {
           // Unlike the maxattribute copy, this one also carries the changed column over from the
           // source row. Ids come from maxattributecfgid, so with its start at 301 the two copies
           // here get 302 and 303.
           sql = "INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'WOACTIVITY',    attributename,    'WOACTIVITY',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    " + ++maxattributecfgid + " FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
           sqlList.add(sql);
         }
          else if (dbIn == 1) {
          // Draws the configuration id from maxattributecfgseq with the sequence.nextval syntax.
          sql = "INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'WOACTIVITY',    attributename,    'WOACTIVITY',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    maxattributecfgseq.nextval FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
          sqlList.add(sql);
        }
      else if (dbIn == 3) {
         // Draws the configuration id from maxattributecfgseq with the nextval for sequence
         // syntax.
         sql = "INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'WOACTIVITY',    attributename,    'WOACTIVITY',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    nextval for maxattributecfgseq FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
       sqlList.add(sql);
     }
     }
     // Must close before executeSql for the same reason as the first batch.
     rs.close();
     // execute insert
      if (!sqlList.isEmpty()) {
        // Runs the configuration inserts for WOACTIVITY as one batch.
        executeSql(sqlList);
          sqlList.clear();
      }

     // add the fields
      rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  )");
      // Reads the same source rows as the attribute step, since the view column fields are built
      // from WORKORDER's maxattribute entries and not from the WOACTIVITY rows just inserted.
      while(rs.next()){
         String id = rs.getString(1).toUpperCase();
         if (dbIn == 2) {
           // Builds a view column named after the source columnname under view WOACTIVITY, while
           // tablename and tablecolumnname keep the source entityname and columnname.
           // samestorageas is set to null explicitly and the id is the next maxviewcolumnid value.
           sql = "INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WOACTIVITY',    columnname,    null,    entityname,    columnname,    "+ ++maxviewcolumnid + " FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
           sqlList.add(sql);
         }
          else if (dbIn == 1) {
            // Same view column row, with its id from maxviewcolumnseq through the sequence.nextval
            // syntax.
            sql = "INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WOACTIVITY',    columnname,    null,    entityname,    columnname,    maxviewcolumnseq.nextval FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
         sqlList.add(sql);
        }
      else if (dbIn == 3) {
         // This form leaves samestorageas out of the column list instead of writing null; the
         // other columns match the dbIn 1 and 2 forms.
         sql = "INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WOACTIVITY',    columnname,    entityname,    columnname,    nextval for maxviewcolumnseq FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
        sqlList.add(sql);
      }
      }
      // Frees rs before the batch runs, as in the earlier steps.
      rs.close();
       // execute insert
       if (!sqlList.isEmpty()) {
         // Inserts the WOACTIVITY view columns in maxviewcolumn.
         executeSql(sqlList);
           sqlList.clear();
       }

      // Source ids again come from maxattributecfg, because these view column configuration rows
      // copy columnname, entityname and changed from that table.
      rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  )");
      while(rs.next()){
         String id = rs.getString(1).toUpperCase();
         if (dbIn == 2) {
           // Adds the changed value from the attribute configuration row and takes its id from
           // maxviewcolumncfgid; a start of 801 gives ids 802 and 803.
           sql = "INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WOACTIVITY',    columnname,    null,    entityname,    columnname,    changed,    "+ ++maxviewcolumncfgid + " FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
           sqlList.add(sql);
         }
          else if (dbIn == 1) {
          // Takes its id from maxviewcolumncfgseq with the sequence.nextval syntax.
          sql = "INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WOACTIVITY',    columnname,    null,    entityname,    columnname,    changed,    maxviewcolumncfgseq.nextval FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
          sqlList.add(sql);
        }
      else if (dbIn == 3) {
         // Like the dbIn 3 maxviewcolumn form, this omits samestorageas and draws its id with the
         // nextval for sequence syntax.
         sql = "INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WOACTIVITY',    columnname,    entityname,    columnname,    changed,    nextval for maxviewcolumncfgseq FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
       sqlList.add(sql);
     }
     }
     // Last read for WOACTIVITY; rs is closed before the final batch of the block.
     rs.close();
     // After this batch all four WOACTIVITY tables have their rows, and the counters hold the last
     // ids used, ready for the WOCHANGE block.
     if (!sqlList.isEmpty()) {
        executeSql(sqlList);
          sqlList.clear();
      }

    //*** add the WOCHANGE object ***//

      // add the attributes
      rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  )");
      // Second block, identical to the first except for the target name WOCHANGE. The query still
      // filters on WORKORDER, so the WOACTIVITY rows inserted above are never picked up as
      // sources.
      while(rs.next()){
         String id = rs.getString(1).toUpperCase();
         if (dbIn == 2) {
           // The counter continues from the WOACTIVITY block: if WOACTIVITY ended at 503, these
           // rows get 504 and 505. attributeno is kept, since 0 is added.
           sql = "INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'WOCHANGE',    attributename,    'WOCHANGE',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    "+ ++maxattributeid + " FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
           sqlList.add(sql);
         }
          else if (dbIn == 1) {
           // Sequence form for WOCHANGE attributes, using sequence.nextval.
           sql = "INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'WOCHANGE',    attributename,    'WOCHANGE',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
          sqlList.add(sql);
         }
       else if (dbIn == 3) {
         // Sequence form for WOCHANGE attributes, using nextval for sequence.
         sql = "INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'WOCHANGE',    attributename,    'WOCHANGE',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
        sqlList.add(sql);
      }
      }
      // rs is closed before the WOCHANGE attribute batch runs.
      rs.close();
      // execute insert
       if (!sqlList.isEmpty()) {
         // Inserts the WOCHANGE rows into maxattribute.
         executeSql(sqlList);
           sqlList.clear();
       }

      // WOCHANGE configuration copy, driven by the ids found in maxattributecfg.
      rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  )");
      while(rs.next()){
         String id = rs.getString(1).toUpperCase();
         if (dbIn == 2) {
           // Continues maxattributecfgid from the WOACTIVITY block and copies changed as well.
           sql = "INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'WOCHANGE',    attributename,    'WOCHANGE',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    " + ++maxattributecfgid + " FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
           sqlList.add(sql);
         }
          else if (dbIn == 1) {
          // Configuration id from maxattributecfgseq, sequence.nextval syntax.
          sql = "INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'WOCHANGE',    attributename,    'WOCHANGE',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    maxattributecfgseq.nextval FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
          sqlList.add(sql);
        }
      else if (dbIn == 3) {
         // Configuration id from maxattributecfgseq, nextval for sequence syntax.
         sql = "INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'WOCHANGE',    attributename,    'WOCHANGE',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    nextval for maxattributecfgseq FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
       sqlList.add(sql);
     }
     }
     // Closed before the configuration batch, as before.
     rs.close();
     // execute insert
      if (!sqlList.isEmpty()) {
        // Inserts the WOCHANGE rows into maxattributecfg.
        executeSql(sqlList);
          sqlList.clear();
      }

     // add the fields
      rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  )");
      // View columns for WOCHANGE, again built from the WORKORDER attribute rows.
      while(rs.next()){
         String id = rs.getString(1).toUpperCase();
         if (dbIn == 2) {
           // View name WOCHANGE, samestorageas null, id from the shared maxviewcolumnid counter
           // continuing after the WOACTIVITY columns.
           sql = "INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WOCHANGE',    columnname,    null,    entityname,    columnname,    "+ ++maxviewcolumnid + " FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
           sqlList.add(sql);
         }
          else if (dbIn == 1) {
            // View column id from maxviewcolumnseq, sequence.nextval syntax.
            sql = "INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WOCHANGE',    columnname,    null,    entityname,    columnname,    maxviewcolumnseq.nextval FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
         sqlList.add(sql);
        }
      else if (dbIn == 3) {
         // samestorageas is left out of the column list in this form.
         sql = "INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WOCHANGE',    columnname,    entityname,    columnname,    nextval for maxviewcolumnseq FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
        sqlList.add(sql);
      }
      }
      // rs is closed before the view column batch runs.
      rs.close();
       // execute insert
       if (!sqlList.isEmpty()) {
         // Inserts the WOCHANGE view columns.
         executeSql(sqlList);
           sqlList.clear();
       }

      // View column configuration for WOCHANGE, sourced from maxattributecfg.
      rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  )");
      while(rs.next()){
         String id = rs.getString(1).toUpperCase();
         if (dbIn == 2) {
           // Copies changed and continues the maxviewcolumncfgid numbering.
           sql = "INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WOCHANGE',    columnname,    null,    entityname,    columnname,    changed,    "+ ++maxviewcolumncfgid + " FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
           sqlList.add(sql);
         }
          else if (dbIn == 1) {
          // Configuration view column id from maxviewcolumncfgseq, sequence.nextval syntax.
          sql = "INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WOCHANGE',    columnname,    null,    entityname,    columnname,    changed,    maxviewcolumncfgseq.nextval FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
          sqlList.add(sql);
        }
      else if (dbIn == 3) {
         // Omits samestorageas and uses the nextval for sequence syntax.
         sql = "INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WOCHANGE',    columnname,    entityname,    columnname,    changed,    nextval for maxviewcolumncfgseq FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
       sqlList.add(sql);
     }
     }
     // Last read of the WOCHANGE block.
     rs.close();
     // Completes WOCHANGE; the WORELEASE block follows with the same counters still advancing.
     if (!sqlList.isEmpty()) {
        executeSql(sqlList);
          sqlList.clear();
      }


    //*** add the WORELEASE object ***//

      // add the attributes
      rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  )");
      // Third block, targeting WORELEASE and still reading the WORKORDER source rows.
      while(rs.next()){
         String id = rs.getString(1).toUpperCase();
         if (dbIn == 2) {
           // The only place attributeno is shifted: 10 is added, so a source attributeno of 5
           // becomes 15 on WORELEASE, while the WOACTIVITY and WOCHANGE copies kept 5. Ids
           // continue from the WOCHANGE block.
           sql = "INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'WORELEASE',    attributename,    'WORELEASE',    attributename,    alias,    autokeyname,    attributeno + 10,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    "+ ++maxattributeid + " FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
           sqlList.add(sql);
         }
          else if (dbIn == 1) {
           // Sequence.nextval form, with the same +10 shift.
           sql = "INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'WORELEASE',    attributename,    'WORELEASE',    attributename,    alias,    autokeyname,    attributeno + 10,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
          sqlList.add(sql);
         }
       else if (dbIn == 3) {
         // Nextval for sequence form, with the same +10 shift.
         sql = "INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'WORELEASE',    attributename,    'WORELEASE',    attributename,    alias,    autokeyname,    attributeno + 10,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
      sqlList.add(sql);
    }
      }
      // rs is closed before the WORELEASE attribute batch runs.
      rs.close();
      // execute insert
       if (!sqlList.isEmpty()) {
         // Inserts the WORELEASE rows into maxattribute.
         executeSql(sqlList);
           sqlList.clear();
       }

      // WORELEASE configuration copy from maxattributecfg.
      rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  )");
      while(rs.next()){
         String id = rs.getString(1).toUpperCase();
         if (dbIn == 2) {
           // The literal is split over two lines but builds the same statement as the other
           // configuration inserts, with the +10 attributeno shift and the next maxattributecfgid.
           sql = "INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,   " +
           " maxattributeid )  SELECT    'WORELEASE',    attributename,    'WORELEASE',    attributename,    alias,    autokeyname,    attributeno + 10,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    " + ++maxattributecfgid + " FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
           sqlList.add(sql);
         }
          else if (dbIn == 1) {
          // Configuration id from maxattributecfgseq, sequence.nextval syntax, with the +10 shift.
          sql = "INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'WORELEASE',    attributename,    'WORELEASE',    attributename,    alias,    autokeyname,    attributeno + 10,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    maxattributecfgseq.nextval FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
          sqlList.add(sql);
        }
      else if (dbIn == 3) {
         // Configuration id from maxattributecfgseq, nextval for sequence syntax, with the +10
         // shift.
         sql = "INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'WORELEASE',    attributename,    'WORELEASE',    attributename,    alias,    autokeyname,    attributeno + 10,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    nextval for maxattributecfgseq FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
       sqlList.add(sql);
     }
     }
     // Closed before the configuration batch.
     rs.close();
     // execute insert
      if (!sqlList.isEmpty()) {
        // Inserts the WORELEASE rows into maxattributecfg.
        executeSql(sqlList);
          sqlList.clear();
      }

     // add the fields
      rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  )");
      // View columns for WORELEASE; view column rows have no attributeno, so no shift applies
      // here.
      while(rs.next()){
         String id = rs.getString(1).toUpperCase();
         if (dbIn == 2) {
           // View name WORELEASE, samestorageas null, next maxviewcolumnid value.
           sql = "INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WORELEASE',    columnname,    null,    entityname,    columnname,    "+ ++maxviewcolumnid + " FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
           sqlList.add(sql);
         }
          else if (dbIn == 1) {
            // View column id from maxviewcolumnseq, sequence.nextval syntax.
            sql = "INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WORELEASE',    columnname,    null,    entityname,    columnname,    maxviewcolumnseq.nextval FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
         sqlList.add(sql);
        }
      else if (dbIn == 3) {
         // samestorageas is omitted in this form.
         sql = "INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WORELEASE',    columnname,    entityname,    columnname,    nextval for maxviewcolumnseq FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
        sqlList.add(sql);
      }
      }
      // rs is closed before the view column batch.
      rs.close();
       // execute insert
       if (!sqlList.isEmpty()) {
         // Inserts the WORELEASE view columns.
         executeSql(sqlList);
           sqlList.clear();
       }

      // Last source read, the view column configuration for WORELEASE from maxattributecfg.
      rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  )");
      while(rs.next()){
         String id = rs.getString(1).toUpperCase();
         if (dbIn == 2) {
           // Copies changed; the maxviewcolumncfgid counter reaches its final value here.
           sql = "INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WORELEASE',    columnname,    null,    entityname,    columnname,    changed,    "+ ++maxviewcolumncfgid + " FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
           sqlList.add(sql);
         }
          else if (dbIn == 1) {
          // Configuration view column id from maxviewcolumncfgseq, sequence.nextval syntax.
          sql = "INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WORELEASE',    columnname,    null,    entityname,    columnname,    changed,    maxviewcolumncfgseq.nextval FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
          sqlList.add(sql);
        }
      else if (dbIn == 3) {
         // Omits samestorageas and uses the nextval for sequence syntax.
         sql = "INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WORELEASE',    columnname,    entityname,    columnname,    changed,    nextval for maxviewcolumncfgseq FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSPQUOTEDPRICE'  , 'PLUSPQUOTETYPE'  ) and maxattributeid = "+ id;
       sqlList.add(sql);
     }
     }
     // Final close before the last insert batch.
     rs.close();
     // Finishes the inserts for all three objects.
     if (!sqlList.isEmpty()) {
        executeSql(sqlList);
          sqlList.clear();
      }

      // Runs only in the branch that assigned literal ids. It sets maxsequence.maxreserved for
      // each listed table and id column to that table's current maximum, so the reserved values
      // cover the ids written above.
      if (dbIn == 2)
      {
    // isnull turns the NULL from max() on an empty table into 0, so maxreserved becomes 0 rather
    // than NULL.
    sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
    sqlList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
    sqlList.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
    sqlList.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
    sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
    sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
    // One of four updates for tables this class writes to; here maxreserved picks up the highest
    // maxattribute id, including the WORELEASE rows added last.
    sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
    // Resets maxattributecfg's entry; both this and the maxattribute entry use the name
    // MAXATTRIBUTEID and differ only by tbname.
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
    // Covers the maxviewcolumn rows inserted by all three blocks.
    sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
    // Covers the maxviewcolumncfg rows; as with the attribute tables, the tbname value separates
    // it from the maxviewcolumn entry.
    sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
    sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
    sqlList.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
    sqlList.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
     // The list always holds the 23 updates at this point, so the batch always runs when dbIn is
     // 2.
     if (!sqlList.isEmpty()) {
         executeSql(sqlList);
           sqlList.clear();
       }
    }
        
       }
}
