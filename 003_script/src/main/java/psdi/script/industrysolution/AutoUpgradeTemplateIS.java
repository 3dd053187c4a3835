/*
 * Adds to the parent upgrade template the steps an industry-solution upgrade script needs, with
 * separate SQL for each database chosen by dbIn. Subclasses fill the protected arrays. The
 * overridden hooks (validationChecks, fixAttributeno, fixSameAs, nativeAddSameasColumns,
 * newIndexes, process) each call the parent version first and then act on those arrays, adding NOT
 * NULL columns with defaults, descending indexes and full-text indexes. Construction also loads an
 * XML content file when one sits where getContentFileAttributes points. Other helpers, called by
 * subclasses, clone an application's metadata rows, pick a menu position for a new module, grant
 * an option to groups and copy attribute metadata to a view, all sharing con, util, dbIn and out
 * from the parent.
 */
package psdi.script.industrysolution;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

import psdi.configure.CommonShell;
import psdi.script.AutoUpgradeTemplate;
import psdi.script.industrysolution.content.ISContentLoader;

// dbIn values: 1 = Oracle, 2 = SQL Server, 3 = DB2
public abstract class AutoUpgradeTemplateIS extends AutoUpgradeTemplate
{
    /**
     * Rows of new NOT NULL persistent columns: [0] table, [1] attribute, [2] default value as a
     * ready SQL expression, and optionally [3] and [4], which fixSameAs passes to sameasUpdateSub
     * only when a row has exactly five entries. fixAttributeno numbers rows in array order, so
     * rows for one table should sit next to each other.
     */
    protected String newPNotNullColumns[][] = null;

    /**
     * Rows of exactly four strings, passed as they stand to sameasUpdateSub by fixSameAs; rows of
     * any other length are skipped.
     */
    protected String sameasNPcolsNewNPTables[][] = null;

    // /////////////////////////////////////////////
    // new text search indexes
    // //////////////////////////////////////////////
    protected String newTextSearchIndexArray[][] = null;

    // //////////////////////////////////////////////
    // new indexes with descending columns
    // //////////////////////////////////////////////
    protected String newDescIndexArray[][][] = null;

    /**
     * Runs with no options and no log stream; checkContent still runs as part of construction.
     */
    public AutoUpgradeTemplateIS(Connection conx) throws Exception
    {
        this(conx, null, null);
    }

    /**
     * Same as the three-argument form with no options map.
     */
    public AutoUpgradeTemplateIS(Connection conx, PrintStream printStream) throws Exception
    {
        this(conx, null, printStream);
    }

    /**
     * The parent constructor runs first, so con, util, dbIn, out and scriptFileName are set before
     * checkContent uses them.
     */
    public AutoUpgradeTemplateIS(Connection conx, HashMap theOptions, PrintStream out) throws Exception
    {
        super(conx, theOptions, out);
        // Called from the constructor, so an override of checkContent or getContentFileAttributes
        // in a subclass runs before that subclass's own field initializers and constructor body;
        // such fields still hold their default values at this point. The boolean result is ignored
        // here.
        checkContent();
    }

    // ///////////////////////////////////////////////////////////////
    // Overloaded method: for adding NOT NULL WITH DEFAULT columns in a single
    // patch.
    // //////////////////////////////////////////////////////////////
    protected void validationChecks() throws Exception
    {
        // Every row with a non-empty table name is checked: the table must already exist natively
        // and the column must not. This stops a rerun of a partly applied patch before any DDL
        // runs; either failure aborts with an exception.
        super.validationChecks();
        String currentTable = "";
        if (newPNotNullColumns != null)
        {
            for (int arrpos = 0; arrpos < newPNotNullColumns.length; arrpos++)
            {
                String pcd[] = newPNotNullColumns[arrpos];
                String tblname = pcd[0];
                String attname = pcd[1];
                if (!tblname.equals(currentTable))
                {
                    // make sure table exists
                    if (!util.nativeTableExists(tblname))
                    {
                        throw new Exception("Persistent table " + tblname + " does not exist, cannot add column " + attname + ".");
                    }
                    if (util.nativeColumnExists(tblname, attname))
                    {
                        throw new Exception("Cannot add column " + tblname + "." + attname + " because the native column already exists." + " Apparently you are rerunning a failed patch.  You must first clean up or refresh the database.");
                    }
                }
            }
        }

    }

    /**
     * Gives each new NOT NULL column an attribute number after the parent has numbered its own
     * columns. When the table name differs from the previous row, numbering restarts from that
     * table's highest existing number below 990, so numbers of 990 and up are not counted.
     */
    protected void fixAttributeno() throws Exception
    {
        super.fixAttributeno();
        String currentTable = "";
        int colno = 0;
        if (newPNotNullColumns != null)
        {
            for (int arrpos = 0; arrpos < newPNotNullColumns.length; arrpos++)
            {
                String pcd[] = newPNotNullColumns[arrpos];
                String tblname = pcd[0];
                String attname = pcd[1];
                if (!tblname.equals(currentTable))
                {
                    // find
                    colno = util.getMaxColno(tblname, false, "attributeno < 990");
                    currentTable = tblname;
                }
                // Incremented before use, so with an existing maximum of 42 and two rows for the
                // same table, the columns get 43 and 44.
                colno++;
                colnoUpdateSub(tblname, attname, colno);
            }
        }
    }

    // ////////////////////////////////////////////
    // fixsameas // sameasupdate (htablename, hattributename, tablename,
    // attributenamep)
    // ///////////////////////////////////////////
    protected void fixSameAs() throws Exception
    {
        // Parent same-as updates run first; then the five-entry NOT NULL rows and the four-entry
        // rows of sameasNPcolsNewNPTables are applied, in array order.
        super.fixSameAs();
        if (newPNotNullColumns != null)
        {
            for (int ix = 0; ix < newPNotNullColumns.length; ix++)
            {
                String[] pcd = newPNotNullColumns[ix];
                String tablename = pcd[0];
                String attnamep = pcd[1];
                // Only five-entry rows carry same-as data; three-entry rows are skipped here.
                if (pcd.length == 5)
                {
                    sameasUpdateSub(tablename, attnamep, pcd[3], pcd[4]);
                }
            }
        }
        if (sameasNPcolsNewNPTables != null)
        {
            for (int ix = 0; ix < sameasNPcolsNewNPTables.length; ix++)
            {
                String[] pcd = sameasNPcolsNewNPTables[ix];
                if (pcd.length == 4)
                {
                    sameasUpdateSub(pcd[0], pcd[1], pcd[2], pcd[3]);
                }
            }
        }
    }

    // /////////////////////////////////////////
    // native add columns Nullable rules
    // new columns that are not nullable must be added with valid data!
    // ////////////////////////////////////////
    protected void nativeAddSameasColumns() throws Exception
    {
        // The parent adds its columns first; then each two-entry row of newPColumns is added as a
        // nullable column and rows of other lengths are skipped. The NOT NULL columns are added
        // last.
        super.nativeAddSameasColumns();
        if (newPColumns != null)
        {
            for (int ix = 0; ix < newPColumns.length; ix++)
            {
                String pcd[] = newPColumns[ix];
                if (pcd.length == 2)
                {
                    nativeAddNullableColumnSub(pcd[0], pcd[1]);
                }
            }
        }
        nativeAddNotNullColumns();
    }

    /**
     * Rows are added in array order; an exception for one column propagates and stops the rest.
     */
    private void nativeAddNotNullColumns() throws Exception
    {
        if (newPNotNullColumns != null)
        {
            for (int ix = 0; ix < newPNotNullColumns.length; ix++)
            {
                String pcd[] = newPNotNullColumns[ix];
                nativeAddNotNullColumnSub(pcd[0], pcd[1], pcd[2]);
            }
        }// endif

    }

