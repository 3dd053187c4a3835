/*
 * Adds a MODIFYPS row for app PLUSPWO to applicationauth for each group that already holds READ on
 * PLUSPWO, as one upgrade step built on AutoUpgradeTemplate. process reads the highest
 * applicationauthid, then lists the qualifying maxgroupid values and builds one INSERT ... SELECT
 * per group. The new id comes from a counted literal, an Oracle-style sequence call or a DB2-style
 * sequence call, chosen by the inherited dbIn. The inserts go to executeSql as one list after the
 * group result set is closed. On SQL Server a second list then resets each maxsequence.maxreserved
 * row to its table's current maximum id.
 */
package psdi.serviceprovider.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

/**
 * Works through the inherited con, dbIn, scriptFileName and executeSql; the three constructors
 * only pass their arguments on to the parent.
 */
public class V600_114 extends AutoUpgradeTemplate implements UpgConstants
{				

	/**
	 * Creates the upgrade script for the given connection.
	 *
	 * @param con The connection to be used for all database work
	 *
	 */
	public V600_114(Connection con) throws Exception
	{
		super(con);
	}

	/**
	 * Creates the upgrade script for the given connection.
	 *
	 * @param con The connection to be used for all database work
	 * @param ps The printStream to log any messages to
	 *
	 */
	public V600_114(Connection con,
						  PrintStream ps) throws Exception
	{
		super(con,ps);
	}

	/**
	 * Creates the upgrade script for the given connection.
	 *
	 * @param con The connection to be used for all database work
	 * @param params The parameters passed on to the parent class
	 * @param ps The printStream to log any messages to
	 */
	public V600_114(Connection con,
						 HashMap params,
						  PrintStream ps) throws Exception
	{
		super(con,params,ps);
	}

	/**
	 * Sets the name of the upgrade script.
	 *
	 */
	protected void init() throws Exception
	{
		scriptFileName = "V600_114";
	}

	/**
	 * Grants the MODIFYPS option of PLUSPWO to every group that can
	 * read PLUSPWO.
	 *
	 */
	protected void process() throws Exception
	{
		// Used by the SQL Server branch alone; the other two branches take ids from
		// applicationauthseq.
		int applicationauthid =0;
		 java.sql.Statement st = con.createStatement();
		 java.sql.ResultSet rs = null;
		 java.util.ArrayList list = new java.util.ArrayList();
		 String mgroupid;
		// MAX returns one row even on an empty table; getInt reads its NULL as 0, so the counter
		// then starts at 1.
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		// Every SQL Server insert pre-increments, so a current maximum of 40 gives 41 here and ids
		// 42, 43 and onward for the groups.
		applicationauthid = rs.getInt(1) + 1;
		rs.close();

		// The INSERTs below repeat this EXISTS test and add maxgroupid = id, so each picks only
		// rows of its own group that still hold READ on PLUSPWO.
		rs = st.executeQuery("select maxgroupid FROM  "
		+"maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t "
		+"applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname "
		+" = 'READ' \t AND\tapplicationauth.app  = 'PLUSPWO' \t)");

	
		// A dbIn outside 1, 2 and 3 matches no branch, so no statement is built and no row is
		// inserted.
		while (rs.next())	{
			// Appended to the SQL without quotes, so it is matched as a bare literal.
			mgroupid = rs.getString(1);
			mgroupid = mgroupid.toUpperCase();

			// dbIn: 2 = SQL Server, 1 = Oracle, 3 = DB2
			if (this.dbIn == 2)
			{
				// The id literal is fixed per statement, in the order the groups are read.
				list.add("INSERT INTO  "
				+"applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    "
				+"'PLUSPWO',    'MODIFYPS',    groupname,    "+(++applicationauthid)+" "
				+"FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t "
				+"applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname "
				+" = 'READ' \t AND\tapplicationauth.app  = 'PLUSPWO' \t)"
				+" and maxgroupid = "+mgroupid);
			} else if (this.dbIn == 1)
			{
				// Oracle sequence syntax; the counter stays as it is.
				list.add("INSERT INTO  "
				+"applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    "
				+"'PLUSPWO',    'MODIFYPS',    groupname,    applicationauthseq.nextval "		
				+"FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t "
				+"applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname "
				+" = 'READ' \t AND\tapplicationauth.app  = 'PLUSPWO' \t)"
				+" and maxgroupid = "+mgroupid);
			}else if(this.dbIn == 3){
				// DB2 form of the sequence call.
				list.add("INSERT INTO  "
				+"applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    "
				+"'PLUSPWO',    'MODIFYPS',    groupname,    "		
				+"nextval for applicationauthseq "		
				+"FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t "
				+"applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname "
				+" = 'READ' \t AND\tapplicationauth.app  = 'PLUSPWO' \t)"
				+" and maxgroupid = "+mgroupid);
			}
		}
		rs.close();
		// The inserts run only after the group result set is closed; with no group holding READ
		// the list is empty and executeSql is skipped.
		if (!list.isEmpty()) {
			executeSql(list);
			// Cleared so the same list can carry the maxsequence updates.
			list.clear();
		}
		// On SQL Server, bring the reserved sequence values up to the current maximum ids
		if (this.dbIn == 2)
		{
			// isnull gives 0 for an empty table. Running these after the inserts lets the
			// APPLICATIONAUTH row include the literal ids just written.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTE and MAXATTRIBUTECFG share the name MAXATTRIBUTEID, so only tbname
			// separates their rows; the MAXOBJECTID and MAXVIEWCOLUMNID pairs work the same way.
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

			if (!list.isEmpty()) {
				executeSql(list);
				list.clear();
			}
		}

	}

}
