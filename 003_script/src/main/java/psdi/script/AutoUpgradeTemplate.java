/*
 * Drives one automated database upgrade from start to finish inside the constructor. A subclass
 * fills the table, column, view and index arrays in init(). The constructor then checks those
 * arrays against the live schema and runs the platform-specific script file. It repairs attribute
 * numbering and sameas metadata, issues native DDL for new columns, tables, views and audit
 * columns, builds indexes and commits. Every statement goes through executeSql, which echoes it to
 * the log stream and turns the literal COMMIT into a connection commit. Shared state is the
 * connection, the Util helper that answers platform and metadata queries, and an optional lazily
 * created ConfigDB that the constructor ends as its last step.
 */
package psdi.script;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;

import psdi.configure.CommonShell;
import psdi.configure.ConfigDB;
import psdi.configure.DropBackup;
import psdi.configure.RestoreFromBackup;
import psdi.configure.ScriptReader;
import psdi.configure.UpgConstants;
import psdi.configure.Util;
import psdi.util.MXApplicationException;
import psdi.util.MXSystemException;

public class AutoUpgradeTemplate implements UpgConstants {

// standard fields

protected PrintStream out = null;
/**
 * Every direct statement, commit and rollback in this class runs on this connection.
 */
protected Connection con = null;
/**
 * Built in the constructor; besides metadata queries it supplies dbOut, which selects SQL Server
 * reformatting and DB2 sequence syntax, while dbIn selects the script suffix and the echoed
 * terminator.
 */
protected Util util = null;
/**
 * Copied from util.dbIn; 999 is the unset value that the constructor rejects, and 1, 2 and 3 pick
 * the .ora, .sqs and .db2 script and the platform branches in the DDL helpers.
 */
protected int dbIn = 999;       // database
/**
 * Replaced by util.getYes() and util.getNo() in the constructor before any SQL is built; elsewhere
 * they are spliced into SQL both quoted and unquoted.
 */
protected String sYes = "Y";  // to match metadata constants
protected String sNo = "N";
/**
 * Set by the -t parameter; prints each statement, script progress and a success line to standard
 * error.
 */
protected boolean testMode = false;
// the filename for the script, without database extension
// e.g. for a patch called mal511402, this would be mal511402
// only used if runscript is called
protected String scriptFileName = null;
/**
 * Created on demand by instanciateConfigDB and shared by later helper calls; the constructor ends
 * its process last, and lengthenParentStringAttribute clears it after ending it itself on failure
 * so it is not ended twice.
 */
protected ConfigDB configDB = null;  // to run after script is processed
/**
 * Passed to configDB.endProcess; set only when lengthening an attribute fails.
 */
protected boolean configErrors = false;
  
/**
 * Leaves every field at its default and runs none of the upgrade steps.
 */
public AutoUpgradeTemplate() throws Exception {
}
  
public AutoUpgradeTemplate(Connection con) throws Exception {
  // Runs the full pipeline with no parameters and no stream, so validate() opens a log file named
  // after scriptFileName.
  this(con,null,null);
}
  
public AutoUpgradeTemplate(Connection con, PrintStream ps) throws Exception {
  this(con,null,ps);
}

/**
 * newNPTables is only checked against existing native tables, newPTables are created natively by
 * nativeCreateOtherTables, and each view in changeViews is renumbered and then recreated.
 */
protected String[] newNPTables = null;
protected String[] newPTables = null;
protected String[] changeViews = null;

// These two arrays must be in number of column order for each table
protected String[][] colsNewPTables = null;
/**
 * Each row is {table, column} or {table, column, sameasTable, sameasColumn}; only four-element
 * rows get type, length and scale copied, and for newPColumns only those rows get a native column
 * from nativeAddSameasColumns.
 */
protected String[][] newPColumns = null;
  
/**
 * Rows for non-persistent attributes: they receive attribute numbers and, when four elements long,
 * copied type data, but no native DDL.
 */
protected String[][] sameasNPcolumns = null;
  
/**
 * Each entry is {{table}, {startWith}, {column, ...}}; only the first element of the first two
 * arrays is read, and the column array is passed whole to util.addIndex.
 */
protected String[][][] newIndexArray = null;
protected String[][][] newUniqueIndexArray = null;
  
/**
 * init() runs before validate() so a subclass can set scriptFileName and the arrays before the log
 * file is opened and the checks read them. Numbering and sameas copying run before the DDL steps,
 * so the metadata is settled when columns and tables are built from it. Any exception aborts the
 * remaining steps, including the final commit and the ConfigDB end.
 */
public AutoUpgradeTemplate(Connection con, HashMap params,  PrintStream ps) throws Exception { 

  // A null map is treated as an empty one, so acceptParams can iterate without a check.
  if (params == null) params = new HashMap();

  // Without a caller stream, out stays null until validate() tries to open a log file.
  if (ps != null) out = ps;

  this.con = con;
  
  try {
    // Any failure here, including reading the yes and no values, is replaced by one generic
    // message and the cause is dropped.
    util = new Util(con,null,null,true);
    sYes = util.getYes();
    sNo = util.getNo();
  }
  catch (Exception e) {
    throw new Exception("Could not instanciate Util class.");
  }
  dbIn = util.dbIn;
  // 999 means Util could not determine the platform; going on would choose the script suffix and
  // DDL branches from an unknown platform.
  if (dbIn == 999) {
    throw new Exception("Could not determine database platform.");
  }
  
  acceptParams(params);
  
  init();

  validate();
  
  doMasterScript();

  //renumber attributeno of added columns
  //this must run before sameas column fixup
  fixAttributeno();

  //any added column that has attributes directly
  //from another column
  fixSameAs();

  //auto add native nullable & sameas columns
  nativeAddSameasColumns();
  
  //auto add tables with only sameas columns
  nativeCreateSameasTables();
  
  //auto add native tables other than these above
  //uses java calls to create
  nativeCreateOtherTables();

  //auto add views
  nativeCreateViews();

  //auto add audit atrributes
  addAttributesToAuditTables();
  
  //line by line processing
  // usually not used
  process();
  
  //automate creating indexes on new persistent columns
  newIndexes();
  // Unique indexes follow plain ones, and both run after process() and after all tables and
  // columns have been created.
  newUniqueIndexes();
  
  // Commits the DDL and metadata updates of all steps above; executeSql turns this literal into
  // con.commit().
  executeSql("commit");
  
  // configDB exists only if a helper such as lengthenParentStringAttribute created it; errors
  // while ending it are ignored because the upgrade work has already been committed.
  if (configDB != null) {
    try {
      configDB.endProcess(configErrors);
    }
    catch (Exception e2) {
    // ignore
    }
  }
} // end constructor
  
/**
 * Only the -t key is recognised, case-insensitively, and other keys are ignored; every key and
 * value is cast to String, so a non-String entry throws ClassCastException here.
 */
protected void acceptParams(HashMap params) throws Exception {
  Iterator i = params.keySet().iterator();
  while (i.hasNext()) {
    String paramName = (String)i.next();
    String paramValue = (String)params.get(paramName);
    if (paramName.equalsIgnoreCase("-t")) {
      testMode = true;
    }
  }
}

// override this method in child to add other defined fields
protected void init() throws Exception {}

///////////////////////////
// validations     
///////////////////////////
protected void validate() throws Exception {
  // Without a caller stream the log goes to <scriptFileName>.log in the working directory; a null
  // scriptFileName gives null.log. If opening fails, out stays null and executeSql just skips
  // echoing.
  if (out == null) {
    try {
      File outputFile = new File(scriptFileName + ".log");
      FileOutputStream fo = new FileOutputStream(outputFile);
      out = new PrintStream(fo);
    }
    catch (Exception e) {
      // just don't create it
    }
  }
  // A failed check is rethrown as a plain Exception with the same message plus an instruction to
  // fix and rerun, so the original exception type is lost.
  try {
    validationChecks();
  }
  catch (Exception e) {
    String text = e.getMessage();
    throw new Exception(text + "\r\n "
      + "You should fix the problem and then rerun the auto upgrade.");
  }
}
   
protected void validationChecks() throws Exception {
  // Runs before any script or DDL, so a partly applied upgrade is caught: new tables must be
  // absent, and new columns need an existing table without that column.
  String tbname = null;
  // check to see if non-persistent table already exists
  if ((newNPTables != null)) {
    for (int xx=0; xx < newNPTables.length; xx++) {
      tbname = newNPTables[xx];
      // Any native table with a listed name fails the whole upgrade, whether the listed table is
      // persistent or not.
      if (util.nativeTableExists(tbname)) {
        throw new Exception("Cannot add non-persistent table " + tbname
          + " because a native table already exists.");
      }
    }
  }
  // check to see if persistent table already exists
  if ((newPTables != null)) {
    for (int xx=0; xx < newPTables.length; xx++) {
      tbname = newPTables[xx];
      if (util.nativeTableExists(tbname)) {
        throw new Exception("Cannot add table " + tbname
          + " because a native table already exists."
          + " Apparently you are rerunning a failed patch."
          + "  You must first clean up or refresh the database.");
      }
    }
  }
  // An existing table is tolerated on rerun only if each listed column already exists natively
  // with non-user-defined maxattribute metadata; rowstamp is accepted without a metadata row. When
  // the table does not exist, the row passes unchecked.
  if ((colsNewPTables != null)) {
    for (int xx=0; xx < colsNewPTables.length; xx++) {
      String[] values = colsNewPTables[xx];
      tbname = values[0];
      String name = values[1];
      if (util.nativeTableExists(tbname)) {
        // table may only exist because a listed column
        // has been added and is being rerun
        if (util.nativeColumnExists(tbname,name)) {
          // the rows must already exist in the metadata;
          // for a persistent column, this must be user-defined = N
          if (name.equals("rowstamp") ||
            util.rowFound("select * from maxattribute where objectname = '"
            + tbname.toUpperCase() + "' and attributename = '"
            + name.toUpperCase() + "' and userdefined = '" + sNo + "'")) {
            // allow this to go forward, no error
          }
          else {
            throw new Exception("Persistent attribute " + tbname + "." + name
              + " already exists, but is missing metadata or has user-defined metadata.");
          }
        }
        else {
          throw new Exception("Persistent table " + tbname
            + " already exists, but does not have column " + name + ".");
        }
      }
    }
  }
  // Unlike colsNewPTables, a rerun after a column was already added is refused here rather than
  // tolerated.
  if ((newPColumns != null)) {
    for (int xx=0; xx < newPColumns.length; xx++) {
      String[] values = newPColumns[xx];
      tbname = values[0];
      String name = values[1];
      if (!util.nativeTableExists(tbname)) {
        throw new Exception("Persistent table " + tbname
          + " does not exist, cannot add column " + name + ".");
      }
      if (util.nativeColumnExists(tbname,name)) {
        // column must not exist yet
        throw new Exception("Cannot add column "+tbname+"."+name
          +" because the native column already exists."
          + " Apparently you are rerunning a failed patch."
          + "  You must first clean up or refresh the database.");
      }
    }
  }
}

///////////////////////////
// master script
///////////////////////////
protected void doMasterScript() throws Exception {
  // Commits the script's statements before any of the metadata fixups run.
  runScriptFile();
  executeSql("commit");
}

///////////////////////////
// fixAttributeno
///////////////////////////
protected void fixAttributeno() throws Exception {
  // New attributes are appended after the highest attributeno below 990 on their object, in array
  // order. Example: if that maximum is 12, listed columns A then B become 13 and 14. The counter
  // is reloaded only when the table differs from the previous row, so one table's rows form one
  // numbered run only while they are adjacent.
  String tbname = null;
  String lastTbname = "";
  int maxColno = 0;

  // create persistent attributes
  if ((newPColumns != null)) {
    for (int xx = 0; xx < newPColumns.length; xx++) {
      String[] values = newPColumns[xx];
      tbname = values[0];
      String name = values[1];
      //executes on a per table basis
      if (!tbname.equals(lastTbname)) {
        maxColno = util.getMaxColno(tbname,false,"attributeno < 990");
        lastTbname = tbname;
      }
      maxColno++;
      colnoUpdateSub(tbname,name,maxColno);
    } 
  }
  
  // do sameas columns
  lastTbname = "";
  // The sameas pass reloads each table's maximum from the database instead of continuing the
  // persistent counter.
  maxColno = 0;
  if ((sameasNPcolumns != null)) {
    for (int xx = 0; xx < sameasNPcolumns.length; xx++) {
      String[] values = sameasNPcolumns[xx];
      tbname = values[0];
      String name = values[1];
      //executes on a per table basis
      if (!tbname.equals(lastTbname)) {
        maxColno = util.getMaxColno(tbname,false,"attributeno < 990");
        lastTbname = tbname;
      }
      maxColno++;
      colnoUpdateSub(tbname,name,maxColno);
    } 
  }
  
  // renumber view attributes in order
  if ((changeViews != null)) {
    // Views are renumbered 1, 2, 3 and so on in the key order of the TreeMap from
    // getAttributeMeta, and only rows whose stored number differs are updated. Example: stored
    // numbers 1, 2, 5 leave the first two alone and set the third to 3.
    for (int xx = 0; xx < changeViews.length; xx++) {
      String viewname = changeViews[xx];
      maxColno = 0;
      //executes on a per view basis
      TreeMap viewAttrs = (TreeMap)util.getAttributeMeta(viewname, true , false, false,
          false, true, viewname).get("$MAXATTRIBUTES");
      Iterator i = viewAttrs.keySet().iterator();
      while (i.hasNext()) {
        Object key = i.next();
        HashMap attrInfo = (HashMap)viewAttrs.get(key);
        String attrName = (String)attrInfo.get("ATTRIBUTENAME");
        String currColno = (String)attrInfo.get("ATTRIBUTENO");
        maxColno++;
        // each value that does not match the sequence will need to
        // be updated
        if (maxColno != new Integer(currColno).intValue()) {
          colnoUpdateSub(viewname,attrName,maxColno);
        }
      }
    } 
  }
}

protected void colnoUpdateSub(String tbname, String name, int colno)
  throws Exception {
  // One SET and WHERE fragment is reused for maxattribute and maxattributecfg, so both tables
  // carry the same number.
  String sql =  "set attributeno = " + colno + " where "
    + "objectname = '" + tbname.toUpperCase() + "'"
    + " and attributename = '" + name.toUpperCase() + "'";
  executeSql("update maxattribute " + sql);
  executeSql("update maxattributecfg " + sql);
}

///////////////////////////
// fixSameAs
///////////////////////////
protected void fixSameAs() throws Exception {
  if ((sameasNPcolumns != null)) {
    for (int i = 0; i < sameasNPcolumns.length; i++) {
      String[] values = sameasNPcolumns[i];
      if (values.length == 4) {
        
        // executes on a per attribute basis
        sameasUpdateSub(values[0],values[1],values[2],values[3]);
        
      }
    }
  }
  if ((newPColumns != null)) {
    for (int i = 0; i < newPColumns.length; i++) {
      String[] values = newPColumns[i];
      if (values.length == 4) {
        
        // executes on a per attribute basis
        sameasUpdateSub(values[0],values[1],values[2],values[3]);
        
      }
    }
  }
  if ((colsNewPTables != null)) {
    for (int i = 0; i < colsNewPTables.length; i++) {
      String[] values = colsNewPTables[i];
      if (values.length == 4) {
        
        // executes on a per attribute basis
        sameasUpdateSub(values[0],values[1],values[2],values[3]);
        
      }
    }
  }
}

protected void sameasUpdateSub(String tbname, String name,
    String sameastable, String sameascolumn)
  throws Exception {

  // Copies type, length and scale from the sameas parent's maxattribute row into the child in both
  // metadata tables. The subquery always reads maxattribute, even when maxattributecfg is being
  // updated, and names are upper-cased on both sides.
  String[] attrNames = {"maxtype","length","scale"};
  
  for (int xx = 0; xx < attrNames.length; xx++) {
    
    String attrName = attrNames[xx];
    
    // update with values from parent
    String sql =  " set " + attrName + " = (select " + attrName
      + " from maxattribute where objectname = '"
      + sameastable.toUpperCase() + "'"
      + " and attributename = '" + sameascolumn.toUpperCase() + "')"
      + " where "
      + "objectname = '" + tbname.toUpperCase() + "'"
      + " and attributename = '" + name.toUpperCase() + "'";

    // update both metadata tables
    executeSql("update maxattribute " + sql);
    executeSql("update maxattributecfg " + sql);
  }
}

///////////////////////////
// add sameas nullable
///////////////////////////

protected void nativeAddSameasColumns() throws Exception {

  // Only four-element rows of newPColumns get a native column here; no step in this class adds a
  // native column for a two-element row.
  if ((newPColumns == null)) {
    return;
  }
  
  for (int i = 0; i < newPColumns.length; i++) {
    String[] values = newPColumns[i];
    if (values.length == 4) {
      
      String tbname = values[0];
      String name = values[1];
      String sameastable = values[2];
      String sameascolumn = values[3];
      
      // execute on a per column basis
      nativeAddNullableColumnSub(tbname, name);
      
    }
  }
}

protected void nativeAddNullableColumnSub(String tbname, String name)
  throws Exception {
  
  // Reads the column definition from metadata and adds the column natively. Missing metadata is an
  // error, but an existing native column is skipped, so the step can run again after a partial
  // failure.
  HashMap colInfo = null;
  
  try {
    TreeMap coltree =
    util.getAttributeMeta(tbname.toUpperCase(), false, 
        true, false, false, false, null);
    
    TreeMap temp = (TreeMap)coltree.get("$MAXATTRIBUTES");
    colInfo = (HashMap)temp.get(name.toUpperCase());
    if (colInfo == null) {
      throw new Exception("Count not retrieve metadata for "
          + tbname + " " + name + ".");
    }
  }
  catch (Exception e) {
    // Any failure while reading metadata, including the null check just above, surfaces with this
    // one message.
    throw new Exception("Count not retrieve metadata for "
        + tbname + " " + name + ".");
  }
  
  if (util.nativeColumnExists(tbname, name)) {
    return;
  }
  
  String sql =
  "alter table " + tbname.toLowerCase() + " add ";
  
  sql = sql + util.buildColumnLine(colInfo, false, false, false);
  
  executeSql(sql);
}

///////////////////////////
// native alter column
///////////////////////////

protected void nativeAlterColumnSub(String tbname, String name)
  throws Exception {
  
  // Alters an existing native column to match its metadata, with one ALTER form per platform; a
  // missing native column is skipped and missing metadata throws.
  HashMap colInfo = null;
  String sql = null;
  
  try {
    TreeMap coltree =
    util.getAttributeMeta(tbname.toUpperCase(), false, 
        true, false, false, false, null);
    
    TreeMap temp = (TreeMap)coltree.get("$MAXATTRIBUTES");
    colInfo = (HashMap)temp.get(name.toUpperCase());
    if (colInfo == null) {
      throw new Exception("Count not retrieve metadata for "
          + tbname + " " + name + ".");
    }
  }
  catch (Exception e) {
    throw new Exception("Count not retrieve metadata for "
        + tbname + " " + name + ".");
  }
  
  if (!util.nativeColumnExists(tbname, name)) {
    return;
  }
  
  // 1 = Oracle
  if (dbIn == 1) {
    sql =
    "alter table " + tbname.toLowerCase() + " modify ";
  }
  else {
    sql =
    "alter table " + tbname.toLowerCase() + " alter column ";
  }
  
  // Only doing this for adding nullable and changing nullable to not nullable
  if (dbIn == 1) {
    // what the maximo metadata and nullable look like
    String maxMetaRequired = (String)colInfo.get("REQUIRED");
    // Oracle's current nullability is read from user_tab_columns and expressed as sYes or sNo so
    // it can be compared with the REQUIRED flag. A NOT NULL suffix is added only when the metadata
    // says required and the column is currently nullable; a change from required to optional adds
    // nothing.
    String oraMetaRequired = sNo;

    if (util.rowFound("select * from user_tab_columns where table_name = '"
        + tbname.toUpperCase() + "' and column_name = '"
        + name.toUpperCase() + "'" + " and nullable = 'N'")) {
      oraMetaRequired = sYes;
    }
    sql = sql + util.buildColumnLine(colInfo, false, false, true);
    if (oraMetaRequired.equals(maxMetaRequired)) {
      // do nothing
    }
    else if (maxMetaRequired.equals(sYes)) {
      // nullable to non-nullable
      sql = sql + " not null";
    }
  }
  else if (dbIn == 2) {
    // SQL Server
    sql = sql + util.buildColumnLine(colInfo, false, true, true);
  }
  else if (dbIn == 3) {
    // DB2: the nullable is not specified
    String colname = (String)colInfo.get("COLUMNNAME");
    String length = (String)colInfo.get("LENGTH");
    String nativeType = util.getNativeType((String)colInfo
        .get("MAXTYPE"), length, 3);
    
    // On DB2, varchar-type lengths are multiplied by util's varchar multiple and capped at the
    // maximum varchar length. Example: length 100 with multiple 3 gives 300, which is lowered to
    // the cap when the cap is smaller.
    int varcharMultiple = util.getVarcharMultiple();
    if (varcharMultiple != 1
        && (nativeType.equalsIgnoreCase("varchar")
            || nativeType.equalsIgnoreCase("varchar2")
            || nativeType.equalsIgnoreCase("vargraphic"))) {
      int metaLen = new Integer(length).intValue();
      int newLen = metaLen * varcharMultiple;
      int maxAllowed = util.getMaxVarcharLength();
      if (newLen > maxAllowed) {
        newLen = maxAllowed;
      }
      length = new Integer(newLen).toString();
    }
    // no support for sameas and no support for nullable
    sql = sql + colname + " set data type " + nativeType + " (" + length + ")";
  }

  executeSql(sql);
}


///////////////////////////
// nativeCreateSameasTables
///////////////////////////
protected void nativeCreateSameasTables() throws Exception {
  
  // used for tables with all sameas columns
  
  if ((colsNewPTables == null)) {
    return;
  }
      
  // Keying the map on the upper-cased name collapses a table's many column rows into one create.
  // Only tables that have at least one four-element row and no native table yet are built.
  HashMap tbList = new HashMap();
  for (int i = 0; i < colsNewPTables.length; i++) {
    String[] values = colsNewPTables[i];
    if (values.length == 4) {
      String tbname = values[0]; 
      if (!util.nativeTableExists(tbname)){
        tbList.put(tbname.toUpperCase(), "");
      }
    }
  }

  if (tbList.isEmpty()) {
    return;
  }

  // HashMap iteration order is unspecified, so these tables are created in no fixed order.
  Iterator i = tbList.keySet().iterator();
  while (i.hasNext()) {
    String tbname = (String)i.next();
    nativeCreateTableSub(tbname);
  }
}

///////////////////////////
// nativeCreateOtherTables
///////////////////////////
protected void nativeCreateOtherTables() throws Exception {
  
  if ((newPTables == null)) {
    return;
  }
      
  // Each listed table is created unless it already exists natively; the check happens in
  // nativeCreateTableSub.
  for (int xx=0; xx < newPTables.length; xx++) {
    String tbname = newPTables[xx];
    nativeCreateTableSub(tbname);
  }
}

protected void nativeCreateTableSub(String tbname) throws Exception {
  
  // The upper-cased name is used both in the maxtable updates and as the key into the
  // getObjectMeta result.
  tbname = tbname.toUpperCase();
  
  if (util.nativeTableExists(tbname)) {
    return;
  }
  
  // This should fix up the metadata
  String storagepartition = util.getDefaultStoragePartition(true);
  executeSql("update maxtable set storagepartition = '"
      + storagepartition + "'" + " where tablename = '" + tbname + "'");
  executeSql("update maxtablecfg set storagepartition = '"
      + storagepartition + "'" + " where tablename = '" + tbname + "'");
  
  // full metadata for a single table
  HashMap tbInfo = null;
  
  // Get the metadata corresponding to the configdb definition
  try {
    tbInfo =
    (HashMap)(util
        .getObjectMeta(tbname, false, true, false, true, false, false, false)
        .get(tbname));
  }
  catch (Exception e) {
    throw new Exception("Count not retrieve metadata for "
        + tbname + ".");
  }
  
  // build the create
  String sql = util.buildCreateTableStatement(tbInfo, false, false,
    storagepartition, true);
  
  // 3 = DB2
  if (dbIn == 3) {
    // On DB2, the unique-index tablespace for this table, when there is one, is appended to the
    // create as an INDEX IN clause.
    String ixSpace = util.getUniqueIndexSpace(tbname, storagepartition);
    if (ixSpace != null) {
      sql = sql + " index in " + ixSpace;
    }
  }
  
  // do create
  executeSql(sql);
  // The rowstamp trigger needs the table to exist, so it is created after the CREATE.
  executeSql(util.getRowstampTriggerSql(tbname,true));
}

///////////////////////////
// nativeCreateViews
///////////////////////////

protected void nativeCreateViews() throws Exception {
  if ((changeViews == null)) {
    return;
  }
  // Each view's full definition is rebuilt from metadata into a list of statements that run in
  // order. No existence check is made here, so the generated list determines how an existing view
  // is handled.
  for (int xx = 0; xx < changeViews.length; xx++) {
    String viewname = changeViews[xx];
    
    // full metadata for a single view
    HashMap viewInfo = (HashMap)(util
      .getObjectMeta(viewname, true,true,
      false,true,false,
      false,true).get(viewname.toUpperCase()));
  
    // build the create
    ArrayList list = util.buildCreateViewStatement(viewInfo,false,false);
  
    // do create
    executeSql(list); 
  }
}

///////////////////////////
// addAttributesToAuditTables
///////////////////////////
protected void addAttributesToAuditTables() throws Exception { 

  String tbname = null;

  // auto add audit table attributes
  if ((newPColumns == null)) {
    return;
  }
  // Every new persistent column is passed to copyAttributeToAuditTable, which does nothing for
  // tables without an audit table.
  for (int xx = 0; xx < newPColumns.length; xx++) {
    String[] values = newPColumns[xx];
    tbname = values[0];
    String name = values[1];
    copyAttributeToAuditTable(tbname, name); 
  }
  
}
  
/**
 * Add an attribute to an audited table's audit table.
 * 
 * @param baseObject The name of the object with the audited table.
 * @param attrName The name of the attribute being added to the audit table. 
 */
protected void copyAttributeToAuditTable(String baseObject, String attrName) 
  throws Exception 
{
  // Copies the base attribute's metadata rows to the audit table's object with a new id, number
  // and flags, then adds the native audit column. It is skipped when the base column is not
  // native, the table has no audit table, or the audit table already has the column, so a second
  // run adds nothing.
  String sql2;
  String sql2A;
  String sql2B;
  String metaName = null;
  String metaAttr = null;
  
  if (!util.nativeColumnExists(baseObject,attrName)) {
    return;
  }
  
  String auditTbname = util.selectString("select eaudittbname"
    + " from maxtable where tablename = '"
    + baseObject.toUpperCase() + "'");
    
  if (auditTbname == null 
    || auditTbname.equals("")
    || util.nativeColumnExists(auditTbname,attrName)) {
    return;
  }
    
  // The audit attribute goes after the audit table's current highest number, with no 990 limit
  // unlike fixAttributeno, and both metadata rows get this same number.
  int nextColno = util.getMaxColno(auditTbname, false, null) + 1;
  String searchtype = util.selectString("select searchtype"
    + " from maxattribute where objectname = '"
    + baseObject.toUpperCase() + "'"
    + " and attributename = '" 
    + attrName.toUpperCase() + "'");
  // On platform 2 a TEXT search type is stored as WILDCARD in the audit copy.
  if (util.dbIn == 2) {
    // SQL Server: text search type becomes wildcard search
    if (searchtype.equals("TEXT")) {
      searchtype = "WILDCARD";
    }
  }
  // COALESCE makes a base attribute without a sameas parent point at itself, so the audit
  // attribute is always tied to the base attribute or to its parent.
  String sameasObject = util.selectString(
    "select COALESCE(sameasobject, objectname) from maxattribute "
      + " where objectname = '"
      + baseObject.toUpperCase() + "'"
      + " and attributename = '"
      + attrName.toUpperCase() + "'");
  String sameasAttribute = util.selectString(
    "select COALESCE(sameasattribute, attributename) from maxattribute "
      + " where objectname = '"
      + baseObject.toUpperCase() + "'"
      + " and attributename = '"
      + attrName.toUpperCase() + "'");
  
  // Two passes build INSERT ... SELECT statements that copy the base row from the same metadata
  // table; the cfg pass also sets changed to N and then adds the native column.
  String[] metaNames = {"maxattribute","maxattributecfg"};
  for (int zz = 0; zz < metaNames.length; zz++) {
    metaName = metaNames[zz];

  // insert into each audit attribute table
  sql2 = null;
  sql2A = "insert into " + metaName + " (objectname, attributename ";
  sql2B = " select '" + auditTbname.toUpperCase() + "','" + attrName.toUpperCase() + "'";
  if (metaName.equals("maxattributecfg")) {
    sql2A = sql2A + ",changed";
    sql2B = sql2B + ",'N'";
  }

  // set table and name and others
  for (int yy = 0; yy < util.attrAttrs.length; yy++) {
    // Columns come from util.attrAttrs; the five excluded ones are left out of the insert, the
    // named ones below are overridden, and any other is copied from the source row.
    metaAttr = util.attrAttrs[yy].toLowerCase();
    // the following attributes are not copied
    if (metaAttr.equals("primarykeycolseq")
      || metaAttr.equals("classname")
      || metaAttr.equals("autokeyname")
      || metaAttr.equals("domainid")
      || metaAttr.equals("defaultvalue")
      ) {
      // do nothing
    }
    else {
      sql2A = sql2A + "," + metaAttr;

      if (metaAttr.equals("maxattributeid")) {
        // Sequence syntax follows util.dbOut: 3 uses NEXTVAL FOR and every other value uses
        // .nextval.
        if (util.dbOut != 3) {
          if (metaName.equals("maxattributecfg")) {
            sql2B = sql2B + ",maxattributecfgseq.nextval";
          }
          else {
            sql2B = sql2B + ",maxattributeseq.nextval";
          }
        }
        else {
          if (metaName.equals("maxattributecfg")) {
            sql2B = sql2B + ",nextval for maxattributecfgseq";
          }
          else {
            sql2B = sql2B + ",nextval for maxattributeseq";
          }
        }
      }
      else if (metaAttr.equals("attributeno")) {
        sql2B = sql2B + "," + nextColno;
      }
      else if (metaAttr.equals("entityname")) {
        sql2B = sql2B + ",'" + auditTbname.toUpperCase() + "'";
      } 
      else if (metaAttr.equals("columnname")) {
        sql2B = sql2B + ",'" + attrName.toUpperCase() + "'";
      }
      else if (metaAttr.equals("sameasobject")) {
        sql2B = sql2B + ",'" + sameasObject + "'";
      }
      else if (metaAttr.equals("sameasattribute")) {
        sql2B = sql2B + ",'" + sameasAttribute + "'";
      }
      else if (metaAttr.equals("required")) {
        // The flags from required through localizable are all set to sNo, inserted without quotes.
        sql2B = sql2B + "," + sNo;
      }
      else if (metaAttr.equals("isldowner")) {
        sql2B = sql2B + "," + sNo;
      }
      else if (metaAttr.equals("esigenabled")) {
        sql2B = sql2B + "," + sNo;
      }
      else if (metaAttr.equals("eauditenabled")) {
        sql2B = sql2B + "," + sNo;
      }
      else if (metaAttr.equals("mlsupported")) {
        sql2B = sql2B + "," + sNo;
      }
      else if (metaAttr.equals("mlinuse")) {
        sql2B = sql2B + "," + sNo;
      }
      else if (metaAttr.equals("canautonum")) {
        sql2B = sql2B + "," + sNo;
      }
      else if (metaAttr.equals("userdefined")) {
        sql2B = sql2B + "," + sNo;
      }
      else if (metaAttr.equals("localizable")) {
        sql2B = sql2B + "," + sNo;
      }
      else {
        if (metaAttr.equals("searchtype")) {
          sql2B = sql2B + ",'" + searchtype + "'";
        }
        else {
          // Any attribute not named above is copied by selecting the same column from the base
          // row.
          sql2B = sql2B + "," + metaAttr;
        }
      }
    }
  }
  sql2A = sql2A + ")";
  sql2B = sql2B + " from " + metaName
    + " where objectname = '" + baseObject.toUpperCase() + "'"
    + " and attributename = '" + attrName.toUpperCase() + "'";

  sql2 = sql2A + sql2B;  

  // SQL Server output is rewritten by CommonShell before it is executed.
  if (util.dbOut == 2) {
    sql2 = CommonShell.reformatForSqlsvr(con,sql2);
  }

  executeSql(sql2);
  
  // The native ALTER runs in the cfg pass, after both audit metadata rows have been inserted, so
  // the attribute lookup on the audit table can find the new entry.
  if (metaName.equals("maxattributecfg")) {
    
    // alter audit table to add the column
    // get just the metadata for this column
    TreeMap coltree = 
    util.getAttributeMeta(auditTbname.toUpperCase(), false, 
      true, false, false, false, null);
    TreeMap temp = (TreeMap)coltree.get("$MAXATTRIBUTES");
// These progress markers go to standard output, not to out.
System.out.println("1");
    HashMap colInfo = (HashMap)temp.get(attrName.toUpperCase());
System.out.println("2 " + attrName.toUpperCase() + " " + colInfo);
    String sql =  "alter table " + auditTbname.toLowerCase() + " add ";
    sql = sql + util.buildColumnLine(colInfo, false, false);
    executeSql(sql);
  } // end if
  
  } // end loop over metanames
  
  // Commits the two metadata inserts and the ALTER for this attribute before the caller moves on
  // to the next one.
  executeSql("commit");
}

///////////////////////////
// process
///////////////////////////
protected void process() throws Exception { }    

///////////////////////////
// newIndexes
///////////////////////////
protected void newIndexes() throws Exception { 
  if ((newIndexArray == null)) {
    return;
  }
  
  // A failing addIndex is logged to out and leaves sqlList empty, and executeSql(list) skips empty
  // lists, so one bad index does not stop the others.
  for (int xx = 0; xx < newIndexArray.length; xx++) {
    
    String[][] values = newIndexArray[xx];
    String[] tbname = values[0];
    String[] startWith = values[1];
    String[] colNames = values[2];

    ArrayList sqlList = new ArrayList();
    
    // executes on a per index basis
    try {
      sqlList = util.addIndex(tbname[0], colNames, startWith[0],
          false,   // unique
          null  // new index name
        );
    }
    catch (Exception e) {
      if (out != null) out.println(e.getMessage());
    }
    executeSql(sqlList);
  }

}
/**
 * Same flow as newIndexes, but util.addIndex is asked for unique indexes.
 */
protected void newUniqueIndexes() throws Exception { 
  if ((newUniqueIndexArray == null)) {
    return;
  }
  
  for (int xx = 0; xx < newUniqueIndexArray.length; xx++) {
    
    String[][] values = newUniqueIndexArray[xx];
    String[] tbname = values[0];
    String[] startWith = values[1];
    String[] colNames = values[2];

    ArrayList sqlList = new ArrayList();
    
    // executes on a per index basis
    try {
      sqlList = util.addIndex(tbname[0], colNames, startWith[0],
          true,   // unique
          null  // new index name
        );
    }
    catch (Exception e) {
      if (out != null) out.println(e.getMessage());
    }
    executeSql(sqlList);
  }

}

///////////////////////////
// addRow to maxmenu
///////////////////////////
public String[] menuGetPositionAndSub(
  String menutype,
  String moduleapp,
  String elementtype,
  String keyvalue) throws Exception {
  
  // Returns {position, subposition} of the first matching row, or two empty strings when no row
  // matches; callers test the position for empty.
  String[] foundPos = {"",""};
  Statement s = null;

  // find current entry
  String sql = "select position, subposition from maxmenu"
    + " where menutype = '" + menutype.toUpperCase() + "'"
    + " and moduleapp = '" + moduleapp.toUpperCase() + "'"
    + " and elementtype = '" + elementtype.toUpperCase() + "'"
    + " and keyvalue = '" + keyvalue.toUpperCase() + "'";
  
  try {
    s = con.createStatement();
    ResultSet rs = s.executeQuery(sql);
    if (rs.next()) {
      foundPos[0] = rs.getString(1);
      foundPos[1] = rs.getString(2);
    }
  }
  finally {
    if (s != null) s.close();
  }
  return foundPos;
}

/**
 * Returns the given position when no row of this menu and app uses it, otherwise the first free
 * number above it. Example: with 4 and 5 taken, asking for 4 returns 6.
 */
public String menuGetNextPosition(
  String menutype,
  String moduleapp,
  String position) throws Exception {
  
  int posInt = new Integer(position);

  // find position of current entry
  String sqlfrag = "select 1 from maxmenu"
    + " where menutype = '" + menutype.toUpperCase() + "'"
    + " and moduleapp = '" + moduleapp.toUpperCase() + "'"
    + " and position = ";

  // if nothing is found, use this position
  if (!util.rowFound(sqlfrag + posInt)) {
    return position;
  }

  // else add 1 till find one that is free
  do {posInt++;}
  while (util.rowFound(sqlfrag + posInt));

  return new Integer(posInt).toString();
}

/**
 * Same search as menuGetNextPosition, but over subpositions within one position.
 */
public String menuGetNextSubposition(
  String menutype,
  String moduleapp,
  String position,
  String subposition) throws Exception {
  
  // The counter starts from subposition; an unused slot returns the subposition unchanged.
  int subInt = new Integer(subposition);

  // find subposition of current entry
  String sqlfrag = "select 1 from maxmenu"
    + " where menutype = '" + menutype.toUpperCase() + "'"
    + " and moduleapp = '" + moduleapp.toUpperCase() + "'"
    + " and position = " + position
    + " and subposition = ";

  // if nothing is found, use this subposition
  if (!util.rowFound(sqlfrag + subInt)) {
    return subposition;
  }

  // else add 1 till find one that is free
  do {subInt++;}
  while (util.rowFound(sqlfrag + subInt));

  return new Integer(subInt).toString();
}

public void menuAddRow(
  String menutype,
  String moduleapp,
  String elementtype,
  String keyvalue,
  String position,
  String subposition,
  String tabdisplay) throws Exception {

  // A null or empty keyvalue or tabdisplay becomes an unquoted SQL null; any other value is
  // upper-cased and quoted.
  keyvalue = (keyvalue == null 
    || keyvalue.equals("")) ?
    "null" : "'" + keyvalue.toUpperCase() + "'";
  tabdisplay = (tabdisplay == null 
    || tabdisplay.equals("")) ?
    "null" : "'" + tabdisplay.toUpperCase() + "'";

  // The id comes from maxmenuseq, using DB2 syntax when dbIn is 3.
  String nextval = (dbIn == 3) ? "nextval for maxmenuseq" : "maxmenuseq.nextval";

  String sql = 
  "insert into maxmenu (menutype, moduleapp, elementtype,"
    + " keyvalue, position, subposition,"
    + "  tabdisplay, maxmenuid, visible)"
    + " values ('"
    + menutype.toUpperCase()
    + "','" + moduleapp.toUpperCase()
    + "','" + elementtype.toUpperCase()
    + "'," + keyvalue + "," + position+","+subposition+","
    + tabdisplay+", " + nextval + ", " + sYes + ")";

  if (util.dbOut == 2) {
    sql = CommonShell.reformatForSqlsvr(con,sql);
  }

  executeSql(sql);
}

public String menuAddOptionAfterExistingRow(
  String menutype,
  String app,
  String optionToFind,
  String newOption,
  String tabdisplay) throws Exception {

  // The element type for options is the default synonym value whose internal value is OPTION.
  String optionConstant = util.selectString("select value from synonymdomain"
      + " where domainid = 'ELEMENTTYPE' and maxvalue = 'OPTION' and defaults = "
      + sYes);

  String[] foundPos = menuGetPositionAndSub(menutype,app,
      optionConstant,optionToFind);

  String newPos = null;
  // If the anchor option is absent, the new row goes after the menu's highest position. Otherwise
  // it takes the first free position after the anchor. Example: an anchor at 7 with 8 free gives
  // 8; with 8 taken it gives 9.
  if (foundPos[0] == null || foundPos[0].equals("")) {
    newPos = util.selectString("select max(position) + 1 from maxmenu where "
      + "menutype = '" + menutype.toUpperCase() + "'"
      + " and moduleapp = '" + app.toUpperCase() + "'");
  }
  else {
    newPos = menuGetNextPosition(menutype,app,foundPos[0]);
  }

  // New option rows always use subposition 0.
  menuAddRow(menutype,app,optionConstant,newOption,newPos,"0",tabdisplay);

  return newPos;
}  

///////////////////////////
// rebuildTable
///////////////////////////

public void rebuildTable(String objectname) throws Exception {
  
  // Returns quietly for null, for objects that are views, non-persistent or absent from
  // maxobjectcfg, and when the native table does not exist.
  if (objectname == null) {
    return;
  }

  objectname = objectname.toUpperCase();

  String tbname = util.selectString("select entityname"
    + " from maxobjectcfg where objectname = '"
    + objectname + "' and isview = 0 and persistent = 1");
  if (tbname == null || tbname.equals("")
    || !util.nativeTableExists(tbname)) {
    return;
  }
  
  // make sure that configuration was done before any patches
  if (util.rowFound("select 1 from maxobjectcfg"
      + " where changed != 'N' and objectname != '" + objectname + "'")
      // add an exit clause for this object already changed
      || util.rowFound("select 1 from maxobjectcfg"
          + " where changed not in ('N','M') "
          + "and objectname = '" + objectname + "'") 
      || util.rowFound(util.getOldBackupTables(null))
      ){
    // Reached when another object has pending configuration, this object is flagged with something
    // other than N or M, or old backup tables remain; the message text comes from maxmessages when
    // present.
    String msg = util.selectString("select value"
      + " from maxmessages where msggroup = 'configure'"
      + " and msgkey = 'ConfigPendingPrePatch'");
    if (msg == null) {
      msg = "Database configuration changes are pending.  "
        + "You must run ConfigDB before proceeding with this patch. "
        + "(configure#ConfigPendingPrePatch)";
    }
    throw new Exception(msg);
  }

  // mark the table for rebuilding and then go to standard config
  // set to M (modified)
  executeSql("update maxobjectcfg set changed = 'M'"
    + " where objectname = '" + objectname + "'");
  
  // child views must be rebuilt too
  executeSql("commit");
  
  // get the child views
  Statement s = null;
  // Views built on this table that are otherwise unchanged are flagged A, so the configuration run
  // rebuilds them along with the table.
  try {
    String sql = "select distinct objectname"
    + " from maxviewcolumncfg vc, maxobjectcfg o"
    + " where vc.tablename = '" + tbname + "'"
    + " and vc.viewname = o.objectname"
    + " and o.isview = 1"
    + " and o.changed = 'N'";
    
    s = util.createStatement();
    ResultSet rs = s.executeQuery(sql);
    while (rs.next()) {
      String viewObj = rs.getString(1);
      executeSql("update maxobjectcfg set changed = 'A'"
          + " where objectname = '" + viewObj.toUpperCase() + "'");
    }
  }
  finally {
    if (s != null) s.close();
  }
  
  executeSql("commit");
  
  // The flags are committed before the configuration tools run; those tools are set up from
  // maximo.properties and are not given this connection.
  runConfigRestoreAndDrop();
}

///////////////////////////
// lengthenParentStringAttribute   
///////////////////////////
public void lengthenParentStringAttribute(
  String objectname,
  String attributename,
  int newLen) 
  throws Exception {
    
  // ConfigDB must exist before the sub-method runs, because every update, commit and ALTER there
  // goes through it.
  instanciateConfigDB();  
  
  try {
    lengthenParentStringAttributeSub(objectname,attributename,newLen);
  }
  catch (Exception e) {
    if (e instanceof MXApplicationException) {
      ((CommonShell)configDB).showMXException((MXApplicationException)e);
    }
    else {
      ((CommonShell)configDB).showMsg(" " + e.getMessage());
    }
    configErrors = true;
    try {
      configDB.endProcess(configErrors);
    }
    catch (Exception e2) {
    // ignore
    }
    // The field is cleared after endProcess here so that the constructor's final step does not end
    // the same process again.
    configDB = null;
    throw e;
  }
}
  
public void lengthenParentStringAttributeSub(
  String objectname,
  String attributename,
  int newLen) 
  throws Exception {
    
  // Lengthens a string attribute and all its sameas children: first in the cfg metadata, then
  // natively table by table through ConfigDB, and last in maxattribute. Example: an ALN attribute
  // going from 20 to 50 gets 50 on the parent and on every persistent, view and non-persistent
  // sameas child.
  int currentLen = 0;
  String temp = null;
  HashSet objList = new HashSet();

  objectname = objectname.toUpperCase();
  attributename = attributename.toUpperCase();
  
  temp = util.selectString("select maxtype from maxattribute "
  +"where objectname = '" + objectname + "' "
  + "and attributename = '" + attributename + "'");
  
  // A non-string type, a current length already long enough, or a sameas child is reported to out
  // and skipped without error, so only the head of a sameas chain can be lengthened.
  if (!temp.equals("ALN") && !temp.equals("UPPER") && !temp.equals("LOWER")) {
    out.println("Cannot lengthen attribute " + objectname + "." + attributename
    + " because it is not a string.");
    return;
  }
  temp = util.selectString("select length from maxattribute "
  +"where objectname = '" + objectname + "' "
  + "and attributename = '" + attributename + "'");

  // Example: a stored length of 20 with newLen of 20 or less stops here, while newLen 50 goes on.
  currentLen = new Integer(temp).intValue();
  
  if (currentLen >= newLen) {
    out.println("Attribute " + objectname + "." + attributename
      + " already has the desired length.");
    return;
  }
  
  temp = util.selectString("select sameasobject from maxattribute "
  +"where objectname = '" + objectname + "' "
  + "and attributename = '" + attributename + "'");
  if (temp != null && !temp.equals("")) {
    out.println("Cannot lengthen attribute " + objectname + "." + attributename
    + " because it is a sameas child.");
    return;
  }
  
  // find affected persistent dictionary objects that are not views
  Statement s = null;
  // Collects the persistent non-view objects that hold the attribute or a sameas copy of it; these
  // are the tables that need a native ALTER.
  try {
    s = con.createStatement();
    ResultSet rs = s.executeQuery("select distinct objectname"
    + " from maxattributecfg "
    + " where persistent = 1 and objectname in (select objectname from maxobjectcfg where isview = 0) and "
    + " ( (objectname = '" + objectname + "' and attributename = '" + attributename + "') or "
    + "   (sameasobject = '" + objectname + "' and sameasattribute = '" + attributename + "'))");
  
    while (rs.next()) {
      objList.add(rs.getString(1));
    }
  }
  finally {
    if (s != null) s.close();
  }
  
  // first set parent and persistent sameas children
  configDB.doSql("update maxattributecfg set changed = 'A', "
  + "length = " + newLen
  + " where persistent = 1 and objectname in (select objectname from maxobjectcfg where isview = 0) and "
  + " ( (objectname = '" + objectname + "' and attributename = '" + attributename + "') or "
  + "   (sameasobject = '" + objectname + "' and sameasattribute = '" + attributename + "'))");
  
  // set views
  configDB.doSql("update maxattributecfg set "
  + "length = " + newLen
  + " where persistent = 1 and objectname in (select objectname from maxobjectcfg where isview = 1) and "
  + " sameasobject = '" + objectname + "' and sameasattribute = '" + attributename + "'");

  // set nonpersistent
  configDB.doSql("update maxattributecfg set "
  + "length = " + newLen
  + " where persistent = 0 and "
  + " sameasobject = '" + objectname + "' and sameasattribute = '" + attributename + "'");
  
  // The cfg changes are committed before each table's metadata is reread and altered below.
  configDB.doCommit();

  // for each object, alter table to extend column
  Iterator i = objList.iterator();
  // Each table is altered and its changed flags reset to N, with a commit per table, so tables
  // already done stay done if a later one fails.
  while (i.hasNext()) {
    String tempObjName = (String)i.next();
    TreeMap cfgObjects = 
      util.getObjectMeta(tempObjName, true, true, false, true, false, false, false);
    HashMap objInfo = (HashMap)(cfgObjects.get(tempObjName));
    configDB.alterTable(objInfo);
    configDB.doSql("update maxattributecfg set changed = 'N' "
      + "where objectname = '" + tempObjName + "' and changed != 'N'");
    configDB.doCommit();
  }
  
  // update metadata
  configDB.doSql("update maxattribute set "
  + "length = " + newLen
  + " where  "
  + " ( (objectname = '" + objectname + "' and attributename = '" + attributename + "') or "
  + "   (sameasobject = '" + objectname + "' and sameasattribute = '" + attributename + "'))");
  // maxattribute is updated last, for the parent and every sameas child with no persistence
  // filter, so the live metadata changes only after all ALTERs have succeeded.
  configDB.doCommit();
}
  
protected void instanciateConfigDB() throws Exception {
  // Does nothing when configDB already exists, so repeated helper calls share one process and one
  // logfile.
  if (configDB != null) {
    return;
  }

  configDB = new ConfigDB();  // create + initialize 
  HashMap params = new HashMap();
  params.put("-f", "maximo.properties");  // propsfile required
  params.put("-k",getPropDir());  // keydir required
  params.put("-l","");  // by default, no logfile is created
  params.put("-e","");  // by default, no exclusion for stdout/stderror
  configDB.setup(params);
  
  String msg = "For details of patch "
    + scriptFileName 
    + ", see logfile : "
    + ((CommonShell)configDB).getOutfile().getName();
    
  if (testMode) System.err.println(msg);
  out.println(msg);
}

/**
 * Runs ConfigDB, then RestoreFromBackup, then DropBackup, each with its own setup and each ended
 * in finally with the error flag. A failure is reported through that tool, ended with errors set
 * to true and rethrown, so the later tools do not run. The local configDB is a separate instance
 * from the field.
 */
public void runConfigRestoreAndDrop() throws Exception { 

  ConfigDB configDB = null;
  RestoreFromBackup restoreFromBackup = null;
  DropBackup dropBackup = null;

  boolean errors = false;

  try {
    // Each of the three tools gets the same four parameters as instanciateConfigDB.
    configDB = new ConfigDB();  // create + initialize 
    HashMap params = new HashMap();
    params.put("-f", "maximo.properties");  // propsfile required
    params.put("-k",getPropDir());  // keydir required
    params.put("-l","");  // by default, no logfile is created
    params.put("-e","");  // by default, no exclusion for stdout/stderror
    configDB.setup(params);
    
    String msg = "For details of patch "
      + scriptFileName
      + ", see logfile : "
      + ((CommonShell)configDB).getOutfile().getName();
    
    if (testMode) System.err.println(msg);
    out.println(msg);
    
    // no conditions, always run
    configDB.process();
  }
  catch (Exception e) {
    if (e instanceof MXApplicationException) {
      ((CommonShell)configDB).showMXException((MXApplicationException)e);
    }
    else {
      ((CommonShell)configDB).showMsg(" " + e.getMessage());
    }
    errors = true;
    throw e;
  }
  finally {
    try {
      configDB.endProcess(errors);
    }
    catch (Exception e2) {
    // ignore
    }
  }

  try {
    restoreFromBackup = new RestoreFromBackup();  // create + initialze
    HashMap params = new HashMap();
    params.put("-f", "maximo.properties");  // propsfile required
    params.put("-k",getPropDir());  // keydir required
    params.put("-l","");  // by default, no logfile is created
    params.put("-e","");  // by default, no exclusion for stdout/stderror
    restoreFromBackup.setup(params);
    
    String msg = "For details of patch "
      + scriptFileName 
      + ", also see logfile : "
      + ((CommonShell)restoreFromBackup).getOutfile().getName();

    if (testMode) System.err.println(msg);
    out.println(msg);

    // no conditions, always run
    restoreFromBackup.process();
  }
  catch (Exception e) {
    if (e instanceof MXApplicationException) {
      ((CommonShell)restoreFromBackup).showMXException((MXApplicationException)e);
    }
    else {
      ((CommonShell)restoreFromBackup).showMsg(" " + e.getMessage());
    }
    errors = true;
    throw e;
  }
  finally {
    try {
      restoreFromBackup.endProcess(errors);
    }
    catch (Exception e2) {
    // ignore
    }
  }
 
  try {
    dropBackup = new DropBackup();  // create + initialze
    HashMap params = new HashMap();
    params.put("-f", "maximo.properties");  // propsfile required
    params.put("-k",getPropDir());  // keydir required
    params.put("-l","");  // by default, no logfile is created
    params.put("-e","");  // by default, no exclusion for stdout/stderror
    dropBackup.setup(params);
  
    String msg = "For details of patch "
      + scriptFileName 
      + ", also see logfile : "
      + ((CommonShell)dropBackup).getOutfile().getName();

    if (testMode) System.err.println(msg);
    out.println(msg);

    // no conditions, always run
    dropBackup.process();
  }
  catch (Exception e) {
    if (e instanceof MXApplicationException) {
      ((CommonShell)dropBackup).showMXException((MXApplicationException)e);
    }
    else {
      ((CommonShell)dropBackup).showMsg(" " + e.getMessage());
    }
    errors = true;
    throw e;
  }
  finally {
    try {
      dropBackup.endProcess(errors);
    }
    catch (Exception e2) {
    // ignore
    }
  }
}

