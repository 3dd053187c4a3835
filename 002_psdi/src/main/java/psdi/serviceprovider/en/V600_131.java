/*
 * Adds the VIEWSTHIST option on PLUSPACTVT to each group that already holds READ on PLUSPACTVT,
 * writing one applicationauth row per such group. When dbIn is 2, it then sets the maxsequence
 * counters to the highest ids now in their tables. process takes the top applicationauthid, scans
 * the qualifying maxgroup rows and builds an INSERT per row in the SQL form that dbIn chooses.
 * Once the scan is closed, it runs the list through executeSql and reuses the list for the counter
 * updates.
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
 * An upgrade step on AutoUpgradeTemplate, from which it inherits con, dbIn, scriptFileName and
 * executeSql; it supplies init and process.
 */
public class V600_131 extends AutoUpgradeTemplate
	implements UpgConstants
{

	public V600_131(Connection connection)
		throws Exception
	{
		super(connection);
	}

	public V600_131(Connection connection, PrintStream printstream)
		throws Exception
	{
		super(connection, printstream);
	}

	public V600_131(Connection connection, HashMap hashmap, PrintStream printstream)
		throws Exception
	{
		super(connection, hashmap, printstream);
	}

	protected void init()
		throws Exception
	{
		// The recorded name matches the class name.
		scriptFileName = "V600_131";
	}

	protected void process()
		throws Exception
	{
		int applicationauthid = 0;
		Statement s = con.createStatement();
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		// The counter is set one above the stored maximum, so 100 gives 101. An empty
		// applicationauth returns SQL NULL, which getInt reports as 0, leaving the counter at 1.
		rs = s.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		applicationauthid = rs.getInt(1) + 1;
		rs.close();
		// Limits the scan to groups that have a READ row for PLUSPACTVT; any other group is left
		// without the new option.
		rs = s.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPACTVT' \t)");
		while (rs.next()) 
		{
			// The id is upper-cased and appended without quotes as the literal compared with
			// maxgroupid.
			String groupId = rs.getString(1).toUpperCase();
			// When dbIn is 2, the prefix ++ makes each INSERT use one more than the last. A
			// counter at 101 gives 102 for the first group and 103 for the second.
			if (dbIn == 2)
			{
				// The same EXISTS test is repeated inside the INSERT, so a group that no longer
				// has READ when the batch runs gets no row.
				list.add((new StringBuffer("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPACTVT',    'VIEWSTHIST',    groupname,    ")).append(++applicationauthid).append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPACTVT' \t) and maxgroupid = ").append(groupId).toString());
				continue;
			}
			// When dbIn is 1, applicationauthseq.nextval fills the id, and the counter stays
			// unchanged.
			if (dbIn == 1)
			{
				list.add((new StringBuffer("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPACTVT',    'VIEWSTHIST',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPACTVT' \t) and maxgroupid = ")).append(groupId).toString());
				continue;
			} 
			// When dbIn is 3, NEXTVAL FOR reads the sequence instead. Any other dbIn value
			// contributes nothing for the group.
			if (dbIn == 3)  {
                list.add((new StringBuffer("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPACTVT',    'VIEWSTHIST',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPACTVT' \t) and maxgroupid = ")).append(groupId).toString());
            }
		}
		rs.close();
		// An empty scan leaves nothing to run, so executeSql is skipped.
		if (!list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}
		// The ids in this branch were computed in Java, so each listed maxsequence row has
		// maxreserved set to the current maximum of its id column, with isnull giving 0 for an
		// empty table. After the two inserts traced above, APPLICATIONAUTHID would hold 103.
		if (dbIn == 2)
		{
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// This row and the MAXATTRIBUTE row share name MAXATTRIBUTEID, so only the tbname
			// condition keeps each update to one counter row.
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
