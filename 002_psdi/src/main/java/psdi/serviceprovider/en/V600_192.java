/*
 * Copies every attribute definition of object PLUSPSERVAGREE in the maxattribute and
 * maxattributecfg tables into new rows for object SLA. process first reads the highest existing id
 * of each table, then runs four passes in a fixed order: maxattribute with persistent 1,
 * maxattributecfg with persistent 1, maxattribute with persistent 0, and maxattributecfg with
 * persistent 0. Each pass fills one shared list with INSERT ... SELECT statements, runs the list
 * as a batch and clears it. The dbIn value decides how each new row gets its id: a locally
 * incremented counter, or one of two sequence expression syntaxes. When dbIn is 2, the script then
 * sets maxsequence.maxreserved for a fixed set of tables to each table's current highest id.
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
 * The members con, dbIn, scriptFileName and executeSql are not declared here and come from the
 * supertypes; process relies on all four.
 */
public class V600_192 extends AutoUpgradeTemplate
	implements UpgConstants
{

	/**
	 * Only records the script name in the inherited scriptFileName field; no other state is
	 * prepared before process runs.
	 */
	protected void init() throws Exception {
		scriptFileName = "V600_192";
	}
	/**
	 * Passes just the JDBC connection to the base constructor, with no output stream or change
	 * map.
	 */
	public V600_192(Connection connection) throws Exception {
		super(connection);
	}
	/**
	 * Passes the connection and output stream to the base constructor unchanged.
	 */
	public V600_192(Connection connection, PrintStream out) throws Exception {
		super(connection, out);
	}
	/**
	 * The databaseChanges map is handed on as a raw HashMap; this class never reads it itself.
	 */
	public V600_192(Connection connection, HashMap databaseChanges, PrintStream out) throws Exception {

		super(connection, databaseChanges, out);
	}

	/**
	 * Every statement built here uses the object name PLUSPSERVAGREE as its source, so an empty
	 * source leaves all four passes with nothing to run. Only the final maxsequence block depends
	 * on dbIn alone.
	 */
	protected void process() throws Exception {

		// Both counters are read only by the dbIn 2 branches. After the max queries they hold the
		// table maximum plus one, and each copied row pre-increments before use. For example, a
		// highest maxattributeid of 500 becomes 501, and the first copied row gets 502.
		int maxattributeid = 0;
        int maxattributecfgid = 0;

        // One Statement serves every query. Each ResultSet is closed before the next executeQuery,
        // and under JDBC that call would close the earlier ResultSet on the same Statement anyway.
        Statement stmt = con.createStatement();
        ResultSet rset = null;
        // Buffer shared by all passes. Clearing it after each batch keeps earlier statements from
        // being sent again with the next pass.
        ArrayList insertSql = new ArrayList();

        //Get the current maxattribute/config IDs, plus one

        rset = stmt.executeQuery("select max(maxattributeid) from maxattribute");
        // An aggregate max always returns exactly one row, so the result of next() is not checked.
        // On an empty table the value is SQL NULL, which getInt reads as 0, so the counter starts
        // at 1.
        rset.next();
        maxattributeid = rset.getInt(1) + 1;
        rset.close();

        // maxattributecfg gets its own counter because its ids are taken from its own maximum, not
        // from maxattribute's.
        rset = stmt.executeQuery("select max(maxattributeid) from maxattributecfg");
        rset.next();
        maxattributecfgid = rset.getInt(1) + 1;
        rset.close();

        // Persistent = 1
        rset = stmt.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1");
        // Only ids are read here. Each queued INSERT selects its full source row again by that id,
        // so the statements can run after this ResultSet is closed. New rows carry objectname SLA,
        // so they never match the PLUSPSERVAGREE filter used by the later passes.
        while (rset.next()) {
            // The id is put into the WHERE clause as an unquoted literal. Uppercasing leaves
            // digits unchanged.
            String attrId = rset.getString(1).toUpperCase();

            // explicit ids where the database has no sequence
            if (dbIn == 2) {
                // Explicit-id form: the counter is incremented while the string is built, so each
                // source row gets the next number. The copy keeps every listed column but writes
                // SLA for objectname and entityname, and the source attributename as columnname.
                insertSql.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'SLA',    attributename,    'SLA',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    " + ++maxattributeid + " FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1 and maxattributeid = " + attrId);
            } else if(dbIn == 1) {
                // Same copy, but the id comes from maxattributeseq.nextval, which is evaluated
                // inside the INSERT ... SELECT, so the counter is left untouched.
                insertSql.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'SLA',    attributename,    'SLA',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1 and maxattributeid = " + attrId);
            } else if(dbIn == 3) {
                // Same copy, but the id comes from the NEXTVAL FOR form of the sequence
                // expression.
                insertSql.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'SLA',    attributename,    'SLA',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1 and maxattributeid = " + attrId);
            }
        }
        // Closed before the batch runs, so the shared Statement is free for the next query.
        rset.close();

        // The list is empty when PLUSPSERVAGREE has no persistent rows, or when dbIn is not 1, 2
        // or 3. In that case executeSql is not called.
        if (! insertSql.isEmpty()) {
			// The batch goes to the inherited executeSql. Clearing the list afterwards is what
			// keeps these inserts from running a second time in the next pass.
			executeSql(insertSql);
			insertSql.clear();
		}

        //insert to MAXATTRIBUTECFG of persistent 1
        rset = stmt.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1");
        // Same pattern against maxattributecfg. Its ids are read from that table, so they need not
        // equal the maxattribute ids of the same attributes.
        while (rset.next()) {
            String attrId = rset.getString(1).toUpperCase();

            if (dbIn == 2) {
                // Adds changed = 'N' to the copied row and takes the explicit id from
                // maxattributecfgid, not from the maxattribute counter.
                insertSql.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'SLA',    attributename,    'SLA',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    'N',    " + ++maxattributecfgid + " FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1 and maxattributeid = " + attrId);
            } else if(dbIn == 1) {
                // Sequence form for maxattributecfg, using maxattributecfgseq instead of
                // maxattributeseq.
                insertSql.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'SLA',    attributename,    'SLA',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    'N',    maxattributecfgseq.nextval FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1 and maxattributeid = " + attrId);
            } else if(dbIn == 3) {
                // NEXTVAL FOR form with maxattributecfgseq; changed is still set to 'N'.
                insertSql.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'SLA',    attributename,    'SLA',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    'N',    nextval for maxattributecfgseq FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 1 and maxattributeid = " + attrId);
            }
        }
        rset.close();

        // Runs the persistent maxattributecfg copies only after all persistent maxattribute copies
        // have been executed.
        if (! insertSql.isEmpty()) {
			executeSql(insertSql);
			insertSql.clear();
		}

        //persistent = 0
        rset = stmt.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 0");
        // The counters continue from the persistent passes. Starting from a highest id of 500 with
        // three persistent rows copied, those get 502 to 504, and the first row here gets 505.
        while (rset.next()) {
            String attrId = rset.getString(1).toUpperCase();

            if (dbIn == 2) {
                // Non-persistent copies write null for entityname and columnname, where the
                // persistent pass wrote SLA and attributename. All other columns are copied as
                // before.
                insertSql.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'SLA',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    " + ++maxattributeid + " FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 0 and maxattributeid = " + attrId);
            } else if(dbIn == 1) {
                // Same non-persistent copy, with the id taken from maxattributeseq.nextval.
                insertSql.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'SLA',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 0 and maxattributeid = " + attrId);
            } else if(dbIn == 3) {
                // This branch leaves entityname and columnname out of the column list entirely.
                // Under standard SQL those columns then receive the table's default, not an
                // explicit null.
                insertSql.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'SLA',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 0 and maxattributeid = " + attrId);
            }
        }
        rset.close();

        // The empty check again covers a source with no rows and a dbIn outside 1 to 3.
        if (! insertSql.isEmpty()) {
			executeSql(insertSql);
			insertSql.clear();
		}

        //insert to MAXATTRIBUTECFG of persistent 0
        rset = stmt.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 0");
        // Last copy pass: non-persistent rows of maxattributecfg, with ids continuing from the
        // persistent maxattributecfg pass.
        while (rset.next()) {
            String attrId = rset.getString(1).toUpperCase();

            if (dbIn == 2) {
                // Null entityname and columnname, changed = 'N', and the next explicit
                // maxattributecfgid.
                insertSql.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'SLA',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    'N',    " + ++maxattributecfgid + " FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 0 and maxattributeid = " + attrId);
            } else if(dbIn == 1) {
                // Same non-persistent cfg copy, with the id from maxattributecfgseq.nextval.
                insertSql.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'SLA',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    'N',    maxattributecfgseq.nextval FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 0 and maxattributeid = " + attrId);
            } else if(dbIn == 3) {
                // As in the maxattribute pass for this syntax, entityname and columnname are
                // omitted from the column list instead of being set to null.
                insertSql.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'SLA',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    'N',    nextval for maxattributecfgseq FROM  maxattributecfg where objectname  = 'PLUSPSERVAGREE'  AND	persistent  = 0 and maxattributeid = " + attrId);
            }
        }
        rset.close();

        // After this batch, all four copy passes have run in the order the counters depend on.
        if (! insertSql.isEmpty()) {
			executeSql(insertSql);
			insertSql.clear();
		}

        // Runs only for dbIn 2, the case in which the passes above wrote ids as explicit numbers.
        // Each update sets one maxsequence row's maxreserved to the current highest id of its
        // table.
        if (dbIn == 2) {
            // for maxsequence
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // isnull turns the NULL max of an empty table into 0, so maxreserved is never set to
            // NULL.
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            // This update and the next cover the two tables this script inserted into with
            // explicit ids. The other updates refresh further tables in the same way.
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // This row is told apart from the maxattribute row by tbname alone, because both rows
            // use the name MAXATTRIBUTEID.
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            // The same tbname split applies here: MAXOBJECT and MAXOBJECTCFG share the name
            // MAXOBJECTID.
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            // The column read by max() must match the name value. For SITE both are siteuid, not a
            // column ending in id.
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            // MAXVIEWCOLUMNCFG again shares its name value with MAXVIEWCOLUMN and is told apart
            // only by tbname.
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
            // CONTRACTTYPE likewise uses a column ending in uid, read as contracttypeuid in both
            // the max() and the name value.
            insertSql.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");

            // The earlier passes cleared the list, so at this point it holds exactly these
            // maxsequence updates, sent as one final batch.
            if (! insertSql.isEmpty()) {
                executeSql(insertSql);
                insertSql.clear();
            }
        }

	}
}
