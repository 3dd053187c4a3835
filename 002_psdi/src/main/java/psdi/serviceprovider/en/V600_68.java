/*
 * Copies the TICKET attribute rows named PLUSPQUOTETYPE and PLUSPQUOTEDPRICE to the INCIDENT,
 * PROBLEM and SR objects, in both maxattribute and maxattributecfg, and adds matching rows to
 * maxviewcolumn and maxviewcolumncfg. init only names the script, and process does all the work.
 * For each target object, process runs four passes in a fixed order. Each pass reads the ids of
 * the source TICKET rows, queues one INSERT ... SELECT per id in a shared list, and hands the list
 * to executeSql. When dbIn is 2, new keys come from four counters shared by all twelve passes, and
 * maxsequence is resynchronized at the end; when dbIn is 1 or 3, new keys come from database
 * sequences.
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
 * The three constructors differ only in what they forward to AutoUpgradeTemplate: the connection
 * alone, the connection with a print stream, or the connection with a context map and a print
 * stream.
 */
public class V600_68 extends AutoUpgradeTemplate implements UpgConstants {
    public V600_68(Connection connection) throws Exception {
        super(connection);
    }

    public V600_68(Connection connection, PrintStream upgradePrintSteam) throws Exception {
        super(connection, upgradePrintSteam);
    }

    public V600_68(Connection connection, HashMap upgContext, PrintStream upgradePrintSteam) throws Exception {
        super(connection, upgContext, upgradePrintSteam);
    }

    /**
     * Sets the script file name.
     */
    protected void init() throws Exception {
        this.scriptFileName = "V600_68";
    }

