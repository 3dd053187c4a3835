/*
 * Inserts a 'READ' option grant for the 'PLUSPRESP' application into applicationauth for each
 * group id in maxgroup. process starts from the current highest applicationauthid, then iterates
 * maxgroup and builds one INSERT ... SELECT per id. The id expression in each insert follows the
 * inherited dbIn. Statements go to the inherited executeSql only when some were built. Under dbIn
 * 2 it also rewrites maxreserved in maxsequence for a fixed list of tables from their present
 * maximum ids.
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
 * Adds no fields and uses the inherited con, dbIn, scriptFileName and executeSql.
 */
public class V600_10 extends AutoUpgradeTemplate
	implements UpgConstants
{

	/**
	 * The constructors only hand their arguments to the corresponding base constructor.
	 */
	public V600_10(Connection con)
		throws Exception
	{
		super(con);
	}

	public V600_10(Connection con, PrintStream out)
		throws Exception
	{
		super(con, out);
	}

	public V600_10(Connection con, HashMap params, PrintStream out)
		throws Exception
	{
		super(con, params, out);
	}

	/**
	 * Records the class name as the inherited scriptFileName.
	 */
	protected void init() throws Exception
	{
		scriptFileName = "V600_10";
	}

	/**
	 * SQL errors are not handled here and propagate out of either batch.
	 */
	protected void process()
        throws Exception
    {
	 // The counter is read only when dbIn is 2, where ids appear as literal numbers in the
	 // generated SQL.
	 int applicationauthid = 0;
	 Statement st = con.createStatement();
	 ResultSet rs = null;
	 ArrayList list = new ArrayList();

	 // One row comes back even when applicationauth is empty. In that case MAX is NULL, getInt
	 // gives 0, and the counter starts at 1.
	 rs = st.executeQuery("select max(applicationauthid) from applicationauth");
	 rs.next();
	 // Because each use pre-increments, a maximum of 99 sets the counter to 100 here and the first
	 // generated row to 101.
	 applicationauthid = rs.getInt(1) + 1;
	 rs.close();

	 rs = st.executeQuery("select maxgroupid FROM  maxgroup");
	 while(rs.next()){
		// The upper-cased id goes straight into the WHERE clause, so each insert draws groupname
		// from the maxgroup rows with that id. dbIn 1 uses applicationauthseq.nextval, dbIn 3 uses
		// "nextval for applicationauthseq", and any other value builds nothing.
		String maxGroupId = rs.getString(1).toUpperCase();
		// database type 2 has no sequence, so ids are counted up from the current maximum
		if(dbIn == 2) list.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( app , ").append("   optionname , ").append("   groupname , ").append("   applicationauthid ) ").append(" SELECT ").append("   'PLUSPRESP', ").append("   'READ', ").append("   groupname, ").append("   ").append(++applicationauthid).append(" FROM  maxgroup where maxgroupid = ").append(maxGroupId).toString());
		else if(dbIn == 1) list.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( app , ").append("   optionname , ").append("   groupname , ").append("   applicationauthid ) ").append(" SELECT ").append("   'PLUSPRESP', ").append("   'READ', ").append("   groupname, ").append("   applicationauthseq.nextval FROM  maxgroup where maxgroupid = ").append(maxGroupId).toString());
		else if(dbIn == 3) list.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( app , ").append("   optionname , ").append("   groupname , ").append("   applicationauthid ) ").append(" SELECT ").append("   'PLUSPRESP', ").append("   'READ', ").append("   groupname, ").append("   nextval for applicationauthseq FROM  maxgroup where maxgroupid = ").append(maxGroupId).toString());
	 }

	 // The cursor is released only after every group row has been consumed by the loop.
	 rs.close();
	 // When maxgroup has no rows, or dbIn is none of 1, 2 and 3, the list stays empty and
	 // executeSql is skipped. Clearing it readies the list for the sequence batch.
	 if(!list.isEmpty()){
		executeSql(list);
		list.clear();
	 }

	 // The resync is limited to dbIn 2, the one path whose ids came from the local counter rather
	 // than a sequence.
	 if(dbIn == 2){
		// Every update copies one table's highest id into its maxsequence row, with isnull giving
		// 0 for an empty table. For example, a maxmenu whose largest id is 30 sets
		// MAXMENU/MAXMENUID to 30.
		list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
		// This covers the rows inserted above. The remaining tables are resynced identically
		// although this step left them unchanged.
		list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
		// MAXOBJECT and MAXOBJECTCFG both use the name MAXOBJECTID, so tbname alone selects the
		// right row.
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
		// The list holds the 23 updates just added, so executeSql always runs here.
		if(!list.isEmpty()){
		   executeSql(list);
		   list.clear();
		}
	 }
  }
}
