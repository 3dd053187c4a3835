/*
 * Copies the attribute metadata rows of object PLUSPSERVAGREE, from both maxattribute and
 * maxattributecfg, into new rows for object PLUSPRESPPLAN as one step of an upgrade run over an
 * open JDBC connection. process first reads the current highest ids in both tables. It then makes
 * four passes: persistent rows of maxattribute, persistent rows of maxattributecfg, non-persistent
 * rows of maxattribute and non-persistent rows of maxattributecfg. Each pass lists the source ids,
 * queues one INSERT ... SELECT per id in the SQL form chosen by the inherited dbIn value, and
 * hands the batch to the inherited executeSql. New ids come from database sequences when dbIn is 1
 * or 3, and from local counters when dbIn is 2, after which the maxsequence counters are realigned
 * with the tables.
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
 * Only init and process are supplied here. The connection con, dbIn, scriptFileName and executeSql
 * are not declared in this class and are inherited from the template and interface side, so their
 * values and behaviour are set outside this class.
 */
public class V600_190 extends AutoUpgradeTemplate implements UpgConstants
{
    /**
     * Each of the three constructors only forwards its arguments to the matching template
     * constructor, and this class declares no fields of its own to set up. This one takes just the
     * connection.
     */
    public V600_190(Connection con) throws Exception
    {
        super(con);
    }

    /**
     * Same forwarding, with a PrintStream also handed to the template; nothing in this class
     * writes to it directly.
     */
    public V600_190(Connection con, PrintStream ps) throws Exception
    {
        super(con, ps);
    }

    /**
     * Same forwarding, with a parameter map. The raw HashMap is passed through unread, so any keys
     * it carries matter only to the template.
     */
    public V600_190(Connection con, HashMap params, PrintStream ps) throws Exception
    {
        super(con, params, ps);
    }

    /**
     * The only preparation this step does is naming itself. process needs nothing from init
     * besides what the template already holds.
     */
    protected void init() throws Exception
    {
        // The value equals the class name and is stored in the inherited scriptFileName field. It
        // is a fixed literal, so renaming the class does not change it.
        scriptFileName = "V600_190"; 
    }
    
