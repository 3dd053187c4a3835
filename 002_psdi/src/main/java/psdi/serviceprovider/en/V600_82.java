/*
 * Grants the ASSOCRP option of the PLUSPCUST application to the groups that already have READ on
 * PLUSPCUST. On SQL Server only, it then brings a set of maxsequence counters up to date. The
 * constructors only delegate to AutoUpgradeTemplate, init sets the script name, and process does
 * the work over the inherited connection con. process fetches the largest applicationauthid,
 * gathers the qualifying maxgroupid values, and forms one INSERT ... SELECT per value in the
 * dialect selected by dbIn. Those statements run through the inherited executeSql ahead of the
 * counter updates.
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

public class V600_82 extends AutoUpgradeTemplate implements UpgConstants
{
	//constructor
	public V600_82(Connection connection) throws Exception
	{
		super(connection);
	}

	public V600_82(Connection connection, PrintStream ps) throws Exception
	{
		super(connection, ps);
	}

	public V600_82(Connection connection, HashMap hashMap, PrintStream ps) throws Exception
	{
		super(connection, hashMap, ps);
	}


	protected void init() throws Exception
	{
		// Nothing is queried in init; it only sets the inherited scriptFileName to this class's
		// name.
		scriptFileName = "V600_82";
	}


	protected void process() throws Exception
	{
		//--application authorization
		int applicationauthid = 0;

		// Both queries share one Statement. Each result set is closed before the next
		// executeQuery, and JDBC would close it on re-execution regardless.
		Statement smt = con.createStatement();
		ResultSet rs = null;

		ArrayList sqlList = new ArrayList();

		//get the max applicationauthid in applicationauth table
		rs = smt.executeQuery("select max(applicationauthid) from applicationauth");
		// The MAX query returns a single row. If applicationauth is empty the value is NULL, which
		// getInt turns into 0, so the counter becomes 1; a maximum of 40 makes it 41.
		rs.next();
		applicationauthid = rs.getInt(1) + 1;
		rs.close();

		//find out the groups which have read authority of plus options
		rs = smt.executeQuery(
			  "select maxgroupid " +
			  "FROM  maxgroup " +
			  "where   " +
			  "exists " +
			  "	( " +
			  " 	SELECT * " +
			  "	FROM  applicationauth " +
			  " 	WHERE" +
			  "	 applicationauth.groupname  = maxgroup.groupname " +
			  "	 AND" +
			  "	applicationauth.optionname  = 'READ' " +
			  "	 AND" +
			  "	applicationauth.app  = 'PLUSPCUST' " +
			  "	)"
			  );
		// The loop builds statements without running them, so the inserts cannot disturb the rows
		// still being read.
		while (rs.next())
		{
			// groupname actually holds the maxgroupid column. It goes unquoted into the insert's
			// WHERE, so each statement picks only the maxgroup row with that id and inserts that
			// row's groupname.
			String groupname = rs.getString(1).toUpperCase();
			if (dbIn == 1) //Oracle
			{
				// Oracle supplies every new id through applicationauthseq.nextval within the
				// SELECT, so the Java counter is left alone.
				sqlList.add(
					  "INSERT INTO  applicationauth " +
					  "     ( app , " +
					  "   optionname , " +
					  "   groupname , " +
					  "   applicationauthid ) " +
					  " SELECT " +
					  "   'PLUSPCUST', " +
					  "   'ASSOCRP', " +
					  "   groupname, " +
					  "   applicationauthseq.nextval " +
					  "FROM  maxgroup " +
					  "where   " +
					  "exists " +
					  "	( " +
					  " 	SELECT * " +
					  "	FROM  applicationauth " +
					  " 	WHERE" +
					  "	 applicationauth.groupname  = maxgroup.groupname " +
					  "	 AND" +
					  "	applicationauth.optionname  = 'READ' " +
					  "	 AND" +
					  "	applicationauth.app  = 'PLUSPCUST' " +
					  "	) and maxgroupid = " + groupname
					);
			}
			else if (dbIn == 3) //DB2
			{
				// DB2 reads the id from the same sequence with NEXTVAL FOR, and the Java counter
				// is not used here either.
				sqlList.add(
					  "INSERT INTO  applicationauth " +
					  "     ( app , " +
					  "   optionname , " +
					  "   groupname , " +
					  "   applicationauthid ) " +
					  " SELECT " +
					  "   'PLUSPCUST', " +
					  "   'ASSOCRP', " +
					  "   groupname, " +
					  "   nextval for applicationauthseq " +
					  "FROM  maxgroup " +
					  "where   " +
					  "exists " +
					  "	( " +
					  " 	SELECT * " +
					  "	FROM  applicationauth " +
					  " 	WHERE" +
					  "	 applicationauth.groupname  = maxgroup.groupname " +
					  "	 AND" +
					  "	applicationauth.optionname  = 'READ' " +
					  "	 AND" +
					  "	applicationauth.app  = 'PLUSPCUST' " +
					  "	) and maxgroupid = " + groupname
						);
			}
			else if (dbIn == 2) //SQL Server
			{
				// SQL Server receives a literal id from the Java counter. The increment happens
				// before concatenation, so a stored maximum of 40 gives a counter of 41, then 42
				// for the first statement and 43 for the second.
				sqlList.add(
					  "INSERT INTO  applicationauth " +
					  "     ( app , " +
					  "   optionname , " +
					  "   groupname , " +
					  "   applicationauthid ) " +
					  " SELECT " +
					  "   'PLUSPCUST', " +
					  "   'ASSOCRP', " +
					  "   groupname, " +
					  "   " + (++applicationauthid) +
					  " FROM  maxgroup " +
					  "where   " +
					  "exists " +
					  "	( " +
					  " 	SELECT * " +
					  "	FROM  applicationauth " +
					  " 	WHERE" +
					  "	 applicationauth.groupname  = maxgroup.groupname " +
					  "	 AND" +
					  "	applicationauth.optionname  = 'READ' " +
					  "	 AND" +
					  "	applicationauth.app  = 'PLUSPCUST' " +
					  "	) and maxgroupid = " + groupname
						);
			}
		}
		// With dbIn outside 1, 2 and 3 no statement is queued, so executeSql is skipped.
		rs.close();
		if (!sqlList.isEmpty())
		{
			executeSql(sqlList);
			// The list is cleared because it is reused for the maxsequence updates; otherwise the
			// inserts would be executed twice.
			sqlList.clear();
		}


		// This runs after the inserts so that the APPLICATIONAUTHID counter includes the literal
		// ids just added. Each update sets maxreserved to one table's present largest key, and
		// isnull gives 0 for an empty table. If maxsequence lacks a given tbname and name pair,
		// that update affects nothing.
		if (dbIn == 2) //SQL Server
		{
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTE and MAXATTRIBUTECFG both use the name MAXATTRIBUTEID, so tbname
			// distinguishes the two counters; the MAXOBJECTID and MAXVIEWCOLUMNID pairs work the
			// same way.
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
			if (!sqlList.isEmpty())
			{
				executeSql(sqlList);
				sqlList.clear();
			}
	  }
	}
}
