/*
 * Grants option AM400 of app PLUSPPBILL to each maxgroup group that already holds READ on
 * PLUSPPBILL. process() reads the highest applicationauthid, lists the qualifying group ids, and
 * builds one INSERT ... SELECT per group. dbIn picks how each key is made: a Java counter when 2,
 * applicationauthseq.nextval when 1, NEXTVAL FOR applicationauthseq when 3. The inserts run as one
 * batch after the cursor closes. For dbIn 2 only, a second batch then sets maxsequence.maxreserved
 * to each listed table's current highest id.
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

public class V600_95 extends AutoUpgradeTemplate implements UpgConstants
{
	public V600_95(Connection con)throws Exception
  {
    super(con);
  }
  public V600_95(Connection con, PrintStream pstream)throws Exception
  {
    super(con,pstream);
  }
  public V600_95(Connection con,
                 HashMap hkParam,
                 PrintStream pstream) throws Exception
  {
   super(con,hkParam,pstream);
  }

   protected void init()	throws Exception
	{
	 scriptFileName = "V600_95";
	}

	/**
	 * If dbIn is not 1, 2 or 3, no insert is built and nothing is executed beyond the two queries.
	 */
	protected void process()	throws Exception
	{

	 int applicationauthid = 0;
	 Statement st = con.createStatement();
	 ResultSet rs = null;
	 ArrayList list = new ArrayList();
	 // max() yields one row even on an empty table, so rs.next() succeeds, and getInt reads a NULL
	 // maximum as 0, leaving the counter at 1.
	 rs = st.executeQuery("select max(applicationauthid) from applicationauth");
 	 rs.next();
 	 applicationauthid = rs.getInt(1);
	 // Worked example: a highest id of 40 makes the counter 41, and the pre-increment in the dbIn
	 // 2 insert gives the first new row 42 and the next 43. Only that branch reads the counter.
	 applicationauthid += 1;
	 rs.close();

	 // Each id returned here drives one insert below.
	 rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists "+
	 									 "\t(  \tSELECT * \tFROM  applicationauth  \t"+
	 									 "WHERE\t applicationauth.groupname  = maxgroup.groupname "+
	 									 "\t AND\tapplicationauth.optionname  = 'READ' \t"+
	 									 " AND\tapplicationauth.app  = 'PLUSPPBILL' \t"+
	 									 ")");
	 while(rs.next())
	 {
		// The upper-cased id is put unquoted into the insert's WHERE clause, so maxgroupid is
		// compared with it as a literal.
		String str = rs.getString(1).toUpperCase();
		if (dbIn == 2)
	  {
	 		// The SELECT copies groupname from the maxgroup row with this id and repeats the READ
	 		// test. Each statement gets its own counter value, written into the SQL text.
	 		list.add("INSERT INTO  applicationauth "+
	 		     "     ( app ,    optionname ,    groupname ,    applicationauthid ) "+
	 		     " SELECT    'PLUSPPBILL',    'AM400',    groupname,    "+ (++applicationauthid) +
	 		     " FROM  maxgroup where   exists \t(  \tSELECT * \t"+
	 		     "FROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname "+
					 "\t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPPBILL' "+
					 "\t) and maxgroupid = "+str);
	  }
	  else if (dbIn == 1)
	  {
	   // Here applicationauthseq supplies the key, so the Java counter is not used.
	   list.add("INSERT INTO  applicationauth "+
	     "     ( app ,    optionname ,    groupname ,    applicationauthid ) "+
	     " SELECT    'PLUSPPBILL',    'AM400',    groupname,    applicationauthseq.nextval "+
	     "FROM  maxgroup where   exists \t(  \tSELECT * \t"+
	     "FROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname "+
			 "\t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPPBILL' "+
			 "\t) and maxgroupid = "+str);
	 }
	 else if (dbIn == 3)
	 {
		 // Same insert, with the key taken by NEXTVAL FOR applicationauthseq.
		 list.add("INSERT INTO  applicationauth "+ 
		 "     ( app ,    optionname ,    groupname ,    applicationauthid ) "+ 
		 " SELECT    'PLUSPPBILL',    'AM400',    groupname,    nextval for applicationauthseq "+
		 "FROM  maxgroup where   exists \t(  \tSELECT * \t"+
		 "FROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname "+
		"\t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPPBILL' "+
		"\t) and maxgroupid = "+str);
	 }	

	}
	// The cursor is closed before executeSql, so the inserts into applicationauth run only after
	// the query over that table has been read to the end.
	rs.close();

	// The guard skips executeSql when no group qualified or dbIn matched no branch. Clearing the
	// list lets it carry the update batch.
	if (!list.isEmpty())
	{
		executeSql(list);
		list.clear();
	}

	// Only the dbIn 2 path takes keys from the Java counter, so this block brings maxsequence
	// level with the ids now in the tables.
	if (dbIn == 2)
  {
	// Each update sets maxreserved to the table's highest id, and isnull turns an empty table's
	// NULL maximum into 0. Rows are matched by tbname and column name, so tables sharing a column,
	// such as maxattribute and maxattributecfg, are set separately.
	list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
	// Ties the counter to this run's inserts: three grants over a highest id of 40 take keys 42 to
	// 44, so maxreserved becomes 44.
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
		if (!list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}
	}
	}
}