    /**
     * Adds one NOT NULL column to a table that may already hold rows. The column definition comes
     * from the attribute metadata, not from the arguments, so the attribute must already be
     * defined there. DB2 gets a single ALTER with WITH DEFAULT; Oracle and SQL Server add the
     * column, fill existing rows, then set NOT NULL. defaultValue goes into the SQL text unquoted,
     * so it must already be a valid SQL expression such as a quoted string literal or a number.
     */
    protected void nativeAddNotNullColumnSub(String tablename, String attributename, String defaultValue) throws Exception
    {
        String sqlstr = null;
        String colline = null;
        HashMap ae = null;
        try
        {
            // The metadata map is read under $MAXATTRIBUTES and then by upper-case attribute name;
            // a missing map or a missing attribute both end in the same exception.
            TreeMap dbl = (TreeMap) util.getAttributeMeta(tablename.toUpperCase(), false, true, false, false, false, null).get("$MAXATTRIBUTES");
            ae = (HashMap) dbl.get(attributename.toUpperCase());
            if (ae == null)
            {
                throw new Exception("Count not retrieve metadata for " + tablename + " " + attributename + ".");
            }
        }
        catch (Exception e)
        {
            // Any failure of the lookup, including a cast or null error, is replaced by this
            // message and the original exception is not chained.
            throw new Exception("Count not retrieve metadata for " + tablename + " " + attributename + ".");
        }

        // Checked after the metadata so a column already present natively stops the work before
        // any ALTER runs.
        if (util.nativeColumnExists(tablename, attributename))
        {
            throw new Exception("Column " + tablename + "." + attributename + " already exists.");
        }// endif

        // Both branches build the same ALTER ... ADD prefix with the lower-case table name; only
        // the spacing differs.
        if (dbIn == 1)
        {
            sqlstr = "alter table " + tablename.toLowerCase() + " add ";
        }
        else
        // sqlserver
        {
            sqlstr = "alter table " + tablename.toLowerCase() + " add  ";
        }
        // The third flag is true only on DB2; the same column line is reused in the SQL Server NOT
        // NULL step below.
        colline = util.buildColumnLine(ae, false, (dbIn == 3), false);
        sqlstr += colline;
        if (dbIn == 3)
        {
            // On DB2 the default follows WITH DEFAULT; a default of sysdate, in any letter case,
            // is dropped so the clause ends as a bare WITH DEFAULT. Example: a default of 0 gives
            // a statement ending in with default 0.
            sqlstr += " with default " + ("sysdate".equalsIgnoreCase(defaultValue) ? "" : defaultValue);
            executeSql(sqlstr);
        }
        else
        {
            // /////////////////
            // STEP 1
            // ////////////////////
            executeSql(sqlstr);// with nulls !!!
            // Existing rows would hold NULL in the new column, which the NOT NULL change below
            // would reject, so each null is set to the default first. Example: table ASSET, column
            // STATUS, default 'OK' gives update asset set status = 'OK' where status is null.
            sqlstr = "update " + tablename.toLowerCase() + " set " + attributename.toLowerCase() + " = " + defaultValue;
            sqlstr += " where " + attributename.toLowerCase() + " is null ";
            executeSql(sqlstr);
            // /////////
            // STEP 2
            // /////////
            if (dbIn == 1)
            {
                // Oracle changes nullability with MODIFY and the column name alone.
                sqlstr = "alter table " + tablename.toLowerCase() + " modify " + attributename.toLowerCase() + " not null ";
            }
            else
            // sqlserver
            {
                // SQL Server's ALTER COLUMN needs the whole column definition, so the column line
                // built above is repeated with NOT NULL.
                sqlstr = "alter table " + tablename.toLowerCase() + " alter column " + colline + " not null ";
            }
            executeSql(sqlstr);
        }
    }// end

    /**
     * Descending and full-text indexes are built after the parent's new indexes.
     */
    protected void newIndexes() throws Exception
    {
        super.newIndexes();
        // On DB2 neither descending nor full-text indexes are built here; process also turns text
        // search off for PLUS tables on DB2.
        if (dbIn == 3)
        {
            return;
        }
        newDescIndexes();
        nativeAddTextSearchIndexes();
    }

    /**
     * Each row enables full-text search on one column, first running the table-level step when
     * util reports that the table lacks rich text support.
     */
    private void nativeAddTextSearchIndexes() throws Exception
    {

        if (newTextSearchIndexArray == null)
        {
            return;
        }
        // [][0] table
        // [][1] attribute
        // [][2] disable flag
        for (int ix1 = 0; ix1 < newTextSearchIndexArray.length; ix1++)
        {
            String[] info = newTextSearchIndexArray[ix1];
            String tablen = info[0];
            String attribute = info[1];
            // The third entry must parse as an integer, else NumberFormatException stops the loop;
            // the value is passed on as the disable argument.
            int disable = Integer.parseInt(info[2]);

            // The table-level step only issues statements on SQL Server; on other databases
            // enableTableRichTextSearch does nothing and the column step does all the work.
            if (!util.isRichTextSupported(tablen, null))
            {
                enableTableRichTextSearch(tablen);
            }
            enableTableColRichTextSearch(tablen, attribute, disable);

        }// for on newTextSearch column table

    }

    // ////////////////////////////////
    // enable rich text search at the TABLE Level
    // ////////////////////////////////
    protected void enableTableRichTextSearch(String tablen) throws Exception
    {
        // Only SQL Server gets a table-level full-text setup; for any other dbIn the method does
        // nothing.
        if (util.dbIn == 2)
        {
            // Called with unique true, so enableRichTextSearchSQS queues no statements and this
            // list comes back empty; the table is switched on by the stored procedure call that
            // follows.
            ArrayList sqlqueue = enableRichTextSearchSQS(tablen, null, null, null, true, 0, true);// no
            // column!@!
            executeSql(sqlqueue);
            // turn on the table!!
            String sql = prepareSpSQS(tablen, null);
            // Runs sp_fulltext_table create through the auto-commit path, naming the catalog and
            // the index on the table's unique column.
            executeSqlSQS(sql);
        }
    }// end util

    // ///////////////////////////////////////////////////////////////////
    // enable rich text search at the COLUMN Level
    // //////////////////////////////////////////////////////////////////
    protected void enableTableColRichTextSearch(String tablen, String attribute, int disable) throws Exception
    {
        // WE NEED TO DROP the existing index if any and change it to a
        // Full text search index.
        // drop attribute.
        String nati = util.nativeIndexExistsForColumns(tablen, new String[]
        { attribute });
        // Any native index util finds for exactly this one column is dropped before the full-text
        // setup.
        if (nati != null)
        {
            // DROP THE INDEX; must be in patch file
            String sqll = null;
            if (util.dbIn == 1 || dbIn == 3)
            {
                sqll = "drop index " + nati;
            }// end if
            else if (util.dbIn == 2)
            {
                // SQL Server names an index through its table, as table.index, while Oracle and
                // DB2 take the index name alone.
                sqll = "drop index " + tablen.toLowerCase() + "." + nati.toLowerCase();
            }
            executeSql(sqll);
        }
        // create new rich text for this column
        String indexname = null;
        HashMap info = null;
        boolean unique = true;
        boolean wildcard = true;
        // This empty list is handed to activateRichTextSearch on SQL Server; indexname and info
        // stay null, and unique and wildcard stay true, for both branches.
        ArrayList sqlqueue = new ArrayList();

        // SQL Server order: wrapper statements, then sp_fulltext_column add for the column, then
        // activation. nativeAddTextSearchIndexes has already run the table-level step when util
        // reported the table unsupported.
        if (util.dbIn == 2)
        {
            // enable TABLE TEXT SEARCH
            executeSql(enableRichTextSearchSQS(tablen, attribute, indexname, info, unique, disable, wildcard));
            // turn on the column
            executeSqlSQS(prepareSpSQS(tablen, attribute));
            // activate the full text search
            executeSqlSQS(util.activateRichTextSearch(sqlqueue, tablen, true));
        }
        else
        { // text search for DB2 ORACLE
            // enable TABLE TEXT SEARCH
            executeSql(util.enableRichTextSearch(tablen, attribute, indexname, info, unique, disable, wildcard));
        }

    }// end enableTableColumn Text