    /**
     * Copies the TICKET quote attributes and their view columns to the INCIDENT, PROBLEM and SR objects.
     */
    protected void process() throws Exception {

        // Each counter starts at its table's current highest id plus one, and only the
        // pre-increments in the dbIn 2 branches move it. So with max(maxattributeid) = 100 the
        // counter holds 101 here, and the first copied row is given 102, the next 103.
        int maxattributeid = 0;
        int maxattributecfgid = 0;
        // The two view-column counters follow the same rule as the attribute counters, each over
        // its own table.
        int maxviewcolumnid = 0;
        int maxviewcolumncfgid = 0;

        // One Statement serves every query in process. Each ResultSet is read to the end and
        // closed before the statement runs its next query, and before the queued inserts are
        // executed.
        Statement statement = con.createStatement();
        ResultSet resultset = null;
        // Holds the statements of one pass only; each pass executes and clears it before the next
        // pass starts filling it.
        ArrayList sqlList = new ArrayList();

        resultset = statement.executeQuery("select max(maxattributeid) from maxattribute");
        // next() needs no check because an aggregate with no GROUP BY always returns exactly one
        // row, even on an empty table.
        resultset.next();
        // On an empty table max() yields SQL NULL, which JDBC getInt reads as 0, so the counter
        // becomes 1.
        maxattributeid = resultset.getInt(1) + 1;
        resultset.close();

        // maxattributecfg has its own id range. It is read from a column also named maxattributeid
        // but is counted separately in maxattributecfgid.
        resultset = statement.executeQuery("select max(maxattributeid) from maxattributecfg");
        resultset.next();
        maxattributecfgid = resultset.getInt(1) + 1;
        resultset.close();

        // View-column ids are counted per table as well; maxviewcolumncfg is read at the next step
        // into its own counter.
        resultset = statement.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
        resultset.next();
        maxviewcolumnid = resultset.getInt(1) + 1;
        resultset.close();

        resultset = statement.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
        resultset.next();
        maxviewcolumncfgid = resultset.getInt(1) + 1;
        resultset.close();

        // update the MaxAttribute table.

        String sIncmAudId = null;
        // Each of these holds only the id of the TICKET row being handled inside one loop; each
        // loop overwrites it per row.
        String sProbAudId = null;
        String sISRAudId = null;

        // The SELECT list ends in a trailing comma so that the key expression appended later fills
        // the last INSERT column, maxattributeid. objectname and entityname become INCIDENT,
        // columnname takes the TICKET row's attributename, and every other column is copied
        // unchanged from the source row.
        String sDMLIncmAudTable = "INSERT INTO  maxattribute " +
              "     ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    " +
              "maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    " +
              "ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    " +
              "classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid ) " +
			  " SELECT    'INCIDENT',    attributename,    'INCIDENT',    attributename,    alias,    autokeyname,    attributeno + 0, " +
			   "   maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    " +
			   "ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    " +
			  "classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    ";

        // This FROM/WHERE text does two jobs. With the source id appended, it closes each INSERT
        // ... SELECT so that only that single TICKET row is copied. Without its leading space and
        // its last "and" condition, it selects the ids after "select maxattributeid ".
        String sWhereIncmAudTable = " FROM  maxattribute " +
                "where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPQUOTETYPE'  , 'PLUSPQUOTEDPRICE'  ) and maxattributeid = ";

        // The text reads "select maxattributeid FROM maxattribute where objectname = 'TICKET' AND
        // attributename in (...)".
        resultset = statement.executeQuery("select maxattributeid " + sWhereIncmAudTable.substring(1, sWhereIncmAudTable.lastIndexOf(" and ")));

        // One INSERT is queued per matching TICKET row. If no row matches, the list stays empty
        // and the size check below skips executeSql.
        while (resultset.next()) {
            // The id is read as text and appended as-is after "maxattributeid = ", so each INSERT
            // ... SELECT copies exactly the one row with that id.
            sIncmAudId = resultset.getString(1).toUpperCase();
            // dbIn decides how the new key is written: as a literal from the counter (2), as
            // sequence.nextval (1), or as nextval for sequence (3). Any other value queues nothing
            // for the row.
            if (dbIn == 2) {
                // Trace with max 100 and TICKET rows 57 and 58: the statements end "mlinuse, 102
                // FROM maxattribute where ... and maxattributeid = 57" and "mlinuse, 103 ... =
                // 58". The counter advances as each statement is built, before anything runs.
                sqlList.add(new StringBuffer().append(sDMLIncmAudTable).append(++maxattributeid).append(sWhereIncmAudTable).append(
                        sIncmAudId).toString());
            } else if (dbIn == 1) {
                // The key is left to maxattributeseq, which the database evaluates once per
                // inserted row, so the counter read at the start is not used on this path.
                sqlList.add(new StringBuffer().append(sDMLIncmAudTable).append("maxattributeseq.nextval").append(sWhereIncmAudTable).append(
                        sIncmAudId).toString());
            } else if (dbIn == 3) {
                // Same sequence as the branch above, written in the "nextval for sequence" form.
                sqlList.add(new StringBuffer().append(sDMLIncmAudTable).append("nextval for maxattributeseq").append(sWhereIncmAudTable).append(
                        sIncmAudId).toString());
            }
        }
        resultset.close();
        // The inserts are run before the next pass reads. That pass filters on objectname
        // 'TICKET', so the INCIDENT rows just added are never picked up as sources.
        if (sqlList.size() != 0) {
            this.executeSql(sqlList);
            // Clearing lets the same list be refilled by the maxattributecfg pass, so no statement
            // runs twice.
            sqlList.clear();
        }

        // The cfg copy also carries the source row's changed value, placed just before the key so
        // the column order still matches the INSERT list.
        sDMLIncmAudTable = "INSERT INTO  maxattributecfg " +
              "     ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    " +
              "maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    " +
              "ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    " +
              "classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid ) " +
			  " SELECT    'INCIDENT',    attributename,    'INCIDENT',    attributename,    alias,    autokeyname,    attributeno + 0, " +
			   "   maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    " +
			   "ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    " +
			  "classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    ";

        // The source ids now come from maxattributecfg itself, so each cfg row is copied from its
        // own TICKET cfg row and not from maxattribute.
        sWhereIncmAudTable = " FROM  maxattributecfg " +
                "where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPQUOTETYPE'  , 'PLUSPQUOTEDPRICE'  ) and maxattributeid = ";

        // lastIndexOf is case sensitive. The upper-case "AND" followed by a tab does not match, so
        // the cut falls at the lower-case " and " just before maxattributeid.
        resultset = statement.executeQuery("select maxattributeid " + sWhereIncmAudTable.substring(1, sWhereIncmAudTable.lastIndexOf(" and ")));

        while (resultset.next()) {
            sIncmAudId = resultset.getString(1).toUpperCase();
            if (dbIn == 2) {
                // maxattributecfgid advances apart from maxattributeid. With max(maxattributeid) =
                // 200 in maxattributecfg and two source rows, the INCIDENT cfg copies get 202 and
                // 203.
                sqlList.add(new StringBuffer().append(sDMLIncmAudTable).append(++maxattributecfgid).append(sWhereIncmAudTable).append(
                        sIncmAudId).toString());
            } else if (dbIn == 1) {
                sqlList.add(new StringBuffer().append(sDMLIncmAudTable).append("maxattributecfgseq.nextval").append(sWhereIncmAudTable).append(
                        sIncmAudId).toString());
            } else if (dbIn == 3) {
                sqlList.add(new StringBuffer().append(sDMLIncmAudTable).append("nextval for maxattributecfgseq").append(sWhereIncmAudTable).append(
                        sIncmAudId).toString());
            }
        }
        resultset.close();
        if (sqlList.size() != 0) {
            this.executeSql(sqlList);
            sqlList.clear();
        }

        // Populate the MaxViewColumn table.

        sDMLIncmAudTable = "INSERT INTO  maxviewcolumn " +
                "     ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid ) " +
                " SELECT    'INCIDENT',    columnname,    null,    entityname,    columnname,    ";
            // View rows are driven by the maxattribute TICKET rows. viewname is the target object,
            // while tablename and tablecolumnname keep the TICKET row's entityname and columnname,
            // so the new view column refers to the source entity's column.
            sWhereIncmAudTable = " FROM  maxattribute " +
                    "where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPQUOTETYPE'  , 'PLUSPQUOTEDPRICE'  ) and maxattributeid = ";
            // The same id list as the maxattribute pass is read again, giving one view row per
            // TICKET attribute row.
            resultset = statement.executeQuery("select maxattributeid " + sWhereIncmAudTable.substring(1, sWhereIncmAudTable.lastIndexOf(" and ")));

        while (resultset.next()) {
            sIncmAudId = resultset.getString(1).toUpperCase();
            if (dbIn == 2) {
                // maxviewcolumnid gives the view rows their own keys; with max 500 and two rows,
                // the INCIDENT view rows get 502 and 503.
                sqlList.add(new StringBuffer().append(sDMLIncmAudTable).append(++maxviewcolumnid).append(sWhereIncmAudTable).append(
                        sIncmAudId).toString());
            } else if (dbIn == 1) {
                // maxviewcolumnseq supplies the key for each inserted view row.
                sqlList.add(new StringBuffer().append(sDMLIncmAudTable).append("maxviewcolumnseq.nextval").append(sWhereIncmAudTable).append(
                        sIncmAudId).toString());
            } else if (dbIn == 3) {
                // the DB2 insert leaves out the samestorageas column
                sqlList.add(new StringBuffer().append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'INCIDENT',    columnname,    entityname,    columnname,    nextval for maxviewcolumnseq").append(sWhereIncmAudTable).append(
                        sIncmAudId).toString());
            }
        }
        resultset.close();
        // Runs the view inserts; maxviewcolumn rows for INCIDENT exist before the cfg view pass
        // starts.
        if (sqlList.size() != 0) {
            this.executeSql(sqlList);
            sqlList.clear();
        }