    // 将 PLUSPSERVAGREE 对象的属性(maxattribute / maxattributecfg)复制到 PLUSPRESPPLAN 对象
    protected void process() throws Exception
    {
        // Starts as max(maxattributeid)+1 of maxattribute. It is read only in the dbIn == 2
        // branches, which pre-increment it before each use, and the count carries over from the
        // persistent pass to the non-persistent pass.
        int maxattributeid = 0;
        // Separate counter for maxattributecfg, worked out and used the same way but never mixed
        // with the maxattribute counter. The two tables can therefore hand out overlapping id
        // values without conflict.
        int maxattributecfgid = 0;
        // One Statement serves all six reads in this method. Each read replaces the previous
        // ResultSet, so every cursor is drained and closed before the next executeQuery.
        Statement st = con.createStatement();
        // Reassigned by each query. Only one cursor is live at any point.
        ResultSet rs = null;
        // 待执行的SQL语句
        ArrayList list = new ArrayList();
        //得到最大attributeid
        rs = st.executeQuery("select max(maxattributeid) from maxattribute");
        // An aggregate query without GROUP BY returns exactly one row even on an empty table, so
        // the result of next() is not checked.
        rs.next();
        // On an empty table MAX yields NULL and getInt returns 0, so the counter starts at 1. With
        // a highest id of 500 it starts at 501, and because of the pre-increment below, the first
        // copied row gets 502.
        maxattributeid=rs.getInt(1) + 1;
        // Closed before the statement runs its next query. Under JDBC a new executeQuery on the
        // same Statement would close this cursor anyway.
        rs.close();
        
        // Same highest-id read for maxattributecfg, which has its own maxattributeid column.
        rs = st.executeQuery("select max(maxattributeid) from maxattributecfg");
        // One row is guaranteed, as with the read above.
        rs.next();
        // With a highest cfg id of 800 this becomes 801, so the first cfg copy made under dbIn 2
        // gets 802.
        maxattributecfgid=rs.getInt(1) + 1;
        // Closed before the id lists are queried on the same statement.
        rs.close();
        
        //复制pluspservagree对象的持久属性(persistent = 1)
        rs = st.executeQuery("select maxattributeid FROM  maxattribute"+ 
                " where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 1");
        
        // Walks the id of each persistent PLUSPSERVAGREE row in maxattribute. Each id only adds a
        // string to the list, so nothing is written while this cursor is still open.
        while(rs.next())
        {
            // The id is read as text and spliced into the WHERE clause of the queued INSERT.
            // Upper-casing leaves a numeric value's digits unchanged.
            String str = rs.getString(1).toUpperCase();
            // dbIn picks the SQL form. Value 2 uses ids counted here, value 1 uses Oracle-style
            // seq.nextval, and value 3 uses DB2-style NEXTVAL FOR seq. Any other value matches no
            // branch, so the batch stays empty and executeSql is skipped.
            if(dbIn == 2)
            {
                // Copies every listed column of the matching source row. objectname and entityname
                // are replaced by PLUSPRESPPLAN and columnname is set to attributename, so each
                // persistent copy maps to a column of the same name. (++maxattributeid) increments
                // before it is concatenated: if the counter is 501, this row gets 502 and the next
                // one 503.
                list.add("INSERT INTO  maxattribute "+
                        "     ( objectname ,"+
                        "    attributename ,"+
                        "    entityname ,"+
                        "    columnname ,"+
                        "    alias ,"+
                        "    autokeyname ,"+
                        "    attributeno ,"+
                        "    maxtype ,"+
                        "    length ,"+
                        "    scale ,"+
                        "    required ,"+
                        "    isldowner ,"+
                        "    sameasobject ,"+
                        "    sameasattribute ,"+
                        "    mustbe ,"+
                        "    ispositive ,"+
                        "    remarks ,"+
                        "    defaultvalue ,"+
                        "    title ,"+
                        "    primarykeycolseq ,"+
                        "    persistent ,"+
                        "    userdefined ,"+
                        "    domainid ,"+
                        "    classname ,"+
                        "    canautonum ,"+
                        "    eauditenabled ,"+
                        "    esigenabled ,"+
                        "    searchtype ,"+
                        "    mlsupported ,"+
                        "    mlinuse ,"+
                        "    maxattributeid )"+
                        "  SELECT "+
                        "   'PLUSPRESPPLAN',"+
                        "    attributename,"+
                        "    'PLUSPRESPPLAN',"+
                        "    attributename,"+
                        "    alias,"+
                        "    autokeyname,"+
                        "    attributeno,"+
                        "    maxtype,"+
                        "    length,"+
                        "    scale,"+
                        "    required,"+
                        "    isldowner,"+
                        "    sameasobject,"+
                        "    sameasattribute,"+
                        "    mustbe,"+
                        "    ispositive,"+
                        "    remarks,"+
                        "    defaultvalue,"+
                        "    title,"+
                        "    primarykeycolseq,"+
                        "    persistent,"+
                        "    userdefined,"+
                        "    domainid,"+
                        "    classname,"+
                        "    canautonum,"+
                        "    eauditenabled,"+
                        "    esigenabled,"+
                        "    searchtype,"+
                        "    mlsupported,"+
                        "    mlinuse,"+
                        "    "+(++maxattributeid)+
                        " FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND"+
                        "\tpersistent  = 1 and maxattributeid = "+ str);
            }
            else if(dbIn == 1)
            {
                // Same copy, but the database supplies the id from maxattributeseq.nextval for
                // each inserted row, and the local counter is left untouched.
                list.add("INSERT INTO  maxattribute "+
                        "     ( objectname ,"+
                        "    attributename ,"+
                        "    entityname ,"+
                        "    columnname ,"+
                        "    alias ,"+
                        "    autokeyname ,"+
                        "    attributeno ,"+
                        "    maxtype ,"+
                        "    length ,"+
                        "    scale ,"+
                        "    required ,"+
                        "    isldowner ,"+
                        "    sameasobject ,"+
                        "    sameasattribute ,"+
                        "    mustbe ,"+
                        "    ispositive ,"+
                        "    remarks ,"+
                        "    defaultvalue ,"+
                        "    title ,"+
                        "    primarykeycolseq ,"+
                        "    persistent ,"+
                        "    userdefined ,"+
                        "    domainid ,"+
                        "    classname ,"+
                        "    canautonum ,"+
                        "    eauditenabled ,"+
                        "    esigenabled ,"+
                        "    searchtype ,"+
                        "    mlsupported ,"+
                        "    mlinuse ,"+
                        "    maxattributeid )"+
                        "  SELECT "+
                        "   'PLUSPRESPPLAN',"+
                        "    attributename,"+
                        "    'PLUSPRESPPLAN',"+
                        "    attributename,"+
                        "    alias,"+
                        "    autokeyname,"+
                        "    attributeno,"+
                        "    maxtype,"+
                        "    length,"+
                        "    scale,"+
                        "    required,"+
                        "    isldowner,"+
                        "    sameasobject,"+
                        "    sameasattribute,"+
                        "    mustbe,"+
                        "    ispositive,"+
                        "    remarks,"+
                        "    defaultvalue,"+
                        "    title,"+
                        "    primarykeycolseq,"+
                        "    persistent,"+
                        "    userdefined,"+
                        "    domainid,"+
                        "    classname,"+
                        "    canautonum,"+
                        "    eauditenabled,"+
                        "    esigenabled,"+
                        "    searchtype,"+
                        "    mlsupported,"+
                        "    mlinuse,"+
                        "    maxattributeseq.nextval"+
                        " FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND"+
                        "\tpersistent  = 1 and maxattributeid = "+ str);
            }
            else if(dbIn == 3)
            {
                // Same copy again, with the id taken from the sequence through the NEXTVAL FOR
                // form. The column list matches the other two forms, including entityname and
                // columnname.
                list.add("INSERT INTO  maxattribute "+
                        "     ( objectname ,"+
                        "    attributename ,"+
                        "    entityname ,"+
                        "    columnname ,"+
                        "    alias ,"+
                        "    autokeyname ,"+
                        "    attributeno ,"+
                        "    maxtype ,"+
                        "    length ,"+
                        "    scale ,"+
                        "    required ,"+
                        "    isldowner ,"+
                        "    sameasobject ,"+
                        "    sameasattribute ,"+
                        "    mustbe ,"+
                        "    ispositive ,"+
                        "    remarks ,"+
                        "    defaultvalue ,"+
                        "    title ,"+
                        "    primarykeycolseq ,"+
                        "    persistent ,"+
                        "    userdefined ,"+
                        "    domainid ,"+
                        "    classname ,"+
                        "    canautonum ,"+
                        "    eauditenabled ,"+
                        "    esigenabled ,"+
                        "    searchtype ,"+
                        "    mlsupported ,"+
                        "    mlinuse ,"+
                        "    maxattributeid )"+
                        "  SELECT "+
                        "   'PLUSPRESPPLAN',"+
                        "    attributename,"+
                        "    'PLUSPRESPPLAN',"+
                        "    attributename,"+
                        "    alias,"+
                        "    autokeyname,"+
                        "    attributeno,"+
                        "    maxtype,"+
                        "    length,"+
                        "    scale,"+
                        "    required,"+
                        "    isldowner,"+
                        "    sameasobject,"+
                        "    sameasattribute,"+
                        "    mustbe,"+
                        "    ispositive,"+
                        "    remarks,"+
                        "    defaultvalue,"+
                        "    title,"+
                        "    primarykeycolseq,"+
                        "    persistent,"+
                        "    userdefined,"+
                        "    domainid,"+
                        "    classname,"+
                        "    canautonum,"+
                        "    eauditenabled,"+
                        "    esigenabled,"+
                        "    searchtype,"+
                        "    mlsupported,"+
                        "    mlinuse,"+
                        "    nextval for maxattributeseq"+
                        " FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND"+
                        "\tpersistent  = 1 and maxattributeid = "+ str);

            }
        }
        // Closing the cursor here means the queued inserts run only after the read of source ids
        // has finished.
        rs.close();
        // The list is empty when PLUSPSERVAGREE has no persistent rows in maxattribute, or when
        // dbIn fell through all three branches.
        if(!list.isEmpty())
        {
            // Runs the whole pass as one batch through the inherited executeSql. How it commits or
            // reports errors is decided there.
            executeSql(list);
            // Clearing the list makes the next pass send only its own statements. Without it, the
            // persistent maxattribute inserts would be sent again with the cfg batch and would
            // create duplicate copies.
            list.clear();
        }
        
        // The second pass reads ids from maxattributecfg itself. The inserts below therefore copy
        // the cfg table's own rows, matched on the cfg table's maxattributeid, and are not linked
        // to the maxattribute copies made above.
        rs = st.executeQuery("select maxattributeid FROM  maxattributecfg"+ 
                " where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 1");
        // As in the first pass, this loop only queues statements and writes nothing while the
        // cursor is open.
        while(rs.next())
        {
            // Spliced into the WHERE clause of the cfg INSERT in the same way as in the first
            // pass.
            String str = rs.getString(1).toUpperCase();
            // Same dialect choice by dbIn. An unmatched value leaves this pass empty as well.
            if(dbIn == 2)
            {
                // Same column mapping as the persistent maxattribute copy, plus changed set to 'N'
                // on every new row. The id comes from the cfg counter, so with the counter at 801
                // the first copy gets 802.
                list.add("INSERT INTO  maxattributecfg "+
                        "     ( objectname ,"+
                        "    attributename ,"+
                        "    entityname ,"+
                        "    columnname ,"+
                        "    alias ,"+
                        "    autokeyname ,"+
                        "    attributeno ,"+
                        "    maxtype ,"+
                        "    length ,"+
                        "    scale ,"+
                        "    required ,"+
                        "    isldowner ,"+
                        "    sameasobject ,"+
                        "    sameasattribute ,"+
                        "    mustbe ,"+
                        "    ispositive ,"+
                        "    remarks ,"+
                        "    defaultvalue ,"+
                        "    title ,"+
                        "    primarykeycolseq ,"+
                        "    persistent ,"+
                        "    userdefined ,"+
                        "    domainid ,"+
                        "    classname ,"+
                        "    canautonum ,"+
                        "    eauditenabled ,"+
                        "    esigenabled ,"+
                        "    searchtype ,"+
                        "    mlsupported ,"+
                        "    mlinuse ,"+
                        "    changed ,"+
                        "    maxattributeid ) "+
                    " SELECT "+
                    "   'PLUSPRESPPLAN',"+
                    "    attributename,"+
                    "    'PLUSPRESPPLAN',"+
                    "    attributename,"+
                    "    alias,"+
                    "    autokeyname,"+
                    "    attributeno,"+
                    "    maxtype,"+
                    "    length,"+
                    "    scale,"+
                    "    required,"+
                    "    isldowner,"+
                    "    sameasobject,"+
                    "    sameasattribute,"+
                    "    mustbe,"+
                    "    ispositive,"+
                    "    remarks,"+
                    "    defaultvalue,"+
                    "    title,"+
                    "    primarykeycolseq,"+
                    "    persistent,"+
                    "    userdefined,"+
                    "    domainid,"+
                    "    classname,"+
                    "    canautonum,"+
                    "    eauditenabled,"+
                    "    esigenabled,"+
                    "    searchtype,"+
                    "    mlsupported,"+
                    "    mlinuse,"+
                    "    'N',"+
                    "    "+(++maxattributecfgid)+
                        " FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND"+
                        "\tpersistent  = 1 and maxattributeid = "+ str);
            }
            else if(dbIn == 1)
            {
                // Cfg copy with its id taken from maxattributecfgseq.nextval. This sequence is
                // separate from the one used for maxattribute.
                list.add("INSERT INTO  maxattributecfg "+
                        "     ( objectname ,"+
                        "    attributename ,"+
                        "    entityname ,"+
                        "    columnname ,"+
                        "    alias ,"+
                        "    autokeyname ,"+
                        "    attributeno ,"+
                        "    maxtype ,"+
                        "    length ,"+
                        "    scale ,"+
                        "    required ,"+
                        "    isldowner ,"+
                        "    sameasobject ,"+
                        "    sameasattribute ,"+
                        "    mustbe ,"+
                        "    ispositive ,"+
                        "    remarks ,"+
                        "    defaultvalue ,"+
                        "    title ,"+
                        "    primarykeycolseq ,"+
                        "    persistent ,"+
                        "    userdefined ,"+
                        "    domainid ,"+
                        "    classname ,"+
                        "    canautonum ,"+
                        "    eauditenabled ,"+
                        "    esigenabled ,"+
                        "    searchtype ,"+
                        "    mlsupported ,"+
                        "    mlinuse ,"+
                        "    changed ,"+
                        "    maxattributeid ) "+
                    " SELECT "+
                    "   'PLUSPRESPPLAN',"+
                    "    attributename,"+
                    "    'PLUSPRESPPLAN',"+
                    "    attributename,"+
                    "    alias,"+
                    "    autokeyname,"+
                    "    attributeno,"+
                    "    maxtype,"+
                    "    length,"+
                    "    scale,"+
                    "    required,"+
                    "    isldowner,"+
                    "    sameasobject,"+
                    "    sameasattribute,"+
                    "    mustbe,"+
                    "    ispositive,"+
                    "    remarks,"+
                    "    defaultvalue,"+
                    "    title,"+
                    "    primarykeycolseq,"+
                    "    persistent,"+
                    "    userdefined,"+
                    "    domainid,"+
                    "    classname,"+
                    "    canautonum,"+
                    "    eauditenabled,"+
                    "    esigenabled,"+
                    "    searchtype,"+
                    "    mlsupported,"+
                    "    mlinuse,"+
                    "    'N',"+
                    "    maxattributecfgseq.nextval"+
                        " FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND"+
                        "\tpersistent  = 1 and maxattributeid = "+ str);
            }
            else if(dbIn == 3)
            {
                // Cfg copy with its id from NEXTVAL FOR maxattributecfgseq. Apart from that it is
                // the same as the other two cfg forms.
                list.add("INSERT INTO  maxattributecfg "+
                        "     ( objectname ,"+
                        "    attributename ,"+
                        "    entityname ,"+
                        "    columnname ,"+
                        "    alias ,"+
                        "    autokeyname ,"+
                        "    attributeno ,"+
                        "    maxtype ,"+
                        "    length ,"+
                        "    scale ,"+
                        "    required ,"+
                        "    isldowner ,"+
                        "    sameasobject ,"+
                        "    sameasattribute ,"+
                        "    mustbe ,"+
                        "    ispositive ,"+
                        "    remarks ,"+
                        "    defaultvalue ,"+
                        "    title ,"+
                        "    primarykeycolseq ,"+
                        "    persistent ,"+
                        "    userdefined ,"+
                        "    domainid ,"+
                        "    classname ,"+
                        "    canautonum ,"+
                        "    eauditenabled ,"+
                        "    esigenabled ,"+
                        "    searchtype ,"+
                        "    mlsupported ,"+
                        "    mlinuse ,"+
                        "    changed ,"+
                        "    maxattributeid ) "+
                    " SELECT "+
                    "   'PLUSPRESPPLAN',"+
                    "    attributename,"+
                    "    'PLUSPRESPPLAN',"+
                    "    attributename,"+
                    "    alias,"+
                    "    autokeyname,"+
                    "    attributeno,"+
                    "    maxtype,"+
                    "    length,"+
                    "    scale,"+
                    "    required,"+
                    "    isldowner,"+
                    "    sameasobject,"+
                    "    sameasattribute,"+
                    "    mustbe,"+
                    "    ispositive,"+
                    "    remarks,"+
                    "    defaultvalue,"+
                    "    title,"+
                    "    primarykeycolseq,"+
                    "    persistent,"+
                    "    userdefined,"+
                    "    domainid,"+
                    "    classname,"+
                    "    canautonum,"+
                    "    eauditenabled,"+
                    "    esigenabled,"+
                    "    searchtype,"+
                    "    mlsupported,"+
                    "    mlinuse,"+
                    "    'N',"+
                    "    nextval for maxattributecfgseq"+
                        " FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND"+
                        "\tpersistent  = 1 and maxattributeid = "+ str);
            }
        }
        // Closed before the batch runs and before the statement is reused for the non-persistent
        // query.
        rs.close();
        // The list is empty when PLUSPSERVAGREE has no persistent rows in maxattributecfg.
        if(!list.isEmpty())
        {
            // Sends the persistent cfg copies as one batch.
            executeSql(list);
            // Cleared so the non-persistent pass starts from an empty list.
            list.clear();
        }
        
        //复制pluspservagree对象的非持久属性(persistent = 0)
        rs = st.executeQuery("select maxattributeid FROM  maxattribute " +
                "where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 0");
        // The third pass handles rows with persistent = 0. Under dbIn 2 the maxattributeid counter
        // carries on from the persistent pass: after three persistent copies at 502, 503 and 504,
        // the first non-persistent copy gets 505.
        while(rs.next())
        {
            // Spliced into the WHERE clause, as in the earlier passes.
            String str = rs.getString(1).toUpperCase();
            // Same three-way dialect choice. A value of dbIn outside 1 to 3 again leaves the batch
            // empty.
            if(dbIn == 2)
            {
                // Unlike the persistent copies, entityname and columnname are written as null.
                // Whatever the source row holds there, the copy therefore names no table or
                // column, while objectname is still set to PLUSPRESPPLAN.
                list.add("INSERT INTO  maxattribute "+
                            "     ( objectname ,"+
                            "    attributename ,"+
                            "    entityname ,"+
                            "    columnname ,"+
                            "    alias ,"+
                            "    autokeyname ,"+
                            "    attributeno ,"+
                            "    maxtype ,"+
                            "    length ,"+
                            "    scale ,"+
                            "    required ,"+
                            "    isldowner ,"+
                            "    sameasobject ,"+
                            "    sameasattribute ,"+
                            "    mustbe ,"+
                            "    ispositive ,"+
                            "    remarks ,"+
                            "    defaultvalue ,"+
                            "    title ,"+
                            "    primarykeycolseq ,"+
                            "    persistent ,"+
                            "    userdefined ,"+
                            "    domainid ,"+
                            "    classname ,"+
                            "    canautonum ,"+
                            "    eauditenabled ,"+
                            "    esigenabled ,"+
                            "    searchtype ,"+
                            "    mlsupported ,"+
                            "    mlinuse ,"+
                            "    maxattributeid )"+
                            "  SELECT "+
                            "   'PLUSPRESPPLAN',"+
                            "   attributename,"+
                            "    null,"+
                            "    null,"+
                            "    alias,"+
                            "    autokeyname,"+
                            "    attributeno,"+
                            "    maxtype,"+
                            "    length,"+
                            "    scale,"+
                            "    required,"+
                            "    isldowner,"+
                            "    sameasobject,"+
                            "    sameasattribute,"+
                            "    mustbe,"+
                            "    ispositive,"+
                            "    remarks,"+
                            "    defaultvalue,"+
                            "    title,"+
                            "    primarykeycolseq,"+
                            "    persistent,"+
                            "    userdefined,"+
                            "    domainid,"+
                            "    classname,"+
                            "    canautonum,"+
                            "    eauditenabled,"+
                            "    esigenabled,"+
                            "    searchtype,"+
                            "    mlsupported,"+
                            "    mlinuse,"+
                            "    "+(++maxattributeid)+
                            " FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND"+
                            "\tpersistent  = 0 and maxattributeid = "+ str);
            }
            else if(dbIn == 1)
            {
                // Same null entityname and columnname, with the id from maxattributeseq.nextval.
                list.add("INSERT INTO  maxattribute "+
                        "     ( objectname ,"+
                        "    attributename ,"+
                        "    entityname ,"+
                        "    columnname ,"+
                        "    alias ,"+
                        "    autokeyname ,"+
                        "    attributeno ,"+
                        "    maxtype ,"+
                        "    length ,"+
                        "    scale ,"+
                        "    required ,"+
                        "    isldowner ,"+
                        "    sameasobject ,"+
                        "    sameasattribute ,"+
                        "    mustbe ,"+
                        "    ispositive ,"+
                        "    remarks ,"+
                        "    defaultvalue ,"+
                        "    title ,"+
                        "    primarykeycolseq ,"+
                        "    persistent ,"+
                        "    userdefined ,"+
                        "    domainid ,"+
                        "    classname ,"+
                        "    canautonum ,"+
                        "    eauditenabled ,"+
                        "    esigenabled ,"+
                        "    searchtype ,"+
                        "    mlsupported ,"+
                        "    mlinuse ,"+
                        "    maxattributeid )"+
                        "  SELECT "+
                        "   'PLUSPRESPPLAN',"+
                        "   attributename,"+
                        "    null,"+
                        "    null,"+
                        "    alias,"+
                        "    autokeyname,"+
                        "    attributeno,"+
                        "    maxtype,"+
                        "    length,"+
                        "    scale,"+
                        "    required,"+
                        "    isldowner,"+
                        "    sameasobject,"+
                        "    sameasattribute,"+
                        "    mustbe,"+
                        "    ispositive,"+
                        "    remarks,"+
                        "    defaultvalue,"+
                        "    title,"+
                        "    primarykeycolseq,"+
                        "    persistent,"+
                        "    userdefined,"+
                        "    domainid,"+
                        "    classname,"+
                        "    canautonum,"+
                        "    eauditenabled,"+
                        "    esigenabled,"+
                        "    searchtype,"+
                        "    mlsupported,"+
                        "    mlinuse,"+
                        "    maxattributeseq.nextval"+
                        " FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND"+
                        "\tpersistent  = 0 and maxattributeid = "+ str);
            }
            else if(dbIn == 3)
            {
                // In this form entityname and columnname are left out of both the column list and
                // the select list rather than set to null. Each copy therefore gets whatever the
                // table definition gives those columns by default.
                list.add("INSERT INTO  maxattribute "+
                    "     ( objectname ,"+
                    "    attributename ,"+
                    "    alias ,"+
                    "    autokeyname ,"+
                    "    attributeno ,"+
                    "    maxtype ,"+
                    "    length ,"+
                    "    scale ,"+
                    "    required ,"+
                    "    isldowner ,"+
                    "    sameasobject ,"+
                    "    sameasattribute ,"+
                    "    mustbe ,"+
                    "    ispositive ,"+
                    "    remarks ,"+
                    "    defaultvalue ,"+
                    "    title ,"+
                    "    primarykeycolseq ,"+
                    "    persistent ,"+
                    "    userdefined ,"+
                    "    domainid ,"+
                    "    classname ,"+
                    "    canautonum ,"+
                    "    eauditenabled ,"+
                    "    esigenabled ,"+
                    "    searchtype ,"+
                    "    mlsupported ,"+
                    "    mlinuse ,"+
                    "    maxattributeid )"+
                    "  SELECT "+
                    "   'PLUSPRESPPLAN',"+
                    "   attributename,"+
                    "    alias,"+
                    "    autokeyname,"+
                    "    attributeno,"+
                    "    maxtype,"+
                    "    length,"+
                    "    scale,"+
                    "    required,"+
                    "    isldowner,"+
                    "    sameasobject,"+
                    "    sameasattribute,"+
                    "    mustbe,"+
                    "    ispositive,"+
                    "    remarks,"+
                    "    defaultvalue,"+
                    "    title,"+
                    "    primarykeycolseq,"+
                    "    persistent,"+
                    "    userdefined,"+
                    "    domainid,"+
                    "    classname,"+
                    "    canautonum,"+
                    "    eauditenabled,"+
                    "    esigenabled,"+
                    "    searchtype,"+
                    "    mlsupported,"+
                    "    mlinuse,"+
                    "    nextval for maxattributeseq"+
                    " FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND"+
                    "\tpersistent  = 0 and maxattributeid = "+ str);
            }
            
        }
        // Closed before the batch runs and before the last query reuses the statement.
        rs.close();
        // The list is empty when no non-persistent PLUSPSERVAGREE rows exist in maxattribute.
        if(!list.isEmpty())
        {
            // Sends the non-persistent maxattribute copies.
            executeSql(list);
            // Cleared so the final cfg pass sends only its own statements.
            list.clear();
        }
        
        // The fourth pass covers the non-persistent rows of maxattributecfg, matched on that
        // table's own ids.
        rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 0");
        // Queues only, as in the other passes.
        while(rs.next())
        {
            // Spliced into the WHERE clause, as before.
            String str = rs.getString(1).toUpperCase();
            // Same dialect choice by dbIn.
            if(dbIn == 2)
            {
                
                // Non-persistent cfg copy: entityname and columnname are null, changed is 'N', and
                // the id continues the cfg counter from the persistent cfg pass. After two
                // persistent cfg copies at 802 and 803, this pass starts at 804.
                list.add("INSERT INTO  maxattributecfg "+
                        "     ( objectname ,"+
                        "    attributename ,"+
                        "    entityname ,"+
                        "    columnname ,"+
                        "    alias ,"+
                        "    autokeyname ,"+
                        "    attributeno ,"+
                        "    maxtype ,"+
                        "    length ,"+
                        "    scale ,"+
                        "    required ,"+
                        "    isldowner ,"+
                        "    sameasobject ,"+
                        "    sameasattribute ,"+
                        "    mustbe ,"+
                        "    ispositive ,"+
                        "    remarks ,"+
                        "    defaultvalue ,"+
                        "    title ,"+
                        "    primarykeycolseq ,"+
                        "    persistent ,"+
                        "    userdefined ,"+
                        "    domainid ,"+
                        "    classname ,"+
                        "    canautonum ,"+
                        "    eauditenabled ,"+
                        "    esigenabled ,"+
                        "    searchtype ,"+
                        "    mlsupported ,"+
                        "    mlinuse ,"+
                        "    changed ,"+
                        "    maxattributeid ) "+
                    " SELECT "+
                    "   'PLUSPRESPPLAN',"+
                    "   attributename,"+
                    "    null,"+
                    "    null,"+
                    "    alias,"+
                    "    autokeyname,"+
                    "    attributeno,"+
                    "    maxtype,"+
                    "    length,"+
                    "    scale,"+
                    "    required,"+
                    "    isldowner,"+
                    "    sameasobject,"+
                    "    sameasattribute,"+
                    "    mustbe,"+
                    "    ispositive,"+
                    "    remarks,"+
                    "    defaultvalue,"+
                    "    title,"+
                    "    primarykeycolseq,"+
                    "    persistent,"+
                    "    userdefined,"+
                    "    domainid,"+
                    "    classname,"+
                    "    canautonum,"+
                    "    eauditenabled,"+
                    "    esigenabled,"+
                    "    searchtype,"+
                    "    mlsupported,"+
                    "    mlinuse,"+
                    "    'N',"+
                    "    "+(++maxattributecfgid)+
                        " FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND"+
                        "\tpersistent  = 0 and maxattributeid = "+ str);
            }
            else if(dbIn == 1)
            {
                // Same non-persistent cfg copy, with the id from maxattributecfgseq.nextval.
                list.add("INSERT INTO  maxattributecfg "+
                        "     ( objectname ,"+
                        "    attributename ,"+
                        "    entityname ,"+
                        "    columnname ,"+
                        "    alias ,"+
                        "    autokeyname ,"+
                        "    attributeno ,"+
                        "    maxtype ,"+
                        "    length ,"+
                        "    scale ,"+
                        "    required ,"+
                        "    isldowner ,"+
                        "    sameasobject ,"+
                        "    sameasattribute ,"+
                        "    mustbe ,"+
                        "    ispositive ,"+
                        "    remarks ,"+
                        "    defaultvalue ,"+
                        "    title ,"+
                        "    primarykeycolseq ,"+
                        "    persistent ,"+
                        "    userdefined ,"+
                        "    domainid ,"+
                        "    classname ,"+
                        "    canautonum ,"+
                        "    eauditenabled ,"+
                        "    esigenabled ,"+
                        "    searchtype ,"+
                        "    mlsupported ,"+
                        "    mlinuse ,"+
                        "    changed ,"+
                        "    maxattributeid ) "+
                    " SELECT "+
                    "   'PLUSPRESPPLAN',"+
                    "   attributename,"+
                    "    null,"+
                    "    null,"+
                    "    alias,"+
                    "    autokeyname,"+
                    "    attributeno,"+
                    "    maxtype,"+
                    "    length,"+
                    "    scale,"+
                    "    required,"+
                    "    isldowner,"+
                    "    sameasobject,"+
                    "    sameasattribute,"+
                    "    mustbe,"+
                    "    ispositive,"+
                    "    remarks,"+
                    "    defaultvalue,"+
                    "    title,"+
                    "    primarykeycolseq,"+
                    "    persistent,"+
                    "    userdefined,"+
                    "    domainid,"+
                    "    classname,"+
                    "    canautonum,"+
                    "    eauditenabled,"+
                    "    esigenabled,"+
                    "    searchtype,"+
                    "    mlsupported,"+
                    "    mlinuse,"+
                    "    'N',"+
                    "    maxattributecfgseq.nextval"+
                        " FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND"+
                        "\tpersistent  = 0 and maxattributeid = "+ str);
            }
            else if(dbIn == 3)
            {
                // As in the matching maxattribute form, entityname and columnname are omitted and
                // left to the table defaults, while changed is still set to 'N'.
                list.add("INSERT INTO  maxattributecfg "+
                        "     ( objectname ,"+
                        "    attributename ,"+
                        "    alias ,"+
                        "    autokeyname ,"+
                        "    attributeno ,"+
                        "    maxtype ,"+
                        "    length ,"+
                        "    scale ,"+
                        "    required ,"+
                        "    isldowner ,"+
                        "    sameasobject ,"+
                        "    sameasattribute ,"+
                        "    mustbe ,"+
                        "    ispositive ,"+
                        "    remarks ,"+
                        "    defaultvalue ,"+
                        "    title ,"+
                        "    primarykeycolseq ,"+
                        "    persistent ,"+
                        "    userdefined ,"+
                        "    domainid ,"+
                        "    classname ,"+
                        "    canautonum ,"+
                        "    eauditenabled ,"+
                        "    esigenabled ,"+
                        "    searchtype ,"+
                        "    mlsupported ,"+
                        "    mlinuse ,"+
                        "    changed ,"+
                        "    maxattributeid ) "+
                    " SELECT "+
                    "   'PLUSPRESPPLAN',"+
                    "   attributename,"+
                    "    alias,"+
                    "    autokeyname,"+
                    "    attributeno,"+
                    "    maxtype,"+
                    "    length,"+
                    "    scale,"+
                    "    required,"+
                    "    isldowner,"+
                    "    sameasobject,"+
                    "    sameasattribute,"+
                    "    mustbe,"+
                    "    ispositive,"+
                    "    remarks,"+
                    "    defaultvalue,"+
                    "    title,"+
                    "    primarykeycolseq,"+
                    "    persistent,"+
                    "    userdefined,"+
                    "    domainid,"+
                    "    classname,"+
                    "    canautonum,"+
                    "    eauditenabled,"+
                    "    esigenabled,"+
                    "    searchtype,"+
                    "    mlsupported,"+
                    "    mlinuse,"+
                    "    'N',"+
                    "    nextval for maxattributecfgseq"+
                        " FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND"+
                        "\tpersistent  = 0 and maxattributeid = "+ str);
            }
        }
        // The last read of the method. The statement is not queried again after this point.
        rs.close();
        // The list is empty when PLUSPSERVAGREE has no non-persistent rows in maxattributecfg.
        if(!list.isEmpty())
        {
            // Sends the non-persistent cfg copies.
            executeSql(list);
            // Clears the list so the maxsequence updates below, if any, are sent alone.
            list.clear();
        }
        
        // 按各表当前最大ID更新maxsequence的maxreserved
        if(dbIn == 2)
        {
            // Runs only when dbIn is 2, the case where ids above came from local counters rather
            // than a sequence. Each statement sets maxreserved in the one maxsequence row keyed by
            // tbname and name to the highest id now in that table. isnull turns an empty table's
            // NULL maximum into 0.
            list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            // Realigns the counter for maxattribute, which this step just wrote. If the copies
            // ended at 505, this row's maxreserved becomes 505.
            list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // The MAXATTRIBUTECFG row is keyed by name MAXATTRIBUTEID because the cfg table reuses
            // that id column. It picks up the highest cfg id written above, for example 805.
            list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            // Like the attribute pair, MAXOBJECTCFG is keyed by the MAXOBJECTID column name that
            // it shares with maxobject.
            list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            // The SITE row is keyed by SITEUID, and its maximum is taken from the siteuid column
            // rather than a column ending in ID.
            list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            // MAXVIEWCOLUMNCFG is keyed by MAXVIEWCOLUMNID, the same way the other cfg tables are.
            list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
            // This update is the last of the 23 queued statements.
            list.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
            // Just after the 23 additions above, the list cannot be empty at this point.
            if(!list.isEmpty())
            {
                // Sent as one batch. A table whose tbname and name pair has no maxsequence row
                // simply updates zero rows.
                executeSql(list);
                // Leaves the list empty as the method returns.
                list.clear();
            }
        }
    }
}