    // /////////////////////////////////////////////////////////////////////////////
    // enableRichTextSearch(function) {Wrapper}
    // //////////////////////////////////////////////////////////////////////////////
    public ArrayList enableRichTextSearchSQS(String tablename, String colname, String indexname, HashMap info, boolean unique, int disable, boolean wildcard) throws Exception
    {
        // Builds, but does not run, statements that give a SQL Server table a unique index on its
        // unique column. The colname argument is replaced by that column below, so the value
        // passed in has no effect beyond being lower-cased.
        ArrayList sqlqueue = new ArrayList();
        String sql;
        tablename = tablename.toLowerCase();
        colname = (colname == null ? null : colname.toLowerCase());
        indexname = (indexname == null ? null : indexname.toLowerCase());
        String nativeDesc = "'D'";
        String ordering = "ordering";
        String nativeAsc = "'A'";

        // the index always goes on the unique key column of the table
        colname = util.getUniqueColumnName(tablename);
        // With no unique column no key index can be named, so an empty list is returned.
        if (colname == null || colname.equals(""))
        {
            return sqlqueue;
        }

        // When unique is true, or an index on the unique column already exists, nothing is queued
        // and the list returns empty.
        String nati = util.nativeIndexExistsForColumns(tablename, new String[]
        { colname });
        // If an index for colname does not already exist, add a general index
        // for it and then update typename.
        if (!unique && nati == null)
        {
            // The DDL is queued first, then matching rows in maxsysindexes and maxsyskeys
            // describing that index; the key row has colseq 1 and ascending order.
            String iXName = util.getNewIndexName(tablename, 1);
            // DDL
            sql = "create unique index " + iXName.toLowerCase() + " on " + tablename.toLowerCase() + "(" + colname.toLowerCase() + ")";
            sqlqueue.add(sql);
            // DML
            sql = "insert into maxsysindexes (name, tbname, uniquerule, changed," + " clusterrule, storagepartition, textsearch, required) " + " values ('" + iXName.toUpperCase() + "','" + tablename.toUpperCase() +
                    "'," + nativeDesc + ",'N'," + sNo + ",'" + util.getNativePartition(tablename.toLowerCase()) + "'," + sNo + ", " + sYes + ")";
            sqlqueue.add(sql);
            sql = "insert into maxsyskeys (ixname, colname, colseq, " + ordering + ", changed) " + " values ('" + iXName.toUpperCase() + "','" + colname.toUpperCase() + "'," + "1," + nativeAsc + ",'N'" + ")";
            sqlqueue.add(sql);
        }

        return sqlqueue;
    }// end enableRichtext Search sql.

    public String prepareSpSQS(String tablename, String colname) throws Exception
    {
        boolean mlInstalled = util.getMaxvar("MLSUPPORTED", false).equals(sYes);
        String sql = null;
        String uniqueColName = util.getUniqueColumnName(tablename);
        String iXName = null;
        // Index on the table's unique column; the table form below lower-cases this name, so an
        // index must exist there.
        iXName = util.nativeIndexExistsForColumns(tablename, new String[]
        { uniqueColName });
        String cat = util.getMaxvar("TEXTCATALOGNAME", false);

        // No column selects the table form, else the column form. Example: table T, catalog C and
        // index IX1 give sp_fulltext_table 't', 'create', 'C', 'ix1'.
        if (colname == null || colname.equals(""))
        {
            sql = "sp_fulltext_table '" + tablename.toLowerCase() + "', 'create', '" + cat + "', '" + iXName.toLowerCase() + "'";
        }
        else
        {
            // Example: table ASSET and column DESCRIPTION give sp_fulltext_column 'asset',
            // 'description', 'add', with a fourth argument appended when MLSUPPORTED equals sYes.
            sql = "sp_fulltext_column '" + tablename.toLowerCase() + "', '" + colname.toLowerCase() + "', 'add'";
            if (mlInstalled)
            {
                sql += ", 0"; // default color
            }
        }
        return sql;
    }

    /**
     * Runs one stored-procedure call directly on con in auto-commit mode instead of through
     * executeSql.
     */
    protected void executeSqlSQS(String sql) throws Exception
    {
        String sqll = null;
        // Null, empty and the literal text null (any case, after trimming) are skipped with no
        // output at all.
        if (sql != null && !sql.equals("") && !sql.trim().equalsIgnoreCase("null"))
        {
            if (testMode)
            {
                System.err.println("Executing SQL STORED PROCEDURE   : " + sql);
            }
            if (out != null)
            {
                // The log copy ends with a go line so the output can be replayed as a SQL Server
                // batch script.
                sqll = sql + "\r\n" + "go";
                out.println(sqll);
            }
            Statement statement = null;
            try
            {
                sqll = sql.trim();
                // Auto-commit is turned on so the call commits by itself rather than joining the
                // open transaction.
                con.setAutoCommit(true);
                statement = con.createStatement();
                statement.execute(sqll);
            }
            catch (SQLException se)
            {
                // Rethrown as is; the statement is still closed, but the switch back to manual
                // commit below is not reached, so con stays in auto-commit after a failure.
                throw se;
            }
            finally
            {
                if (statement != null)
                {
                    statement.close();
                }
            }
            if (con != null)
            {
                // Back to manual commit so later statements run in one transaction again.
                con.setAutoCommit(false);
            }
            if (testMode)
            {
                System.err.println("Successful ");
            }
        }

    }

    protected void executeSqlSQS(AbstractList sql) throws Exception
    {
        if (sql.isEmpty())
        {
            return;
        }
        else
        { // assume strings
            // Each element is cast to String, printed to standard output and run on its own, so a
            // failure stops the remaining calls; an empty list returns before any work.
            for (int i = 0; i < sql.size(); i++)
            {
                String sqlstr = (String) sql.get(i);
                System.out.println(sqlstr);
                executeSqlSQS(sqlstr);
            }
        }
    }// end execute

    // //////////////////////////////////////////////
    // Desc Indexes
    // //////////////////////////////////////////////
    // [][0] table name
    // [][1] unique flag
    // [][2] attributes
    // [][3] descending attributes
    private void newDescIndexes() throws Exception
    {
        // Of the first two arrays only element 0 is read. Descending order is written into
        // maxsyskeys first, and only then is the native index rebuilt by recreateIndex.
        if (newDescIndexArray == null)
        {
            return;
        }
        for (int ix = 0; ix < newDescIndexArray.length; ix++)
        {
            String[][] newIndexes = newDescIndexArray[ix];
            String[] idxnames = newIndexes[0];
            String[] unique = newIndexes[1];
            String[] attributes = newIndexes[2];
            String[] desc = newIndexes[3];
            // first create index
            String nativeidxname = util.nativeIndexExistsForColumns(idxnames[0], attributes);
            // An index is added only when no native index already covers these columns; its
            // statements come from util.addIndex with the unique flag.
            if (nativeidxname == null)
            { // must create native index
                ArrayList sql = new ArrayList();
                try
                {
                    sql = util.addIndex(idxnames[0], attributes, unique[0], false, null);
                }
                catch (Exception e)
                {
                    // A failure to build the statements is only logged; sql then stays the empty
                    // list made above, so nothing runs for it.
                    if (out != null)
                    {
                        out.println(e.getMessage());
                    }
                }
                // Run before the lookup below so the new index exists natively when it is searched
                // for.
                executeSql(sql);
                // Looked up again so the maxsyskeys updates use the name of the index just
                // created; if it is still missing the name is null and the updates match no row.
                nativeidxname = util.nativeIndexExistsForColumns(idxnames[0], attributes);
            }
            // maxsyskeys
            for (int ix2 = 0; ix2 < desc.length; ix2++)
            {
                String descatt = desc[ix2];
                // Example: index IX1 with descending column startdate gives update maxsyskeys set
                // ordering = 'D' where ixname = 'IX1' and colname = 'STARTDATE'.
                String set = "set ordering = 'D' where ixname = '" + nativeidxname + "' and colname = '" + descatt.toUpperCase() + "'";
                executeSql("update maxsyskeys " + set);
            }
            // rebuild the native index with the new ordering
            recreateIndex(idxnames[0], attributes);
        }
    }

