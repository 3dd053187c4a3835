/*
 * Upgrade step that grants the STATUSHIST option of the PLUSPBILL application to each security
 * group that already holds its STATUS option. When dbIn is 2, it then resets the reserved counters
 * in maxsequence. The fields con, dbIn and scriptFileName and the method executeSql are not
 * declared here and come from the inherited types. process builds SQL text into one list, hands
 * the list to executeSql, clears it and reuses it. When dbIn is 2, row ids come from a local
 * counter seeded from the current maximum; when dbIn is 1 or 3, they come from applicationauthseq.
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

public class V600_183 extends AutoUpgradeTemplate
	implements UpgConstants
{

	/**
	 * Each constructor only forwards its connection, optional map and output stream to the
	 * inherited template.
	 */
	public V600_183(Connection con1)
		throws Exception
	{
		super(con1);
	}

	public V600_183(Connection con1, PrintStream printstream)
		throws Exception
	{
		super(con1, printstream);
	}

	public V600_183(Connection con1, HashMap hashmap, PrintStream printstream)
		throws Exception
	{
		super(con1, hashmap, printstream);
	}

	/**
	 * Records the script name, which matches the class name, in the inherited scriptFileName
	 * field.
	 */
	protected void init()
		throws Exception
	{
		scriptFileName = "V600_183";
	}

	protected void process()
		throws Exception
	{
		int appauthmaxid = 0;
		Statement statement = con.createStatement();
		ResultSet rs = null;
		ArrayList sqls = new ArrayList();
		String grp = null;
		// Seeds the literal-id counter. If the maximum is 500, it becomes 501 here, and the
		// pre-increment in the loop gives the first insert 502. An empty applicationauth yields
		// SQL NULL, which getInt reads as 0, so the counter then starts at 1.
		rs = statement.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		appauthmaxid = rs.getInt(1);
		appauthmaxid++;
		rs.close();
		// Lists each group that already holds STATUS on PLUSPBILL; these are the groups that
		// receive STATUSHIST.
		rs = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'STATUS' \t AND\tapplicationauth.app  = 'PLUSPBILL' \t)");
		do
		{
			// The loop stops at the first false next(), so an empty result leaves sqls empty and
			// no insert runs.
			if(!rs.next())
				break;
			// grp is appended unquoted as the maxgroupid filter of an insert that repeats the
			// STATUS test, so one statement is built per group found above.
			grp = rs.getString(1).toUpperCase();
			// dbIn picks how applicationauthid is filled. With 2 it is the next counter value
			// written as a literal. With 1 and 3 it is drawn from applicationauthseq in two
			// different sequence syntaxes. Any other value adds no statement for the group.
			if(dbIn == 2)
				sqls.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPBILL',    'STATUSHIST',    groupname,    ").append(++appauthmaxid).append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'STATUS' \t AND\tapplicationauth.app  = 'PLUSPBILL' \t) and maxgroupid = ").append(grp).toString());
			else
			if(dbIn == 1)
				sqls.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPBILL',    'STATUSHIST',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'STATUS' \t AND\tapplicationauth.app  = 'PLUSPBILL' \t) and maxgroupid = ").append(grp).toString());
			else
			if(dbIn == 3)
				sqls.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPBILL',    'STATUSHIST',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'STATUS' \t AND\tapplicationauth.app  = 'PLUSPBILL' \t) and maxgroupid = ").append(grp).toString());
		} while(true);
		// All inserts are run together only after the cursor is closed. Clearing the list lets it
		// be reused for the counter updates below.
		rs.close();
		if(!sqls.isEmpty())
		{
			executeSql(sqls);
			sqls.clear();
		}
		// Only when dbIn is 2, the branch where ids were written as literals, each maxsequence row
		// has its maxreserved set to the current maximum of its id column. That maximum now
		// includes the ids just inserted, and isnull turns an empty table's NULL into 0.
		if(dbIn == 2)
		{
			sqls.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// Configuration tables reuse the id column name of their base table but keep their own
			// maxsequence row, keyed by their own tbname.
			sqls.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			if(!sqls.isEmpty())
			{
				// Runs all 23 counter updates in a single executeSql call.
				executeSql(sqls);
				sqls.clear();
			}
		}
	}
}
