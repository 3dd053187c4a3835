/*
 * Grants the ROUTEWF option of the PLUSPAGREE application to each group holding READ on it, by
 * adding applicationauth rows. When dbIn is 2, it afterwards aligns the maxsequence reserved
 * values with the highest ids stored. process fetches the current top applicationauthid, lists the
 * qualifying maxgroupid values, and builds one INSERT ... SELECT per group, with dbIn deciding
 * where the new id comes from. Statements are gathered in a list and run by executeSql, which,
 * like con and dbIn, is inherited from AutoUpgradeTemplate.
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

public class V600_44 extends AutoUpgradeTemplate
	implements UpgConstants
{

	/**
	 * The constructors forward their connection, optional parameter map and optional output stream
	 * to AutoUpgradeTemplate unchanged, and this class holds no fields.
	 */
	public V600_44(Connection con)
		throws Exception
	{
		super(con);
	}

	public V600_44(Connection con, PrintStream ps)
		throws Exception
	{
		super(con, ps);
	}

	public V600_44(Connection con, HashMap params, PrintStream ps)
		throws Exception
	{
		super(con, params, ps);
	}

	protected void init()
		throws Exception
	{
		scriptFileName = "V600_44";
	}

	/**
	 * A single Statement, st, runs both queries, and exceptions from the database are passed
	 * straight up.
	 */
	protected void process()
		throws Exception
	{
		int applicationauthid = 0;
		Statement st = con.createStatement();
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		// Only the dbIn 2 path uses this maximum, though the query runs in every mode.
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		// With no rows, max() is NULL and getInt gives 0, so the counter begins at 1. Each insert
		// pre-increments the counter, so the first id is the maximum plus 2: from a maximum of 7
		// the counter is 8, and the rows get 9, 10 and so on.
		applicationauthid = rs.getInt(1) + 1;
		rs.close();
		// The INSERTs below reuse this EXISTS test plus a filter on the row's maxgroupid, so one
		// statement is queued for each group listed here.
		rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPAGREE' \t)");
		while(rs.next()) 
		{
			// The id is appended to the SQL without quotes, so it is matched as a numeric value.
			String str = rs.getString(1).toUpperCase();
			// dbIn 2 assigns the id in Java from the counter, and continue avoids the
			// sequence-based forms.
			if(dbIn == 2)
			{
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPAGREE',    'ROUTEWF',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPAGREE' \t) and maxgroupid = ").append(str).toString());
				continue;
			}
			// For dbIn 1 the id comes from applicationauthseq.nextval, and for dbIn 3 from nextval
			// for applicationauthseq. Any other dbIn value adds no statement for the row.
			if(dbIn == 1)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPAGREE',    'ROUTEWF',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPAGREE' \t) and maxgroupid = ").append(str).toString());
			else
			if(dbIn == 3)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPAGREE',    'ROUTEWF',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPAGREE' \t) and maxgroupid = ").append(str).toString());
		}
		// The cursor is closed before inserting, so reading applicationauth is complete before it
		// changes. An empty list skips executeSql.
		rs.close();
		if(!list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}
		// For dbIn 2 only, since ids were written directly, each of the 23 maxsequence rows is set
		// to the current maximum id of its table and column.
		if(dbIn == 2)
		{
			// isnull(max(...),0) writes 0 for an empty table instead of NULL. The APPLICATIONAUTH
			// row includes the ROUTEWF ids just inserted, while the other rows track their tables
			// as they stand.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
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
