/*
 * Grants the 'NEXT' option of the 'PLUSPRESP' application to each row of maxgroup as one upgrade
 * step. process reads the current highest applicationauthid and then walks maxgroup, building one
 * INSERT ... SELECT per group id. The id expression in each insert depends on the inherited dbIn
 * value. The batch goes to the inherited executeSql only when it holds statements. For dbIn 2 a
 * second batch then rewrites maxreserved in maxsequence for a fixed set of tables from their
 * current highest ids.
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
 * Declares no fields of its own; it works through the inherited con, dbIn, scriptFileName and
 * executeSql.
 */
public class V600_08 extends AutoUpgradeTemplate
	implements UpgConstants
{

	/**
	 * Each constructor passes its arguments unchanged to the matching base constructor and does
	 * nothing else.
	 */
	public V600_08(Connection con)
		throws Exception
	{
		super(con);
	}

	public V600_08(Connection con, PrintStream out)
		throws Exception
	{
		super(con, out);
	}

	public V600_08(Connection con, HashMap params, PrintStream out)
		throws Exception
	{
		super(con, params, out);
	}

	/**
	 * Sets the inherited scriptFileName to the class name.
	 */
	protected void init() throws Exception
	{
		scriptFileName = "V600_08";
	}

	/**
	 * Nothing here catches exceptions, so any SQL failure in either batch propagates to the
	 * caller.
	 */
	protected void process()
        throws Exception
    {
	 // The counter is used only on the dbIn 2 path, where ids are written into the SQL as literal
	 // numbers.
	 int applicationauthid = 0;
	 Statement st = con.createStatement();
	 ResultSet rs = null;
	 ArrayList list = new ArrayList();

	 // MAX over the whole table returns exactly one row, so a single next() is enough. On an empty
	 // table MAX is SQL NULL and getInt returns 0, so the counter starts at 1.
	 rs = st.executeQuery("select max(applicationauthid) from applicationauth");
	 rs.next();
	 // The counter is pre-incremented before each use. With a current maximum of 40 it holds 41
	 // here, so the first new row gets 42 and the next gets 43.
	 applicationauthid = rs.getInt(1) + 1;
	 rs.close();

	 rs = st.executeQuery("select maxgroupid FROM  maxgroup");
	 while(rs.next()){
		// The upper-cased id is appended to the WHERE clause as is, so each insert copies
		// groupname from the maxgroup rows whose maxgroupid equals it. dbIn 1 takes the id from
		// applicationauthseq.nextval and dbIn 3 from "nextval for applicationauthseq". Any other
		// dbIn adds nothing to the list.
		String maxGroupId = rs.getString(1).toUpperCase();
		// database type 2 has no sequence, so ids are counted up from the current maximum
		if(dbIn == 2) list.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( app , ").append("   optionname , ").append("   groupname , ").append("   applicationauthid ) ").append(" SELECT ").append("   'PLUSPRESP', ").append("   'NEXT', ").append("   groupname, ").append("   ").append(++applicationauthid).append(" FROM  maxgroup where maxgroupid = ").append(maxGroupId).toString());
		else if(dbIn == 1) list.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( app , ").append("   optionname , ").append("   groupname , ").append("   applicationauthid ) ").append(" SELECT ").append("   'PLUSPRESP', ").append("   'NEXT', ").append("   groupname, ").append("   applicationauthseq.nextval FROM  maxgroup where maxgroupid = ").append(maxGroupId).toString());
		else if(dbIn == 3) list.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( app , ").append("   optionname , ").append("   groupname , ").append("   applicationauthid ) ").append(" SELECT ").append("   'PLUSPRESP', ").append("   'NEXT', ").append("   groupname, ").append("   nextval for applicationauthseq FROM  maxgroup where maxgroupid = ").append(maxGroupId).toString());
	 }

	 // The cursor is closed only after the loop, because the loop reads from it row by row.
	 rs.close();
	 // The check skips executeSql when maxgroup is empty or dbIn is none of 1, 2 or 3. Clearing
	 // the list lets it be reused for the sequence batch.
	 if(!list.isEmpty()){
		executeSql(list);
		list.clear();
	 }

	 // Only dbIn 2 assigned ids from the local counter rather than a database sequence, so only
	 // that path rewrites maxsequence.
	 if(dbIn == 2){
		// Each update sets maxreserved for one tbname/name pair to the highest id now in that
		// table, and isnull turns an empty table's NULL into 0. For example, if menu ids now top
		// out at 12, MAXMENU/MAXMENUID gets 12.
		list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
		// This row covers the ids inserted above. The other rows are resynced the same way even
		// though this step did not insert into their tables.
		list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
		list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
		// The cfg tables reuse the id name of their base table, so MAXATTRIBUTE and
		// MAXATTRIBUTECFG rows are told apart only by tbname.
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
		// The list was just filled with 23 statements, so on this path the check always passes.
		if(!list.isEmpty()){
		   executeSql(list);
		   list.clear();
		}
	 }
  }
}