  /**
   * Cached result of getPropDir; a null result is not cached, so the lookup is repeated on the
   * next call.
   */
  private String propDir = null;
  /**
   * Derives the directory holding maximo.properties from its classpath URL: %20 becomes a space,
   * and the file name plus the separator before it are cut off. Example:
   * /opt/app/classes/maximo.properties gives /opt/app/classes. Returns null when the resource is
   * not on the classpath.
   */
  protected String getPropDir() throws Exception {
    if (propDir != null) {
      return propDir;
    }
    String tempDir = null;
    try {
      URL u = 
        this.getClass().getResource("/maximo.properties");
      if (u != null) {
        tempDir = u.getPath();
      }
      if (tempDir != null) {
// This assumes the maximo.properties file is at the root level.
        tempDir = tempDir.replaceAll("%20"," ");
        int ind = tempDir.lastIndexOf("maximo.properties");
        if (ind > 0) {
          tempDir = tempDir.substring(0, ind-1);
        }
      }
    }
    catch (Exception e) {
      throw e;
    }
    propDir = tempDir;
    return propDir;
  }  

  protected void runScriptFile() throws Exception {
    String productDir = null;
    String rootDir = null;
    InputStream fileStrm = null;
    String fileName = null;
    
    try {
      // product directory is the second package segment of the class name
      String className = this.getClass().getName();
      // Example: for psdi.script.AutoUpgradeTemplate the first dot is at 4 and the second at 11,
      // which gives script.
      int firstDotIndex = className.indexOf(".");
      int secondDotIndex = 0;
      if (firstDotIndex > -1) {
        secondDotIndex = className.indexOf(".", firstDotIndex + 1);
      }
      productDir = className.substring(firstDotIndex + 1, secondDotIndex);
    
      // dbIn picks the suffix: 2 gives .sqs, 3 gives .db2 and any other value keeps .ora.
      String fileExtension = ".ora";
      if (dbIn == 2) {
        fileExtension = ".sqs";
      }
      else if (dbIn == 3) {
        fileExtension = ".db2";
      }
      fileName = scriptFileName + fileExtension;
      
      // The classpath root URL is used as a file path after %20 is replaced; a root of one
      // character or less leaves rootDir null.
      URL u = this.getClass().getResource("/");
      if (u != null) {
        String s = u.getFile();
        s = s.replaceAll("%20"," ");
        if (s != null && s.length() > 1) {
          rootDir = s;
        }
      }
      // Scripts are looked up as <root>/en/<productDir>/<scriptFileName><suffix>.
      String scriptDir = rootDir
        + File.separator + "en" + File.separator + productDir;
      
      try {
        fileStrm = new FileInputStream(scriptDir
          + File.separator + fileName);
      } catch (FileNotFoundException e) {
        fileStrm = null;
      }

      // if not found by database, then check for .sql file
      if (fileStrm == null) {
        // When the platform script is missing, <scriptFileName>.sql is tried; if that is missing
        // too, FileInputStream throws FileNotFoundException and the upgrade stops.
        fileName = this.scriptFileName + ".sql";
        fileStrm = null;
      fileStrm = new FileInputStream(scriptDir
        + File.separator + fileName);
      
      if (fileStrm == null) {
        throw new Exception("File " + scriptDir
          + File.separator + fileName + " not found.");
      }
      }
    }
    catch (Exception e) {
      throw e;
    }

    String sql = "";
    try {
      ScriptReader reader = new ScriptReader(new InputStreamReader(fileStrm));
      boolean keepReading = true;
      if (testMode) {
        System.err.println("              Reading script file :  " + fileName);
        System.err.println("\t-------------------------------------------------------------------");
      }
      // Statements are read and executed one at a time, after reformatting when util.dbOut is 2;
      // nothing is committed here, and doMasterScript commits afterwards.
      while (keepReading) {
        sql = reader.getNextSql();  // returns null if at EOF
        if (sql == null) {
          keepReading = false;
          break;
        }
        if (util.dbOut == 2) {
          sql = CommonShell.reformatForSqlsvr(con,sql);
        }
        executeSql(sql);
      }
    }    
    catch (SQLException e)
    {
      // On a SQL error the connection is rolled back and the database error code is wrapped in an
      // MXSystemException; rollback failures are ignored so the original error is the one
      // reported.
      try
      {
        if (con != null)
        {
          con.rollback();
        }
      }
      catch (Exception ex)
      {
        // ignore
      }

      Object[] params = {new Integer(e.getErrorCode()).toString()};
      throw new MXSystemException("system", "sql", params, e);
    }
    catch (Exception e) {
      // Any other failure also rolls back, then reports the statement that was being run and drops
      // the cause.
      try
      {
        if (con != null)
        {
          con.rollback();
        }
      }
      catch (Exception ex)
      {
        // ignore
      }
      
      throw new Exception("Exception for " + sql);
    }
  }

