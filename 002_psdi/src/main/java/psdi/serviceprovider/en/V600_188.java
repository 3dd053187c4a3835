/*
 * Copies every attribute definition of the PLUSPBILLLINE object to new rows for PLUSPPREBILLO, in
 * both the maxattribute and the maxattributecfg tables. Persistent attributes are copied first,
 * then non-persistent ones. For each source row, process builds one INSERT ... SELECT string in a
 * shared list, with the new row's id chosen by dbIn. Each list is run as one batch through
 * executeSql and then cleared. When dbIn is 2, a last batch sets maxsequence.maxreserved to each
 * listed table's current maximum id. Before any of this, init sets the script name.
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
 * Relies on con, dbIn, scriptFileName and executeSql, none of which are declared here, so they
 * come from AutoUpgradeTemplate or UpgConstants. The class itself keeps no fields; all working
 * state lives in locals of process.
 */
public class V600_188 extends AutoUpgradeTemplate implements UpgConstants
{

    /**
     * Each constructor only forwards its arguments to the matching AutoUpgradeTemplate constructor
     * and may throw whatever that constructor throws.
     */
    public V600_188(Connection connection)
        throws Exception
    {
        super(connection);
    }

    /**
     * Same as the single-argument form, but also passes the PrintStream up to the template.
     */
    public V600_188(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    /**
     * Forwards the connection, the map and the stream unchanged; this class never reads the map
     * itself.
     */
    public V600_188(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    /**
     * Sets the script name to the exact string "V600_188", which matches the class name.
     */
    protected void init()
        throws Exception
    {
        scriptFileName = "V600_188";
    }

    /**
     * Runs four copy passes in a fixed order: maxattribute persistent, maxattributecfg persistent,
     * maxattribute non-persistent, maxattributecfg non-persistent. Each pass reads ids, builds
     * INSERT strings, then executes them. Any SQLException from a query or from executeSql leaves
     * this method at once, so later passes do not run.
     */
    protected void process()
        throws Exception
    {
        // These counters matter only when dbIn is 2; the sequence-based branches never read them.
        int maxattributeid = 0;
        int maxattributecfgid = 0;
        // A single Statement serves every query below. Each ResultSet is closed before the same
        // Statement runs its next query.
        Statement statement = con.createStatement();
        ResultSet resultset = null;
        // Collects the SQL text for one pass. It is cleared after each executeSql call so the next
        // pass does not run the same statements again.
        ArrayList arraylist = new ArrayList();
        // An aggregate query with no GROUP BY always returns exactly one row, so the unchecked
        // next() that follows is safe to call.
        resultset = statement.executeQuery("select max(maxattributeid) from maxattribute");
        resultset.next();
        // If the table is empty, max() is SQL NULL and getInt returns 0, so the counter becomes 1.
        // With a current maximum of 500, it becomes 501.
        maxattributeid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(maxattributeid) from maxattributecfg");
        resultset.next();
        // maxattributecfg has its own counter, seeded the same way from its own maximum, so ids in
        // the two tables advance separately.
        maxattributecfgid = resultset.getInt(1) + 1;
        resultset.close();
        
        // Copy the PLUSPBILLLINE attributes to PLUSPPREBILLO; dbIn 2 takes explicit ids, 1 and 3 use database sequences
        resultset = statement.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 1");
        // Each row yields one id. Nothing is written while this cursor is open, because the
        // inserts are only added to the list here.
        while (resultset.next()) 
        {
        	// The id is appended straight into the WHERE clause of the INSERT below. Upper-casing
        	// a numeric string leaves it unchanged.
        	String attributeId = resultset.getString(1).toUpperCase();
            // A dbIn value other than 1, 2 or 3 matches no branch, so the list stays empty and the
            // pass writes nothing.
            if (dbIn == 2) 
            {
            	// INSERT ... SELECT copies the row(s) whose maxattributeid matches. objectname and
            	// entityname become PLUSPPREBILLO, columnname takes the source attributename, and
            	// every other column is copied as is. The pre-increment runs before the number is
            	// appended, so each statement built in this loop gets a higher id than the one
            	// before it.
            	String sql = new StringBuffer().append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSPPREBILLO',    attributename,    'PLUSPPREBILLO',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    ").append(++maxattributeid).append(" FROM  maxattribute where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 1 and maxattributeid = ").append(attributeId).toString();
            	arraylist.add(sql);
            } else if (dbIn == 1)  {
            	// Same copy, but the database draws the new id from maxattributeseq.nextval when
            	// the INSERT runs, not from the Java counter.
            	String sql = new StringBuffer().append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSPPREBILLO',    attributename,    'PLUSPPREBILLO',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 1 and maxattributeid = ").append(attributeId).toString();
            	arraylist.add(sql);
            }  else if (dbIn == 3) 
            {
            	// Same copy again, using the "nextval for" form of the same sequence.
            	String sql = new StringBuffer().append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSPPREBILLO',    attributename,    'PLUSPPREBILLO',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 1 and maxattributeid = ").append(attributeId).toString();
            	arraylist.add(sql);
            }
        } 
        // The cursor is closed before the batch runs, so all reads for this pass finish before any
        // write.
        resultset.close();
        // The guard skips executeSql when PLUSPBILLLINE has no persistent attributes, or when dbIn
        // matched no branch.
        if (!arraylist.isEmpty()) {
            executeSql(arraylist);
            arraylist.clear();
        }
        // Repeats the persistent copy against maxattributecfg. Its ids are read from that table,
        // not taken from the maxattribute pass.
        resultset = statement.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 1");
        while (resultset.next()) 
        {
        	String attributeId = resultset.getString(1).toUpperCase();
            if (dbIn == 2) 
            {
            	// Unlike the maxattribute inserts, these set the changed column to 'N'. The new id
            	// comes from the maxattributecfg counter.
            	String sql = new StringBuffer().append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'PLUSPPREBILLO',    attributename,    'PLUSPPREBILLO',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    'N',    ").append(++maxattributecfgid).append(" FROM  maxattributecfg where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 1 and maxattributeid = ").append(attributeId).toString();
            	arraylist.add(sql);
            } else if (dbIn == 1) 
            {
            	// The id comes from maxattributecfgseq, the sequence for this table, not from
            	// maxattributeseq.
            	String sql = new StringBuffer().append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'PLUSPPREBILLO',    attributename,    'PLUSPPREBILLO',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    'N',    maxattributecfgseq.nextval FROM  maxattributecfg where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 1 and maxattributeid = ").append(attributeId).toString();
            	arraylist.add(sql);
            }  else if (dbIn == 3) 
            {
            	// Same cfg copy, using the "nextval for" form of maxattributecfgseq.
            	String sql = new StringBuffer().append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'PLUSPPREBILLO',    attributename,    'PLUSPPREBILLO',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    'N',    nextval for maxattributecfgseq FROM  maxattributecfg where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 1 and maxattributeid = ").append(attributeId).toString();
            	arraylist.add(sql);
            }
        } 
        resultset.close();
        // Runs only if at least one persistent cfg row was found and dbIn matched a branch.
        if (!arraylist.isEmpty()) {
            executeSql(arraylist);
            arraylist.clear();
        }
        // Non-persistent attributes get no entity or column name
        resultset = statement.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 0" );
        // Non-persistent rows go through a separate pass because their INSERT differs in the
        // entity and column fields.
        while (resultset.next()) 
        {
        	String attributeId = resultset.getString(1).toUpperCase();
            if (dbIn == 2) 
            {
            	// entityname and columnname are set to an explicit null instead of PLUSPPREBILLO
            	// and attributename. The counter keeps rising from where the persistent pass left
            	// it, so ids do not collide across passes.
            	String sql = new StringBuffer().append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSPPREBILLO',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    ").append(++maxattributeid).append(" FROM  maxattribute where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 0 and maxattributeid = ").append(attributeId).toString();
            	arraylist.add(sql);
            } else if (dbIn == 1) 
            {
            	// Same null entity and column fields, with the id taken from maxattributeseq.
            	String sql = new StringBuffer().append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSPPREBILLO',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 0 and maxattributeid = ").append(attributeId).toString();
            	arraylist.add(sql);
            } else if (dbIn == 3) 
            {
            	// This branch leaves entityname and columnname out of the column list entirely.
            	// Those columns therefore take their table defaults, or null if there is no
            	// default, instead of an explicit null.
            	String sql = new StringBuffer().append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSPPREBILLO',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 0 and maxattributeid = ").append(attributeId).toString();
            	arraylist.add(sql);
            }
        } 
        resultset.close();
        // The batch is executed and cleared before the cfg pass starts filling the list.
        if (!arraylist.isEmpty()) {
            executeSql(arraylist);
            arraylist.clear();
        }
        // Last copy pass: non-persistent rows of maxattributecfg.
        resultset = statement.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 0");
        while (resultset.next()) 
        {
        	String attributeId = resultset.getString(1).toUpperCase();
            if (dbIn == 2) 
            {
            	// Explicit nulls for entity and column fields, changed set to 'N', and the next
            	// value of the cfg counter continuing from the persistent cfg pass.
            	String sql = new StringBuffer().append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'PLUSPPREBILLO',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    'N',    ").append(++maxattributecfgid).append(" FROM  maxattributecfg where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 0 and maxattributeid = ").append(attributeId).toString();
            	arraylist.add(sql);
            } else if (dbIn == 1) 
            {
            	// Same, with the id drawn from maxattributecfgseq.
            	String sql = new StringBuffer().append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'PLUSPPREBILLO',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    'N',    maxattributecfgseq.nextval FROM  maxattributecfg where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 0 and maxattributeid = ").append(attributeId).toString();
            	arraylist.add(sql);
            } else if (dbIn == 3) 
            {
            	// Leaves out entityname and columnname as the matching maxattribute branch does,
            	// and still sets changed to 'N'.
            	String sql = new StringBuffer().append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'PLUSPPREBILLO',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    'N',    nextval for maxattributecfgseq FROM  maxattributecfg where objectname  = 'PLUSPBILLLINE'  AND\tpersistent  = 0 and maxattributeid = ").append(attributeId).toString();
            	arraylist.add(sql);
            }
        } 
        resultset.close();
        // The list is cleared after this final copy batch, so the maxsequence updates below start
        // from an empty list.
        if (!arraylist.isEmpty()) {
            executeSql(arraylist);
            arraylist.clear();
        }

        // Where ids were assigned explicitly, bring the reserved sequence values up to the current maximums
        if (dbIn == 2) {
            // Each UPDATE sets maxreserved for one tbname/name pair to that table's current
            // maximum id. isnull(..., 0) gives 0 for an empty table instead of NULL.
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            // Of the 23 updates in this list, this one and the next cover the two tables this
            // script inserts into. The others bring their tables up to date in the same way.
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // maxattributecfg keeps its own maxsequence row, keyed by tbname MAXATTRIBUTECFG, even
            // though the column name is the same MAXATTRIBUTEID.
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
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
            // After the 23 adds above, the list is not empty, so this batch always runs when dbIn
            // is 2.
            if (!arraylist.isEmpty()) {
                executeSql(arraylist);
                arraylist.clear();
            }
        }
    }

}
