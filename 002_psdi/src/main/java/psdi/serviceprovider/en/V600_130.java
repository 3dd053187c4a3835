/*
 * Adds the VIEWCOSTPR option on PLUSPACTVT to each group that already holds READ on PLUSPACTVT,
 * one applicationauth row per such group. When dbIn is 2, it also resets the maxsequence counters
 * to the highest ids now stored. process reads the top applicationauthid, scans the qualifying
 * maxgroup rows and builds one INSERT per row in the SQL form that dbIn selects. The list runs
 * through executeSql after the scan is closed and is then reused for the counter updates.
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
 * An upgrade step on AutoUpgradeTemplate, which provides con, dbIn, scriptFileName and executeSql;
 * this class supplies init and process.
 */
public class V600_130 extends AutoUpgradeTemplate
	implements UpgConstants
{

	public V600_130(Connection connection)
		throws Exception
	{
		super(connection);
	}

	public V600_130(Connection connection, PrintStream printstream)
		throws Exception
	{
		super(connection, printstream);
	}

	public V600_130(Connection connection, HashMap hashmap, PrintStream printstream)
		throws Exception
	{
		super(connection, hashmap, printstream);
	}

	protected void init()
		throws Exception
	{
		// The name set here matches the class name.
		scriptFileName = "V600_130";
	}

	protected void process()
		throws Exception
	{
		int applicationauthid = 0;
		Statement s = con.createStatement();
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		// The counter starts one above the largest applicationauthid, so a stored maximum of 70
		// gives 71. An empty table gives SQL NULL, which getInt turns into 0, so the counter
		// starts at 1.
		rs = s.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		applicationauthid = rs.getInt(1) + 1;
		rs.close();
		// Only groups whose groupname already has a READ row for PLUSPACTVT come back, so a group
		// without READ gets no new option.
		rs = s.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPACTVT' \t)");
		while (rs.next()) 
		{
			// The upper-cased id is spliced into the SQL without quotes as the maxgroupid to
			// match.
			String groupId = rs.getString(1).toUpperCase();
			// When dbIn is 2, the prefix ++ runs before the id is appended. With the counter at
			// 71, the first group gets 72 and the second gets 73.
			if (dbIn == 2)
			{
				// The INSERT repeats the EXISTS test beside the maxgroupid match, so a row is
				// written only if the group still holds READ when the batch runs.
				list.add((new StringBuffer("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPACTVT',    'VIEWCOSTPR',    groupname,    ")).append(++applicationauthid).append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPACTVT' \t) and maxgroupid = ").append(groupId).toString());
				continue;
			}
			// When dbIn is 1, the id comes from applicationauthseq through .nextval, and the
			// counter is not advanced.
			if (dbIn == 1)
			{
				list.add((new StringBuffer("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPACTVT',    'VIEWCOSTPR',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPACTVT' \t) and maxgroupid = ")).append(groupId).toString());
				continue;
			} 
			// When dbIn is 3, the sequence is read with NEXTVAL FOR. A dbIn outside 1 to 3 yields
			// no INSERT for the group.
			if (dbIn == 3)  {
                list.add((new StringBuffer("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPACTVT',    'VIEWCOSTPR',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPACTVT' \t) and maxgroupid = ")).append(groupId).toString());
            }
		}
		rs.close();
		// No qualifying group means an empty list, and executeSql is not called.
		if (!list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}
		// Here the ids came from the Java counter, not a sequence, so every maxsequence row listed
		// gets maxreserved set to the current maximum of its column, or 0 for an empty table
		// through isnull. After the two inserts traced above, APPLICATIONAUTHID would read 73.
		if (dbIn == 2)
		{
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// Rows such as MAXATTRIBUTECFG reuse a column name found on another table's row, so
			// the tbname condition is what picks out a single counter row.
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
			if (!list.isEmpty())
			{
				executeSql(list);
				list.clear();
			}
		}
	}
}