  /**
   * Turns a plain metadata INSERT into one that adds its row only when the key is absent.
   * Statements for other tables, ones already containing where not exists, partial valuelistdomain
   * inserts and shapes without a select or values keyword are returned unchanged.
   */
  protected String addNotExists(String insql) throws Exception {

    String sql = insql.trim();

    // only inserts into these metadata tables are handled
    if ((!sql.toLowerCase().startsWith("insert into maxtables")
          && !sql.toLowerCase().startsWith("insert into maxtables2")
          && !sql.toLowerCase().startsWith("insert into maxtablescfg")
          && !sql.toLowerCase().startsWith("insert into maxsyscolumns")
          && !sql.toLowerCase().startsWith("insert into maxsyscolumns2")
          && !sql.toLowerCase().startsWith("insert into maxsyscolscfg")
          && !sql.toLowerCase().startsWith("insert into maxsysindexes")
          && !sql.toLowerCase().startsWith("insert into maxsyskeys") 
          && !sql.toLowerCase().startsWith("insert into maxdomain")
          && !sql.toLowerCase().startsWith("insert into valuelistdomain")
          && !sql.toLowerCase().startsWith("insert into valuelist ")
          && !sql.toLowerCase().startsWith("insert into sigoption")
          && !sql.toLowerCase().startsWith("insert into maxuserauth")
        ) 
    ) {
      return insql;
    }
    // for these metadata inserts, there may be a not exists already
    if (sql.toLowerCase().indexOf("where not exists") > 0) {
      return insql;
    }
    // only the full valuelistdomain insert is handled
    if (sql.toLowerCase().startsWith("insert into valuelistdomain")
       &&
       !sql.toLowerCase().startsWith(
         "insert into valuelistdomain (domainid, vltype, changed, maxtype, length, scale) values (")
       ) {
      return insql;
    }
    
    int ind = -1;
    if (sql.toLowerCase().startsWith("insert into maxuserauth")
       || sql.toLowerCase().startsWith("insert into maxdomain")) {
      // maxuserauth and maxdomain inserts are INSERT ... SELECT, so their values are read after
      // the select keyword; all other handled tables use VALUES.
      ind = sql.toLowerCase().indexOf("select");
    }
    else {
      ind = sql.toLowerCase().indexOf("values (");
    }
    if (ind <= 0) {
      // statement format not recognized, leave it unchanged
      return insql;
    }
    
    String temp1 = null;
    String temp2 = null;
    String newSql = null;
    String metaTbname = null;
    
    if (sql.toLowerCase().startsWith("insert into maxuserauth")
        || sql.toLowerCase().startsWith("insert into maxdomain")) {
      
      // insert from select, no values clause
      temp2 = sql.substring(ind + 6).trim();
      
      // maxuserauth gets a new WHERE while maxdomain gets AND, so a maxdomain insert needs a WHERE
      // clause of its own already.
      if (sql.toLowerCase().startsWith("insert into maxuserauth")) {
        newSql = sql + " where not exists (select * from ";
        metaTbname = "maxuserauth";
      }
      else {
        newSql = sql + " and not exists (select * from ";
        metaTbname = "maxdomain";

      }
    }
    else {
    
      // first part through table name
      temp1 = sql.substring(0, ind - 1);
      // values clause removed for insert from select syntax
      temp2 = sql.substring(ind + 8).trim();
      // VALUES inserts become INSERT ... SELECT <values> FROM dummy_table so that a NOT EXISTS
      // condition can be attached, and the values list's closing parenthesis is dropped. The table
      // name is then taken as the token after the twelve characters of "insert into ".
      temp2 = temp2.substring(0, temp2.lastIndexOf(")"));
      newSql = temp1 + " select " + temp2 + " from dummy_table where not exists (select * from ";
    
      // table name is first token after into
      metaTbname = temp1.substring(12, temp1.indexOf(" ", 13));
    
    }

    // columns insert into/not exists similar for all:
    // table, then pk, then either none or one more
    
    if (metaTbname.toLowerCase().equals("maxtables") 
        || metaTbname.toLowerCase().equals("maxtables2")
        || metaTbname.toLowerCase().equals("maxtablescfg")
        
        || metaTbname.toLowerCase().equals("maxsyscolumns") 
        || metaTbname.toLowerCase().equals("maxsyscolumns2")
        || metaTbname.toLowerCase().equals("maxsyscolscfg")) {
      // Each metadata table is matched on its own first key column: tbname, name, ixname, app,
      // domainid or listname.
      newSql = newSql + metaTbname + " where tbname = '";
    }
    else if (metaTbname.toLowerCase().equals("maxsysindexes")) {
      newSql = newSql + metaTbname + " where name = '";
    }
    else if (metaTbname.toLowerCase().equals("maxsyskeys")) {
      newSql = newSql + metaTbname + " where ixname = '";
    }
    else if (metaTbname.toLowerCase().equals("sigoption")
        || metaTbname.toLowerCase().equals("maxuserauth")) {
      newSql = newSql + metaTbname + " where app = '";
    }
    else if (metaTbname.toLowerCase().equals("maxdomain")
        || metaTbname.toLowerCase().equals("valuelistdomain")) {
      newSql = newSql + metaTbname + " where domainid = '";
    }
    else if (metaTbname.toLowerCase().equals("valuelist")) {
      newSql = newSql + metaTbname + " where listname = '";
    }

    // find first key column
    int keycol1EndQuote = 0;
    String keycol1 = null;
    // maxtables (but not maxtables2) and maxtablescfg carry their key as the second value.
    // Example: for 1,'WORKORDER',... the first comma is at 1, the quote-comma at 12, and the key
    // is WORKORDER. Every other table takes the first quoted value.
    if (sql.toLowerCase().startsWith("insert into maxtables ") 
        || sql.toLowerCase().startsWith("insert into maxtablescfg") ) {
      // get the token after the first comma
      int comma1 = temp2.indexOf(",");
      keycol1EndQuote = temp2.indexOf("',", comma1);
      keycol1 = temp2.substring(comma1 + 2, keycol1EndQuote);
    }
    else {
      keycol1EndQuote = temp2.indexOf("'", 1);
      keycol1 = temp2.substring(1,keycol1EndQuote);
    }
    newSql = newSql + keycol1 + "'";
    
    // add the second column if there is one
    int col2EndQuote = 0;
    String col2name = null;
    // For column, key, option and value-list tables the second quoted value is a second key.
    // Example: for 'ABC','DEF','G',x the first key ends at 4, and the second runs between quotes
    // at 6 and 10, giving DEF.
    if (metaTbname.toLowerCase().equals("maxsyscolumns") 
        || metaTbname.toLowerCase().equals("maxsyscolumns2")
        || metaTbname.toLowerCase().equals("maxsyscolscfg")
        || metaTbname.toLowerCase().equals("sigoption")
        || metaTbname.toLowerCase().equals("maxsyskeys")
        || metaTbname.toLowerCase().equals("maxuserauth")
        || metaTbname.toLowerCase().equals("valuelist")) {
      // find the second column
      int col2StartQuote = temp2.indexOf("'", keycol1EndQuote + 1);
      col2EndQuote = temp2.indexOf("'", col2StartQuote + 1);
      col2name = temp2.substring(col2StartQuote + 1, col2EndQuote);
      if (metaTbname.toLowerCase().equals("sigoption")
          || metaTbname.toLowerCase().equals("maxuserauth")) {
        newSql = newSql + " and optionname = '" + col2name + "'";
      }
      else if (metaTbname.toLowerCase().equals("maxsyskeys")) {
        newSql = newSql + " and colname = '" + col2name + "'";
      }
      else if (metaTbname.toLowerCase().equals("valuelist")) {
        newSql = newSql + " and value = '" + col2name + "'";
      }
      else {
        newSql = newSql + " and name = '" + col2name + "'";
      }      
    }
    if (metaTbname.toLowerCase().equals("maxuserauth")) {
      // The condition refers to maxgroups, which must appear in the insert's own select for it to
      // resolve.
      newSql = newSql + " and name = maxgroups.grpname";
    }
    else if (metaTbname.toLowerCase().equals("valuelist")) {
      // third column for valuelist
      int col3Start = col2EndQuote + 2; 
      // The third value starts two characters past the second key's closing quote and is used as
      // written, quotes included. Example: continuing 'ABC','DEF','G',x it spans 12 to 15 and
      // gives 'G'; an unquoted null becomes IS NULL.
      int col3End = temp2.indexOf(",", col3Start + 1);
      String col3name = temp2.substring(col3Start, col3End);
      if (col3name.equals("null")) { 
        newSql = newSql + " and maxvalue is null";
      }
      else {
        newSql = newSql + " and maxvalue = " + col3name;
      }
    }

    newSql = newSql + ")";
    return newSql;
  }
  

///////////////////////////
// utility methods
///////////////////////////

protected void executeSql(AbstractList list) throws Exception { 

  // Runs the entries in list order, each cast to String.
  if (list.isEmpty()) {
    return;
  }
      
  for (int xx=0; xx < list.size(); xx++) {
    String sql = (String)list.get(xx);
    executeSql(sql);
  }
}

protected void executeSql(String sql) throws Exception { 
  // Null, empty and the bare word null are skipped without being echoed or executed.
  if (sql == null || sql.equals("")
    || sql.trim().equalsIgnoreCase("null")) {
    return;
  }
  
  Statement s = null;
  if (testMode) {
    System.err.println("Executing statement  : " + sql);
  }
  // oracle format terminated by a semicolon
  if (out != null) {
    // Each echoed statement is followed on its own line by ; when dbIn is 1 and by go otherwise.
    if (dbIn == 1) {
      out.println(sql + "\r\n;");
    }
    else {
      out.println(sql + "\r\ngo");
    }
  }
  // need a separate statement to commit or run
  try {
    // COMMIT in any letter case goes to con.commit(); everything else runs on a new Statement that
    // is closed in finally.
    sql = sql.trim();
    if (sql.equalsIgnoreCase("COMMIT")) {
      con.commit();
    }
    else {
      s = con.createStatement();
      s.execute(sql);
    }
  }
  catch (SQLException e) {
    // on SQL Server a failed commit is ignored
    // if no transaction is still open
    if (!(dbIn == 2 && sql.equalsIgnoreCase("COMMIT"))) {
      throw e;
    }
    // On dbIn 2 a failed COMMIT is swallowed only when @@TRANCOUNT reads 0; an open transaction,
    // or any failure of that query, rethrows the original error.
    Statement s2 = null;
    ResultSet rs2 = null;
    try {
      s2 = con.createStatement();    
      rs2 = s2.executeQuery("select @@TRANCOUNT from dummy_table");
      int count = 0;
      if (rs2.next()) {
        count = rs2.getInt(1);
      }
      if (count > 0) {
        throw e;
      }
    }
    catch (Exception e2) {
        throw e;
    }
    finally {
      if (rs2 != null) rs2.close();
      if (s2 != null) s2.close();
    }
  }
  finally {
    if (s != null) s.close();
  }
  if (testMode) {
    System.err.println("Successful ");
  }
}
  
  /**
   * Returns null without reading anything; the script statements in runScriptFile come from
   * ScriptReader.getNextSql instead.
   */
  String getNextSql() throws Exception {
    String sql = null;
    return sql;
  }
}
