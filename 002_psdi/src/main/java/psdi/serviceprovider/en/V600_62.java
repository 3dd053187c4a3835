/*
 * Copies the TICKET object's PLUSPAGREEMENT and PLUSPCUSTOMER attribute definitions onto the
 * INCIDENT, PROBLEM and SR objects. The copies go into maxattribute and maxattributecfg, with
 * matching view-column rows in maxviewcolumn and maxviewcolumncfg. process() first reads the
 * current maximum id of each of those four tables, then runs twelve blocks, four per target
 * object. Each block selects the ids of the TICKET source rows, builds one INSERT ... SELECT per
 * id in the SQL form chosen by dbIn, and hands the batch to executeSql. Under dbIn == 2 the ids
 * come from four local counters that keep climbing across all three objects; under 1 and 3 each
 * insert takes its id from a database sequence, and only under 2 does a final batch reset
 * maxsequence.maxreserved.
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
 * An upgrade step built on AutoUpgradeTemplate that supplies only a script name in init() and the
 * body of process(). The connection field con, the dbIn selector and executeSql are not declared
 * here, so they are inherited. This class adds no fields of its own; all its working state lives
 * in locals of process().
 */
public class V600_62 extends AutoUpgradeTemplate implements UpgConstants {

    /**
     * Passes the connection straight to the base constructor and declares the same checked
     * Exception, so any failure there reaches the caller unchanged.
     */
    public V600_62(Connection connection) throws Exception {
        // Nothing runs after the super call, so the base alone decides what happens to the
        // connection before process() later reads it as con.
        super(connection);
    }

    /**
     * Same as the one-argument form but also forwards a PrintStream; no code in this class writes
     * to that stream itself.
     */
    public V600_62(Connection connection, PrintStream printstream) throws Exception {
        // The stream is passed through untouched; any logging through it is the base's concern.
        super(connection, printstream);
    }

    /**
     * Forwards the connection, a raw-typed HashMap and the stream to the base unchanged; no code
     * in this class reads the map.
     */
    public V600_62(Connection connection, HashMap hashmap, PrintStream printstream) throws Exception {
        // Argument order here must match the base constructor's signature: connection, map,
        // stream.
        super(connection, hashmap, printstream);
    }

    /**
     * The only override that sets state; it assigns scriptFileName and nothing else.
     */
    protected void init() throws Exception {
        // The script name is the same text as the class name.
        scriptFileName = "V600_62";
    }

