/*
 * Copies the attribute metadata rows of object PLUSPPRICES in table maxattribute into new rows for
 * object PLUSPPRICESCHED, then, for one dbIn value, resets the maxsequence reserve counters to the
 * current table maxima. process() first reads the highest maxattributeid. It then scans the
 * persistent PLUSPPRICES attributes, leaving out ORGID, builds one INSERT ... SELECT per row, and
 * runs that batch through the inherited executeSql; the same is then done for the non-persistent
 * attributes. The inherited dbIn value chooses the SQL text: value 2 numbers new rows from a
 * counter kept in Java, while values 1 and 3 take ids from the maxattributeseq sequence, each in
 * its own syntax. The three constructors only forward to AutoUpgradeTemplate, and init sets the
 * script name.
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
 * Upgrade step run through the AutoUpgradeTemplate life cycle. It uses the inherited con, dbIn and
 * executeSql members and declares no state of its own.
 */
public class V600_195 extends AutoUpgradeTemplate implements UpgConstants
{
    /**
     * Forwards the connection unchanged to the superclass, which keeps it as the con used by
     * process().
     */
    public V600_195(Connection con)
        throws Exception
    {
        super(con);
    }

    /**
     * Same as the one-argument form, but also passes the PrintStream to the superclass.
     */
    public V600_195(Connection con, PrintStream ps)
        throws Exception
    {
        super(con, ps);
    }

    /**
     * Passes the connection, the parameter map and the stream to the superclass without touching
     * them.
     */
    public V600_195(Connection con, HashMap params, PrintStream ps)
        throws Exception
    {
        super(con, params, ps);
    }
    
    /**
     * Hook called by the template. Its only work is to set the inherited scriptFileName field.
     */
    protected void init()
        throws Exception
    {
        // The value is the class's own simple name.
        scriptFileName = "V600_195";
    }
    
