/*
 * Grants the MANAGEFOLD option of the PLUSPAGREE application to each group holding READ on it. The
 * highest applicationauthid is read first. The READ groups are then walked, and one INSERT per
 * group is queued in the form matching the inherited dbIn. The queue is run by executeSql. For
 * dbIn 2 only, a batch of maxsequence updates follows, raising maxreserved to the ids now stored.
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
 * Grants the MANAGEFOLD option of the pagree application to all groups having read access to pagree application.
 */
public class V600_37 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * Each constructor hands its arguments unchanged to AutoUpgradeTemplate; no state of this
	 * class is set.
	 */
	public V600_37(Connection con) throws Exception
	{
		super(con);
	}

	public V600_37(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	public V600_37(Connection con, HashMap env, PrintStream out) throws Exception
	{
		super(con, env, out);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V600_37";
	}

	/**
	 * Queues and runs the grants, then on dbIn 2 reuses the cleared statements list for the
	 * maxsequence batch.
	 */
	protected void process() throws Exception
	{
		int appauthid = 0;
		Statement stmt = con.createStatement();
		ResultSet rset = null;
		
		ArrayList statements = new ArrayList();
		
		// An empty applicationauth gives SQL NULL, read by getInt as 0, so appauthid becomes 1. A
		// highest id of 120 gives 121.
		rset = stmt.executeQuery("select max(applicationauthid) from applicationauth");
		rset.next();
		appauthid = rset.getInt(1) + 1;
		rset.close();

		// Returns the maxgroupid of every group whose groupname has a READ row for PLUSPAGREE; the
		// inserts repeat this same filter.
		String groupQuery = "select maxgroupid FROM  maxgroup where " +
		"  exists " +
		"	(  " +
		"	SELECT * " +
		"	FROM  applicationauth  " +
		"	WHERE" +
		"	 applicationauth.groupname  = maxgroup.groupname " +
		"	 AND" +
		"	applicationauth.optionname  = 'READ' " +
		"	 AND" +
		"	applicationauth.app  = 'PLUSPAGREE' " +
		"	)";
		
		// No insert runs while this cursor is open; they are only collected into statements until
		// it is closed.
		rset = stmt.executeQuery(groupQuery);
		
		while(rset.next()) {
		// The upper-cased id is concatenated without quotes after "maxgroupid = ", so it is read
		// as SQL text.
		String groupName = rset.getString(1).toUpperCase();
		
		// dbIn 2 assigns the ids explicitly; 1 and 3 take them from applicationauthseq
		if(dbIn == 2)
		{
			// appauthid is pre-incremented. From a highest id of 120, appauthid was 121, so the
			// first queued insert uses 122 and the second 123. All rows selected by one statement
			// get that same id.
			statements.add(
			"INSERT INTO  applicationauth " + 
			"     (" +
			" app ," +
			"    optionname ," +
			"    groupname ," +
			"    applicationauthid ) " +
			" SELECT" +
			"    'PLUSPAGREE'," +
			"    'MANAGEFOLD'," +
			"    groupname," +
			"    " + (++appauthid) +
			" FROM  maxgroup where " +
			"  exists " +
			"	(  " +
			"	SELECT * " +
			"	FROM  applicationauth  " +
			"	WHERE" +
			"	 applicationauth.groupname  = maxgroup.groupname " +
			"	 AND" +
			"	applicationauth.optionname  = 'READ' " +
			"	 AND" +
			"	applicationauth.app  = 'PLUSPAGREE' " +
			"	) and maxgroupid = " + groupName
			);
		} else if(dbIn == 1)
		{
			// The id is drawn per row from applicationauthseq.nextval by the database, leaving
			// appauthid unchanged.
			statements.add(
			"INSERT INTO  applicationauth " + 
			"     (" +
			" app ," +
			"    optionname ," +
			"    groupname ," +
			"    applicationauthid ) " +
			" SELECT" +
			"    'PLUSPAGREE'," +
			"    'MANAGEFOLD'," +
			"    groupname," +
			"    applicationauthseq.nextval" +
			" FROM  maxgroup where " +
			"  exists " +
			"	(  " +
			"	SELECT * " +
			"	FROM  applicationauth  " +
			"	WHERE" +
			"	 applicationauth.groupname  = maxgroup.groupname " +
			"	 AND" +
			"	applicationauth.optionname  = 'READ' " +
			"	 AND" +
			"	applicationauth.app  = 'PLUSPAGREE' " +
			"	) and maxgroupid = " + groupName
			);
		} else if(dbIn == 3) {
			// Same grant, using the "nextval for applicationauthseq" sequence syntax; appauthid is
			// not advanced.
			statements.add(
			"INSERT INTO  applicationauth " + 
			"     (" +
			" app ," +
			"    optionname ," +
			"    groupname ," +
			"    applicationauthid ) " +
			" SELECT" +
			"    'PLUSPAGREE'," +
			"    'MANAGEFOLD'," +
			"    groupname," +
			"    nextval for applicationauthseq" +
			" FROM  maxgroup where " +
			"  exists " +
			"	(  " +
			"	SELECT * " +
			"	FROM  applicationauth  " +
			"	WHERE" +
			"	 applicationauth.groupname  = maxgroup.groupname " +
			"	 AND" +
			"	applicationauth.optionname  = 'READ' " +
			"	 AND" +
			"	applicationauth.app  = 'PLUSPAGREE' " +
			"	) and maxgroupid = " + groupName
			);
		}
		}
		
		rset.close();
		
		// Nothing is queued if no group has READ on PLUSPAGREE or dbIn is not 1, 2 or 3, and
		// executeSql is then skipped.
		if(!statements.isEmpty())
		{
			executeSql(statements);
			statements.clear();
		}
	
	// bring the reserved values in maxsequence up to the ids now in use
	if(dbIn == 2){
		
		// Sets each maxreserved to its table's current maximum id; isnull turns the NULL from an
		// empty table into 0.
		statements.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
		// Rows are matched on tbname as well as name because MAXATTRIBUTE and MAXATTRIBUTECFG both
		// use MAXATTRIBUTEID, as do the MAXOBJECT and MAXVIEWCOLUMN pairs.
		statements.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
		
	
		// Here the list always holds the 23 updates above, so executeSql always runs.
		if(!statements.isEmpty())
		{
			executeSql(statements);
			statements.clear();
		}
	}
	}
}