        // populate the MAXViewColumnCfg table

        sDMLIncmAudTable = "INSERT INTO  maxviewcolumncfg " +
                "     ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid ) " +
                " SELECT    'INCIDENT',    columnname,    null,    entityname,    columnname,    changed,    ";
            // The cfg view rows take their ids and their changed value from maxattributecfg, not
            // from maxattribute.
            sWhereIncmAudTable = " FROM  maxattributecfg " +
                    "where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPQUOTETYPE'  , 'PLUSPQUOTEDPRICE'  ) and maxattributeid = ";
            resultset = statement.executeQuery("select maxattributeid " + sWhereIncmAudTable.substring(1, sWhereIncmAudTable.lastIndexOf(" and ")));

        while (resultset.next()) {
            sIncmAudId = resultset.getString(1).toUpperCase();
            if (dbIn == 2) {
                // maxviewcolumncfgid continues its own sequence of literal keys, separate from
                // maxviewcolumnid.
                sqlList.add(new StringBuffer().append(sDMLIncmAudTable).append(++maxviewcolumncfgid).append(sWhereIncmAudTable).
                        append(
                        sIncmAudId).toString());
            } else if (dbIn == 1) {
                sqlList.add(new StringBuffer().append(sDMLIncmAudTable).append("maxviewcolumncfgseq.nextval").append(
                        sWhereIncmAudTable).append(
                        sIncmAudId).toString());
            } else if (dbIn == 3) {
                // Like the view pass in this form, this statement names no samestorageas column;
                // changed is still copied from the source cfg row.
                sqlList.add(new StringBuffer().append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'INCIDENT',    columnname,    entityname,    columnname,    changed,    nextval for maxviewcolumncfgseq").append(
                        sWhereIncmAudTable).append(
                        sIncmAudId).toString());
            }
        }
        resultset.close();
        if (sqlList.size() != 0) {
            // After this, all four tables hold their INCIDENT copies, and the three counters used
            // in the dbIn 2 path point at the last key given.
            this.executeSql(sqlList);
            sqlList.clear();
        }

        //----------------------------------------------------------------------------------------------------------//
        // Copy the attributes to the PROBLEM object
        //----------------------------------------------------------------------------------------------------------//

        String sDMLProbAudTable = "INSERT INTO  maxattribute " +
              "     ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    " +
              "maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    " +
              "ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    " +
              "classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid ) " +
			  " SELECT    'PROBLEM',    attributename,    'PROBLEM',    attributename,    alias,    autokeyname,    attributeno + 0, " +
			   "   maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    " +
			   "ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    " +
			  "classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    ";

        // The PROBLEM passes read the same TICKET rows as the INCIDENT passes. The INCIDENT copies
        // are left out by the objectname filter.
        String sWhereProbAudTable = " FROM  maxattribute " +
                "where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPQUOTETYPE'  , 'PLUSPQUOTEDPRICE'  ) and maxattributeid = ";

        resultset = statement.executeQuery("select maxattributeid " + sWhereProbAudTable.substring(1, sWhereProbAudTable.lastIndexOf(" and ")));

        while (resultset.next()) {
            sProbAudId = resultset.getString(1).toUpperCase();
            if (dbIn == 2) {
                // maxattributeid carries on from the INCIDENT pass; in the earlier example
                // PROBLEM's two rows get 104 and 105, so keys never overlap between target
                // objects.
                sqlList.add(new StringBuffer().append(sDMLProbAudTable).append(++maxattributeid).append(sWhereProbAudTable).append(
                        sProbAudId).toString());
            } else if (dbIn == 1) {
                sqlList.add(new StringBuffer().append(sDMLProbAudTable).append("maxattributeseq.nextval").append(sWhereProbAudTable).
                        append(
                        sProbAudId).toString());
            } else if (dbIn == 3) {
                sqlList.add(new StringBuffer().append(sDMLProbAudTable).append("nextval for maxattributeseq").append(sWhereProbAudTable).
                        append(
                        sProbAudId).toString());
            }
        }
        resultset.close();
        if (sqlList.size() != 0) {
            this.executeSql(sqlList);
            sqlList.clear();
        }

        // Same cfg copy as for INCIDENT with PROBLEM in place of INCIDENT; changed comes from the
        // TICKET cfg row.
        sDMLProbAudTable = "INSERT INTO  maxattributecfg " +
              "     ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    " +
              "maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    " +
              "ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    " +
              "classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid ) " +
			  " SELECT    'PROBLEM',    attributename,    'PROBLEM',    attributename,    alias,    autokeyname,    attributeno + 0, " +
			   "   maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    " +
			   "ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    " +
			  "classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    ";

        // The ids are read from maxattributecfg again, so PROBLEM cfg rows are copied from TICKET
        // cfg rows and not from the PROBLEM maxattribute rows just added.
        sWhereProbAudTable = " FROM  maxattributecfg " +
                "where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPQUOTETYPE'  , 'PLUSPQUOTEDPRICE'  ) and maxattributeid = ";

        resultset = statement.executeQuery("select maxattributeid " + sWhereProbAudTable.substring(1, sWhereProbAudTable.lastIndexOf(" and ")));

        while (resultset.next()) {
            sProbAudId = resultset.getString(1).toUpperCase();
            if (dbIn == 2) {
                // Continuing the cfg example, PROBLEM takes 204 and 205 after INCIDENT's 202 and
                // 203.
                sqlList.add(new StringBuffer().append(sDMLProbAudTable).append(++maxattributecfgid).append(sWhereProbAudTable).append(
                        sProbAudId).toString());
            } else if (dbIn == 1) {
                sqlList.add(new StringBuffer().append(sDMLProbAudTable).append("maxattributecfgseq.nextval").append(sWhereProbAudTable).
                        append(
                        sProbAudId).toString());
            } else if (dbIn == 3) {
                sqlList.add(new StringBuffer().append(sDMLProbAudTable).append("nextval for maxattributecfgseq").append(sWhereProbAudTable).
                        append(
                        sProbAudId).toString());
            }
        }
        resultset.close();
        if (sqlList.size() != 0) {
            this.executeSql(sqlList);
            sqlList.clear();
        }

        // Populate the MaxViewColumn table.


        sDMLProbAudTable = "INSERT INTO  maxviewcolumn " +
                "     ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid ) " +
                " SELECT    'PROBLEM',    columnname,    null,    entityname,    columnname,    ";

            // viewname is now PROBLEM, but tablename still comes from the TICKET row's entityname.
            sWhereProbAudTable = " FROM  maxattribute " +
                    "where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPQUOTETYPE'  , 'PLUSPQUOTEDPRICE'  ) and maxattributeid = ";
            resultset = statement.executeQuery("select maxattributeid " + sWhereProbAudTable.substring(1, sWhereProbAudTable.lastIndexOf(" and ")));

        while (resultset.next()) {
            sProbAudId = resultset.getString(1).toUpperCase();
            if (dbIn == 2) {
                // With the earlier view example, PROBLEM's view rows get 504 and 505.
                sqlList.add(new StringBuffer().append(sDMLProbAudTable).append(++maxviewcolumnid).append(sWhereProbAudTable).append(
                        sProbAudId).toString());
            } else if (dbIn == 1) {
                sqlList.add(new StringBuffer().append(sDMLProbAudTable).append("maxviewcolumnseq.nextval").append(sWhereProbAudTable).
                        append(
                        sProbAudId).toString());
            } else if (dbIn == 3) {
                // The statement is written out in full so that the samestorageas column is left
                // out for this form, as in the INCIDENT view pass.
                sqlList.add(new StringBuffer().append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PROBLEM',    columnname,    entityname,    columnname,    nextval for maxviewcolumnseq").append(sWhereProbAudTable).
                        append(
                        sProbAudId).toString());
            }
        }
        resultset.close();
        if (sqlList.size() != 0) {
            this.executeSql(sqlList);
            sqlList.clear();
        }

        // populate the MAXViewColumnCfg table

        sDMLProbAudTable = "INSERT INTO  maxviewcolumncfg " +
                "     ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid ) " +
                " SELECT    'PROBLEM',    columnname,    null,    entityname,    columnname,    changed,    ";
            // Reads TICKET ids from maxattributecfg for the PROBLEM cfg view rows.
            sWhereProbAudTable = " FROM  maxattributecfg " +
                    "where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPQUOTETYPE'  , 'PLUSPQUOTEDPRICE'  ) and maxattributeid = ";
            resultset = statement.executeQuery("select maxattributeid " + sWhereProbAudTable.substring(1, sWhereProbAudTable.lastIndexOf(" and ")));

        while (resultset.next()) {
            sProbAudId = resultset.getString(1).toUpperCase();
            if (dbIn == 2) {
                // maxviewcolumncfgid keeps counting from the INCIDENT cfg view pass.
                sqlList.add(new StringBuffer().append(sDMLProbAudTable).append(++maxviewcolumncfgid).append(sWhereProbAudTable).append(
                        sProbAudId).toString());
            } else if (dbIn == 1) {
                sqlList.add(new StringBuffer().append(sDMLProbAudTable).append("maxviewcolumncfgseq.nextval").append(
                        sWhereProbAudTable).append(
                        sProbAudId).toString());
            } else if (dbIn == 3) {
                // This form leaves out samestorageas in the PROBLEM cfg view insert as well.
                sqlList.add(new StringBuffer().append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PROBLEM',    columnname,    entityname,    columnname,    changed,    nextval for maxviewcolumncfgseq").append(
                        sWhereProbAudTable).append(
                        sProbAudId).toString());
            }
        }
        resultset.close();
        if (sqlList.size() != 0) {
            // Ends the PROBLEM passes; the counters now stand two keys further on per table in the
            // example.
            this.executeSql(sqlList);
            sqlList.clear();
        }


        //----------------------------------------------------------------------------------------------------------//
        // Copy the attributes to the SR object
        //----------------------------------------------------------------------------------------------------------//

        String sDMLISRAudTable = "INSERT INTO  maxattribute " +
              "     ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    " +
              "maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    " +
              "ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    " +
              "classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid ) " +
			  " SELECT    'SR',    attributename,    'SR',    attributename,    alias,    autokeyname,    attributeno + 0, " +
			   "   maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    " +
			   "ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    " +
			  "classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    ";

        // The SR passes repeat the same four steps with SR as the target object and the same
        // TICKET filter.
        String sWhereISRAudTable = " FROM  maxattribute " +
                "where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPQUOTETYPE'  , 'PLUSPQUOTEDPRICE'  ) and maxattributeid = ";

        resultset = statement.executeQuery("select maxattributeid " + sWhereISRAudTable.substring(1, sWhereISRAudTable.lastIndexOf(" and ")));

        while (resultset.next()) {
            sISRAudId = resultset.getString(1).toUpperCase();
            if (dbIn == 2) {
                // In the running example, SR's attribute rows get 106 and 107, the last
                // maxattributeid keys this script gives.
                sqlList.add(new StringBuffer().append(sDMLISRAudTable).append(++maxattributeid).append(sWhereISRAudTable).append(
                        sISRAudId).toString());
            } else if (dbIn == 1) {
                sqlList.add(new StringBuffer().append(sDMLISRAudTable).append("maxattributeseq.nextval").append(sWhereISRAudTable).
                        append(sISRAudId).toString());
            } else if (dbIn == 3) {
                sqlList.add(new StringBuffer().append(sDMLISRAudTable).append("nextval for maxattributeseq").append(sWhereISRAudTable).
                        append(sISRAudId).toString());
            }
        }
        resultset.close();
        if (sqlList.size() != 0) {
            this.executeSql(sqlList);
            sqlList.clear();
        }

        // The cfg copy for SR, again carrying changed from the source cfg row.
        sDMLISRAudTable = "INSERT INTO  maxattributecfg " +
              "     ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    " +
              "maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    " +
              "ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    " +
              "classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid ) " +
			  " SELECT    'SR',    attributename,    'SR',    attributename,    alias,    autokeyname,    attributeno + 0, " +
			   "   maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    " +
			   "ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    " +
			  "classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    ";

        // The source is maxattributecfg again, so SR cfg rows mirror the TICKET cfg rows.
        sWhereISRAudTable = " FROM  maxattributecfg " +
                "where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPQUOTETYPE'  , 'PLUSPQUOTEDPRICE'  ) and maxattributeid = ";

        resultset = statement.executeQuery("select maxattributeid " + sWhereISRAudTable.substring(1, sWhereISRAudTable.lastIndexOf(" and ")));

        while (resultset.next()) {
            sISRAudId = resultset.getString(1).toUpperCase();
            if (dbIn == 2) {
                // SR cfg rows take 206 and 207 in the cfg example.
                sqlList.add(new StringBuffer().append(sDMLISRAudTable).append(++maxattributecfgid).append(sWhereISRAudTable).append(
                        sISRAudId).toString());
            } else if (dbIn == 1) {
                sqlList.add(new StringBuffer().append(sDMLISRAudTable).append("maxattributecfgseq.nextval").append(sWhereISRAudTable).
                        append(sISRAudId).toString());
            } else if (dbIn == 3) {
                sqlList.add(new StringBuffer().append(sDMLISRAudTable).append("nextval for maxattributecfgseq").append(sWhereISRAudTable).
                        append(sISRAudId).toString());
            }
        }
        resultset.close();
        if (sqlList.size() != 0) {
            this.executeSql(sqlList);
            sqlList.clear();
        }

        // Populate the MaxViewColumn table.

        sDMLISRAudTable = "INSERT INTO  maxviewcolumn " +
                "     ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid ) " +
                " SELECT    'SR',    columnname,    null,    entityname,    columnname,    ";

            // The SR view rows are based on the TICKET rows in maxattribute, like the INCIDENT and
            // PROBLEM view rows.
            sWhereISRAudTable = " FROM  maxattribute " +
                    "where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPQUOTETYPE'  , 'PLUSPQUOTEDPRICE'  ) and maxattributeid = ";
            resultset = statement.executeQuery("select maxattributeid " + sWhereISRAudTable.substring(1, sWhereISRAudTable.lastIndexOf(" and ")));

        while (resultset.next()) {
            sISRAudId = resultset.getString(1).toUpperCase();
            if (dbIn == 2) {
                // SR view rows get 506 and 507 in the view example.
                sqlList.add(new StringBuffer().append(sDMLISRAudTable).append(++maxviewcolumnid).append(sWhereISRAudTable).append(
                        sISRAudId).toString());
            } else if (dbIn == 1) {
                sqlList.add(new StringBuffer().append(sDMLISRAudTable).append("maxviewcolumnseq.nextval").append(sWhereISRAudTable).
                        append(
                        sISRAudId).toString());
            } else if (dbIn == 3) {
                // The full statement for this form leaves out samestorageas for SR view rows.
                sqlList.add(new StringBuffer().append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'SR',    columnname,    entityname,    columnname,    nextval for maxviewcolumnseq").append(sWhereISRAudTable).
                        append(
                        sISRAudId).toString());
            }
        }
        resultset.close();
        if (sqlList.size() != 0) {
            this.executeSql(sqlList);
            sqlList.clear();
        }

        // populate the MAXViewColumnCfg table

        sDMLISRAudTable = "INSERT INTO  maxviewcolumncfg " +
                "     ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid ) " +
                " SELECT    'SR',    columnname,    null,    entityname,    columnname,    changed,    ";
            // The last pass: SR cfg view rows from the maxattributecfg TICKET rows.
            sWhereISRAudTable = " FROM  maxattributecfg " +
                    "where objectname  = 'TICKET'  AND\tattributename  in ( 'PLUSPQUOTETYPE'  , 'PLUSPQUOTEDPRICE'  ) and maxattributeid = ";
            resultset = statement.executeQuery("select maxattributeid " + sWhereISRAudTable.substring(1, sWhereISRAudTable.lastIndexOf(" and ")));

        while (resultset.next()) {
            sISRAudId = resultset.getString(1).toUpperCase();
            if (dbIn == 2) {
                // maxviewcolumncfgid reaches its final value here.
                sqlList.add(new StringBuffer().append(sDMLISRAudTable).append(++maxviewcolumncfgid).append(sWhereISRAudTable).append(
                        sISRAudId).toString());
            } else if (dbIn == 1) {
                sqlList.add(new StringBuffer().append(sDMLISRAudTable).append("maxviewcolumncfgseq.nextval").append(sWhereISRAudTable).
                        append(
                        sISRAudId).toString());
            } else if (dbIn == 3) {
                // The changed value is copied, and samestorageas is left out, as in the earlier
                // cfg view passes of this form.
                sqlList.add(new StringBuffer().append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'SR',    columnname,    entityname,    columnname,    changed,    nextval for maxviewcolumncfgseq").append(sWhereISRAudTable).
                        append(
                        sISRAudId).toString());
            }
        }
        resultset.close();
        if (sqlList.size() != 0) {
            this.executeSql(sqlList);
            sqlList.clear();
        }

        // Only the dbIn 2 path wrote literal keys, and only it updates maxsequence. Each
        // maxreserved is set to the highest id now in its table, 107 for maxattribute in the
        // example. The list also covers tables this script does not insert into, each updated the
        // same way.
        if (dbIn == 2) {
             // isnull turns the NULL max of an empty table into 0. Each update changes only the
             // maxsequence row whose tbname and name both match.
             sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            // The two attribute tables share the name MAXATTRIBUTEID and are told apart only by
            // tbname, so both conditions are needed.
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // maxattributecfg is resynchronized to its own highest id, which in the example is 207
            // after the SR cfg copies.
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
            // The two view-column tables both use the name MAXVIEWCOLUMNID and are likewise told
            // apart by tbname.
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            // maxviewcolumncfg is resynchronized to the highest cfg view id, which includes the SR
            // rows added last.
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");

            if (sqlList.size() != 0) {
                // The 23 updates are run through the same executeSql call used for the inserts.
                this.executeSql(sqlList);
                sqlList.clear();
            }
        }
    }
}
