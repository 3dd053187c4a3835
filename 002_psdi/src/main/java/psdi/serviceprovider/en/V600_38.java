/*
 * Grants the ASSOCFOLD option of the PLUSPAGREE application to each group that has READ on it.
 * process takes the current highest applicationauthid, lists the READ groups and queues one INSERT
 * per group, in the sequence syntax selected by the inherited dbIn. It then runs the queue through
 * executeSql. Only when dbIn is 2 does it also run updates that align maxreserved in maxsequence
 * with the ids now present.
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
 * Grants the ASSOCFOLD option of the pagree application to all groups
 * having read access to pagree application.
 */

public class V600_38 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * All three constructors forward the connection, and where given the env map and output
	 * stream, to AutoUpgradeTemplate and do nothing more.
	 */
	public V600_38(Connection con) throws Exception
	{
		super(con);
	}
	
	public V600_38(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}
	
	public V600_38(Connection con, HashMap env, PrintStream out) throws Exception
	{
		super(con, env, out);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V600_38";
	}

	/**
	 * The single statements list carries first the grants and then, for dbIn 2, the maxsequence
	 * updates, which is why it is cleared in between.
	 */
	protected void process() throws Exception
	{
		int appauthid = 0;
		Statement stmt = con.createStatement();
		ResultSet rset = null;
		
		ArrayList statements = new ArrayList();
		
		// getInt returns 0 for the SQL NULL that MAX gives on an empty table, so appauthid becomes
		// 1; a highest id of 75 makes it 76.
		rset = stmt.executeQuery("select max(applicationauthid) from applicationauth");
		rset.next();
		appauthid = rset.getInt(1) + 1;
		rset.close();

		// Selects each maxgroupid whose group has a READ row for PLUSPAGREE; the same EXISTS test
		// guards every INSERT below.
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
		
		// The inserts are only collected while this cursor is read, and they run after it is
		// closed.
		rset = stmt.executeQuery(groupQuery);
		
		while(rset.next()) {
		// The upper-cased value goes unquoted into the INSERT after "maxgroupid = " and is parsed
		// as part of the SQL.
		String groupName = rset.getString(1).toUpperCase();
		
		// dbIn 2 assigns the ids explicitly; 1 and 3 take them from applicationauthseq
		if(dbIn == 2)
		{
			// appauthid is pre-incremented. With a highest id of 75 it starts at 76, so the first
			// group's row gets 77 and the second's 78. Each row one statement selects receives the
			// same id.
			statements.add(
			"INSERT INTO  applicationauth " + 
			"     (" +
			" app ," +
			"    optionname ," +
			"    groupname ," +
			"    applicationauthid ) " +
			" SELECT" +
			"    'PLUSPAGREE'," +
			"    'ASSOCFOLD'," +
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
			// The database draws the id from applicationauthseq.nextval for each inserted row;
			// appauthid is unused here.
			statements.add(
			"INSERT INTO  applicationauth " + 
			"     (" +
			" app ," +
			"    optionname ," +
			"    groupname ," +
			"    applicationauthid ) " +
			" SELECT" +
			"    'PLUSPAGREE'," +
			"    'ASSOCFOLD'," +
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
			// The same insert in the "nextval for applicationauthseq" syntax; appauthid stays as
			// it was.
			statements.add(
			"INSERT INTO  applicationauth " + 
			"     (" +
			" app ," +
			"    optionname ," +
			"    groupname ," +
			"    applicationauthid ) " +
			" SELECT" +
			"    'PLUSPAGREE'," +
			"    'ASSOCFOLD'," +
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
		
		// Skipped when no group holds READ on PLUSPAGREE or when dbIn is outside 1 to 3.
		if(!statements.isEmpty())
		{
			executeSql(statements);
			statements.clear();
		}
	
	// bring the reserved values in maxsequence up to the ids now in use
	if(dbIn == 2){
		
		// Every update sets maxreserved to the present maximum id of its table, with isnull giving
		// 0 for an empty table.
		statements.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
		statements.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
		// MAXATTRIBUTECFG reuses the name MAXATTRIBUTEID, so only tbname tells the rows apart; the
		// MAXOBJECT and MAXVIEWCOLUMN pairs are matched the same way.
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
		
	
		// The 23 updates above are always present on this path, so executeSql always runs.
		if(!statements.isEmpty())
		{
			executeSql(statements);
			statements.clear();
		}
	}
	}
}
