/*
 * Copies the attribute configuration rows of object PLUSPSERVAGREE in maxattributecfg into new
 * rows for object PLUSPPRICESCHED, using one INSERT ... SELECT per source row. The copy runs in
 * two passes: one for stored (persistent = 1) rows and one for non-stored (persistent = 0) rows.
 * process builds each pass's statements into a list, choosing the SQL form by the inherited dbIn
 * value, and hands the list to the inherited executeSql only after the reading cursor is closed.
 * Under dbIn 2 new ids come from a local counter seeded from the table maximum, and a final batch
 * resets maxreserved in maxsequence for a fixed set of tables; under dbIn 1 and 3 ids come from
 * the maxattributecfgseq sequence.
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
 * Subclass of AutoUpgradeTemplate; con, dbIn, scriptFileName and executeSql are inherited from it
 * and are not declared here.
 */
public class V600_196 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * Each constructor only forwards its arguments to the matching superclass constructor; the
	 * overloads differ in whether an output stream and a component map are supplied.
	 */
	public V600_196(Connection con) throws Exception {
		super(con);
	}

	public V600_196(Connection con, PrintStream o) throws Exception {
		super(con,o);
	}

	public V600_196(Connection con, HashMap compMap, PrintStream o) throws Exception {
		super(con,compMap, o);
	}

	/**
	 * Sets the inherited scriptFileName to the class name; no other setup is done here.
	 */
	protected void init() throws Exception {
		scriptFileName = "V600_196";
	}

	/**
	 * Runs the stored-row pass, then the non-stored pass, then the dbIn 2 sequence reset. Each
	 * pass is collected in full before it is executed. A dbIn value other than 1, 2 or 3 adds no
	 * statements, so both copy batches are skipped and nothing is written.
	 */
	protected void process() throws Exception{
		// Holds the next explicit id for dbIn 2 inserts; the other two forms never read or advance
		// it.
		int maxattributecfgid = 0;
		String str = null;
		Statement st = con.createStatement();
		ResultSet rs = null;
		ArrayList list = new ArrayList();

		rs = st.executeQuery("select max(maxattributeid) from maxattributecfg");
		rs.next();
		// getInt returns 0 for a SQL NULL, so an empty table gives a counter of 1. Each insert
		// below pre-increments before use, so the first id written is the maximum plus two: with a
		// current maximum of 500 the counter starts at 501, the first copied row gets 502 and the
		// next 503.
		maxattributecfgid = rs.getInt(1) + 1;
		rs.close();

		// Lists the ids of the stored source attributes. Each id drives one INSERT ... SELECT that
		// re-reads that single row, so the copied values come from the database rather than from
		// this result set.
		rs = st.executeQuery("select maxattributeid FROM  maxattributecfg "+
				"where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 1");
		while (rs.next()) {

			// The id is read as a string only to be concatenated into the WHERE clause of the
			// generated statement.
			str = rs.getString(1).toUpperCase();
			// The three statements differ only in how the new maxattributeid is produced and which
			// columns are listed. In each one the column list and the select list must stay the
			// same length and in the same order.
			if (dbIn == 2){
				// Uses an explicit id from the local counter, advanced once per source row so that
				// ids stay distinct within this run. entityname and columnname become the new
				// object name and the attribute name, and primarykeycolseq is set to null rather
				// than copied.
				list.add(
						"INSERT INTO  maxattributecfg " +
						"     ( objectname ,    attributename ,    entityname ,   " +
						" columnname ,    alias ,    autokeyname ,    attributeno ,   " +
						" maxtype ,    length ,    scale ,    required ,   " +
						" isldowner ,    sameasobject ,    sameasattribute ,   " +
						" mustbe ,    ispositive ,    remarks ,    defaultvalue ,   " +
						" title ,    primarykeycolseq ,    persistent ,   " +
						" userdefined ,    domainid ,    classname ,   " +
						" canautonum ,    eauditenabled ,    esigenabled ,   " +
						" changed ,    searchtype ,    mlsupported ,   " +
						" mlinuse ,    maxattributeid ) " +
						" SELECT    'PLUSPPRICESCHED',    attributename,   " +
						" 'PLUSPPRICESCHED',    attributename,    alias,    autokeyname,   " +
						" attributeno,    maxtype,    length,    scale,    required,   " +
						" isldowner,    sameasobject,    sameasattribute,    mustbe,   " +
						" ispositive,    remarks,    defaultvalue,    title,   " +
						" null,    persistent,    userdefined,    domainid,   " +
						" classname,    canautonum,    eauditenabled,    esigenabled,   " +
						" changed,    searchtype,   " +
						" mlsupported,    mlinuse,    " + (++maxattributecfgid) + " FROM  maxattributecfg " +
						"where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 1 and maxattributeid = " + str);

			}else if (dbIn == 1){
				// Same copy, but the id comes from maxattributecfgseq in the sequence.nextval
				// form; the local counter is not advanced.
				list.add(
						"INSERT INTO  maxattributecfg " +
						"     ( objectname ,    attributename ,    entityname ,   " +
						" columnname ,    alias ,    autokeyname ,    attributeno ,   " +
						" maxtype ,    length ,    scale ,    required ,   " +
						" isldowner ,    sameasobject ,    sameasattribute ,   " +
						" mustbe ,    ispositive ,    remarks ,    defaultvalue ,   " +
						" title ,    primarykeycolseq ,    persistent ,   " +
						" userdefined ,    domainid ,    classname ,   " +
						" canautonum ,    eauditenabled ,    esigenabled ,   " +
						" changed ,    searchtype ,    mlsupported ,   " +
						" mlinuse ,    maxattributeid ) " +
						" SELECT    'PLUSPPRICESCHED',    attributename,   " +
						" 'PLUSPPRICESCHED',    attributename,    alias,    autokeyname,   " +
						" attributeno,    maxtype,    length,    scale,    required,   " +
						" isldowner,    sameasobject,    sameasattribute,    mustbe,   " +
						" ispositive,    remarks,    defaultvalue,    title,   " +
						" null,    persistent,    userdefined,    domainid,   " +
						" classname,    canautonum,    eauditenabled,    esigenabled,   " +
						" changed,    searchtype,   " +
						" mlsupported,    mlinuse,    maxattributecfgseq.nextval FROM  maxattributecfg " +
						"where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 1 and maxattributeid = " + str);

			}else if (dbIn == 3){
				// Same copy, using the NEXTVAL FOR sequence form. primarykeycolseq is left out of
				// both lists instead of being written as null, so it takes whatever the column
				// default is.
				list.add(
						"INSERT INTO  maxattributecfg " +
						"     ( objectname ,    attributename ,    entityname ,   " +
						" columnname ,    alias ,    autokeyname ,    attributeno ,   " +
						" maxtype ,    length ,    scale ,    required ,   " +
						" isldowner ,    sameasobject ,    sameasattribute ,   " +
						" mustbe ,    ispositive ,    remarks ,    defaultvalue ,   " +
						" title ,    persistent ,    userdefined ,    domainid ,   " +
						" classname ,    canautonum ,    eauditenabled ,    esigenabled ,   " +
						" changed ,    searchtype ,    mlsupported ,   " +
						" mlinuse ,    maxattributeid ) " +
						" SELECT    'PLUSPPRICESCHED',    attributename,   " +
						" 'PLUSPPRICESCHED',    attributename,    alias,    autokeyname,   " +
						" attributeno,    maxtype,    length,    scale,    required,   " +
						" isldowner,    sameasobject,    sameasattribute,    mustbe,   " +
						" ispositive,    remarks,    defaultvalue,    title,   " +
						" persistent,    userdefined,    domainid,   " +
						" classname,    canautonum,    eauditenabled,    esigenabled,   " +
						" changed,    searchtype,   " +
						" mlsupported,    mlinuse,    nextval for maxattributecfgseq FROM  maxattributecfg " +
						"where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 1 and maxattributeid = " + str);
			}
		}
		// Every source id has been read before any insert runs, so rows added to maxattributecfg
		// cannot show up in this scan of the same table.
		rs.close();
		
		// The call is skipped when no source rows matched or when dbIn matched no branch.
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}
		
		
		// PLUSPSERVAGREE	0
		rs = st.executeQuery("select maxattributeid FROM  maxattributecfg " +
				"where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 0");
		// This second query runs after the first batch has been inserted. Its filter on objectname
		// PLUSPSERVAGREE keeps the new PLUSPPRICESCHED rows out of the result.
		while (rs.next()) {

			str = rs.getString(1).toUpperCase();
			if (dbIn == 2){
				// The counter carries on from the first pass, so ids stay distinct across both
				// passes. For these non-stored attributes entityname and columnname are written as
				// null, while primarykeycolseq is copied from the source.
				list.add(
						"INSERT INTO  maxattributecfg " +
						"     ( objectname ,    attributename ,    entityname ,   " +
						" columnname ,    alias ,    autokeyname ,    attributeno ,   " +
						" maxtype ,    length ,    scale ,    required ,   " +
						" isldowner ,    sameasobject ,    sameasattribute ,   " +
						" mustbe ,    ispositive ,    remarks ,    defaultvalue ,   " +
						" title ,    primarykeycolseq ,    persistent ,   " +
						" userdefined ,    domainid ,    classname ,   " +
						" canautonum ,    eauditenabled ,    esigenabled ,   " +
						" changed ,    searchtype ,    mlsupported ,   " +
						" mlinuse ,    maxattributeid ) " +
						" SELECT    'PLUSPPRICESCHED',    attributename,   " +
						" null,    null,    alias,    autokeyname,   " +
						" attributeno,    maxtype,    length,    scale,    required,   " +
						" isldowner,    sameasobject,    sameasattribute,    mustbe,   " +
						" ispositive,    remarks,    defaultvalue,    title,   " +
						" primarykeycolseq,    persistent,    userdefined,    domainid,   " +
						" classname,    canautonum,    eauditenabled,    esigenabled,   " +
						" changed,    searchtype,   " +
						" mlsupported,    mlinuse,    " + (++maxattributecfgid) + " FROM  maxattributecfg " +
						"where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 0 and maxattributeid = " + str);

			}else if (dbIn == 1){
				// Same as the dbIn 2 copy, but the id comes from maxattributecfgseq.nextval.
				list.add(
						"INSERT INTO  maxattributecfg " +
						"     ( objectname ,    attributename ,    entityname ,   " +
						" columnname ,    alias ,    autokeyname ,    attributeno ,   " +
						" maxtype ,    length ,    scale ,    required ,   " +
						" isldowner ,    sameasobject ,    sameasattribute ,   " +
						" mustbe ,    ispositive ,    remarks ,    defaultvalue ,   " +
						" title ,    primarykeycolseq ,    persistent ,   " +
						" userdefined ,    domainid ,    classname ,   " +
						" canautonum ,    eauditenabled ,    esigenabled ,   " +
						" changed ,    searchtype ,    mlsupported ,   " +
						" mlinuse ,    maxattributeid ) " +
						" SELECT    'PLUSPPRICESCHED',    attributename,   " +
						" null,    null,    alias,    autokeyname,   " +
						" attributeno,    maxtype,    length,    scale,    required,   " +
						" isldowner,    sameasobject,    sameasattribute,    mustbe,   " +
						" ispositive,    remarks,    defaultvalue,    title,   " +
						" primarykeycolseq,    persistent,    userdefined,    domainid,   " +
						" classname,    canautonum,    eauditenabled,    esigenabled,   " +
						" changed,    searchtype,   " +
						" mlsupported,    mlinuse,    maxattributecfgseq.nextval FROM  maxattributecfg " +
						"where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 0 and maxattributeid = " + str);

			}else if (dbIn == 3){
				// Here entityname and columnname are left out of both lists rather than written as
				// null, so they take their column defaults; the id comes from NEXTVAL FOR
				// maxattributecfgseq.
				list.add(
						"INSERT INTO  maxattributecfg " +
						"     ( objectname ,    attributename ,    alias ,   " +
						" autokeyname ,    attributeno ,    maxtype ,    length ,   " +
						" scale ,    required ,    isldowner ,    sameasobject ,   " +
						" sameasattribute ,    mustbe ,    ispositive ,    remarks ,   " +
						" defaultvalue ,    title ,    primarykeycolseq ,    persistent ,   " +
						" userdefined ,    domainid ,    classname ,   " +
						" canautonum ,    eauditenabled ,    esigenabled ,   " +
						" changed ,    searchtype ,    mlsupported ,   " +
						" mlinuse ,    maxattributeid ) " +
						" SELECT    'PLUSPPRICESCHED',    attributename,   " +
						" alias,    autokeyname,   " +
						" attributeno,    maxtype,    length,    scale,    required,   " +
						" isldowner,    sameasobject,    sameasattribute,    mustbe,   " +
						" ispositive,    remarks,    defaultvalue,    title,   " +
						" primarykeycolseq,    persistent,    userdefined,    domainid,   " +
						" classname,    canautonum,    eauditenabled,    esigenabled,   " +
						" changed,    searchtype,   " +
						" mlsupported,    mlinuse,    nextval for maxattributecfgseq FROM  maxattributecfg " +
						"where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 0 and maxattributeid = " + str);
			}
		}
		// As in the first pass, the cursor is closed before this batch writes to the same table.
		rs.close();
		
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}
		
		// SQL Server: bring the reserved values in maxsequence up to the current table maxima
		if(dbIn == 2){
			// Each statement sets maxreserved to the current maximum id of its table, or to 0
			// through isnull when the table is empty. It matches the maxsequence row by tbname and
			// name, so a missing row means that statement updates nothing.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// Runs after both copy batches, so the maximum it records includes the ids assigned
			// from the local counter above.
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
			// The list was filled just above, so it is never empty here. Clearing it leaves the
			// shared list empty when process returns.
			if (!list.isEmpty()) {
				executeSql(list);
				list.clear();
			}
		}
	}
}
