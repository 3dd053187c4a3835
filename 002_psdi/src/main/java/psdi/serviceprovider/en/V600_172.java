/*
 * Adds a RUNREPORTS row for the PLUSPAGREE application to applicationauth for each group that
 * already holds READ on PLUSPAGREE. When dbIn is 2 it afterwards realigns maxsequence with the
 * tables. process reads the highest applicationauthid. It then walks the qualifying maxgroupid
 * values and builds one INSERT ... SELECT per group in the dialect chosen by the inherited dbIn.
 * All inserts are passed together to the inherited executeSql. A second batch runs only when dbIn
 * is 2, and it comes after the inserts so that the APPLICATIONAUTH reservation counts the new ids.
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
 * -----------------------------------------
 *  Data Setup for Maximo 600 version 172
 * -----------------------------------------
 */

/**
 * Grants the RUNREPORTS option of the PLUSPAGREE application to every group
 * that already has READ access to PLUSPAGREE.
 */

public class V600_172
extends AutoUpgradeTemplate
implements UpgConstants
{
    /**
     * Default constructor
     * @param con
     * @throws Exception
     */
    public V600_172(Connection con)
    throws Exception
    {
        // Every constructor passes its arguments straight to the matching AutoUpgradeTemplate
        // constructor and sets no state of its own.
        super(con);
    }
    /**
     *
     * @param con Connection db.
     * @param out Print Stream.
     * @throws Exception
     */
    public V600_172(Connection con, PrintStream out)
    throws Exception
    {
        super(con, out);
    }
    /**
     * Constructor with upgrade parameters
     * @param con
     * @param myhashStr
     * @param out
     * @throws Exception
     */
    public V600_172(Connection con, HashMap myhashStr, PrintStream out)
    throws Exception
    {
        super(con, myhashStr, out);
    }
    /**
     * initialize
     */
    protected void init()
    throws Exception
	{
		scriptFileName = "V600_172";
	}
    /**
     * process
     */
    protected void process()
    throws Exception
	{
		// Supplies the literal ids for the dbIn 2 INSERTs only. The sequence-based branches ignore
		// it.
		int applicationauthid = 0;
		Statement st = con.createStatement();
		ResultSet rs = null;
		ArrayList list = new ArrayList();


		// An aggregate without GROUP BY always returns one row, so the next() below needs no
		// check.
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		// A NULL maximum reads as 0, giving 1. Because the counter is pre-incremented before use,
		// ids start two above the maximum. For example, a maximum of 40 sets 41 here, the first
		// INSERT writes 42 and the next writes 43.
		applicationauthid = rs.getInt(1) + 1;
		rs.close();

		// Finds the groups holding READ on PLUSPAGREE. Each INSERT repeats the same EXISTS test,
		// so it adds a row only if the group still qualifies when the batch executes.
		rs = st.executeQuery(
			  "select maxgroupid FROM  maxgroup where   exists "
			+ "	(  "
			+ "	SELECT * "
			+ "	FROM  applicationauth  "
			+ "	WHERE"
			+ "	 applicationauth.groupname  = maxgroup.groupname "
			+ "	 AND"
			+ "	applicationauth.optionname  = 'READ' "
			+ "	 AND"
			+ "	applicationauth.app  = 'PLUSPAGREE' "
			+ "	)");

		while (rs.next()) {
			// This value ends each INSERT unquoted, limiting that statement's SELECT to the single
			// matching maxgroupid.
			String maxGroupId = rs.getString(1).toUpperCase();

			// Only the applicationauthid source changes between branches: the local counter,
			// applicationauthseq.nextval, or NEXTVAL FOR applicationauthseq. A dbIn outside 1 to 3
			// adds nothing, so the list stays empty.
			if (dbIn == 2) // SQL Server: ids are assigned here
				list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  "
						+"SELECT    'PLUSPAGREE',  "
						+"  'RUNREPORTS',  "
						+"  groupname,  "
						+"  "+(++applicationauthid)+" "
						+"FROM  maxgroup where   exists "
						+"	(  "
						+"	SELECT * "
						+"	FROM  applicationauth  "
						+"	WHERE"
						+"	 applicationauth.groupname  = maxgroup.groupname "
						+"	 AND"
						+"	applicationauth.optionname  = 'READ' "
						+"	 AND"
						+"	applicationauth.app  = 'PLUSPAGREE' "
						+"	) and maxgroupid = "+maxGroupId);
			else if (dbIn == 1) // Oracle sequence syntax
				list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  "
						+"SELECT    'PLUSPAGREE',  "
						+"  'RUNREPORTS',  "
						+"  groupname,  "
						+"  applicationauthseq.nextval "
						+"FROM  maxgroup where   exists "
						+"	(  "
						+"	SELECT * "
						+"	FROM  applicationauth  "
						+"	WHERE"
						+"	 applicationauth.groupname  = maxgroup.groupname "
						+"	 AND"
						+"	applicationauth.optionname  = 'READ' "
						+"	 AND"
						+"	applicationauth.app  = 'PLUSPAGREE' "
						+"	) and maxgroupid = "+maxGroupId);
			else if (dbIn == 3) // DB2 sequence syntax
				list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  "
						+"SELECT    'PLUSPAGREE',  "
						+"  'RUNREPORTS',  "
						+"  groupname,  "
						+"  nextval for applicationauthseq "
						+"FROM  maxgroup where   exists "
						+"	(  "
						+"	SELECT * "
						+"	FROM  applicationauth  "
						+"	WHERE"
						+"	 applicationauth.groupname  = maxgroup.groupname "
						+"	 AND"
						+"	applicationauth.optionname  = 'READ' "
						+"	 AND"
						+"	applicationauth.app  = 'PLUSPAGREE' "
						+"	) and maxgroupid = "+maxGroupId);
			}

		rs.close();

		// Avoids calling executeSql when no group qualified or no branch matched dbIn.
		if (!list.isEmpty()) {
			executeSql(list);
			// The list is reused for the maxsequence updates. Leaving it full would resend the
			// INSERTs.
			list.clear();
		}


		// SQL Server: resynchronize the reserved sequence values with the tables
		if (dbIn == 2) {

			// Each UPDATE copies the table's highest id into maxreserved, and isnull turns an
			// empty table's NULL max into 0. For example, a maxmenu topping out at 900 yields 900.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) "
					+"where tbname='MAXMENU' "
					+"and name='MAXMENUID'");

			// This maximum is taken after the INSERT batch, so it already covers the new
			// RUNREPORTS rows.
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) "
					+"where tbname='APPLICATIONAUTH' "
					+"and name='APPLICATIONAUTHID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) "
					+"where tbname='SIGOPTION' "
					+"and name='SIGOPTIONID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) "
					+"where tbname='APPDOCTYPE' "
					+"and name='APPDOCTYPEID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) "
					+"where tbname='MAXAPPS' "
					+"and name='MAXAPPSID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) "
					+"where tbname='MAXGROUP' "
					+"and name='MAXGROUPID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) "
					+"where tbname='MAXATTRIBUTE' "
					+"and name='MAXATTRIBUTEID'");

			// Base and cfg tables share the id column name, so only tbname separates these two
			// rows.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) "
					+"where tbname='MAXATTRIBUTECFG' "
					+"and name='MAXATTRIBUTEID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) "
					+"where tbname='ORGANIZATION' "
					+"and name='ORGANIZATIONID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) "
					+"where tbname='MAXOBJECT' "
					+"and name='MAXOBJECTID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) "
					+"where tbname='MAXOBJECTCFG' "
					+"and name='MAXOBJECTID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) "
					+"where tbname='CONTRACTDEFAULT' "
					+"and name='CONTRACTDEFAULTID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) "
					+"where tbname='PROPERTYASSOC' "
					+"and name='PROPERTYASSOCID'");


			list.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) "
					+"where tbname='SYNONYMDOMAIN' "
					+"and name='SYNONYMDOMAINID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) "
					+"where tbname='SITE' "
					+"and name='SITEUID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) "
					+"where tbname='CLASSSPEC' "
					+"and name='CLASSSPECID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) "
					+"where tbname='MAXVARS' "
					+"and name='MAXVARSID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) "
					+"where tbname='AUTOKEY' "
					+"and name='AUTOKEYID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) "
					+"where tbname='MAXVIEWCOLUMN' "
					+"and name='MAXVIEWCOLUMNID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) "
					+"where tbname='MAXVIEWCOLUMNCFG' "
					+"and name='MAXVIEWCOLUMNID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) "
					+"where tbname='PROPERTYDEFAULT' "
					+"and name='PROPERTYDEFAULTID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) "
					+"where tbname='WORKTYPE' "
					+"and name='WORKTYPEID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) "
					+"where tbname='CONTRACTTYPE' "
					+"and name='CONTRACTTYPEUID'");

			// The list holds the 23 UPDATEs just added, so this check always passes.
			if (!list.isEmpty()) {
				executeSql(list);
				list.clear();
			}
		}

	}
}
