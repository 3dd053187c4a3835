/*
 * Adds a 'PREVIOUS' option row for the 'PLUSPRESP' application in applicationauth, one per group
 * found in maxgroup. process first reads the highest existing applicationauthid. It then loops
 * over maxgroup and builds an INSERT ... SELECT per group whose id source is picked by the
 * inherited dbIn. The list runs through the inherited executeSql only if it is non-empty. When
 * dbIn is 2, a follow-up batch sets maxreserved in maxsequence for a fixed set of tables to their
 * current maximum ids.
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
 * Holds no state of its own and relies on the inherited con, dbIn, scriptFileName and executeSql.
 */
public class V600_09 extends AutoUpgradeTemplate
	implements UpgConstants
{

	/**
	 * All three constructors forward their arguments unchanged to the base class.
	 */
	public V600_09(Connection con)
		throws Exception
	{
		super(con);
	}

	public V600_09(Connection con, PrintStream out)
		throws Exception
	{
		super(con, out);
	}

	public V600_09(Connection con, HashMap params, PrintStream out)
		throws Exception
	{
		super(con, params, out);
	}

	/**
	 * Stores the class name in the inherited scriptFileName.
	 */
	protected void init() throws Exception
	{
		scriptFileName = "V600_09";
	}

	/**
	 * Exceptions are not caught here, so a failing statement in either batch ends the step with
	 * that exception.
	 */
	protected void process()
        throws Exception
    {
	 // This counter matters only for dbIn 2, where each insert carries its id as a number in the
	 // SQL text.
	 int applicationauthid = 0;
	 Statement st = con.createStatement();
	 ResultSet rs = null;
	 ArrayList list = new ArrayList();

	 // MAX yields a single row even on an empty table. Its NULL then reads as 0 through getInt,
	 // which starts the counter at 1.
	 rs = st.executeQuery("select max(applicationauthid) from applicationauth");
	 rs.next();
	 // Each insert pre-increments the counter. A current maximum of 7 leaves 8 here, so the new
	 // rows get 9, 10 and so on.
	 applicationauthid = rs.getInt(1) + 1;
	 rs.close();

	 rs = st.executeQuery("select maxgroupid FROM  maxgroup");
	 while(rs.next()){
		// The group id is upper-cased and placed directly into the WHERE clause, so each insert
		// takes groupname from the matching maxgroup rows. For dbIn 1 the id comes from
		// applicationauthseq.nextval, and for dbIn 3 from "nextval for applicationauthseq". Other
		// dbIn values add no statement.
		String maxGroupId = rs.getString(1).toUpperCase();
		// database type 2 has no sequence, so ids are counted up from the current maximum
		if(dbIn == 2) list.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( app , ").append("   optionname , ").append("   groupname , ").append("   applicationauthid ) ").append(" SELECT ").append("   'PLUSPRESP', ").append("   'PREVIOUS', ").append("   groupname, ").append("   ").append(++applicationauthid).append(" FROM  maxgroup where maxgroupid = ").append(maxGroupId).toString());
		else if(dbIn == 1) list.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( app , ").append("   optionname , ").append("   groupname , ").append("   applicationauthid ) ").append(" SELECT ").append("   'PLUSPRESP', ").append("   'PREVIOUS', ").append("   groupname, ").append("   applicationauthseq.nextval FROM  maxgroup where maxgroupid = ").append(maxGroupId).toString());
		else if(dbIn == 3) list.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( app , ").append("   optionname , ").append("   groupname , ").append("   applicationauthid ) ").append(" SELECT ").append("   'PLUSPRESP', ").append("   'PREVIOUS', ").append("   groupname, ").append("   nextval for applicationauthseq FROM  maxgroup where maxgroupid = ").append(maxGroupId).toString());
	 }

	 // The cursor stays open through the loop and is closed only once all groups are read.
	 rs.close();
	 // This avoids calling executeSql with nothing to run, which happens when maxgroup is empty or
	 // dbIn is not 1, 2 or 3. The cleared list is reused below.
	 if(!list.isEmpty()){
		executeSql(list);
		list.clear();
	 }

	 // Only the dbIn 2 path took ids from the local counter instead of a database sequence, so
	 // only it resyncs maxsequence.
	 if(dbIn == 2){
		// Each update stores the largest id currently in one table as that table's maxreserved,
		// with isnull mapping an empty table to 0.
		list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
		// This is the row touched by the inserts above. If applicationauth now reaches 60,
		// APPLICATIONAUTH/APPLICATIONAUTHID gets 60.
		list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
		// MAXATTRIBUTE and MAXATTRIBUTECFG share the name MAXATTRIBUTEID, so the tbname condition
		// keeps their updates apart.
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
		// Twenty-three statements were just added, so this branch always runs on the dbIn 2 path.
		if(!list.isEmpty()){
		   executeSql(list);
		   list.clear();
		}
	 }
  }
}
