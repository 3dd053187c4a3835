/*
 * Grants the CLEAR option of the PLUSPBILL application to each group that already holds READ on
 * it, by inserting applicationauth rows. process() reads the highest authorization id, lists the
 * qualifying groups, builds one INSERT...SELECT per group with an id source picked by dbIn, and
 * runs the batch. Every statement is built before any of them runs, so the new CLEAR rows cannot
 * change which groups qualify.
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

public class V600_205 extends AutoUpgradeTemplate implements UpgConstants{

	public V600_205(Connection con) throws Exception {
		super(con);
	}
	
	public V600_205(Connection con,PrintStream output) throws Exception {
		super(con,output);
	}
	
	public V600_205(Connection con,HashMap params,PrintStream output) throws Exception {
		super(con,params,output);
	}
	
	protected void init() throws Exception {
		scriptFileName = "V600_205";
	}
	
	protected void process() throws Exception {
		int applicationauthid=0;
		Statement stmt = con.createStatement();
		ResultSet rs = null;
		
		ArrayList<String> list = new ArrayList<String>();
		
		// An empty applicationauth table yields NULL, which getInt reads as 0, so the counter
		// starts at 1. The pre-increment below makes the first literal id max + 2: a max of 100
		// gives 102.
		rs = stmt.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		applicationauthid = rs.getInt(1) + 1;
		rs.close();
		
		// groups that have READ access to PLUSPBILL also get CLEAR
		rs =  stmt.executeQuery(
				"select maxgroupid " +
				"FROM  maxgroup " +
				"where   exists " + 
				"	(  " + 
				"	SELECT * " + 
				"	FROM  applicationauth  " + 
				"	WHERE	 applicationauth.groupname  = maxgroup.groupname " + 
				"	 AND	applicationauth.optionname  = 'READ' " +
				"	 and applicationauth.app = 'PLUSPBILL' )");	
		
		while(rs.next()) {
			// Each INSERT repeats the READ test and narrows it to this maxgroupid, so it copies
			// only this group's row.
			String maxgroupid = rs.getString(1).toUpperCase();
			// Only dbIn 2 uses the Java counter. dbIn 1 and dbIn 3 draw from applicationauthseq in
			// two different sequence syntaxes, and any other value queues nothing.
			if (dbIn == 2) {
				list.add("INSERT INTO  applicationauth      ( app ,    optionname ," +
						"    groupname ,    applicationauthid )  " +
						"SELECT    'PLUSPBILL', 'CLEAR',    " +
						"groupname,    " +
						++applicationauthid + 
						" FROM  maxgroup where   exists " + 
						"	(  " + 
						"	SELECT * " + 
						"	FROM  applicationauth  " + 
						"	WHERE	 applicationauth.groupname  = maxgroup.groupname " + 
						"	 AND	applicationauth.optionname  = 'READ' " +
						"	 and applicationauth.app = 'PLUSPBILL'" +
						"	) and maxgroupid = " + maxgroupid );
			} else if (dbIn == 1) {
				list.add("INSERT INTO  applicationauth      ( app ,    optionname ," +
						"    groupname ,    applicationauthid )  " +
						"SELECT    'PLUSPBILL', 'CLEAR',    " +
						"groupname," +
						"    applicationauthseq.nextval" + 
						" FROM  maxgroup where   exists " + 
						"	(  " + 
						"	SELECT * " + 
						"	FROM  applicationauth  " + 
						"	WHERE	 applicationauth.groupname  = maxgroup.groupname " + 
						"	 AND	applicationauth.optionname  = 'READ' " +
						"	 and applicationauth.app = 'PLUSPBILL' " +
						"	) and maxgroupid = " + maxgroupid );
			} else if (dbIn == 3) {
				list.add("INSERT INTO  applicationauth      ( app ,    optionname ," +
						"    groupname ,    applicationauthid )  " +
						"SELECT    'PLUSPBILL', 'CLEAR',    " +
						"groupname," +
						"    nextval for applicationauthseq" + 
						" FROM  maxgroup where   exists " + 
						"	(  " + 
						"	SELECT * " + 
						"	FROM  applicationauth  " + 
						"	WHERE	 applicationauth.groupname  = maxgroup.groupname " + 
						"	 AND	applicationauth.optionname  = 'READ' " +
						"	 and applicationauth.app = 'PLUSPBILL' " +
						"	) and maxgroupid = " + maxgroupid );
			}
		}
		rs.close();
		
		// With no qualifying group the list stays empty, and executeSql is not called.
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}
	}
}