    /**
     * Drops and rebuilds the native index on the given table that covers the attributes, using
     * util's index metadata for the new definition; does nothing if no such index exists. The
     * first parameter is the table name.
     */
    protected void recreateIndex(String idxnames, String[] attributes) throws Exception
    {
        String sql = null;
        String nativeidxname = util.nativeIndexExistsForColumns(idxnames, attributes);
        if (nativeidxname != null)
        { // drop and recreate the native index
            // Metadata for the index, keyed by its upper-case name, is read before the drop so the
            // definition is at hand for the rebuild.
            HashMap ind = (HashMap) util.getIndexMeta(idxnames, false).get(nativeidxname.toUpperCase());
            if (util.dbIn == 1 || dbIn == 3)
            {
                sql = "drop index " + nativeidxname;
            }// end if
            else if (util.dbIn == 2)
            {
                sql = "drop index " + idxnames.toLowerCase() + "." + nativeidxname.toLowerCase();
            }
            // Drop and create run as two statements; if the create fails, the index stays dropped.
            executeSql(sql);
            executeSql(util.buildIndexStatement(ind, true, true));// no
            // maxsysindex
            // update for
            // recreate //
            // DDL ONLY
        }
    }

    // overloads execute sql
    public void executeSql(AbstractList sql) throws Exception
    {
        // Both overloads pass straight through to the parent and are declared public here.
        super.executeSql(sql);
    }

    public void executeSql(String sql) throws Exception
    {
        super.executeSql(sql);
    }

