/*
 * Gives the 'ADVTOAPPR' option of application PLUSPPBILL to security groups that already hold
 * 'READ' on PLUSPPBILL, by adding rows to applicationauth. process reads the highest
 * applicationauthid, then lists the maxgroupid of every group with that READ row. For each group
 * it queues an INSERT ... SELECT narrowed to that group, in the SQL form chosen by the inherited
 * dbIn flag. The queued statements are run through the inherited executeSql after the group cursor
 * closes. When dbIn is 2 the ids come from a Java counter, so maxreserved in maxsequence is then
 * set to each table's current maximum.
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

public class V600_64 extends AutoUpgradeTemplate implements UpgConstants
{

	/**
	 * Each of the three constructors forwards its arguments to the template base without extra
	 * setup.
	 */
	public V600_64(Connection connection) throws Exception
	{
		super(connection);
	}

	public V600_64(Connection connection, PrintStream printstream) throws Exception
	{
		super(connection, printstream);
	}

	public V600_64(Connection connection, HashMap hashmap, PrintStream printstream) throws Exception
	{
		super(connection, hashmap, printstream);
	}

	/**
	 * Puts the class's own name into the inherited scriptFileName field.
	 */
	protected void init() throws Exception
	{
		scriptFileName = "V600_64";
	}

	/**
	 * A single Statement on the inherited con runs both reads, so the maximum's result set is
	 * closed before the group query replaces it.
	 */
	protected void process() throws Exception
	{
		int applicationAuthId = 0;
		Statement stmt = con.createStatement();
		ResultSet rs = null;
		ArrayList al = new ArrayList();
		// If applicationauth is empty, MAX gives SQL NULL, getInt returns 0 and the counter starts
		// at 1.
		rs = stmt.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		// The counter is max+1 and is pre-incremented before use. A maximum of 100 makes it 101,
		// so the first ADVTOAPPR row gets 102.
		applicationAuthId = rs.getInt(1) + 1;
		rs.close();
		// Both this query and each queued INSERT test for READ on PLUSPPBILL, so the INSERT's
		// SELECT yields just the group whose maxgroupid it names.
		rs = stmt.executeQuery("select maxgroupid " 
							+ "FROM  maxgroup " 
							+ "where   exists " 
							+ "	(  " 
							+ "	SELECT * " 
							+ "	FROM  applicationauth  " 
							+ "	WHERE" 
							+ "	 applicationauth.groupname  = maxgroup.groupname " 
							+ "	 AND" 
							+ "	applicationauth.optionname  = 'READ' " 
							+ "	 AND" 
							+ "	applicationauth.app  = 'PLUSPPBILL' " 
							+ "	)");
		// One insert is queued per group row for dbIn 1, 2 or 3; any other value leaves the list
		// empty.
		while(rs.next()) 
		{
			String maxGroupId = rs.getString(1).toUpperCase();
			// Here applicationauthid is a literal taken from the counter, so consecutive groups
			// receive consecutive ids.
			if(dbIn == 2)
			{
				// No sequence is used here, so the ids are numbered by hand
				al.add((new StringBuffer()).append("INSERT INTO  applicationauth  ").append("    ").append("( app ,  ").append("  optionname ,  ").append("  groupname ,  ").append("  applicationauthid ").append(")  ").append("SELECT   ").append(" 'PLUSPPBILL',  ").append("  'ADVTOAPPR',  ").append("  groupname,  ").append("  ").append(++applicationAuthId).append(" ").append("FROM  maxgroup ").append("where   exists ").append("	(  ").append("	SELECT * ").append("	FROM  applicationauth  ").append("	WHERE").append("	 applicationauth.groupname  = maxgroup.groupname ").append("	 AND").append("	applicationauth.optionname  = 'READ' ").append("	 AND").append("	applicationauth.app  = 'PLUSPPBILL' ").append("	) and maxgroupid = ").append(maxGroupId).toString());
			} 
			else if(dbIn == 1)
			{
				// Fills the id from applicationauthseq in the seq.nextval form; the counter read
				// earlier is ignored.
				al.add((new StringBuffer()).append("INSERT INTO  applicationauth  ").append("    ").append("( app ,  ").append("  optionname ,  ").append("  groupname ,  ").append("  applicationauthid ").append(")  ").append("SELECT   ").append(" 'PLUSPPBILL',  ").append("  'ADVTOAPPR',  ").append("  groupname,  ").append("  applicationauthseq.nextval ").append("FROM  maxgroup ").append("where   exists ").append("	(  ").append("	SELECT * ").append("	FROM  applicationauth  ").append("	WHERE").append("	 applicationauth.groupname  = maxgroup.groupname ").append("	 AND").append("	applicationauth.optionname  = 'READ' ").append("	 AND").append("	applicationauth.app  = 'PLUSPPBILL' ").append("	) and maxgroupid = ").append(maxGroupId).toString());
			} 
			else if(dbIn == 3)
			{
				// The same insert using the NEXTVAL FOR seq form of the sequence.
				al.add((new StringBuffer()).append("INSERT INTO  applicationauth  ").append("    ").append("( app ,  ").append("  optionname ,  ").append("  groupname ,  ").append("  applicationauthid ").append(")  ").append("SELECT   ").append(" 'PLUSPPBILL',  ").append("  'ADVTOAPPR',  ").append("  groupname,  ").append("  nextval for applicationauthseq ").append("FROM  maxgroup ").append("where   exists ").append("	(  ").append("	SELECT * ").append("	FROM  applicationauth  ").append("	WHERE").append("	 applicationauth.groupname  = maxgroup.groupname ").append("	 AND").append("	applicationauth.optionname  = 'READ' ").append("	 AND").append("	applicationauth.app  = 'PLUSPPBILL' ").append("	) and maxgroupid = ").append(maxGroupId).toString());
			}
		}
		rs.close();
		// With no qualifying group or an unmatched dbIn, nothing is executed. Clearing readies the
		// list for the updates below.
		if(!al.isEmpty()) 
		{
			executeSql(al);
			al.clear();
		}
		// Only the counter-numbered branch reaches these updates; the sequence branches let the
		// database assign ids.
		if(dbIn == 2) 
		{
			// Bring the reserved sequence values up to the current maximum ids
			al.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// This update reflects the rows just added. From a maximum of 100 with two groups, ids
			// 102 and 103 are written and maxreserved becomes 103.
			al.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			al.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			al.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			al.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			al.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			al.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			al.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// Every line here sets one tbname and name pair; isnull makes an empty table's maximum
			// 0, so maxreserved does not become NULL.
			al.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			al.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			al.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			al.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			al.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			al.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			al.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			// Tables such as MAXATTRIBUTECFG and MAXVIEWCOLUMNCFG share an id name with their base
			// table but are keyed here by their own tbname.
			al.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			al.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			al.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			al.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			al.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			al.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			al.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			al.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			// The 23 updates were just added, so executeSql receives all of them in one list.
			if(!al.isEmpty())
			{
				executeSql(al);
				al.clear();
			}
		}
	}
}
