/*
 * Grants new option rows in applicationauth: groups that hold READ on PLUSPSR, PLUSPINC, PLUSPPROB
 * or PLUSPWO get APPLYRP on that app, and groups with READ on PLUSPLOC get ASSOCCUST. process()
 * runs one block per app in a fixed order. Each block queries the matching group ids through one
 * shared Statement, builds one INSERT ... SELECT per group into a shared list, closes the result
 * set, and then passes the list to the inherited executeSql before clearing it. The inherited dbIn
 * chooses how each new applicationauthid is produced: by one of two sequence syntaxes, or as a
 * literal from a local counter seeded from the current table maximum. In the literal mode the
 * script ends by setting maxsequence.maxreserved to the current maximum id of each listed table.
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
 * Upgrade step run through AutoUpgradeTemplate; all of its work is in process(), and the
 * constructors and init() only pass arguments through and name the script.
 */
public class V600_212
    extends AutoUpgradeTemplate
    implements UpgConstants
{
    /**
     * Passes the connection straight to the superclass; the other two constructors differ only in
     * also passing an output stream and a configuration map.
     */
    public V600_212(Connection con)
        throws Exception
    {
        super(con);
    }

    public V600_212(Connection con, PrintStream ps)
        throws Exception
    {
        super(con, ps);
    }

    public V600_212(Connection con, HashMap configParam, PrintStream ps)
        throws Exception
    {
        super(con, configParam, ps);
    }

    /**
     * Sets only the inherited scriptFileName; no other inherited field is set here.
     */
    protected void init()
        throws Exception
    {
        scriptFileName = "V600_212";
    }

    /**
     * Runs five grant blocks in a fixed order and then, in the literal-id mode only, the
     * maxsequence resync. Each block's inserts are executed before the next block re-reads the
     * maximum id, so later literal ids start above the rows already written. Order of the SQL
     * inside each block matters too: query, collect, close, execute, clear.
     */
    protected void process()
        throws Exception
    {
    	// Used only when dbIn is 2, where it supplies literal applicationauthid values; the
    	// sequence branches never read or change it.
    	int applicationauthid = 0;

    	// This one Statement serves every query in the method; under JDBC a new executeQuery
    	// closes the previous ResultSet, and the code also closes each one before moving on.
    	Statement st = con.createStatement();
    	ResultSet rs = null;
    	// Holds the statements for one block at a time and is reused by every block and by the
    	// final maxsequence updates, so it must be emptied after each execution.
    	ArrayList sqlList = new ArrayList();

    	//Sync up applicationauthid numbers
    	rs = st.executeQuery("select max(applicationauthid) from applicationauth");
    	// A MAX() query always returns exactly one row, so next() is not checked. On an empty
    	// table the value is SQL NULL, which getInt turns into 0, so the counter becomes 1.
    	rs.next();
    	// With a current maximum of 40 the counter becomes 41. Because the literal branch
    	// pre-increments, the first row written gets 42.
    	applicationauthid = rs.getInt(1) + 1; // next number to use
    	rs.close();

        //Add APPLYRP permission to all groups who have Read access on PLUSPSR
        rs = st.executeQuery("select maxgroupid " +
        		"FROM " +
        		" maxgroup " +
        		"where " +
        		"  exists " +
        		"\t(  " +
        		"\tSELECT * " +
        		"\tFROM " +
        		" applicationauth  " +
        		"\tWHERE" +
        		"\t applicationauth.groupname " +
        		" = maxgroup.groupname " +
        		"\t AND" +
        		"\tapplicationauth.optionname " +
        		" = 'READ' " +
        		"\t AND" +
        		"\tapplicationauth.app " +
        		" = 'PLUSPSR' " +
        		"\t)");
        // One pass per group returned by the READ query. Nothing is inserted here; each statement
        // goes into sqlList and runs only after this result set is closed.
        while (rs.next()) {
        	// The group id is appended unquoted to the insert's WHERE clause, so it must read as a
        	// bare SQL literal. Uppercasing it does not change a value made only of digits.
        	String val = rs.getString(1).toUpperCase();
        	// dbIn picks one of three id forms. For a value other than 1, 2 or 3 no branch
        	// matches, nothing is added for this group, and the block's execute step is skipped
        	// when the list stays empty.
        	if (dbIn == 1) {
            	// The id comes from applicationauthseq in the "seq.nextval" form and is evaluated
            	// by the database for each row inserted. The WHERE clause repeats the outer READ
            	// test and adds the group filter, so a row is added only if the group still holds
            	// READ on PLUSPSR when the statement runs.
            	sqlList.add("INSERT INTO " +
                		" applicationauth " +
                		"     ( app , " +
                		"   optionname , " +
                		"   groupname , " +
                		"   applicationauthid ) " +
                		" SELECT " +
                		"   'PLUSPSR', " +
                		"   'APPLYRP', " +
                		"   groupname, " +
                		"   applicationauthseq.nextval" +
                		" FROM " +
                		" maxgroup " +
                		"where " +
                		"  exists " +
                		"\t(  " +
                		"\tSELECT * " +
                		"\tFROM " +
                		" applicationauth  " +
                		"\tWHERE" +
                		"\t applicationauth.groupname " +
                		" = maxgroup.groupname " +
                		"\t AND" +
                		"\tapplicationauth.optionname " +
                		" = 'READ' " +
                		"\t AND" +
                		"\tapplicationauth.app " +
                		" = 'PLUSPSR' " +
                		"\t) and maxgroupid = " + val);
            }
        	else if (dbIn == 2) {
        		// ++applicationauthid is evaluated while the string is built, so each group's
        		// statement carries its own fixed number. With a maximum of 40 the statements get
        		// 42, 43, 44 and so on, one per group, in result-set order.
        		sqlList.add("INSERT INTO " +
                		" applicationauth " +
                		"     ( app , " +
                		"   optionname , " +
                		"   groupname , " +
                		"   applicationauthid ) " +
                		" SELECT " +
                		"   'PLUSPSR', " +
                		"   'APPLYRP', " +
                		"   groupname, " +
                		"   " + ++applicationauthid +
                		" FROM " +
                		" maxgroup " +
                		"where " +
                		"  exists " +
                		"\t(  " +
                		"\tSELECT * " +
                		"\tFROM " +
                		" applicationauth  " +
                		"\tWHERE" +
                		"\t applicationauth.groupname " +
                		" = maxgroup.groupname " +
                		"\t AND" +
                		"\tapplicationauth.optionname " +
                		" = 'READ' " +
                		"\t AND" +
                		"\tapplicationauth.app " +
                		" = 'PLUSPSR' " +
                		"\t) and maxgroupid = " + val);
            }
        	else if (dbIn == 3) {
        		// Same insert, but the id uses the "nextval for seq" form, which the database
        		// evaluates. The Java counter is neither read nor advanced in this branch.
        		sqlList.add("INSERT INTO " +
                		" applicationauth " +
                		"     ( app , " +
                		"   optionname , " +
                		"   groupname , " +
                		"   applicationauthid ) " +
                		" SELECT " +
                		"   'PLUSPSR', " +
                		"   'APPLYRP', " +
                		"   groupname, " +
                		"   nextval for applicationauthseq" +
                		" FROM " +
                		" maxgroup " +
                		"where " +
                		"  exists " +
                		"\t(  " +
                		"\tSELECT * " +
                		"\tFROM " +
                		" applicationauth  " +
                		"\tWHERE" +
                		"\t applicationauth.groupname " +
                		" = maxgroup.groupname " +
                		"\t AND" +
                		"\tapplicationauth.optionname " +
                		" = 'READ' " +
                		"\t AND" +
                		"\tapplicationauth.app " +
                		" = 'PLUSPSR' " +
                		"\t) and maxgroupid = " + val);
            }  //if (dbIn...)
        } // while

        // Closed before executeSql runs, so applicationauth is never changed while this result set
        // over it is still being read.
        rs.close();

        //Now execute the sql statements for of this applist
        if (!sqlList.isEmpty()) {
            // executeSql is inherited and runs the collected inserts now, before the next block
            // reads MAX(applicationauthid), so that block's counter starts above the rows just
            // added.
            executeSql(sqlList);
            // Cleared so the PLUSPINC block does not run the PLUSPSR inserts a second time.
            sqlList.clear();
        }

        //Add APPLYRP permission to all groups who have Read access on PLUSPINC

    	//Sync up applicationauthid numbers
    	rs = st.executeQuery("select max(applicationauthid) from applicationauth");
    	// The maximum is read again here because the PLUSPSR inserts have already been executed;
    	// continuing with the old counter would also give unused values, but the new read also
    	// covers any ids the sequence branches added.
    	rs.next();
    	applicationauthid = rs.getInt(1) + 1; // next number to use
    	rs.close();

    	// Same group lookup as the first block with the app changed to PLUSPINC. The new APPLYRP
    	// rows do not satisfy the READ test, so the previous block's inserts do not change which
    	// groups are returned.
    	rs = st.executeQuery("select maxgroupid " +
        		"FROM " +
        		" maxgroup " +
        		"where " +
        		"  exists " +
        		"\t(  " +
        		"\tSELECT * " +
        		"\tFROM " +
        		" applicationauth  " +
        		"\tWHERE" +
        		"\t applicationauth.groupname " +
        		" = maxgroup.groupname " +
        		"\t AND" +
        		"\tapplicationauth.optionname " +
        		" = 'READ' " +
        		"\t AND" +
        		"\tapplicationauth.app " +
        		" = 'PLUSPINC' " +
        		"\t)");
        // Same loop shape as the PLUSPSR block: one statement per group id, with the branch chosen
        // by dbIn.
        while (rs.next()) {
        	String val = rs.getString(1).toUpperCase();
        	// The sequence form assigns the id inside the database, so groups handled here do not
        	// move the counter used by the literal branch.
        	if (dbIn == 1) {
            	sqlList.add("INSERT INTO " +
                		" applicationauth " +
                		"     ( app , " +
                		"   optionname , " +
                		"   groupname , " +
                		"   applicationauthid ) " +
                		" SELECT " +
                		"   'PLUSPINC', " +
                		"   'APPLYRP', " +
                		"   groupname, " +
                		"   applicationauthseq.nextval" +
                		" FROM " +
                		" maxgroup " +
                		"where " +
                		"  exists " +
                		"\t(  " +
                		"\tSELECT * " +
                		"\tFROM " +
                		" applicationauth  " +
                		"\tWHERE" +
                		"\t applicationauth.groupname " +
                		" = maxgroup.groupname " +
                		"\t AND" +
                		"\tapplicationauth.optionname " +
                		" = 'READ' " +
                		"\t AND" +
                		"\tapplicationauth.app " +
                		" = 'PLUSPINC' " +
                		"\t) and maxgroupid = " + val);
            }
        	else if (dbIn == 2) {
        		// The counter was reseeded just above, so with a new maximum of 50 the first
        		// PLUSPINC group gets 52 and the next 53.
        		sqlList.add("INSERT INTO " +
                		" applicationauth " +
                		"     ( app , " +
                		"   optionname , " +
                		"   groupname , " +
                		"   applicationauthid ) " +
                		" SELECT " +
                		"   'PLUSPINC', " +
                		"   'APPLYRP', " +
                		"   groupname, " +
                		"   " + ++applicationauthid +
                		" FROM " +
                		" maxgroup " +
                		"where " +
                		"  exists " +
                		"\t(  " +
                		"\tSELECT * " +
                		"\tFROM " +
                		" applicationauth  " +
                		"\tWHERE" +
                		"\t applicationauth.groupname " +
                		" = maxgroup.groupname " +
                		"\t AND" +
                		"\tapplicationauth.optionname " +
                		" = 'READ' " +
                		"\t AND" +
                		"\tapplicationauth.app " +
                		" = 'PLUSPINC' " +
                		"\t) and maxgroupid = " + val);
            }
        	else if (dbIn == 3) {
        		// The DB2-style sequence form again, with PLUSPINC as both the granted app and the
        		// READ condition.
        		sqlList.add("INSERT INTO " +
                		" applicationauth " +
                		"     ( app , " +
                		"   optionname , " +
                		"   groupname , " +
                		"   applicationauthid ) " +
                		" SELECT " +
                		"   'PLUSPINC', " +
                		"   'APPLYRP', " +
                		"   groupname, " +
                		"   nextval for applicationauthseq" +
                		" FROM " +
                		" maxgroup " +
                		"where " +
                		"  exists " +
                		"\t(  " +
                		"\tSELECT * " +
                		"\tFROM " +
                		" applicationauth  " +
                		"\tWHERE" +
                		"\t applicationauth.groupname " +
                		" = maxgroup.groupname " +
                		"\t AND" +
                		"\tapplicationauth.optionname " +
                		" = 'READ' " +
                		"\t AND" +
                		"\tapplicationauth.app " +
                		" = 'PLUSPINC' " +
                		"\t) and maxgroupid = " + val);
            }  //if (dbIn...)
        } // while

        // Must close before the inserts on applicationauth run, for the same reason as in the
        // first block.
        rs.close();

        //Now execute the sql statements for of this applist
        if (!sqlList.isEmpty()) {
            // Runs the PLUSPINC inserts before the PLUSPPROB block reads the maximum id again.
            executeSql(sqlList);
            // Emptied so the PLUSPPROB block starts with an empty list.
            sqlList.clear();
        }

        //Add APPLYRP permission to all groups who have Read access on PLUSPPROB

    	//Sync up applicationauthid numbers
    	rs = st.executeQuery("select max(applicationauthid) from applicationauth");
    	// Third reseed; it sees every row written by the PLUSPSR and PLUSPINC blocks.
    	rs.next();
    	applicationauthid = rs.getInt(1) + 1; // next number to use
    	rs.close();

    	// Lookup for groups holding READ on PLUSPPROB; only the app literal differs from the
    	// earlier queries.
    	rs = st.executeQuery("select maxgroupid " +
        		"FROM " +
        		" maxgroup " +
        		"where " +
        		"  exists " +
        		"\t(  " +
        		"\tSELECT * " +
        		"\tFROM " +
        		" applicationauth  " +
        		"\tWHERE" +
        		"\t applicationauth.groupname " +
        		" = maxgroup.groupname " +
        		"\t AND" +
        		"\tapplicationauth.optionname " +
        		" = 'READ' " +
        		"\t AND" +
        		"\tapplicationauth.app " +
        		" = 'PLUSPPROB' " +
        		"\t)");
        // Builds one PLUSPPROB APPLYRP insert per group returned, in result-set order.
        while (rs.next()) {
        	String val = rs.getString(1).toUpperCase();
        	// Sequence form with ".nextval"; no Java-side number is involved.
        	if (dbIn == 1) {
            	sqlList.add("INSERT INTO " +
                		" applicationauth " +
                		"     ( app , " +
                		"   optionname , " +
                		"   groupname , " +
                		"   applicationauthid ) " +
                		" SELECT " +
                		"   'PLUSPPROB', " +
                		"   'APPLYRP', " +
                		"   groupname, " +
                		"   applicationauthseq.nextval" +
                		" FROM " +
                		" maxgroup " +
                		"where " +
                		"  exists " +
                		"\t(  " +
                		"\tSELECT * " +
                		"\tFROM " +
                		" applicationauth  " +
                		"\tWHERE" +
                		"\t applicationauth.groupname " +
                		" = maxgroup.groupname " +
                		"\t AND" +
                		"\tapplicationauth.optionname " +
                		" = 'READ' " +
                		"\t AND" +
                		"\tapplicationauth.app " +
                		" = 'PLUSPPROB' " +
                		"\t) and maxgroupid = " + val);
            }
        	else if (dbIn == 2) {
        		// The last value assigned here is still in applicationauthid when the PLUSPWO
        		// block starts, and that block relies on it.
        		sqlList.add("INSERT INTO " +
                		" applicationauth " +
                		"     ( app , " +
                		"   optionname , " +
                		"   groupname , " +
                		"   applicationauthid ) " +
                		" SELECT " +
                		"   'PLUSPPROB', " +
                		"   'APPLYRP', " +
                		"   groupname, " +
                		"   " + ++applicationauthid +
                		" FROM " +
                		" maxgroup " +
                		"where " +
                		"  exists " +
                		"\t(  " +
                		"\tSELECT * " +
                		"\tFROM " +
                		" applicationauth  " +
                		"\tWHERE" +
                		"\t applicationauth.groupname " +
                		" = maxgroup.groupname " +
                		"\t AND" +
                		"\tapplicationauth.optionname " +
                		" = 'READ' " +
                		"\t AND" +
                		"\tapplicationauth.app " +
                		" = 'PLUSPPROB' " +
                		"\t) and maxgroupid = " + val);
            }
        	else if (dbIn == 3) {
        		// Same grant built with the "nextval for" sequence form.
        		sqlList.add("INSERT INTO " +
                		" applicationauth " +
                		"     ( app , " +
                		"   optionname , " +
                		"   groupname , " +
                		"   applicationauthid ) " +
                		" SELECT " +
                		"   'PLUSPPROB', " +
                		"   'APPLYRP', " +
                		"   groupname, " +
                		"   nextval for applicationauthseq" +
                		" FROM " +
                		" maxgroup " +
                		"where " +
                		"  exists " +
                		"\t(  " +
                		"\tSELECT * " +
                		"\tFROM " +
                		" applicationauth  " +
                		"\tWHERE" +
                		"\t applicationauth.groupname " +
                		" = maxgroup.groupname " +
                		"\t AND" +
                		"\tapplicationauth.optionname " +
                		" = 'READ' " +
                		"\t AND" +
                		"\tapplicationauth.app " +
                		" = 'PLUSPPROB' " +
                		"\t) and maxgroupid = " + val);
            }  //if (dbIn...)
        } // while

        // Released before the PLUSPPROB inserts are executed.
        rs.close();

        //Now execute the sql statements for of this applist
        if (!sqlList.isEmpty()) {
            // These rows must be in the table before the PLUSPLOC block reads
            // MAX(applicationauthid).
            executeSql(sqlList);
            // Cleared so the PLUSPWO block starts with an empty list.
            sqlList.clear();
        }



        //Add APPLYRP permission to all groups who have Read access on PLUSPWO
        //(the applicationauthid counter continues from the previous block)



        rs = st.executeQuery("select maxgroupid " +
        		"FROM " +
        		" maxgroup " +
        		"where " +
        		"  exists " +
        		"\t(  " +
        		"\tSELECT * " +
        		"\tFROM " +
        		" applicationauth  " +
        		"\tWHERE" +
        		"\t applicationauth.groupname " +
        		" = maxgroup.groupname " +
        		"\t AND" +
        		"\tapplicationauth.optionname " +
        		" = 'READ' " +
        		"\t AND" +
        		"\tapplicationauth.app " +
        		" = 'PLUSPWO' " +
        		"\t)");
        // No maximum is read before this loop. In the literal branch the counter still holds the
        // last id given to a PLUSPPROB row and is pre-incremented, so if PLUSPPROB ended at 57 the
        // first PLUSPWO group gets 58. If PLUSPPROB added nothing, the counter still stands at the
        // reseeded maximum plus one.
        while (rs.next()) {
        	String val = rs.getString(1).toUpperCase();
        	// Sequence form; the counter carried over from the previous block is not used here.
        	if (dbIn == 1) {
            	sqlList.add("INSERT INTO " +
                		" applicationauth " +
                		"     ( app , " +
                		"   optionname , " +
                		"   groupname , " +
                		"   applicationauthid ) " +
                		" SELECT " +
                		"   'PLUSPWO', " +
                		"   'APPLYRP', " +
                		"   groupname, " +
                		"   applicationauthseq.nextval" +
                		" FROM " +
                		" maxgroup " +
                		"where " +
                		"  exists " +
                		"\t(  " +
                		"\tSELECT * " +
                		"\tFROM " +
                		" applicationauth  " +
                		"\tWHERE" +
                		"\t applicationauth.groupname " +
                		" = maxgroup.groupname " +
                		"\t AND" +
                		"\tapplicationauth.optionname " +
                		" = 'READ' " +
                		"\t AND" +
                		"\tapplicationauth.app " +
                		" = 'PLUSPWO' " +
                		"\t) and maxgroupid = " + val);
            }
        	else if (dbIn == 2) {
        		// Continues from the counter left by the PLUSPPROB block rather than a fresh MAX()
        		// read.
        		sqlList.add("INSERT INTO " +
                		" applicationauth " +
                		"     ( app , " +
                		"   optionname , " +
                		"   groupname , " +
                		"   applicationauthid ) " +
                		" SELECT " +
                		"   'PLUSPWO', " +
                		"   'APPLYRP', " +
                		"   groupname, " +
                		"   " + ++applicationauthid +
                		" FROM " +
                		" maxgroup " +
                		"where " +
                		"  exists " +
                		"\t(  " +
                		"\tSELECT * " +
                		"\tFROM " +
                		" applicationauth  " +
                		"\tWHERE" +
                		"\t applicationauth.groupname " +
                		" = maxgroup.groupname " +
                		"\t AND" +
                		"\tapplicationauth.optionname " +
                		" = 'READ' " +
                		"\t AND" +
                		"\tapplicationauth.app " +
                		" = 'PLUSPWO' " +
                		"\t) and maxgroupid = " + val);
            }
        	else if (dbIn == 3) {
        		// Grants APPLYRP on PLUSPWO with the "nextval for" sequence form.
        		sqlList.add("INSERT INTO " +
                		" applicationauth " +
                		"     ( app , " +
                		"   optionname , " +
                		"   groupname , " +
                		"   applicationauthid ) " +
                		" SELECT " +
                		"   'PLUSPWO', " +
                		"   'APPLYRP', " +
                		"   groupname, " +
                		"   nextval for applicationauthseq" +
                		" FROM " +
                		" maxgroup " +
                		"where " +
                		"  exists " +
                		"\t(  " +
                		"\tSELECT * " +
                		"\tFROM " +
                		" applicationauth  " +
                		"\tWHERE" +
                		"\t applicationauth.groupname " +
                		" = maxgroup.groupname " +
                		"\t AND" +
                		"\tapplicationauth.optionname " +
                		" = 'READ' " +
                		"\t AND" +
                		"\tapplicationauth.app " +
                		" = 'PLUSPWO' " +
                		"\t) and maxgroupid = " + val);
            }  //if (dbIn...)
        } // while

        // Closed before the PLUSPWO inserts are executed.
        rs.close();

        //Now execute the sql statements for of this applist
        if (!sqlList.isEmpty()) {
            // Executed before the PLUSPLOC block's MAX() read, so that read covers these rows.
            executeSql(sqlList);
            // Emptied before the PLUSPLOC block reuses the list.
            sqlList.clear();
        }

        //Add ASSOCCUST permission to all groups who have Read access on PLUSPLOC

    	//Sync up applicationauthid numbers
    	rs = st.executeQuery("select max(applicationauthid) from applicationauth");
    	// Reseeded after the PLUSPWO inserts. From here the granted option changes to ASSOCCUST,
    	// while the group test is still READ on the same app.
    	rs.next();
    	applicationauthid = rs.getInt(1) + 1; // next number to use
    	rs.close();

    	// Selects groups holding READ on PLUSPLOC. These groups receive ASSOCCUST rather than
    	// APPLYRP.
    	rs = st.executeQuery("select maxgroupid " +
        		"FROM " +
        		" maxgroup " +
        		"where " +
        		"  exists " +
        		"\t(  " +
        		"\tSELECT * " +
        		"\tFROM " +
        		" applicationauth  " +
        		"\tWHERE" +
        		"\t applicationauth.groupname " +
        		" = maxgroup.groupname " +
        		"\t AND" +
        		"\tapplicationauth.optionname " +
        		" = 'READ' " +
        		"\t AND" +
        		"\tapplicationauth.app " +
        		" = 'PLUSPLOC' " +
        		"\t)");
        // One ASSOCCUST insert per group returned, branched on dbIn as before.
        while (rs.next()) {
        	String val = rs.getString(1).toUpperCase();
        	if (dbIn == 1) {
            	// The WHERE clause tests READ on PLUSPLOC but inserts optionname ASSOCCUST, so the
            	// new row never matches this block's own query.
            	sqlList.add("INSERT INTO " +
                		" applicationauth " +
                		"     ( app , " +
                		"   optionname , " +
                		"   groupname , " +
                		"   applicationauthid ) " +
                		" SELECT " +
                		"   'PLUSPLOC', " +
                		"   'ASSOCCUST', " +
                		"   groupname, " +
                		"   applicationauthseq.nextval" +
                		" FROM " +
                		" maxgroup " +
                		"where " +
                		"  exists " +
                		"\t(  " +
                		"\tSELECT * " +
                		"\tFROM " +
                		" applicationauth  " +
                		"\tWHERE" +
                		"\t applicationauth.groupname " +
                		" = maxgroup.groupname " +
                		"\t AND" +
                		"\tapplicationauth.optionname " +
                		" = 'READ' " +
                		"\t AND" +
                		"\tapplicationauth.app " +
                		" = 'PLUSPLOC' " +
                		"\t) and maxgroupid = " + val);
            }
        	else if (dbIn == 2) {
        		// Literal id: the counter was reseeded at 581, so with a maximum of 70 the first
        		// PLUSPLOC group gets 72.
        		sqlList.add("INSERT INTO " +
                		" applicationauth " +
                		"     ( app , " +
                		"   optionname , " +
                		"   groupname , " +
                		"   applicationauthid ) " +
                		" SELECT " +
                		"   'PLUSPLOC', " +
                		"   'ASSOCCUST', " +
                		"   groupname, " +
                		"   " + ++applicationauthid +
                		" FROM " +
                		" maxgroup " +
                		"where " +
                		"  exists " +
                		"\t(  " +
                		"\tSELECT * " +
                		"\tFROM " +
                		" applicationauth  " +
                		"\tWHERE" +
                		"\t applicationauth.groupname " +
                		" = maxgroup.groupname " +
                		"\t AND" +
                		"\tapplicationauth.optionname " +
                		" = 'READ' " +
                		"\t AND" +
                		"\tapplicationauth.app " +
                		" = 'PLUSPLOC' " +
                		"\t) and maxgroupid = " + val);
            }
        	else if (dbIn == 3) {
        		// ASSOCCUST grant with the "nextval for" sequence form.
        		sqlList.add("INSERT INTO " +
                		" applicationauth " +
                		"     ( app , " +
                		"   optionname , " +
                		"   groupname , " +
                		"   applicationauthid ) " +
                		" SELECT " +
                		"   'PLUSPLOC', " +
                		"   'ASSOCCUST', " +
                		"   groupname, " +
                		"   nextval for applicationauthseq" +
                		" FROM " +
                		" maxgroup " +
                		"where " +
                		"  exists " +
                		"\t(  " +
                		"\tSELECT * " +
                		"\tFROM " +
                		" applicationauth  " +
                		"\tWHERE" +
                		"\t applicationauth.groupname " +
                		" = maxgroup.groupname " +
                		"\t AND" +
                		"\tapplicationauth.optionname " +
                		" = 'READ' " +
                		"\t AND" +
                		"\tapplicationauth.app " +
                		" = 'PLUSPLOC' " +
                		"\t) and maxgroupid = " + val);
            }  //if (dbIn...)
        } // while

        // Closed before the last batch of inserts runs.
        rs.close();

        //Now execute the sql statements for of this applist
        if (!sqlList.isEmpty()) {
            // These inserts must be executed before the maxsequence updates below, so the
            // APPLICATIONAUTH maximum they read includes every row written by this script.
            executeSql(sqlList);
            // The list must be empty here, or the inserts would be run again together with the
            // updates below.
            sqlList.clear();
        }

        //Resync the reserved values in maxsequence with the table maximums
        if (dbIn == 2) {
        	// Only the literal-id branch writes applicationauthid values directly, and only that
        	// branch resets maxreserved afterwards. isnull(...,0) turns an empty table's NULL
        	// maximum into 0. Each update changes only the maxsequence row whose tbname and name
        	// both match, so a table with no such row is left as it is.
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
        	// MAXATTRIBUTECFG shares the MAXATTRIBUTEID name with MAXATTRIBUTE, and tbname is what
        	// keeps their two rows apart. MAXOBJECTCFG and MAXVIEWCOLUMNCFG below work the same
        	// way.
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
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");

            //Now execute the sql statements for of this applist
            if (!sqlList.isEmpty()) {
                // The list holds exactly the 23 updates added above, because it was empty before
                // them, so this check always passes in this branch.
                executeSql(sqlList);
                sqlList.clear();
            }

        }

    }
}