    /**
     * Each query and each INSERT below filters on objectname = 'PLUSPPRICES', so only that
     * object's attributes are read and copied. The maxsequence block at the end runs only when
     * dbIn is 2.
     */
    protected void process()
        throws Exception
    {
    	// Java-side id counter. Only the dbIn == 2 branches use it, and it carries over from the
    	// persistent loop into the non-persistent loop, so ids keep rising across both batches.
    	int maxattributeid = 0;
    	String sql = null;
    	String str = null;
    	// One Statement serves every query in this method. Each ResultSet is closed before the
    	// next executeQuery on it.
    	Statement st = con.createStatement();
    	ResultSet rs = null;
    	// Holds the SQL strings built by a loop, so they run together through executeSql once that
    	// loop's result set is closed.
    	ArrayList list = new ArrayList();

    	// MAX over maxattribute yields exactly one row even when the table is empty, so the
    	// unchecked rs.next() is sufficient.
    	rs = st.executeQuery("select max(maxattributeid) from maxattribute");
		rs.next();
		// If the table is empty, MAX returns SQL NULL, getInt reads it as 0, and the counter
		// starts at 1. With a maximum of 100 the counter becomes 101, and the pre-increment in the
		// INSERT gives the first copy 102 and the next 103.
		maxattributeid = rs.getInt(1) + 1;
		rs.close();

    	// Selects the ids of the persistent PLUSPPRICES attributes other than ORGID. Each id
    	// becomes the key of one INSERT ... SELECT, so every source row is copied by a statement
    	// of its own.
    	rs = st.executeQuery("select maxattributeid FROM " + " maxattribute where objectname " + " = 'PLUSPPRICES' " + " AND" + "	persistent " + " = 1 " + " AND attributename " + " not in ( 'ORGID' )");
    	while (rs.next()){
    		// The id is read as a string and pasted into the SQL as a numeric literal. toUpperCase
    		// does not change a string of digits.
    		str = rs.getString(1).toUpperCase();
    		// dbIn picks one of three SQL forms. For a value other than 1, 2 or 3 no statement is
    		// built, the list stays empty, and executeSql is skipped.
    		if (dbIn == 2){
	    		// Copies one source row. objectname and entityname become 'PLUSPPRICESCHED',
	    		// columnname takes the source attributename, and attributeno is moved up by 49
	    		// (attributeno 3 becomes 52). The new id is the pre-incremented Java counter,
	    		// written into the SQL as a literal, so each statement gets the next value.
	    		sql = "INSERT INTO " + " maxattribute "
		    			+ "     ( objectname , "
		    			+ "   attributename , "
		    			+ "   entityname , "
		    			+ "   columnname , "
		    			+ "   alias , "
		    			+ "   autokeyname , "
		    			+ "   attributeno , "
		    			+ "   maxtype , "
		    			+ "   length , "
		    			+ "   scale , "
		    			+ "   required , "
		    			+ "   isldowner , "
		    			+ "   sameasobject , "
		    			+ "   sameasattribute , "
		    			+ "   mustbe , "
		    			+ "   ispositive , "
		    			+ "   remarks , "
		    			+ "   defaultvalue , "
		    			+ "   title , "
		    			+ "   primarykeycolseq , "
		    			+ "   persistent , "
		    			+ "   userdefined , "
		    			+ "   domainid , "
		    			+ "   classname , "
		    			+ "   canautonum , "
		    			+ "   eauditenabled , "
		    			+ "   esigenabled , "
		    			+ "   searchtype , "
		    			+ "   mlsupported , "
		    			+ "   mlinuse , "
		    			+ "   maxattributeid )  "
		    			+ "SELECT "
		    			+ "   'PLUSPPRICESCHED', "
		    			+ "   attributename, "
		    			+ "   'PLUSPPRICESCHED', "
		    			+ "   attributename, "
		    			+ "   alias, "
		    			+ "   autokeyname, "
		    			+ "   attributeno + 49, "
		    			+ "   maxtype, "
		    			+ "   length, "
		    			+ "   scale, "
		    			+ "   required, "
		    			+ "   isldowner, "
		    			+ "   sameasobject, "
		    			+ "   sameasattribute, "
		    			+ "   mustbe, "
		    			+ "   ispositive, "
		    			+ "   remarks, "
		    			+ "   defaultvalue, "
		    			+ "   title, "
		    			+ "   primarykeycolseq, "
		    			+ "   persistent, "
		    			+ "   userdefined, "
		    			+ "   domainid, "
		    			+ "   classname, "
		    			+ "   canautonum, "
		    			+ "   eauditenabled, "
		    			+ "   esigenabled, "
		    			+ "   searchtype, "
		    			+ "   mlsupported, "
		    			+ "   mlinuse, "
		    			+ "   " + ++maxattributeid + " "
		    			+ "FROM " + " maxattribute "
		    			+ "where objectname " + " = 'PLUSPPRICES' " + " AND" + "	persistent " + " = 1 "
		    			+ " AND maxattributeid = " + str;
		    	// Only collected at this point. Nothing runs until the scan of rs is finished.
		    	list.add(sql);
	    	}else if(dbIn == 1){
	    		// Same copy as the branch above, but the id comes from the maxattributeseq
	    		// sequence, written in the .nextval suffix form. The Java counter is not advanced
	    		// here.
	    		sql = "INSERT INTO " + " maxattribute "
		    			+ "     ( objectname , "
		    			+ "   attributename , "
		    			+ "   entityname , "
		    			+ "   columnname , "
		    			+ "   alias , "
		    			+ "   autokeyname , "
		    			+ "   attributeno , "
		    			+ "   maxtype , "
		    			+ "   length , "
		    			+ "   scale , "
		    			+ "   required , "
		    			+ "   isldowner , "
		    			+ "   sameasobject , "
		    			+ "   sameasattribute , "
		    			+ "   mustbe , "
		    			+ "   ispositive , "
		    			+ "   remarks , "
		    			+ "   defaultvalue , "
		    			+ "   title , "
		    			+ "   primarykeycolseq , "
		    			+ "   persistent , "
		    			+ "   userdefined , "
		    			+ "   domainid , "
		    			+ "   classname , "
		    			+ "   canautonum , "
		    			+ "   eauditenabled , "
		    			+ "   esigenabled , "
		    			+ "   searchtype , "
		    			+ "   mlsupported , "
		    			+ "   mlinuse , "
		    			+ "   maxattributeid )  "
		    			+ "SELECT "
		    			+ "   'PLUSPPRICESCHED', "
		    			+ "   attributename, "
		    			+ "   'PLUSPPRICESCHED', "
		    			+ "   attributename, "
		    			+ "   alias, "
		    			+ "   autokeyname, "
		    			+ "   attributeno + 49, "
		    			+ "   maxtype, "
		    			+ "   length, "
		    			+ "   scale, "
		    			+ "   required, "
		    			+ "   isldowner, "
		    			+ "   sameasobject, "
		    			+ "   sameasattribute, "
		    			+ "   mustbe, "
		    			+ "   ispositive, "
		    			+ "   remarks, "
		    			+ "   defaultvalue, "
		    			+ "   title, "
		    			+ "   primarykeycolseq, "
		    			+ "   persistent, "
		    			+ "   userdefined, "
		    			+ "   domainid, "
		    			+ "   classname, "
		    			+ "   canautonum, "
		    			+ "   eauditenabled, "
		    			+ "   esigenabled, "
		    			+ "   searchtype, "
		    			+ "   mlsupported, "
		    			+ "   mlinuse, "
		    			+ "   maxattributeseq.nextval "
		    			+ "FROM " + " maxattribute "
		    			+ "where objectname " + " = 'PLUSPPRICES' " + " AND" + "	persistent " + " = 1 "
		    			+ " AND maxattributeid = " + str;
		    	// Collected for the batch that runs after the cursor is closed.
		    	list.add(sql);
	    	}else if(dbIn == 3){
	    		// Same copy again, with the sequence value written as a "nextval for
	    		// maxattributeseq" expression.
	    		sql = "INSERT INTO " + " maxattribute "
		    			+ "     ( objectname , "
		    			+ "   attributename , "
		    			+ "   entityname , "
		    			+ "   columnname , "
		    			+ "   alias , "
		    			+ "   autokeyname , "
		    			+ "   attributeno , "
		    			+ "   maxtype , "
		    			+ "   length , "
		    			+ "   scale , "
		    			+ "   required , "
		    			+ "   isldowner , "
		    			+ "   sameasobject , "
		    			+ "   sameasattribute , "
		    			+ "   mustbe , "
		    			+ "   ispositive , "
		    			+ "   remarks , "
		    			+ "   defaultvalue , "
		    			+ "   title , "
		    			+ "   primarykeycolseq , "
		    			+ "   persistent , "
		    			+ "   userdefined , "
		    			+ "   domainid , "
		    			+ "   classname , "
		    			+ "   canautonum , "
		    			+ "   eauditenabled , "
		    			+ "   esigenabled , "
		    			+ "   searchtype , "
		    			+ "   mlsupported , "
		    			+ "   mlinuse , "
		    			+ "   maxattributeid )  "
		    			+ "SELECT "
		    			+ "   'PLUSPPRICESCHED', "
		    			+ "   attributename, "
		    			+ "   'PLUSPPRICESCHED', "
		    			+ "   attributename, "
		    			+ "   alias, "
		    			+ "   autokeyname, "
		    			+ "   attributeno + 49, "
		    			+ "   maxtype, "
		    			+ "   length, "
		    			+ "   scale, "
		    			+ "   required, "
		    			+ "   isldowner, "
		    			+ "   sameasobject, "
		    			+ "   sameasattribute, "
		    			+ "   mustbe, "
		    			+ "   ispositive, "
		    			+ "   remarks, "
		    			+ "   defaultvalue, "
		    			+ "   title, "
		    			+ "   primarykeycolseq, "
		    			+ "   persistent, "
		    			+ "   userdefined, "
		    			+ "   domainid, "
		    			+ "   classname, "
		    			+ "   canautonum, "
		    			+ "   eauditenabled, "
		    			+ "   esigenabled, "
		    			+ "   searchtype, "
		    			+ "   mlsupported, "
		    			+ "   mlinuse, "
		    			+ "   nextval for maxattributeseq "
		    			+ "FROM " + " maxattribute "
		    			+ "where objectname " + " = 'PLUSPPRICES' " + " AND" + "	persistent " + " = 1 "
		    			+ " AND maxattributeid = " + str;
		    	// Collected for the batch that runs after the cursor is closed.
		    	list.add(sql);
	    	}
    	}
    	// The cursor over the source ids is closed before the INSERTs run.
    	rs.close();
    	// The empty check skips executeSql when no rows matched or dbIn chose no branch. The
    	// clear() lets the non-persistent pass reuse the same list without running these
    	// statements again.
    	if (!list.isEmpty()){
    		executeSql(list);
    		list.clear();
    	}
    	
    	// The second pass takes the non-persistent PLUSPPRICES attributes. ORGID is not excluded
    	// here.
    	rs = st.executeQuery("select maxattributeid FROM " + " maxattribute where objectname " + " = 'PLUSPPRICES' " + " AND" + "	persistent " + " = 0" );
    	while (rs.next()){
    		// Id text, used the same way as in the first loop.
    		str = rs.getString(1).toUpperCase();
    		// Same three-way choice on dbIn as the persistent pass.
    		if (dbIn == 2){
	    		// Non-persistent copy. entityname and columnname are set to null instead of
	    		// copied, and attributeno is again moved up by 49. The id continues from the
	    		// counter left by the first loop (after 102 and 103, the next copy gets 104).
	    		sql = "INSERT INTO " + " maxattribute "
		    			+ "     ( objectname , "
		    			+ "   attributename , "
		    			+ "   entityname , "
		    			+ "   columnname , "
		    			+ "   alias , "
		    			+ "   autokeyname , "
		    			+ "   attributeno , "
		    			+ "   maxtype , "
		    			+ "   length , "
		    			+ "   scale , "
		    			+ "   required , "
		    			+ "   isldowner , "
		    			+ "   sameasobject , "
		    			+ "   sameasattribute , "
		    			+ "   mustbe , "
		    			+ "   ispositive , "
		    			+ "   remarks , "
		    			+ "   defaultvalue , "
		    			+ "   title , "
		    			+ "   primarykeycolseq , "
		    			+ "   persistent , "
		    			+ "   userdefined , "
		    			+ "   domainid , "
		    			+ "   classname , "
		    			+ "   canautonum , "
		    			+ "   eauditenabled , "
		    			+ "   esigenabled , "
		    			+ "   searchtype , "
		    			+ "   mlsupported , "
		    			+ "   mlinuse , "
		    			+ "   maxattributeid )  "
		    			+ "SELECT "
		    			+ "   'PLUSPPRICESCHED', "
		    			+ "   attributename, "
		    			+ "   null, "
		    			+ "   null, "
		    			+ "   alias, "
		    			+ "   autokeyname, "
		    			+ "   attributeno + 49, "
		    			+ "   maxtype, "
		    			+ "   length, "
		    			+ "   scale, "
		    			+ "   required, "
		    			+ "   isldowner, "
		    			+ "   sameasobject, "
		    			+ "   sameasattribute, "
		    			+ "   mustbe, "
		    			+ "   ispositive, "
		    			+ "   remarks, "
		    			+ "   defaultvalue, "
		    			+ "   title, "
		    			+ "   primarykeycolseq, "
		    			+ "   persistent, "
		    			+ "   userdefined, "
		    			+ "   domainid, "
		    			+ "   classname, "
		    			+ "   canautonum, "
		    			+ "   eauditenabled, "
		    			+ "   esigenabled, "
		    			+ "   searchtype, "
		    			+ "   mlsupported, "
		    			+ "   mlinuse, "
		    			+ "   " + ++maxattributeid + " "
		    			+ "FROM " + " maxattribute "
		    			+ "where objectname " + " = 'PLUSPPRICES' " + " AND" + "	persistent " + " = 0 " + " AND maxattributeid = " + str;
		    	// Collected for the second batch.
		    	list.add(sql);
	    	}else if(dbIn == 1){
	    		// Non-persistent copy that takes its id from maxattributeseq in the .nextval form,
	    		// with entityname and columnname set to null.
	    		sql = "INSERT INTO " + " maxattribute "
		    			+ "     ( objectname , "
		    			+ "   attributename , "
		    			+ "   entityname , "
		    			+ "   columnname , "
		    			+ "   alias , "
		    			+ "   autokeyname , "
		    			+ "   attributeno , "
		    			+ "   maxtype , "
		    			+ "   length , "
		    			+ "   scale , "
		    			+ "   required , "
		    			+ "   isldowner , "
		    			+ "   sameasobject , "
		    			+ "   sameasattribute , "
		    			+ "   mustbe , "
		    			+ "   ispositive , "
		    			+ "   remarks , "
		    			+ "   defaultvalue , "
		    			+ "   title , "
		    			+ "   primarykeycolseq , "
		    			+ "   persistent , "
		    			+ "   userdefined , "
		    			+ "   domainid , "
		    			+ "   classname , "
		    			+ "   canautonum , "
		    			+ "   eauditenabled , "
		    			+ "   esigenabled , "
		    			+ "   searchtype , "
		    			+ "   mlsupported , "
		    			+ "   mlinuse , "
		    			+ "   maxattributeid )  "
		    			+ "SELECT "
		    			+ "   'PLUSPPRICESCHED', "
		    			+ "   attributename, "
		    			+ "   null, "
		    			+ "   null, "
		    			+ "   alias, "
		    			+ "   autokeyname, "
		    			+ "   attributeno + 49, "
		    			+ "   maxtype, "
		    			+ "   length, "
		    			+ "   scale, "
		    			+ "   required, "
		    			+ "   isldowner, "
		    			+ "   sameasobject, "
		    			+ "   sameasattribute, "
		    			+ "   mustbe, "
		    			+ "   ispositive, "
		    			+ "   remarks, "
		    			+ "   defaultvalue, "
		    			+ "   title, "
		    			+ "   primarykeycolseq, "
		    			+ "   persistent, "
		    			+ "   userdefined, "
		    			+ "   domainid, "
		    			+ "   classname, "
		    			+ "   canautonum, "
		    			+ "   eauditenabled, "
		    			+ "   esigenabled, "
		    			+ "   searchtype, "
		    			+ "   mlsupported, "
		    			+ "   mlinuse, "
		    			+ "   maxattributeseq.nextval "
		    			+ "FROM " + " maxattribute "
		    			+ "where objectname " + " = 'PLUSPPRICES' " + " AND" + "	persistent " + " = 0 " + " AND maxattributeid = " + str;
		    	// Collected for the second batch.
		    	list.add(sql);
	    	}else if(dbIn == 3){
	    		// Non-persistent copy that takes its id in the "nextval for" form. Neither the
	    		// column list nor the SELECT names entityname or columnname.
	    		sql = "INSERT INTO " + " maxattribute "
		    			+ "     ( objectname , "
		    			+ "   attributename , "
		    			+ "   alias , "
		    			+ "   autokeyname , "
		    			+ "   attributeno , "
		    			+ "   maxtype , "
		    			+ "   length , "
		    			+ "   scale , "
		    			+ "   required , "
		    			+ "   isldowner , "
		    			+ "   sameasobject , "
		    			+ "   sameasattribute , "
		    			+ "   mustbe , "
		    			+ "   ispositive , "
		    			+ "   remarks , "
		    			+ "   defaultvalue , "
		    			+ "   title , "
		    			+ "   primarykeycolseq , "
		    			+ "   persistent , "
		    			+ "   userdefined , "
		    			+ "   domainid , "
		    			+ "   classname , "
		    			+ "   canautonum , "
		    			+ "   eauditenabled , "
		    			+ "   esigenabled , "
		    			+ "   searchtype , "
		    			+ "   mlsupported , "
		    			+ "   mlinuse , "
		    			+ "   maxattributeid )  "
		    			+ "SELECT "
		    			+ "   'PLUSPPRICESCHED', "
		    			+ "   attributename, "
		    			+ "   alias, "
		    			+ "   autokeyname, "
		    			+ "   attributeno + 49, "
		    			+ "   maxtype, "
		    			+ "   length, "
		    			+ "   scale, "
		    			+ "   required, "
		    			+ "   isldowner, "
		    			+ "   sameasobject, "
		    			+ "   sameasattribute, "
		    			+ "   mustbe, "
		    			+ "   ispositive, "
		    			+ "   remarks, "
		    			+ "   defaultvalue, "
		    			+ "   title, "
		    			+ "   primarykeycolseq, "
		    			+ "   persistent, "
		    			+ "   userdefined, "
		    			+ "   domainid, "
		    			+ "   classname, "
		    			+ "   canautonum, "
		    			+ "   eauditenabled, "
		    			+ "   esigenabled, "
		    			+ "   searchtype, "
		    			+ "   mlsupported, "
		    			+ "   mlinuse, "
		    			+ "   nextval for maxattributeseq "
		    			+ "FROM " + " maxattribute "
		    			+ "where objectname " + " = 'PLUSPPRICES' " + " AND" + "	persistent " + " = 0 " + " AND maxattributeid = " + str;
		    	// Collected for the second batch.
		    	list.add(sql);
	    	}
    	}
    	// Closes the second cursor before its batch of INSERTs runs.
    	rs.close();
    	// Runs the non-persistent copies only when at least one statement was built, then empties
    	// the list for the maxsequence updates.
    	if (!list.isEmpty()){
    		executeSql(list);
    		list.clear();
    	}
    	
    	// Only the dbIn value that numbered rows from the Java counter resets the maxsequence
    	// counters. This runs after both INSERT batches, so the MAXATTRIBUTE entry sees the ids
    	// just written.
    	if (dbIn == 2){
	    	// Each update sets one maxsequence row, matched by tbname and name, to the current
	    	// highest id of its table. isnull turns the NULL maximum of an empty table into 0.
	    	sql = "update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'";
	    	list.add(sql);
	    	sql = "update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'";
	    	list.add(sql);
	    	sql = "update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'";
	    	list.add(sql);
	    	sql = "update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'";
	    	list.add(sql);
	    	sql = "update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'";
	    	list.add(sql);
	    	sql = "update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'";
	    	list.add(sql);
	    	// With the source ids at most 100 and two copies written, maxreserved for MAXATTRIBUTE
	    	// becomes 103.
	    	sql = "update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'";
	    	list.add(sql);
	    	// maxattributecfg has its own maxsequence row, so it is set from that table's own
	    	// maximum rather than from maxattribute's.
	    	sql = "update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'";
	    	list.add(sql);
	    	sql = "update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'";
	    	list.add(sql);
	    	sql = "update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'";
	    	list.add(sql);
	    	sql = "update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'";
	    	list.add(sql);
	    	sql = "update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'";
	    	list.add(sql);
	    	sql = "update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'";
	    	list.add(sql);
	    	sql = "update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'";
	    	list.add(sql);
	    	sql = "update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'";
	    	list.add(sql);
	    	sql = "update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'";
	    	list.add(sql);
	    	sql = "update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'";
	    	list.add(sql);
	    	sql = "update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'";
	    	list.add(sql);
	    	sql = "update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'";
	    	list.add(sql);
	    	sql = "update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'";
	    	list.add(sql);
	    	sql = "update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'";
	    	list.add(sql);
	    	sql = "update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'";
	    	list.add(sql);
	    	sql = "update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'";
	    	list.add(sql);
	    	// The list always holds the statements added just above when this runs. The empty
	    	// check only repeats the guard used after each loop.
	    	if (!list.isEmpty()){
	    		executeSql(list);
	    		list.clear();
	    	}
    	}
    }

}
