/*
 * Copies the two WORKORDER attribute definitions PLUSPTOTALBILLPR and PLUSPGRTOTALBILLPR onto
 * WOACTIVITY, WOCHANGE and WORELEASE, in both the maxattribute and maxattributecfg tables. For one
 * database kind it then resets the reserved counters in maxsequence. The class plugs into
 * AutoUpgradeTemplate by overriding init and process, and all work runs in process on the
 * inherited connection con. process runs six read-then-insert passes in a fixed order,
 * maxattribute then maxattributecfg for each target object, and every pass shares one Statement,
 * one batch list and two id counters. The inherited dbIn value picks the SQL text and so decides
 * how each new row gets its id.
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
 * Upgrade step whose whole effect lives in process. The constructors only forward their arguments,
 * and init only names the script.
 */
public class V600_107 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * Only forwards the connection to the superclass. process runs every query through the
     * inherited con field.
     */
    public V600_107(Connection connection)
        throws Exception
    {
        super(connection);
    }

    /**
     * Same as the one-argument form, but also hands a PrintStream to the superclass. Nothing in
     * this class writes to that stream directly.
     */
    public V600_107(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    /**
     * Also passes a HashMap through to the superclass. This class never reads the map itself.
     */
    public V600_107(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    /**
     * Hook that the template calls before processing. Its only job is to set the script name.
     */
    protected void init()
        throws Exception
    {
        // The value equals the simple class name, V600_107.
        scriptFileName = "V600_107";
    }

    /**
     * Six insert passes run first, followed by a counter reset that runs only when dbIn is 2. All
     * passes reuse one Statement and one list, so each result set is closed and each batch is
     * flushed and cleared before the next query starts. Only the dbIn == 2 branches use the local
     * counters; the other branches leave ids to a database sequence, so the two seed queries still
     * run but their values go unused. If dbIn is none of 1, 2 or 3, no INSERT is built, every
     * batch stays empty and executeSql is never called.
     */
    protected void process()
        throws Exception
    {
        // Local id counter for maxattribute. It carries over through all three maxattribute
        // passes, so ids keep rising and are not reused between target objects.
        int maxattributeid = 0;
        // Separate counter for maxattributecfg, carried over through the three cfg passes in the
        // same way.
        int maxattributecfgid = 0;
        // One Statement serves every query. Under JDBC, running a new query on a statement closes
        // its previous result set, and the code also closes each result set explicitly.
        Statement statement = con.createStatement();
        ResultSet resultset = null;
        // A single raw list serves as the batch for every pass. It holds complete SQL strings.
        ArrayList arraylist = new ArrayList();

        // An aggregate with no GROUP BY always returns exactly one row, so the unchecked next()
        // call is sound. On an empty table max() gives SQL NULL, which getInt reports as 0.
        resultset = statement.executeQuery("select max(maxattributeid) from maxattribute");
        resultset.next();
        // Each insert below uses the pre-increment ++maxattributeid, so the first new id is the
        // max plus 2. With a current max of 500 the counter becomes 501 here, the first copied row
        // gets 502 and the next gets 503.
        maxattributeid = resultset.getInt(1) + 1;
        resultset.close();

        // The cfg table keeps its own maxattributeid values. The two tables can therefore assign
        // different ids to the same copied attribute.
        resultset = statement.executeQuery("select max(maxattributeid) from maxattributecfg");
        resultset.next();
        // Same plus-one seeding as above. With a cfg max of 300, the first cfg copy gets 302.
        maxattributecfgid = resultset.getInt(1) + 1;
        resultset.close();

        // Copy the WORKORDER billing price attributes to WOACTIVITY
        resultset = statement.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  )");
        // Yields one row per matching source attribute. With both names present on WORKORDER the
        // loop runs twice and queues two INSERTs; if neither is present nothing is queued and the
        // pass does nothing.
        while(resultset.next())
        {
            // The id is read as text, upper-cased, and appended unquoted to the WHERE clause
            // below. The SELECT inside the INSERT then copies back only the source row read here.
            String attributeId = resultset.getString(1).toUpperCase();
            // In the dbIn == 2 branch, the new maxattributeid is a literal number taken from the
            // local counter, and entityname and columnname are set to null explicitly.
            if(dbIn == 2)
            {
                // The INSERT ... SELECT copies every listed column from the WORKORDER row, with
                // two exceptions: objectname becomes the constant target name, and attributeno
                // passes through + 0. The WHERE clause repeats the name filter and adds the id
                // just read, so each statement targets a single source row.
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'WOACTIVITY',    attributename,    null,    null,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    ").append(++maxattributeid).append(" FROM  maxattribute where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  ) and maxattributeid = ").append(attributeId).toString());
                // continue skips the remaining dbIn tests for this row. Only one of the three
                // tests can match anyway.
                continue;
            }
            // The dbIn == 1 branch uses the same column list, but the id comes from
            // maxattributeseq.nextval inside the SELECT, so the local counter is left unchanged.
            if(dbIn == 1)
            {
                // The sequence is read once per inserted row. Because each statement selects a
                // single source row, each INSERT consumes one sequence value.
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'WOACTIVITY',    attributename,    null,    null,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  ) and maxattributeid = ").append(attributeId).toString());
                continue;
            }
            // The dbIn == 3 branch leaves entityname and columnname out of the column list instead
            // of setting them to null. It takes the id from the NEXTVAL FOR maxattributeseq form.
            if(dbIn == 3)
            {
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'WOACTIVITY',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  ) and maxattributeid = ").append(attributeId).toString());
                continue;
            }
        }

        // The reading cursor is closed before the batch runs, so it is not open while the queued
        // inserts execute.
        resultset.close();
        // The empty branch skips executeSql when nothing was queued. That happens when no source
        // rows matched or dbIn is not 1, 2 or 3.
        if(arraylist.isEmpty()) ; else
        {
            // The whole pass goes to the inherited executeSql as one list, after reading has
            // finished.
            executeSql(arraylist);
            // Clearing is required because the next pass appends to this same list. Without it,
            // statements already executed would be passed to executeSql again.
            arraylist.clear();
        }

        // Second pass, reading from maxattributecfg. Its source ids belong to the cfg table and
        // are matched only against that table in the INSERT below.
        resultset = statement.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  )");
        while(resultset.next())
        {
            // As in the first pass, the id text is appended unquoted, narrowing each copy to this
            // cfg row.
            String attributeId = resultset.getString(1).toUpperCase();
            if(dbIn == 2)
            {
                // Differs from the maxattribute form in two ways: it also copies the changed
                // column, and it takes the literal id from maxattributecfgid. With a cfg max of
                // 300, the two WOACTIVITY rows get 302 and 303.
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'WOACTIVITY',    attributename,    null,    null,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    ").append(++maxattributecfgid).append(" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  ) and maxattributeid = ").append(attributeId).toString());
                continue;
            }
            if(dbIn == 1)
            {
                // The id comes from maxattributecfgseq.nextval, a different sequence from the one
                // used for maxattribute.
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'WOACTIVITY',    attributename,    null,    null,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    maxattributecfgseq.nextval FROM  maxattributecfg where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  ) and maxattributeid = ").append(attributeId).toString());
                continue;
            }
            if(dbIn == 3)
            {
                // Omits entityname and columnname, keeps changed, and takes the id from NEXTVAL
                // FOR maxattributecfgseq.
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'WOACTIVITY',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    nextval for maxattributecfgseq FROM  maxattributecfg where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  ) and maxattributeid = ").append(attributeId).toString());
                continue;
            }
        }

        // The cursor is closed before flushing, matching the first pass.
        resultset.close();
        if(arraylist.isEmpty()) ; else
        {
            // Runs the WOACTIVITY cfg inserts before any WOCHANGE work begins.
            executeSql(arraylist);
            arraylist.clear();
        }

        // Copy the same attributes to WOCHANGE
        resultset = statement.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  )");
        // The WOCHANGE pass queries the source rows again because the earlier result set is
        // closed. The WOACTIVITY copies are not picked up, since the filter selects objectname
        // WORKORDER only.
        while(resultset.next())
        {
            String attributeId = resultset.getString(1).toUpperCase();
            if(dbIn == 2)
            {
                // The counter continues from the WOACTIVITY pass. If that pass assigned 502 and
                // 503, these rows get 504 and 505.
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'WOCHANGE',    attributename,    null,    null,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    ").append(++maxattributeid).append(" FROM  maxattribute where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  ) and maxattributeid = ").append(attributeId).toString());
                continue;
            }
            if(dbIn == 1)
            {
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'WOCHANGE',    attributename,    null,    null,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  ) and maxattributeid = ").append(attributeId).toString());
                continue;
            }
            // Same column omissions as the WOACTIVITY dbIn == 3 form; only the target name
            // differs.
            if(dbIn == 3)
            {
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'WOCHANGE',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  ) and maxattributeid = ").append(attributeId).toString());
                continue;
            }
        }

        // Flushed separately, so the WOCHANGE maxattribute rows exist before the cfg pass reads
        // its own table.
        resultset.close();
        if(arraylist.isEmpty()) ; else
        {
            executeSql(arraylist);
            arraylist.clear();
        }

        // The cfg counterpart for WOCHANGE reads from maxattributecfg only, whatever the
        // maxattribute passes have just inserted.
        resultset = statement.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  )");
        while(resultset.next())
        {
            String attributeId = resultset.getString(1).toUpperCase();
            if(dbIn == 2)
            {
                // maxattributecfgid continues from the WOACTIVITY cfg pass. After 302 and 303,
                // these rows get 304 and 305.
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'WOCHANGE',    attributename,    null,    null,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    ").append(++maxattributecfgid).append(" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  ) and maxattributeid = ").append(attributeId).toString());
                continue;
            }
            if(dbIn == 1)
            {
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'WOCHANGE',    attributename,    null,    null,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    maxattributecfgseq.nextval FROM  maxattributecfg where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  ) and maxattributeid = ").append(attributeId).toString());
                continue;
            }
            if(dbIn == 3)
            {
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'WOCHANGE',    attributename,    alias,    autokeyname,    attributeno + 0,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    nextval for maxattributecfgseq FROM  maxattributecfg where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  ) and maxattributeid = ").append(attributeId).toString());
                continue;
            }
        }

        // Flush and clear before the WORELEASE passes reuse the list.
        resultset.close();
        if(arraylist.isEmpty()) ; else
        {
            executeSql(arraylist);
            arraylist.clear();
        }

        // Copy the same attributes to WORELEASE, with attribute numbers shifted by 10
        resultset = statement.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  )");
        // WORELEASE pass for maxattribute. Apart from the target name and the attribute-number
        // offset, it matches the earlier passes.
        while(resultset.next())
        {
            String attributeId = resultset.getString(1).toUpperCase();
            if(dbIn == 2)
            {
                // With attributeno + 10, a source attribute numbered 25 lands at 35 on WORELEASE.
                // In the running example this pass assigns ids 506 and 507.
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'WORELEASE',    attributename,    null,    null,    alias,    autokeyname,    attributeno + 10,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    ").append(++maxattributeid).append(" FROM  maxattribute where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  ) and maxattributeid = ").append(attributeId).toString());
                continue;
            }
            if(dbIn == 1)
            {
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'WORELEASE',    attributename,    null,    null,    alias,    autokeyname,    attributeno + 10,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  ) and maxattributeid = ").append(attributeId).toString());
                continue;
            }
            if(dbIn == 3)
            {
                // The same + 10 offset applies in the NEXTVAL FOR form, so attribute numbers match
                // across all three branches.
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'WORELEASE',    attributename,    alias,    autokeyname,    attributeno + 10,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  ) and maxattributeid = ").append(attributeId).toString());
                continue;
            }
        }

        resultset.close();
        if(arraylist.isEmpty()) ; else
        {
            executeSql(arraylist);
            arraylist.clear();
        }

        // Last insert pass. In the dbIn == 2 branch, maxattributecfgid ends six above its seed if
        // both names exist for WORKORDER in the cfg table: two rows in each of three passes.
        resultset = statement.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  )");
        while(resultset.next())
        {
            String attributeId = resultset.getString(1).toUpperCase();
            if(dbIn == 2)
            {
                // In the running example these rows get 306 and 307, the highest cfg ids after
                // this pass.
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'WORELEASE',    attributename,    null,    null,    alias,    autokeyname,    attributeno + 10,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    ").append(++maxattributecfgid).append(" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  ) and maxattributeid = ").append(attributeId).toString());
                continue;
            }
            if(dbIn == 1)
            {
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'WORELEASE',    attributename,    null,    null,    alias,    autokeyname,    attributeno + 10,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    maxattributecfgseq.nextval FROM  maxattributecfg where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  ) and maxattributeid = ").append(attributeId).toString());
                continue;
            }
            if(dbIn == 3)
            {
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'WORELEASE',    attributename,    alias,    autokeyname,    attributeno + 10,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    nextval for maxattributecfgseq FROM  maxattributecfg where objectname  = 'WORKORDER'  AND\tattributename  in ( 'PLUSPTOTALBILLPR'  , 'PLUSPGRTOTALBILLPR'  ) and maxattributeid = ").append(attributeId).toString());
                continue;
            }
        }

        resultset.close();
        // This final flush has to finish before the counter reset below, so that the maxima it
        // reads include every copied row.
        if(arraylist.isEmpty()) ; else
        {
            executeSql(arraylist);
            arraylist.clear();
        }

        // Resynchronize the reserved id counters with the table contents
        if(dbIn == 2)
        {
            // Each update sets maxreserved for one tbname and name pair to the highest id now in
            // the matching table. isnull turns the NULL maximum of an empty table into 0. Only the
            // dbIn == 2 branch runs these updates, and it is also the only branch whose inserts
            // above assign literal ids without a sequence.
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            // This row picks up the literal ids written by the three maxattribute passes. In the
            // running example maxreserved for MAXATTRIBUTE becomes 507, the highest id just
            // inserted.
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // MAXATTRIBUTECFG uses the same name, MAXATTRIBUTEID, so only tbname tells the two
            // rows apart. In the running example its maxreserved becomes 307.
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            // The cfg object table likewise shares the name MAXOBJECTID with MAXOBJECT and differs
            // only in tbname.
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            // Not every pair uses an ID suffix: SITE tracks SITEUID and CONTRACTTYPE tracks
            // CONTRACTTYPEUID. Each name matches the column fed to max().
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
            // The list cannot be empty here, because it was cleared after the last pass and
            // twenty-three updates were just added. The check mirrors the flush after each pass.
            if(arraylist.isEmpty()) ; else
            {
                // Every counter update goes to executeSql in one call, after all insert passes
                // have run.
                executeSql(arraylist);
                arraylist.clear();
            }
        }
    }
}
