/*
 * Grants option 'APPLYRP' on app 'PLUSPACTVT' to every group that already holds 'READ' on that
 * app. process reads the highest applicationauthid, selects the maxgroupid of each qualifying
 * group, and queues one INSERT ... SELECT per group that takes the groupname from maxgroup. The
 * new id is an incremented literal when dbIn is 2 and a sequence value in one of two syntaxes when
 * dbIn is 1 or 3. The batch runs through the inherited executeSql after the cursor closes, and for
 * dbIn 2 maxsequence is then updated with each listed table's current highest id.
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
 * Only the constructors, init and process are declared here; con, dbIn, scriptFileName and
 * executeSql come from AutoUpgradeTemplate, and the constructors only forward their arguments.
 */
public class V600_129 extends AutoUpgradeTemplate implements UpgConstants
{
	public V600_129(Connection con) throws Exception
	{
		super(con);
	}

	public V600_129(Connection con, PrintStream outStream) throws Exception
	{
		super(con, outStream);
	}

	public V600_129(Connection con, HashMap keyValue, PrintStream outStream)
			throws Exception
	{
		super(con, keyValue, outStream);
	}

	/**
	 * Only sets the script name; no database work happens here.
	 */
	protected void init() throws Exception
	{
		this.scriptFileName = "V600_129";
	}

	/**
	 * A single grant phase followed, for dbIn 2, by the maxsequence update; the update runs after
	 * the grants are inserted, so it sees their ids.
	 */
	protected void process() throws Exception
	{
		// Used only when dbIn is 2; for the sequence branches it is read but never advanced.
		int applicationauthid = 0;
		Statement st = con.createStatement();
		ResultSet rs = null;
		ArrayList list = new ArrayList();

		// An empty applicationauth gives NULL, read by getInt as 0, so the counter starts at 1; a
		// maximum of 500 gives 501.
		rs = st.executeQuery("select max(" + "applicationauthid" + ") from "
						+ "applicationauth");
		rs.next();
		applicationauthid = rs.getInt(1) + 1;
		rs.close();

		// A group qualifies when some applicationauth row links its groupname to app 'PLUSPACTVT'
		// with option 'READ'; the query returns one maxgroupid per such group.
		rs = st.executeQuery("select " + "maxgroupid" + " FROM  " + "maxgroup"
						+ " where " + "  exists \t(  \tSELECT * \tFROM  "
						+ "applicationauth" + "  \tWHERE\t" + " "
						+ "applicationauth" + ".groupname  = " + "maxgroup"
						+ ".groupname \t AND\t" + "applicationauth"
						+ ".optionname  = 'READ' \t AND\t" + "applicationauth"
						+ ".app  = 'PLUSPACTVT' \t)");
		while (rs.next())
		{
			// The group id is read as text and written straight into the WHERE clause of the grant
			// statement.
			String str = rs.getString(1).toUpperCase();
			if (dbIn == 2)
			{
				// Pre-increment gives the first grant the maximum plus two: with a maximum of 500
				// the first group gets 502 and the second 503. The WHERE repeats the READ check
				// together with the group id, so only that one group's name is copied.
				list.add("INSERT INTO  " + "applicationauth"
						+ "      ( " + "app"
						+ " ,    " + "optionname"
						+ " ,    " + "groupname"
						+ " ,    " + "applicationauthid"
						+ " )  SELECT    'PLUSPACTVT',    'APPLYRP',    groupname,    "
						+ ++applicationauthid
						+ " FROM  "
						+ "maxgroup"
						+ " where   exists \t(  \tSELECT * \tFROM  "
						+ "applicationauth"
						+ "  \tWHERE\t"
						+ " "
						+ "applicationauth"
						+ ".groupname  = "
						+ "maxgroup"
						+ ".groupname \t AND\t"
						+ "applicationauth"
						+ ".optionname  = 'READ' \t AND\t"
						+ "applicationauth"
						+ ".app  = 'PLUSPACTVT' \t)"
						+ " and "
						+ "maxgroupid" + " = " + str);
			}
			else if (dbIn == 1)
			{
				// Id from applicationauthseq.nextval; the Java counter stays unchanged.
				list.add("INSERT INTO  " + "applicationauth"
						+ "      ( " + "app"
						+ " ,    " + "optionname"
						+ " ,    " + "groupname"
						+ " ,    " + "applicationauthid"
						+ " )  SELECT    'PLUSPACTVT',    'APPLYRP',    groupname,    "
						+ "applicationauthseq.nextval"
						+ " FROM  "
						+ "maxgroup"
						+ " where   exists \t(  \tSELECT * \tFROM  "
						+ "applicationauth"
						+ "  \tWHERE\t"
						+ " "
						+ "applicationauth"
						+ ".groupname  = "
						+ "maxgroup"
						+ ".groupname \t AND\t"
						+ "applicationauth"
						+ ".optionname  = 'READ' \t AND\t"
						+ "applicationauth"
						+ ".app  = 'PLUSPACTVT' \t)"
						+ " and "
						+ "maxgroupid"
						+ " = "
						+ str);
			}
			else if (dbIn == 3)
			{
				// Same grant with the id from applicationauthseq in the nextval-for form; any
				// other dbIn queues nothing and the batch is skipped.
				list.add("INSERT INTO  " + "applicationauth"
						+ "      ( " + "app"
						+ " ,    " + "optionname"
						+ " ,    " + "groupname"
						+ " ,    " + "applicationauthid"
						+ " )  SELECT    'PLUSPACTVT',    'APPLYRP',    groupname,    "
						+ "nextval for applicationauthseq"
						+ " FROM  "
						+ "maxgroup"
						+ " where   exists \t(  \tSELECT * \tFROM  "
						+ "applicationauth"
						+ "  \tWHERE\t"
						+ " "
						+ "applicationauth"
						+ ".groupname  = "
						+ "maxgroup"
						+ ".groupname \t AND\t"
						+ "applicationauth"
						+ ".optionname  = 'READ' \t AND\t"
						+ "applicationauth"
						+ ".app  = 'PLUSPACTVT' \t)"
						+ " and "
						+ "maxgroupid"
						+ " = "
						+ str);
			}
		}
		// The cursor is closed before the queued grants run, and the list is cleared so the
		// maxsequence updates below form a separate batch.
		rs.close();
		if (!list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}

		// Runs only for dbIn 2; isnull makes an empty table record 0, and the list covers many
		// tables this script does not change.
		if (dbIn == 2)
		{
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");

			// Always true here, since 23 update statements were just queued.
			if (!list.isEmpty())
			{
				executeSql(list);
				list.clear();
			}
		}
	}
}
