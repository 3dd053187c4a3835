/*
 * Grants the MANAGEFOLD option of app PLUSPCUST in applicationauth to each group that already
 * holds READ on PLUSPCUST, then, on SQL Server only, resets maxreserved in maxsequence. The
 * process method works in two phases that share one list of SQL strings: it reads the qualifying
 * groups and builds one INSERT per group in the dialect chosen by dbIn, runs them through
 * executeSql, and then builds and runs the maxsequence updates. The updates must come second so
 * that the maxima they read include the new rows.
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
 * con, dbIn, scriptFileName and executeSql are inherited and not declared here.
 */
public class V600_174 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * Each constructor only forwards to the matching base constructor; they differ in whether an
	 * output stream and an upgradeApp map are passed.
	 */
	public V600_174(Connection con) throws Exception
	{
		super(con);
	}

	public V600_174(Connection con, PrintStream pout) throws Exception
	{
		super(con, pout);
	}

	public V600_174(Connection con, HashMap upgradeApp, PrintStream pout) throws Exception
	{
		super(con, upgradeApp, pout);
	}

	/**
	 * Stores this script's name in the inherited scriptFileName field.
	 */
	protected void init() throws Exception
	{
		scriptFileName = "V600_174";
	}

	/**
	 * One Statement serves both queries, and any SQL failure propagates as an exception.
	 */
	protected void process() throws Exception
	{
//-- the groupauth of APPLICATIONAUTH MANAGEFOLD ******/////
		int applicationauthid = 0;
		Statement st = con.createStatement();
		ResultSet rs = null ;
		ArrayList list = new ArrayList() ;
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		// JDBC getInt returns 0 for SQL NULL, so an empty table gives 1; the counter is
		// pre-incremented before use, so with a max of 40 this holds 41 and the inserts get 42, 43
		// and so on.
		applicationauthid = rs.getInt(1)+1;
		rs.close();
		// Uses the same EXISTS test that each INSERT repeats, so each group returned here yields
		// one INSERT.
		rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists 	(  	SELECT * 	FROM  applicationauth  	WHERE	 applicationauth.groupname  = maxgroup.groupname 	 AND	applicationauth.optionname  = 'READ' 	 AND	applicationauth.app  = 'PLUSPCUST' 	)");
		while(rs.next())
		{
			// A null group id would make toUpperCase throw NullPointerException.
			String str = rs.getString(1).toUpperCase();
			// dbIn picks the dialect: 2 takes ids from the Java counter, while 1 and 3 take them
			// from the applicationauthseq sequence. Any other value adds no statement.
			if(dbIn == 2) //-----sqlserver--------
			{
				list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPCUST',    'MANAGEFOLD',    groupname,    "+(++applicationauthid)+" FROM  maxgroup where   exists 	(  	SELECT * 	FROM  applicationauth  	WHERE	 applicationauth.groupname  = maxgroup.groupname 	 AND	applicationauth.optionname  = 'READ' 	 AND	applicationauth.app  = 'PLUSPCUST' 	) and maxgroupid = " + str);
			}
			else if(dbIn == 1)  //-----Oracle--------
			{
				list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPCUST',    'MANAGEFOLD',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists 	(  	SELECT * 	FROM  applicationauth  	WHERE	 applicationauth.groupname  = maxgroup.groupname 	 AND	applicationauth.optionname  = 'READ' 	 AND	applicationauth.app  = 'PLUSPCUST' 	) and maxgroupid = " + str);
			}
			else if(dbIn == 3) // DB2
			{
				list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPCUST',    'MANAGEFOLD',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists 	(  	SELECT * 	FROM  applicationauth  	WHERE	 applicationauth.groupname  = maxgroup.groupname 	 AND	applicationauth.optionname  = 'READ' 	 AND	applicationauth.app  = 'PLUSPCUST' 	) and maxgroupid = " + str);
			}    
		}  
		rs.close();
		// Skips executeSql when no group qualified.
		if(!list.isEmpty())
		{
			executeSql(list) ;
			// The list is reused for the second phase, so clearing it keeps the inserts from
			// running twice.
			list.clear();
		}
//-- the maxsequence *****/////////
		if(dbIn == 2)
		{
			// On SQL Server, where the inserts took ids from the counter instead of a sequence,
			// each listed maxsequence row gets the current maximum of its column, with isnull
			// giving 0 for an empty table.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTE and MAXATTRIBUTECFG share the name MAXATTRIBUTEID, so tbname is what
			// tells these rows apart.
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
			if(!list.isEmpty())
			{
				executeSql(list);
				list.clear();
			}                                    
		}
	}
}