    // /////////////////////////////////
    // returns false if the content load was skipped.
    // ////////////////////////////////
    protected boolean checkContent() throws Exception
    {
        String[] contentFileAttributes = getContentFileAttributes();
        // Without the content file nothing is loaded and false is returned.
        if (new File(contentFileAttributes[0] + File.separator + contentFileAttributes[1]).exists())
        {
            // The loader gets this script object along with util, con and out, and its load is
            // followed by a commit.
            ISContentLoader loader = new ISContentLoader(util, con, out, this);

            loader.loadContent();
            executeSql("commit");

            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Get needed content file attributes.
     * @return String[] contentFileAttributes = [contentDir, contentFileName]
     */
    public String[] getContentFileAttributes()
    {
        String folderName = null;
        String rootContentDir = null;
        String contentDir = null;
        // The folder name is the segment between the first and second dots of the runtime class
        // name. Example: a class a.b.c.Script gives folder b. With no dot the substring is empty;
        // with only one dot secondDot is -1 and substring throws StringIndexOutOfBoundsException.
        String scriptClass = this.getClass().getName();
        int firstDot = scriptClass.indexOf(".");
        int secondDot = 0;
        if (firstDot > -1)
        {
            secondDot = scriptClass.indexOf(".", firstDot + 1);
        }
        folderName = scriptClass.substring(firstDot + 1, secondDot);
        // The file name is the script's scriptFileName plus _content.xml.
        String contentFileName = this.scriptFileName + "_content.xml";

        // Root of the class path; getFile keeps URL escaping, so only %20 is turned back into a
        // space and other escapes stay as they are.
        URL classRoot = this.getClass().getResource("/");
        if (classRoot != null)
        {
            String fileNameWithPath = classRoot.getFile().replaceAll("%20", " ");
            if (fileNameWithPath != null && fileNameWithPath.length() > 1)
            {
                int classesPosition = fileNameWithPath.indexOf("classes");
                // The test is greater than 1, so a match at index 0 or 1 also keeps the whole
                // path.
                if (classesPosition > 1)
                {
                    // Everything from "classes" on is cut off. For example, "/opt/app/classes/"
                    // gives "/opt/app/". If "classes" is not found, the whole path is used.
                    rootContentDir = fileNameWithPath.substring(0, classesPosition);
                }
                else
                {
                    rootContentDir = fileNameWithPath;
                }
            }
        }
        // Root, then en, then the folder. Example: root /opt/app/ and folder b give /opt/app/
        // followed by a separator, en, a separator and b, so a doubled separator can appear.
        contentDir = rootContentDir + File.separator + "en" + File.separator + folderName;

        return new String[]
        { contentDir, contentFileName };
    }

    /**
     * @description use this to clone an existing application.
     * @param baseApp origina application
     * @param newApp new application created
     * @param newAppDescription new application description
     * @throws Exception
     */
    protected void addClonedApp(String baseApp, String newApp, String newAppDescription) throws Exception
    {

        Statement st = null;
        try
        {

            // One Statement serves all six copy steps, each closing its result set before the next
            // query. Steps run in this order and each commits its own inserts, so a failure
            // partway leaves the earlier copies committed and the later ones absent.
            st = con.createStatement();

            copyMaxApp(baseApp, newApp, newAppDescription, st);

            copySigOptions(baseApp, newApp, st);

            copyAuthorizations(baseApp, newApp, st);

            copyMenuItems(baseApp, newApp, st);

            copyDocLinks(baseApp, newApp, st);

            copyWorkFlowToolBar(baseApp, newApp, st);

        }
        catch (Exception e)
        {
            // Rethrown unchanged; the finally block still closes the statement.
            throw e;
        }
        finally
        {
            if (st != null)
            {
                st.close();
            }
        }
    }

    /**
     * @description copies all work flow tool from one app to another
     * @param baseApp original application
     * @param newApp application clone
     * @param st Statement
     * @throws Exception
     * @throws SQLException
     */
    private void copyWorkFlowToolBar(String baseApp, String newApp, Statement st) throws Exception, SQLException
    {
        // Each workflow toolbar row of baseApp becomes one insert for newApp; the inserts are run
        // as one batch with a trailing commit.
        ArrayList sqlList = new ArrayList();
        ResultSet rs = st.executeQuery("select toolbarlocation, toolbaricon, " + "toolbarsequence, processname, objectname, " + "description, toolbariconactive from wfapptoolbar " + "where appname = '" + baseApp + "'");
        while (rs.next())
        {
            // build insert sql statement
            String toolBarLocation = "'" + rs.getString(1) + "'";
            String toolBarIcon = "'" + rs.getString(2) + "'";
            String toolBarSequence = rs.getString(3);
            String processName = rs.getString(4);
            // A null process name stays null and is concatenated as the bare word null, which SQL
            // reads as NULL; other values are quoted.
            if (processName != null && !processName.equals("null"))
            {
                processName = "'" + processName + "'";
            }
            String objectName = "'" + rs.getString(5) + "'";
            // Only the description has its quotes doubled; the other text columns are wrapped in
            // quotes as read.
            String descriptionWFToolBar = this.toSingleQuotedString(rs.getString(6), false);
            String toolBarIconActive = "'" + rs.getString(7) + "'";
            String newSql = "insert into wfapptoolbar (wfapptoolbarid, appname, " + "toolbarlocation, toolbaricon, toolbarsequence, " + "processname, objectname, description, " + "toolbariconactive) values (" + "wfapptoolbarseq.nextval, '" + newApp + "', " +
                    toolBarLocation + ", " + toolBarIcon + ", " + toolBarSequence + ", " + processName + ", " + objectName + ", " + descriptionWFToolBar + ", " + toolBarIconActive + ")";
            // The statement is first built in the sequence.nextval form; SQL Server has it
            // rewritten by CommonShell, and DB2 gets it rebuilt with NEXTVAL FOR.
            if (dbIn == 2)
            {
                newSql = CommonShell.reformatForSqlsvr(con, newSql);
            }
            else if (dbIn == 3)
            {
                newSql = "insert into wfapptoolbar (wfapptoolbarid, appname, " + "toolbarlocation, toolbaricon, toolbarsequence, " + "processname, objectname, description, " + "toolbariconactive) values (" + "nextval for wfapptoolbarseq, '" + newApp +
                        "', " + toolBarLocation + ", " + toolBarIcon + ", " + toolBarSequence + ", " + processName + ", " + objectName + ", " + descriptionWFToolBar + ", " + toolBarIconActive + ")";
            }
            sqlList.add(newSql);
        }// end while
        rs.close();
        // With no rows there are no statements and no commit.
        if (!sqlList.isEmpty())
        {
            sqlList.add("commit");
            executeSql(sqlList);
            sqlList.clear();
        }

    }

    /**
     * @description copies doc links from one app to another
     * @param baseApp original application
     * @param newApp application clone
     * @param st Statement
     * @throws SQLException
     * @throws Exception
     */
    private void copyDocLinks(String baseApp, String newApp, Statement st) throws SQLException, Exception
    {
        ArrayList sqlList = new ArrayList();
        // Each document type attached to baseApp is attached to newApp with a new id from
        // appdoctypeseq.
        ResultSet rs = st.executeQuery("select doctype from appdoctype where app = '" + baseApp + "'");
        while (rs.next())
        {
            // build insert sql statement
            String docType = "'" + rs.getString(1) + "'";
            String newSql = "insert into appdoctype (app, doctype, appdoctypeid)" + "values ('" + newApp + "', " + docType + ", appdoctypeseq.nextval)";
            if (dbIn == 2)
            {
                newSql = CommonShell.reformatForSqlsvr(con, newSql);
            }
            else if (dbIn == 3)
            {
                newSql = "insert into appdoctype (app, doctype, appdoctypeid)" + "values ('" + newApp + "', " + docType + ", nextval for appdoctypeseq)";
            }
            sqlList.add(newSql);
        }// end while
        rs.close();
        if (!sqlList.isEmpty())
        {
            sqlList.add("commit");
            executeSql(sqlList);
            sqlList.clear();
        }
    }

    /**
     * @description copies the menu items from one app to another
     * @param baseApp original application
     * @param newApp application clone
     * @param st Statement
     * @throws SQLException
     * @throws Exception
     */
    private void copyMenuItems(String baseApp, String newApp, Statement st) throws SQLException, Exception
    {
        ArrayList sqlList = new ArrayList();
        // Menu rows of baseApp other than MODULE entries; each is inserted again under newApp with
        // a new maxmenuid.
        ResultSet rs = st.executeQuery("select menutype, position, subposition, elementtype, keyvalue, " + "headerdescription, url, visible, image, accesskey, tabdisplay " + "from maxmenu where moduleapp = '" + baseApp +
                "' " + "and menutype !='MODULE'");
        while (rs.next())
        {
            // build sql statement
            String menutype = this.toSingleQuotedString(rs.getString(1), true);
            // Position, subposition and visible go in unquoted on DB2 and quoted on other
            // databases.
            String position = (dbIn == 3 ? "" : "'") + rs.getString(2).toUpperCase() + (dbIn == 3 ? "" : "'");
            String subPosition = (dbIn == 3 ? "" : "'") + rs.getString(3).toUpperCase() + (dbIn == 3 ? "" : "'");
            String elementType = "'" + rs.getString(4).toUpperCase() + "'";
            // Columns that may be null go through toSingleQuotedString, which returns null for
            // them, so they concatenate as bare null.
            String keyvalue = this.toSingleQuotedString(rs.getString(5), true);
            String headerDescription = this.toSingleQuotedString(rs.getString(6), false);
            String url = this.toSingleQuotedString(rs.getString(7), false);
            String visible = (dbIn == 3 ? "" : "'") + rs.getString(8).toUpperCase() + (dbIn == 3 ? "" : "'");
            String image = this.toSingleQuotedString(rs.getString(9), false);
            String accessKey = this.toSingleQuotedString(rs.getString(10), true);
            String tabDisplay = this.toSingleQuotedString(rs.getString(11), true);

            String newSql = "insert into maxmenu (menutype, moduleapp, position," + " subposition, elementtype, keyvalue, headerdescription, url, visible, " + "image, accesskey, tabdisplay, maxmenuid)" + "values (" + menutype + ", '" + newApp + "', " + position + ", " + subPosition +
                    ", " + elementType + ", " + keyvalue + ", " + headerDescription + ", " + url + ", " + visible + ", " + image + ", " + accessKey + ", " + tabDisplay + ", maxmenuseq.nextval)";
            if (dbIn == 2)
            {
                newSql = CommonShell.reformatForSqlsvr(con, newSql);
            }
            else if (dbIn == 3)
            {
                newSql = "insert into maxmenu (menutype, moduleapp, position," + " subposition, elementtype, keyvalue, headerdescription, url, visible, " + "image, accesskey, tabdisplay, maxmenuid)" + "values (" + menutype + ", '" +
                        newApp + "', " + position + ", " + subPosition + ", " + elementType + ", " + keyvalue + ", " + headerDescription + ", " + url + ", " + visible + ", " + image + ", " + accessKey + ", " + tabDisplay + ", nextval for maxmenuseq)";
            }
            sqlList.add(newSql);
        }// end while
        rs.close();
        if (!sqlList.isEmpty())
        {
            sqlList.add("commit");
            executeSql(sqlList);
            sqlList.clear();
        }

    }

    /**
     * @description creates a valid single quote delimited string, doubling
     * any single quotes inside it
     * @param theString string that needs to be formatted
     * @param toUpper formats to uppercase
     * @return formated string, or null if theString is null
     */
    protected String toSingleQuotedString(String theString, boolean toUpper)
    {
        // Example: O'Brien becomes 'O''Brien', and with toUpper 'O''BRIEN'. A null input gives
        // null, which concatenates as the bare word null in SQL text.
        String sql = null;
        if (theString != null)
        {
            sql = "'" + theString.replaceAll("'", "''") + "'";
            if (toUpper)
            {
                // Upper-casing comes after quoting and leaves the quotes unchanged.
                sql = sql.toUpperCase();
            }
        }
        return sql;
    }

    /**
     * @description this function copies all the application authorization entries
     * from a given application
     * @param baseApp original application
     * @param newApp new cloned application
     * @param st Statement
     * @throws SQLException
     * @throws Exception
     */
    private void copyAuthorizations(String baseApp, String newApp, Statement st) throws SQLException, Exception
    {
        ArrayList sqlList = new ArrayList();
        // Every group and option granted on baseApp is granted again on newApp, both upper-cased.
        ResultSet rs = st.executeQuery("select groupname, optionname from applicationauth " + "where app = '" + baseApp + "'");
        while (rs.next())
        {
            // build sql statement
            String groupName = "'" + rs.getString(1).toUpperCase() + "'";
            String optionName = "'" + rs.getString(2).toUpperCase() + "'";
            String newSql = "insert into applicationauth (groupname, app, optionname, applicationauthid)" + "values (" + groupName + ", '" + newApp + "', " + optionName + ", applicationauthseq.nextval)";
            if (dbIn == 2)
            {
                newSql = CommonShell.reformatForSqlsvr(con, newSql);
            }
            else if (dbIn == 3)
            {
                newSql = "insert into applicationauth (groupname, app, optionname, applicationauthid)" + "values (" + groupName + ", '" + newApp + "', " + optionName + ", nextval for applicationauthseq)";
            }
            sqlList.add(newSql);
        }// end while
        rs.close();
        if (!sqlList.isEmpty())
        {
            sqlList.add("commit");
            executeSql(sqlList);
            sqlList.clear();
        }
    }// end cloneAuthorization

    /**
     * @description this function clones the sig option entries
     * @param baseApp original application
     * @param newApp new application
     * @param st Statement
     * @throws SQLException
     * @throws Exception
     */
    private void copySigOptions(String baseApp, String newApp, Statement st) throws SQLException, Exception
    {
        ArrayList sqlList = new ArrayList();
        ResultSet rs = st.executeQuery("select optionname, description, " + "esigenabled, visible, alsogrants, alsorevokes, prerequisite, " + "langcode, hasld " + "from sigoption " + "where app = '" + baseApp + "'");
        while (rs.next())
        {
            // build sql statement
            String optionName = "'" + rs.getString(1).toUpperCase() + "'";
            // Quotes are doubled with replaceAll directly rather than through
            // toSingleQuotedString, so the description must not be null.
            String description = rs.getString(2).replaceAll("'", "''");
            String descriptionSql = "'" + description + "'";
            // On DB2 esigenabled and visible go in unquoted; elsewhere they are quoted.
            String esigEnabled = (dbIn == 3 ? "" : "'") + rs.getString(3).toUpperCase() + (dbIn == 3 ? "" : "'");
            String visible = (dbIn == 3 ? "" : "'") + rs.getString(4).toUpperCase() + (dbIn == 3 ? "" : "'");
            String alsoGrants = null;
            // The three optional grant columns stay null when the source value is null, so they
            // insert as SQL NULL.
            if (rs.getString(5) != null)
            {
                alsoGrants = "'" + rs.getString(5).toUpperCase() + "'";
            }
            String alsoRevokes = null;
            if (rs.getString(6) != null)
            {
                alsoRevokes = "'" + rs.getString(6).toUpperCase() + "'";
            }
            String prerequisite = null;
            if (rs.getString(7) != null)
            {
                prerequisite = "'" + rs.getString(7).toUpperCase() + "'";
            }
            String langCode = "'" + rs.getString(8).toUpperCase() + "'";
            String hasLd = "'" + rs.getString(9).toUpperCase() + "'";

            String newSql = "insert into sigoption (app, optionname, " + "description, esigenabled, visible, alsogrants, alsorevokes, prerequisite, " + "sigoptionid, langcode, hasld)" + "values ('" + newApp + "', " + optionName +
                    ", " + descriptionSql + ", " + esigEnabled + ", " + visible + ", " + alsoGrants + ", " + alsoRevokes + ", " + prerequisite + ", sigoptionseq.nextval, " + langCode + ", " + hasLd + ")";
            if (dbIn == 2)
            {
                newSql = CommonShell.reformatForSqlsvr(con, newSql);
            }
            else if (dbIn == 3)
            {
                // The DB2 form puts hasld in unquoted, read again from the result set, while the
                // other forms use the quoted value.
                newSql = "insert into sigoption (app, optionname, " + "description, esigenabled, visible, alsogrants, alsorevokes, prerequisite, " + "sigoptionid, langcode, hasld)" + "values ('" + newApp + "', " + optionName +
                        ", " + descriptionSql + ", " + esigEnabled + ", " + visible + ", " + alsoGrants + ", " + alsoRevokes + ", " + prerequisite + ", " + "nextval for sigoptionseq, " + langCode + ", " + rs.getString(9).toUpperCase() +
                        ")";
            }
            sqlList.add(newSql);
        }// end while
        rs.close();
        if (!sqlList.isEmpty())
        {
            sqlList.add("commit");
            executeSql(sqlList);
            sqlList.clear();
        }
    }

    /**
     * @description clone a maxapp entry for a given application
     * @param baseApp original application
     * @param newApp name of application clone
     * @param newAppDescription application clone description
     * @param st Statement
     * @throws SQLException
     * @throws Exception
     */
    private void copyMaxApp(String baseApp, String newApp, String newAppDescription, Statement st) throws SQLException, Exception
    {
        ResultSet rs = null;
        String sql = null;
        // Reads the maxapps row of baseApp; the new row keeps its type, restrictions and main
        // table and records baseApp in originalapp.
        sql = "select apptype, restrictions, maintbname, app from maxapps " + "where app = '" + baseApp + "'";
        ArrayList sqlList = new ArrayList();
        rs = st.executeQuery(sql);
        String type = null;
        String restrictions = null;
        String mainTable = null;
        String baseAppName = null;
        while (rs.next())
        {
            type = "'" + rs.getString(1).toUpperCase() + "'";
            restrictions = null;
            if (rs.getString(2) != null)
            {
                restrictions = "'" + rs.getString(2).toUpperCase() + "'";
            }
            mainTable = "'" + rs.getString(3).toUpperCase() + "'";
            baseAppName = "'" + rs.getString(4).toUpperCase() + "'";

            String description = newAppDescription;
            // newAppDescription goes between quotes as given, without doubling, so it must not
            // contain a single quote.
            String newSql = "insert into maxapps (app, description, apptype, restrictions, maintbname, originalapp, maxappsid)" + "values ('" + newApp + "', '" + description + "', " + type + ", " + restrictions + ", " + mainTable + ", " + baseAppName +
                    ", maxappsseq.nextval)";
            if (dbIn == 2)
            {
                newSql = CommonShell.reformatForSqlsvr(con, newSql);
            }
            else if (dbIn == 3)
            {
                newSql = "insert into maxapps (app, description, apptype, restrictions, maintbname, originalapp, maxappsid)" + "values ('" + newApp + "', '" + description + "', " + type + ", " + restrictions + ", " + mainTable + ", " +
                        baseAppName + ", nextval for maxappsseq)";
            }
            sqlList.add(newSql);
        }
        rs.close();

        if (!sqlList.isEmpty())
        {
            sqlList.add("commit");
            executeSql(sqlList);
            sqlList.clear();
        }
    }

    protected void process() throws Exception
    {

        // The parent upgrade runs first; the DB2 step below then changes metadata rows only.
        super.process();

        // on DB2, disable text search on the PLUS tables
        if (dbIn == 3)
        {
            // Only rows currently enabled whose table name starts with PLUS are changed, in both
            // maxtable and maxtablecfg, and then committed.
            String alterStmt = "update maxtable set textsearchenabled = 0 where textsearchenabled = 1 and tablename like 'PLUS%' ";
            executeSql(alterStmt);

            alterStmt = "update maxtablecfg set textsearchenabled = 0 where textsearchenabled = 1 and tablename like 'PLUS%' ";
            executeSql(alterStmt);
            executeSql("commit");
        }
    }

    /**
     * Grants optionName on app to each group that already has READ on app; the inserts are queued
     * and run with one commit.
     */
    protected void insertOptionAuthForAppGroups(String optionName, String app) throws Exception
    {
        ArrayList sqlQueue = new ArrayList();
        Statement st = null;
        ResultSet rs = null;
        String groupName = null;

        // calculate lowestgroup number for Sqlsvr only
        int lowestGroupNumber = 0;

        // On SQL Server the ids are assigned here from the current maximum instead of from a
        // sequence.
        if (dbIn == 2)
        {
            try
            {
                st = con.createStatement();
                rs = st.executeQuery("select max(applicationauthid) from applicationauth");

                if (rs.next())
                {
                    lowestGroupNumber = rs.getInt(1);
                }
            }
            catch (Exception e)
            {
                // If the maximum cannot be read, numbering starts from 0.
                lowestGroupNumber = 0;
            }
            finally
            {
                if (st != null)
                {
                    st.close();
                }
            }
        }

        // A new Statement, since the earlier one was closed in the finally block.
        st = con.createStatement();

        // Insert join entries for READ for next sequence for join
        rs = st.executeQuery("select maxgroup.groupname from maxgroup where groupname in " + "(select groupname " + "  from applicationauth " + " where app = '" + app + "' and optionname = 'READ')");

        while (rs.next())
        {
            groupName = rs.getString(1).toUpperCase();

            if (dbIn == 1)
            {
                sqlQueue.add("insert into applicationauth (app, optionname, groupname," + "applicationauthid) values ('" + app + "','" + optionName + "','" + groupName + "', applicationauthseq.nextval )");
            }
            else if (dbIn == 2)
            {
                // Example: with a maximum of 100 and two groups, the inserts get ids 101 and 102.
                ++lowestGroupNumber;
                sqlQueue.add("insert into applicationauth (app, optionname, groupname,applicationauthid) values ('" + app + "','" + optionName + "','" + groupName + "', " + lowestGroupNumber + ")");
            }
            else if (dbIn == 3)
            {
                sqlQueue.add("insert into applicationauth (app, optionname, groupname," + "applicationauthid) values ('" + app + "','" + optionName + "','" + groupName + "', nextval for applicationauthseq)");
            }

        }

        if (dbIn == 2)
        {
            ++lowestGroupNumber;
            // Continuing that example, maxreserved becomes 103, one past the last id used.
            sqlQueue.add("update maxsequence set maxreserved = " + lowestGroupNumber + " where sequencename = 'APPLICATIONAUTHSEQ'");
        }

        sqlQueue.add("commit");
        executeSql(sqlQueue);
    }

    /**
     * Returns, as a string, a menu position for a module placed after moduleToInsert. It aims for
     * upperGap + 1 past the module's highest position; if that leaves less than lowerGap before
     * the next module, it uses lowerGap + 1 past the highest position of the last module by lower
     * bound. An unknown module throws IllegalArgumentException.
     */
    protected String getNextModulePosition(String moduleToInsert, int upperGap, int lowerGap) throws Exception
    {

        int newPosition = 0;

        TreeMap modules = getModules();
        TreeMap modulesByPosition = createModulesByPosition(modules);

        ModuleInfo mInfo = (ModuleInfo) modules.get(moduleToInsert);
        if (mInfo == null)
        {
            throw new IllegalArgumentException("Module [" + moduleToInsert + "] does not exists");
        }

        // tailMap starts at the module's own lower bound, so its first key is the module itself
        // and is removed; the removal also changes modulesByPosition, which is local.
        SortedMap sorted = modulesByPosition.tailMap(new Integer(mInfo.lowerbound));
        sorted.remove(sorted.firstKey());
        ModuleInfo nextModule = null;
        if (!sorted.isEmpty())
        {
            nextModule = (ModuleInfo) sorted.get(sorted.firstKey());
        }

        // Example with the defaults 5 and 10: a module upper bound of 40 gives 46.
        newPosition = mInfo.upperbound + upperGap + 1;

        // Continuing: if the next module starts at 50, 46 + 10 reaches it, so the position moves
        // past the last module; with that module's upper bound at 200 the result is 211. With no
        // next module the first position is kept.
        if (nextModule != null && newPosition + lowerGap >= nextModule.lowerbound)
        {
            // recalc new position for last module
            mInfo = (ModuleInfo) sorted.get(sorted.lastKey());
            newPosition = mInfo.upperbound + lowerGap + 1;
        }

        return String.valueOf(newPosition);
    }

    protected String getNextModulePosition(String moduleToInsert) throws Exception
    {
        // Default gaps: 5 after the module and 10 before the next.
        return getNextModulePosition(moduleToInsert, 5, 10);
    }

    /**
     * Re-keys the modules by lower bound for ordered lookups; if two modules share a lower bound,
     * the one later by name replaces the earlier.
     */
    private TreeMap createModulesByPosition(TreeMap modules)
    {
        TreeMap result = new TreeMap();
        String[] keys = (String[]) modules.keySet().toArray(new String[modules.keySet().size()]);

        for (int i = 0; i < keys.length; i++)
        {
            ModuleInfo entry = (ModuleInfo) modules.get(keys[i]);
            result.put(new Integer(entry.lowerbound), entry);
        }

        return result;
    }

    private TreeMap getModules() throws Exception
    {
        TreeMap modules = new TreeMap();

        // One entry per visible module listed in maxmodules, bounded by the lowest and highest
        // positions of its APP and MODULE menu rows.
        String sqlStatement = "select moduleapp, min(position) as lowerbound, max(position) as upperbound " + "from maxmenu " + "where elementtype in ('APP', 'MODULE') " +
                "and moduleapp in (select module from maxmodules) and visible = 1 " + "group by moduleapp order by lowerbound";

        Statement st = con.createStatement();
        ResultSet rs = st.executeQuery(sqlStatement);

        while (rs.next())
        {
            ModuleInfo entry = new ModuleInfo();
            entry.name = rs.getString("moduleapp");
            entry.lowerbound = rs.getInt("lowerbound");
            entry.upperbound = rs.getInt("upperbound");

            modules.put(entry.name, entry);

        }
        rs.close();

        // SETUP's upper bound is replaced by the highest position of its APP rows other than
        // WFADMIN; a SETUP entry must be present, else get returns null and the assignment throws
        // NullPointerException.
        ResultSet setupRS = st.executeQuery("select max(position) from maxmenu where moduleapp = 'SETUP' and elementtype = 'APP' and keyvalue != 'WFADMIN'");
        setupRS.next();
        ((ModuleInfo) modules.get("SETUP")).upperbound = setupRS.getInt(1);
        setupRS.close();

        st.close();

        return modules;

    }

    /**
     * Name and lowest and highest menu positions of one module, filled by getModules.
     */
    private class ModuleInfo
    {
        private String name = null;
        private int lowerbound = 0;
        private int upperbound = 0;
    }

    // copies the attributes of the original object to the new view
    public void copyAttributesFromObjectToView(String objectName, String viewName) throws Exception
    {
        
        //-------  copy maxattribute rows for view
        PreparedStatement prepStmt = con.prepareStatement("select   entityname, columnname, attributename, alias, autokeyname, attributeno, maxtype, length, scale, required,   isldowner, sameasobject, sameasattribute, mustbe, ispositive, remarks,   defaultvalue, title, primarykeycolseq, persistent, userdefined, domainid,   classname, canautonum, eauditenabled, esigenabled, searchtype, mlsupported, mlinuse from maxattribute where objectname=?");
        // Copies each maxattribute and maxattributecfg row of objectName to viewName, and for each
        // persistent attribute adds a maxviewcolumn or maxviewcolumncfg row mapping the view
        // column back to the source entity and column. Statements run on con directly, without
        // executeSql and without a commit here.
        prepStmt.setString(1,objectName);
        ResultSet rs = prepStmt.executeQuery();
        while(rs.next())
        {
         // One insert is prepared per attribute; its id comes from maxattributeseq in the
         // database's own sequence syntax.
         String sql = reformatIfSqlsvr("insert into maxattribute (  objectname, attributename, entityname, columnname, alias, autokeyname, attributeno,   maxtype, length, scale, required, isldowner, sameasobject, sameasattribute, mustbe,   ispositive, remarks, defaultvalue, title, primarykeycolseq, persistent, userdefined,   domainid, classname, canautonum, eauditenabled, esigenabled, searchtype, mlsupported,   mlinuse, maxattributeid) values (  ?, ?, ?, ?, ?, ?, ?,   ?, ?, ?, ?, ?, ?, ?, ?,   ?, ?, ?, ?, ?, ?, ?,   ?, ?, ?, ?, ?, ?, ?,   ?, "+nextval("maxattributeseq")+")");
         PreparedStatement insertStmt = con.prepareStatement(sql);
         insertStmt.setString(1, viewName);
         insertStmt.setString(2, rs.getString("attributename"));
         // entityname,columnname only if persistent
         if(rs.getInt("persistent")==1)
         {
            // A persistent attribute gets the view as its entity and its own name as column name;
            // the source entity and column go into the view-column row below.
            insertStmt.setString(3,viewName);
            insertStmt.setString(4,rs.getString("attributename"));
         } else {
            // Non-persistent attributes get null for both.
            insertStmt.setNull(3,java.sql.Types.VARCHAR);
            insertStmt.setNull(4,java.sql.Types.VARCHAR);
         }
         insertStmt.setString(5, rs.getString("alias"));
         insertStmt.setString(6, rs.getString("autokeyname"));
         int attributeno = rs.getInt("attributeno");
         insertStmt.setInt(7, attributeno);
         insertStmt.setString(8, rs.getString("maxtype"));
         insertStmt.setInt(9, rs.getInt("length"));
         insertStmt.setInt(10, rs.getInt("scale"));
         // getInt returns 0 for SQL NULL, so nulls in these numeric columns are copied as 0; only
         // primarykeycolseq keeps NULL, through the wasNull check below.
         insertStmt.setInt(11, rs.getInt("required"));
         insertStmt.setInt(12, rs.getInt("isldowner"));
         insertStmt.setString(13, rs.getString("sameasobject"));
         insertStmt.setString(14, rs.getString("sameasattribute"));
         insertStmt.setInt(15, rs.getInt("mustbe"));
         insertStmt.setInt(16, rs.getInt("ispositive"));
         insertStmt.setString(17,rs.getString("remarks"));
         insertStmt.setString(18,rs.getString("defaultvalue"));
         insertStmt.setString(19,rs.getString("title"));
         int primarykeycolseq = rs.getInt("primarykeycolseq");
         // wasNull refers to the getInt just before it, so the two must stay next to each other.
         if(rs.wasNull())
         {
          insertStmt.setNull(20,java.sql.Types.INTEGER);
         } else {
          insertStmt.setInt(20,primarykeycolseq);
         }
         insertStmt.setInt(21,rs.getInt("persistent"));
         insertStmt.setInt(22,rs.getInt("userdefined"));
         insertStmt.setString(23,rs.getString("domainid"));
         insertStmt.setString(24,rs.getString("classname"));
         insertStmt.setInt(25,rs.getInt("canautonum"));
         insertStmt.setInt(26,rs.getInt("eauditenabled"));
         insertStmt.setInt(27,rs.getInt("esigenabled"));
         insertStmt.setString(28,rs.getString("searchtype"));
         insertStmt.setInt(29,rs.getInt("mlsupported"));
         insertStmt.setInt(30,rs.getInt("mlinuse"));
         if (out != null)
         {
            out.println("inserting into maxattribute objectname="+viewName+" attributename=" + rs.getString("attributename"));
            out.println(sql);
         }
         // The attribute row is inserted before its view-column row.
         insertStmt.executeUpdate();
         insertStmt.close();
         if(rs.getInt("persistent")==1)
         {
            // Built only for persistent attributes; samestorageas is null, and the table and
            // column come from the source attribute's entityname and columnname.
            String insStmt = reformatIfSqlsvr("insert into maxviewcolumn (  viewname, viewcolumnname, samestorageas, tablename, tablecolumnname, maxviewcolumnid)values (  ?, ?, ?, ?, ?, "+nextval("maxviewcolumnseq")+")");
            PreparedStatement viewInsStmt = con.prepareStatement(insStmt);
            viewInsStmt.setString(1,viewName);
            viewInsStmt.setString(2,rs.getString("attributename"));
            viewInsStmt.setNull(3,java.sql.Types.VARCHAR);
            String orgObj = rs.getString("entityname");
            viewInsStmt.setString(4,orgObj);
            viewInsStmt.setString(5,rs.getString("columnname"));
            if (out != null)
            {
               out.println("inserting into maxviewcolumn viewname="+viewName+" attributename=" + rs.getString("attributename"));
               out.println(insStmt);
            }
            viewInsStmt.executeUpdate();
            viewInsStmt.close();
        }//viewcolumns for attributes
      }//attributes to new view                 
        prepStmt.close();
        
        // /////////////////////////////////////////////////////////////////////
        //Update MAXATTRIBUTE: for non persitent attributes samesas is NULL at this point
        // ////////////////////////////////////////////////////////////////////
        prepStmt = con.prepareStatement("update maxattribute set sameasobject=?, sameasattribute=attributename where objectname=? and sameasattribute is null");
        // Every view row whose sameasattribute is still null, persistent or not, is pointed at the
        // same-named attribute of objectName.
        prepStmt.setString(1, objectName);
        prepStmt.setString(2, viewName);
        prepStmt.executeUpdate();
        prepStmt.close();
        
        //--------  copy maxattributecfg rows for view
        prepStmt = con.prepareStatement("select   entityname, columnname, attributename, alias, autokeyname, attributeno, maxtype, length, scale, required,   isldowner, sameasobject, sameasattribute, mustbe, ispositive, remarks,   defaultvalue, title, primarykeycolseq, persistent, userdefined, domainid,   classname, canautonum, eauditenabled, esigenabled, searchtype, mlsupported, mlinuse, changed from maxattributecfg where objectname=?");
        // Second pass: the same copy for the configuration tables, where maxattributecfg also
        // carries the changed flag.
        prepStmt.setString(1,objectName);
        rs = prepStmt.executeQuery();
        while(rs.next())
        {
         String sql = reformatIfSqlsvr("insert into maxattributecfg (  objectname, attributename, entityname, columnname, alias, autokeyname, attributeno,   maxtype, length, scale, required, isldowner, sameasobject, sameasattribute, mustbe,   ispositive, remarks, defaultvalue, title, primarykeycolseq, persistent, userdefined,   domainid, classname, canautonum, eauditenabled, esigenabled, searchtype, mlsupported,   mlinuse, changed, maxattributeid) values (  ?, ?, ?, ?, ?, ?, ?,   ?, ?, ?, ?, ?, ?, ?, ?,   ?, ?, ?, ?, ?, ?, ?,   ?, ?, ?, ?, ?, ?, ?,   ?, ?, "+nextval("maxattributecfgseq")+")");
         PreparedStatement insertStmt = con.prepareStatement(sql);
         insertStmt.setString(1, viewName);
         insertStmt.setString(2, rs.getString("attributename"));
         // entityname,columnname only if persistent
         if(rs.getInt("persistent")==1)
         {
            insertStmt.setString(3,viewName);
            insertStmt.setString(4,rs.getString("attributename"));
         } else {
            insertStmt.setNull(3,java.sql.Types.VARCHAR);
            insertStmt.setNull(4,java.sql.Types.VARCHAR);
         }
         insertStmt.setString(5, rs.getString("alias"));
         insertStmt.setString(6, rs.getString("autokeyname"));
         int attributeno = rs.getInt("attributeno");
         insertStmt.setInt(7, attributeno);
         insertStmt.setString(8, rs.getString("maxtype"));
         insertStmt.setInt(9, rs.getInt("length"));
         insertStmt.setInt(10, rs.getInt("scale"));
         insertStmt.setInt(11, rs.getInt("required"));
         insertStmt.setInt(12, rs.getInt("isldowner"));
         insertStmt.setString(13, rs.getString("sameasobject"));
         insertStmt.setString(14, rs.getString("sameasattribute"));
         insertStmt.setInt(15, rs.getInt("mustbe"));
         insertStmt.setInt(16, rs.getInt("ispositive"));
         insertStmt.setString(17,rs.getString("remarks"));
         insertStmt.setString(18,rs.getString("defaultvalue"));
         insertStmt.setString(19,rs.getString("title"));
         int primarykeycolseq = rs.getInt("primarykeycolseq");
         if(rs.wasNull())
         {
          insertStmt.setNull(20,java.sql.Types.INTEGER);
         } else {
          insertStmt.setInt(20,primarykeycolseq);
         }
         insertStmt.setInt(21,rs.getInt("persistent"));
         insertStmt.setInt(22,rs.getInt("userdefined"));
         insertStmt.setString(23,rs.getString("domainid"));
         insertStmt.setString(24,rs.getString("classname"));
         insertStmt.setInt(25,rs.getInt("canautonum"));
         insertStmt.setInt(26,rs.getInt("eauditenabled"));
         insertStmt.setInt(27,rs.getInt("esigenabled"));
         insertStmt.setString(28,rs.getString("searchtype"));
         insertStmt.setInt(29,rs.getInt("mlsupported"));
         insertStmt.setInt(30,rs.getInt("mlinuse"));
         // changed is copied from the source row, while each new view-column cfg row gets 'N'.
         insertStmt.setString(31,rs.getString("changed"));
         if (out != null)
         {
            out.println("inserting into maxattributecfg objectname="+viewName+" attributename=" + rs.getString("attributename"));
            out.println(sql);
         }
         insertStmt.executeUpdate();
         insertStmt.close();
         if(rs.getInt("persistent")==1)
         {
            // Uses maxviewcolumnseq, the same sequence as the maxviewcolumn rows.
            String insStmt = reformatIfSqlsvr("insert into maxviewcolumncfg (  viewname, viewcolumnname, samestorageas, tablename, tablecolumnname, changed, maxviewcolumnid)values (  ?, ?, ?, ?, ?, 'N', "+nextval("maxviewcolumnseq")+")");
            PreparedStatement viewInsStmt = con.prepareStatement(insStmt);
            viewInsStmt.setString(1,viewName);
            viewInsStmt.setString(2,rs.getString("attributename"));
            viewInsStmt.setNull(3,java.sql.Types.VARCHAR);
            String orgObj = rs.getString("entityname");
            viewInsStmt.setString(4,orgObj);
            viewInsStmt.setString(5,rs.getString("columnname"));
            if (out != null)
            {
               out.println("inserting into maxviewcfg viewname="+viewName+" attributename=" + rs.getString("attributename"));
               out.println(insStmt);
            }
            viewInsStmt.executeUpdate();
            viewInsStmt.close();
        }
      }                 
        prepStmt.close();
        
        // /////////////////////////////////////////////////////////////////////
        //Update MAXATTRIBUTECFG: for non persitent attributes samesas is NULL at this point
        // ////////////////////////////////////////////////////////////////////
        prepStmt = con.prepareStatement("update maxattributecfg set sameasobject=?, sameasattribute=attributename where objectname=? and sameasattribute is null");
        // Same same-as fill as above, for the configuration copy.
        prepStmt.setString(1, objectName);
        prepStmt.setString(2, viewName);
        prepStmt.executeUpdate();
        prepStmt.close();
         
        
    }
    /**
     * Only SQL Server statements are rewritten, by CommonShell; others come back unchanged.
     */
    protected String reformatIfSqlsvr(String sql) throws Exception {      
        if (dbIn == 2)
        {
          sql = CommonShell.reformatForSqlsvr(con, sql);
        }
       return sql;
    }
    protected String nextval(String seq)
    {
        // Example: maxmenuseq gives nextval for maxmenuseq on DB2 and maxmenuseq.nextval
        // elsewhere; on SQL Server the latter then goes through reformatIfSqlsvr with the rest of
        // the statement.
        return (dbIn == 3)? "nextval for "+seq: seq+".nextval";
    }
 
}