    /**
     * Runs the whole upgrade in a fixed order: read the four id maxima, then INCIDENT, PROBLEM and
     * SR, each as maxattribute, maxattributecfg, maxviewcolumn and maxviewcolumncfg. The maxima
     * must be read before any insert, because under dbIn == 2 every later block draws its ids from
     * counters seeded here. Any SQLException from a query or from executeSql propagates out and
     * stops the remaining blocks; batches already sent are not undone in this method.
     */
    @Override
    protected void process() throws Exception {
        // Next-id counter for maxattribute under dbIn == 2; it is pre-incremented before each use
        // and shared by the INCIDENT, PROBLEM and SR maxattribute blocks, so their explicit ids do
        // not overlap.
        int maxattributeid = 0;
        // Separate counter for maxattributecfg, since that table's maxattributeid values are read
        // from its own maximum and do not follow maxattribute's.
        int maxattributecfgid = 0;
        // Counter for maxviewcolumn, shared by the three maxviewcolumn blocks in the same way as
        // the maxattribute counter.
        int maxviewcolumnid = 0;
        // Counter for maxviewcolumncfg, seeded from that table's own maximum rather than from
        // maxviewcolumn.
        int maxviewcolumncfgid = 0;
        // One Statement serves every read query in the method. Each new executeQuery on it
        // replaces the previous ResultSet, which is why every block closes its cursor before the
        // next query is issued.
        Statement st = this.con.createStatement();
        // Reassigned by every query below; it holds only one open cursor at a time.
        ResultSet rs = null;
        // Reused SQL buffer. Each block fills it while its cursor is open, sends it through
        // executeSql after the cursor is closed, then clears it so the next block starts empty.
        ArrayList<String> alst = new ArrayList();
        // An aggregate with no GROUP BY always returns exactly one row, even on an empty table, so
        // the single next() below needs no check.
        rs = st.executeQuery("select max(maxattributeid) from maxattribute");
        // Moves onto that one row; its value is NULL when maxattribute has no rows.
        rs.next();
        // getInt reports SQL NULL as 0, so an empty table gives 1. With a maximum of 500 the
        // counter holds 501, and because each use pre-increments it, the first explicit id written
        // is 502.
        maxattributeid = rs.getInt(1) + 1;
        // Closed before the Statement is reused for the next maximum.
        rs.close();
        // maxattributecfg keeps its own maxattributeid column, so its maximum is read
        // independently of maxattribute's.
        rs = st.executeQuery("select max(maxattributeid) from maxattributecfg");
        // Same single-row aggregate as above; NULL again means the table is empty.
        rs.next();
        // If maxattributecfg peaks at 480, this becomes 481 and the first cfg row inserted under
        // dbIn == 2 gets 482.
        maxattributecfgid = rs.getInt(1) + 1;
        // Released before the view-column maxima are read.
        rs.close();
        // Seeds the view-column counter from the current maxviewcolumnid peak.
        rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
        // Exactly one row is always present here.
        rs.next();
        // An empty maxviewcolumn gives 0 + 1 = 1, so the first explicit view-column id would be 2.
        maxviewcolumnid = rs.getInt(1) + 1;
        // Closed before the last maximum query.
        rs.close();
        // maxviewcolumncfg uses the same column name, maxviewcolumnid, but a separate maximum is
        // needed because the two tables are numbered apart.
        rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
        // Single aggregate row as before.
        rs.next();
        // Last of the four seeds; none of the counters is read back from the database again after
        // this point.
        maxviewcolumncfgid = rs.getInt(1) + 1;
        // All four maxima are now held locally, and the copy blocks start with the statement free.
        rs.close();
		
        /*****************Table=MAXATTRIBUTE,ViewName=INCIDENT**********************/       
        rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  )");
        // First of twelve blocks with the same shape. It walks every TICKET maxattribute row whose
        // attributename is PLUSPAGREEMENT or PLUSPCUSTOMER. It builds one INSERT ... SELECT per
        // row to clone it onto INCIDENT, and adds nothing when no such rows exist.
        while (rs.next()) {
            // The id is read as text and later spliced into the WHERE clause of the generated
            // INSERT, so each statement re-reads its own source row by id instead of carrying its
            // values in Java.
            String id = (rs.getString(1)).toUpperCase();
            // dbIn == 2 is the only branch that writes a literal id, taken from the local counter;
            // the other two branches leave the counter untouched.
            if (this.dbIn == 2) {
                // objectname and entityname become 'INCIDENT', columnname is set to the source
                // attributename, attributeno + 0 copies the number unchanged, and the remaining
                // columns are copied as they are. With the counter at 501 and two source rows, the
                // ids written are 502 and then 503.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'INCIDENT',    attributename,    'INCIDENT',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    ")
                         .append(++maxattributeid).append(" FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } else if (this.dbIn == 1) {
                // dbIn == 1 puts maxattributeseq.nextval in the id position, so the database
                // sequence supplies each new maxattributeid and the Java counter stays where it
                // was.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'INCIDENT',    attributename,    'INCIDENT',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } 
            else if (this.dbIn == 3) {
                // dbIn == 3 uses the nextval for maxattributeseq form for the same purpose. Any
                // dbIn value other than 1, 2 or 3 adds no statement in this or any later block.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'INCIDENT',    attributename,    'INCIDENT',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            }
        }
        // The cursor is closed before the batch runs, so statement building and execution never
        // overlap on this Statement.
        rs.close();
        // The list is empty when TICKET has neither attribute or dbIn matches no branch; in that
        // case executeSql is not called.
        if (!alst.isEmpty()){
        // Sends every INSERT gathered for this block as one call to the inherited executeSql.
        this.executeSql(alst);
        // Cleared so that the next block does not send these INSERTs a second time.
        alst.clear();
        }
        /*****************Table=MAXATTRIBUTECFG,ViewName=INCIDENT**********************/
        rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  )");
        // Same clone onto INCIDENT, but read from and written to maxattributecfg. The source ids
        // come from maxattributecfg itself, not from maxattribute, so the two tables may yield
        // different rows or counts.
        while (rs.next()) {
            // The cfg table's own id is spliced back into a query against maxattributecfg, keeping
            // each INSERT tied to one cfg row.
            String id = (rs.getString(1)).toUpperCase();
            // The explicit-id path advances maxattributecfgid, not maxattributeid, so the two
            // tables' numbering stays independent.
            if (this.dbIn == 2) {
                // Adds the changed column to both the column list and the SELECT, copying the flag
                // from the TICKET row. Apart from that, the mapping matches the maxattribute
                // insert.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'INCIDENT',    attributename,    'INCIDENT',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    ")
                         .append(++maxattributecfgid).append(" FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } 
            else if (this.dbIn == 1) {
                // Sequence-driven variant that uses maxattributecfgseq, not the maxattribute
                // sequence.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'INCIDENT',    attributename,    'INCIDENT',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    maxattributecfgseq.nextval FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } 
            else if (this.dbIn == 3) {
                // Same statement in the nextval for maxattributecfgseq form.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'INCIDENT',    attributename,    'INCIDENT',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    nextval for maxattributecfgseq FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            }
        }
        // Frees the cursor before the cfg INSERTs are executed.
        rs.close();
        // Skips execution when nothing was gathered for this table.
        if (!alst.isEmpty()){
        // The cfg rows are written as one batch, separate from the maxattribute batch above.
        this.executeSql(alst);
         // Reset before the view-column block reuses the list.
         alst.clear();
        }
        
        /*****************Table=MAXVIEWCOLUMN,ViewName=INCIDENT**********************/
        rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  )");
        // Builds INCIDENT view columns by re-reading the TICKET rows in maxattribute, not the
        // INCIDENT rows just inserted. tablename therefore takes the TICKET row's entityname, and
        // each INCIDENT view column points at the column where TICKET stores it.
        while (rs.next()) {
            // The id again selects exactly which TICKET attribute row feeds each INSERT.
            String id = (rs.getString(1)).toUpperCase();
            // Explicit-id path for view columns, driven by maxviewcolumnid.
            if (this.dbIn == 2) {
                // viewcolumnname and tablecolumnname both take the source columnname, and
                // samestorageas is written as null. With the counter at 1 (empty table), the first
                // view column gets id 2.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'INCIDENT',    columnname,    null,    entityname,    columnname,    ")
                         .append(++maxviewcolumnid).append(" FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } 
            else if (this.dbIn == 1) {
                // Sequence-based id through maxviewcolumnseq.nextval; the other values match the
                // explicit-id form.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'INCIDENT',    columnname,    null,    entityname,    columnname,    maxviewcolumnseq.nextval FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } 
            else if (this.dbIn == 3) {
                // This form leaves samestorageas out of the column list instead of writing null,
                // so that column is not set by the statement. The id comes from nextval for
                // maxviewcolumnseq.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'INCIDENT',    columnname,    entityname,    columnname,    nextval for maxviewcolumnseq FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            }
        }
        // Cursor released before the batch runs.
        rs.close();
        // No view-column statements are sent when no source rows were found.
        if (!alst.isEmpty()){
        // Sends the INCIDENT view-column batch.
        this.executeSql(alst);
        // Empties the list for the next block.
        alst.clear();
        }
       
        /*****************Table=MAXVIEWCOLUMNCFG,ViewName=INCIDENT**********************/
        rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  )");
        // INCIDENT view columns for the cfg side, sourced from maxattributecfg TICKET rows so that
        // the changed flag can be carried across.
        while (rs.next()) {
            // The cfg row id is spliced into the WHERE clause of the generated statement.
            String id = (rs.getString(1)).toUpperCase();
            // Explicit ids for this table come from maxviewcolumncfgid alone.
            if (this.dbIn == 2) {
                // Same mapping as the maxviewcolumn insert plus changed, which is copied from the
                // maxattributecfg source row.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'INCIDENT',    columnname,    null,    entityname,    columnname,    changed,    ")
                         .append(++maxviewcolumncfgid).append(" FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } 
            else if (this.dbIn == 1) {
                // Uses maxviewcolumncfgseq.nextval, the cfg table's own sequence.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'INCIDENT',    columnname,    null,    entityname,    columnname,    changed,    maxviewcolumncfgseq.nextval FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } 
            else if (this.dbIn == 3) {
                // Omits samestorageas, as the other nextval for branch does, and takes the id from
                // maxviewcolumncfgseq.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'INCIDENT',    columnname,    entityname,    columnname,    changed,    nextval for maxviewcolumncfgseq FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            }
        }
        // Closed before execution.
        rs.close();
        // Guard against an empty batch.
        if (!alst.isEmpty()){
        // Finishes the INCIDENT work; the PROBLEM blocks below repeat the same four tables.
        this.executeSql(alst);
        // Cleared before the PROBLEM blocks start.
        alst.clear();
        }
        
        /*****************Table=MAXATTRIBUTE,ViewName=PROBLEM**********************/       
        rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  )");
        // Clones the same TICKET attributes onto PROBLEM. The local counters are not reseeded, so
        // under dbIn == 2 the numbering continues from where INCIDENT stopped.
        while (rs.next()) {
            // Same source ids as the INCIDENT block, read again because the earlier cursor was
            // closed.
            String id = (rs.getString(1)).toUpperCase();
            // Continuing the example: if INCIDENT took 502 and 503, the PROBLEM copies here get
            // 504 and 505.
            if (this.dbIn == 2) {
                // Identical to the INCIDENT statement except that objectname and entityname are
                // 'PROBLEM'.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PROBLEM',    attributename,    'PROBLEM',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    ")
                         .append(++maxattributeid).append(" FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } else if (this.dbIn == 1) {
                // The sequence supplies the id, so this row's id does not depend on how many rows
                // INCIDENT inserted.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PROBLEM',    attributename,    'PROBLEM',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } 
            else if (this.dbIn == 3) {
                // nextval for maxattributeseq variant for PROBLEM.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PROBLEM',    attributename,    'PROBLEM',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            }
        }
        // Cursor closed before the PROBLEM maxattribute batch.
        rs.close();
        // Skipped when the TICKET source rows are absent.
        if (!alst.isEmpty()){
        // Writes the PROBLEM attribute copies.
        this.executeSql(alst);
        // Buffer reset.
        alst.clear();
        }
        /*****************Table=MAXATTRIBUTECFG,ViewName=PROBLEM**********************/
        rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  )");
        // PROBLEM copies on the cfg side; maxattributecfgid continues from the INCIDENT cfg block.
        while (rs.next()) {
            // The id selects one cfg source row per statement.
            String id = (rs.getString(1)).toUpperCase();
            // With cfg counter seed 481 and two source rows, INCIDENT took 482 and 483, so PROBLEM
            // gets 484 and 485.
            if (this.dbIn == 2) {
                // Same cfg mapping, changed flag included, with 'PROBLEM' as object and entity
                // name.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'PROBLEM',    attributename,    'PROBLEM',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    ")
                         .append(++maxattributecfgid).append(" FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } 
            else if (this.dbIn == 1) {
                // Sequence form drawing on maxattributecfgseq.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'PROBLEM',    attributename,    'PROBLEM',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    maxattributecfgseq.nextval FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } else if (this.dbIn == 3) {
                // nextval for maxattributecfgseq form.
                alst.add(new StringBuffer()
                        .append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'PROBLEM',    attributename,    'PROBLEM',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    nextval for maxattributecfgseq FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                        .append(id).toString());
            }
        }
        // Released before running the batch.
        rs.close();
        // No call when nothing was gathered.
        if (!alst.isEmpty()){
        // Writes the PROBLEM cfg rows.
        this.executeSql(alst);
        // Cleared for the view-column block.
        alst.clear();
        }
        
        /*****************Table=MAXVIEWCOLUMN,ViewName=PROBLEM**********************/
        rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  )");
        // One INSERT per TICKET attribute row.
        while (rs.next()) {
            // Id text goes into the WHERE clause.
            String id = (rs.getString(1)).toUpperCase();
            // The view-column counter continues after the INCIDENT view columns.
            if (this.dbIn == 2) {
                // 'PROBLEM' becomes the viewname; the column names are copied from the source row
                // and samestorageas is null.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PROBLEM',    columnname,    null,    entityname,    columnname,    ")
                         .append(++maxviewcolumnid).append(" FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } 
            else if (this.dbIn == 1) {
                // maxviewcolumnseq supplies the id.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PROBLEM',    columnname,    null,    entityname,    columnname,    maxviewcolumnseq.nextval FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } else if (this.dbIn == 3) {
                // Same statement without samestorageas, with the id from nextval for
                // maxviewcolumnseq.
                alst.add(new StringBuffer()
                        .append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PROBLEM',    columnname,    entityname,    columnname,    nextval for maxviewcolumnseq FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                        .append(id).toString());
            }
        }
        // Cursor closed first.
        rs.close();
        // Guard against an empty list.
        if (!alst.isEmpty()){
        // Sends the PROBLEM view columns.
        this.executeSql(alst);
        // Reset.
        alst.clear();
        }
       
        /*****************Table=MAXVIEWCOLUMNCFG,ViewName=PROBLEM**********************/
        rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  )");
        // One statement per cfg source row.
        while (rs.next()) {
            // The id text is used as is in the SQL.
            String id = (rs.getString(1)).toUpperCase();
            // maxviewcolumncfgid keeps climbing across the three objects, like the other counters.
            if (this.dbIn == 2) {
                // Carries the changed flag from the cfg source row.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PROBLEM',    columnname,    null,    entityname,    columnname,    changed,    ")
                         .append(++maxviewcolumncfgid).append(" FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } 
            else if (this.dbIn == 1) {
                // Id taken from maxviewcolumncfgseq.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PROBLEM',    columnname,    null,    entityname,    columnname,    changed,    maxviewcolumncfgseq.nextval FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } 
            else if (this.dbIn == 3) {
                // nextval for maxviewcolumncfgseq variant without samestorageas.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PROBLEM',    columnname,    entityname,    columnname,    changed,    nextval for maxviewcolumncfgseq FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            }
        }
        // Cursor closed.
        rs.close();
        // Skipped when empty.
        if (!alst.isEmpty()){
        // Completes the PROBLEM set.
        this.executeSql(alst);
        // Cleared before the SR blocks.
        alst.clear();
        }

        /*****************Table=MAXATTRIBUTE,ViewName=SR**********************/       
        rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  )");
        // Source ids come from the same TICKET maxattribute rows as before.
        while (rs.next()) {
            // Spliced into the generated WHERE clause.
            String id = (rs.getString(1)).toUpperCase();
            // Counter path; the counter's final value after this block equals the highest
            // maxattribute id written.
            if (this.dbIn == 2) {
                // 'SR' is used as object and entity name; every other column follows the same
                // mapping as the earlier objects.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'SR',    attributename,    'SR',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    ")
                         .append(++maxattributeid).append(" FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } else if (this.dbIn == 1) {
                // The sequence supplies the id for SR rows.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'SR',    attributename,    'SR',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } else if (this.dbIn == 3) {
                // nextval for maxattributeseq form for SR.
                alst.add(new StringBuffer()
                        .append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'SR',    attributename,    'SR',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                        .append(id).toString());
            }
        }
        // Cursor closed.
        rs.close();
        // Guard.
        if (!alst.isEmpty()){
        // Writes the SR attribute copies.
        this.executeSql(alst);
        // Reset.
        alst.clear();
        }
        /*****************Table=MAXATTRIBUTECFG,ViewName=SR**********************/
        rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  )");
        // One INSERT per cfg source row.
        while (rs.next()) {
            // The id is used in the SQL text.
            String id = (rs.getString(1)).toUpperCase();
            // Continuing the cfg example, SR gets 486 and 487 after INCIDENT's 482 and 483 and
            // PROBLEM's 484 and 485.
            if (this.dbIn == 2) {
                // The cfg mapping, including changed, with 'SR' as the target.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'SR',    attributename,    'SR',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    ")
                         .append(++maxattributecfgid).append(" FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } 
            else if (this.dbIn == 1) {
                // Id from maxattributecfgseq.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'SR',    attributename,    'SR',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    maxattributecfgseq.nextval FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } else if (this.dbIn == 3) {
                // nextval for maxattributecfgseq form.
                alst.add(new StringBuffer()
                        .append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'SR',    attributename,    'SR',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    nextval for maxattributecfgseq FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                        .append(id).toString());
            }
        }
        // Closed before execution.
        rs.close();
        // Guard.
        if (!alst.isEmpty()){
        // Writes the SR cfg rows.
        this.executeSql(alst);
        // Reset.
        alst.clear();
        }
        
        /*****************Table=MAXVIEWCOLUMN,ViewName=SR**********************/
        rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  )");
        // One statement per source row.
        while (rs.next()) {
            // The id narrows each INSERT ... SELECT to one source row.
            String id = (rs.getString(1)).toUpperCase();
            // Final use of the view-column counter.
            if (this.dbIn == 2) {
                // 'SR' is the viewname; the column names are copied from the source and
                // samestorageas is null.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'SR',    columnname,    null,    entityname,    columnname,    ")
                         .append(++maxviewcolumnid).append(" FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } 
            else if (this.dbIn == 1) {
                // Sequence id through maxviewcolumnseq.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'SR',    columnname,    null,    entityname,    columnname,    maxviewcolumnseq.nextval FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } else if (this.dbIn == 3) {
                // Variant without samestorageas, using nextval for maxviewcolumnseq.
                alst.add(new StringBuffer()
                        .append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'SR',    columnname,    entityname,    columnname,    nextval for maxviewcolumnseq FROM  maxattribute where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                        .append(id).toString());
            }
        }
        // Cursor closed.
        rs.close();
        // Guard.
        if (!alst.isEmpty()){
        // Writes the SR view columns.
        this.executeSql(alst);
        // Reset.
        alst.clear();
        }
       
        /*****************Table=MAXVIEWCOLUMNCFG,ViewName=SR**********************/
        rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  )");
        // One statement per cfg source row.
        while (rs.next()) {
            // The id goes into the SQL text.
            String id = (rs.getString(1)).toUpperCase();
            // Final use of maxviewcolumncfgid.
            if (this.dbIn == 2) {
                // Copies changed as in the other cfg view-column inserts.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'SR',    columnname,    null,    entityname,    columnname,    changed,    ")
                         .append(++maxviewcolumncfgid).append(" FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } 
            else if (this.dbIn == 1) {
                // Id from maxviewcolumncfgseq.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'SR',    columnname,    null,    entityname,    columnname,    changed,    maxviewcolumncfgseq.nextval FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            } 
            else if (this.dbIn == 3) {
                // nextval for maxviewcolumncfgseq variant.
                alst.add(new StringBuffer()
                         .append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'SR',    columnname,    entityname,    columnname,    changed,    nextval for maxviewcolumncfgseq FROM  maxattributecfg where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPAGREEMENT'  , 'PLUSPCUSTOMER'  ) and maxattributeid = ")
                         .append(id).toString());
            }
        }
        // Last copy cursor closed.
        rs.close();
        // Guard.
        if (!alst.isEmpty()){
        // Writes the final batch of copies.
        this.executeSql(alst);
        // Cleared so the list is empty before the maxsequence statements are added.
        alst.clear();
        }
        // Resynchronize the reserved sequence values with the current table maxima
        if(dbIn == 2){
        // Runs only for dbIn == 2, the branch that wrote literal ids without touching any
        // sequence. Each update sets maxreserved on one tbname/name row to that column's current
        // maximum, and isnull turns an empty table's NULL into 0. An update whose tbname/name pair
        // has no maxsequence row changes nothing.
        alst.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
        // Like several entries here, this table is not written anywhere in this method; it is
        // realigned all the same.
        alst.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
        alst.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
        alst.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
        alst.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
        alst.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
        // Picks up the explicit ids just written: in the running example maxreserved becomes 507,
        // the last SR copy.
        alst.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
        // The cfg table has its own maxsequence row, so its reserve is taken from
        // maxattributecfg's maximum, 487 in the example.
        alst.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
        // The same max-to-maxreserved pattern, applied to organizationid.
        alst.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
        alst.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
        // As with the attribute tables, object and objectcfg are reset separately under the same
        // name value.
        alst.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
        alst.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
        alst.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
        alst.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
        // Here both the id column and the name are siteuid, not an ...ID column.
        alst.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
        alst.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
        alst.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
        alst.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
        // Takes in the view-column ids assigned from the local counter in the maxviewcolumn
        // blocks.
        alst.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
        // Same for maxviewcolumncfg, from its own maximum.
        alst.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
        alst.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
        alst.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
        // Last of the 23 updates; contracttype's key is named contracttypeuid.
        alst.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
        // All 23 statements are always added on this path, so the list is never empty here and
        // they go as one batch.
        if (!alst.isEmpty()){
            // Sends the maxsequence updates.
            this.executeSql(alst);
             // Leaves the shared list empty when process() returns.
             alst.clear();
            }
        
        }
        
    }

   
   
}
