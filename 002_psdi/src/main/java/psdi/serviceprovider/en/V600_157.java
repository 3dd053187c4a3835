/*
 * Grants option PLUSPFC of app PLUSPPROB to groups that already hold READ on PLUSPPROB, by adding
 * applicationauth rows, as one step run by the inherited upgrade template. process reads the
 * highest applicationauthid and lists the maxgroupid of each qualifying group. For each group it
 * builds an INSERT ... SELECT whose id comes from a local counter or from applicationauthseq,
 * chosen by the inherited dbIn value. The collected inserts go to executeSql in one call after the
 * cursor is closed. Only when dbIn is 2, a second batch then sets maxreserved in maxsequence for a
 * fixed set of tables to each table's current highest id.
 */
package psdi.serviceprovider.en;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

/**
 * Takes part in the upgrade run only by overriding init and process; con, dbIn and executeSql all
 * come from AutoUpgradeTemplate, and the class holds no fields of its own.
 */
public class V600_157 extends AutoUpgradeTemplate
    implements UpgConstants
{
    /**
     * Constructor
     * @exception Exception
     */
    public V600_157(java.sql.Connection con)
        throws Exception
    {
        super(con);
    }

    /**
     * Every constructor only forwards its arguments to the template; the class never reads the
     * print stream, map or output stream itself.
     */
    public V600_157(java.sql.Connection con, java.io.PrintStream ps) throws Exception {
        super(con, ps);
    }

    public V600_157(java.sql.Connection con, java.util.HashMap ht, java.io.PrintStream out_statement)
        throws Exception
    {
        super(con, ht, out_statement);
    }
    
    protected void init() throws Exception 
    {
    	// Sets the inherited scriptFileName to the class name; no other state is prepared here.
    	scriptFileName="V600_157";
    }
    
    protected void process()
	    throws Exception
    {
    	   // Overwritten from the max query below before use, and read only on the dbIn 2 path,
    	   // where it supplies explicit ids.
    	   int applicationauthid=0;
           // One statement runs both queries in turn; each result set is closed before the next
           // executeQuery on it.
           Statement st=con.createStatement();
           ResultSet rs=null;
           ArrayList sqlList=new ArrayList();
           
           // An aggregate max always yields one row, even for an empty table, so the result of
           // next() is not checked; a NULL max reads as 0 through getInt, so the counter then
           // starts at 1.
           rs=st.executeQuery("select max(applicationauthid) from applicationauth");
           rs.next();
           // Example: with a highest id of 100 the counter becomes 101, and since the loop
           // pre-increments it before appending, the first group gets 102 and the second 103.
           applicationauthid=rs.getInt(1)+1;
           rs.close();
           
           // Lists the maxgroupid of each group holding READ on PLUSPPROB; every INSERT built
           // below repeats the same EXISTS test, so a statement adds a row only if the grant is
           // still present when it runs.
           rs=st.executeQuery("select maxgroupid "+
        		   "FROM " +
        		   " maxgroup where" +
        		   "   exists " +
        		   "\t(  \tSELECT * " +
        		   "\tFROM  applicationauth  " +
        		   "\tWHERE\t applicationauth.groupname  = maxgroup.groupname " +
        		   "\t AND\tapplicationauth.optionname  = 'READ' " +
        		   "\t AND\tapplicationauth.app  = 'PLUSPPROB' "+
        		   "\t)");
           // The loop only collects SQL text, so no write happens while this cursor is open.
           while (rs.next())
           {
           	// A NULL maxgroupid would throw a NullPointerException here. The uppercased value is
           	// appended unquoted after maxgroupid =, limiting each INSERT ... SELECT to that one
           	// group and copying its groupname into the new row. The SELECT does not skip groups
           	// that already hold PLUSPFC, and when dbIn is none of 1, 2 or 3 no statement is added
           	// and the list stays empty.
           	String groupname=rs.getString(1).toUpperCase();
           	// 2 assigns ids explicitly; 1 and 3 draw them from applicationauthseq
           	if(dbIn==2)
           		sqlList.add("INSERT INTO "+
                        " applicationauth" +
                        "      ( app ," +
                        "    optionname ," +
                        "    groupname ," +
                        "    applicationauthid ) " +
                        " SELECT   " +
                        " 'PLUSPPROB'," +
                        "    'PLUSPFC'," +
                        "    groupname,    "+
                        ++applicationauthid+" FROM "+
                        " maxgroup where "+
                        "  exists "+
                        "\t(  "+
                        "\tSELECT * "+
                        "\tFROM "+
                        " applicationauth " +
                        " \tWHERE"+
                        "\t applicationauth.groupname "+
                        " = maxgroup.groupname "+
                        "\t AND"+
                        "\tapplicationauth.optionname "+
                        " = 'READ' "+
                        "\t AND"+
                        "\tapplicationauth.app "+
                        " = 'PLUSPPROB' "+
                        "\t"+
                        ") and maxgroupid = "+groupname);
           	else if(dbIn==1)
           		sqlList.add("INSERT INTO "+
                        " applicationauth" +
                        "      ( app ," +
                        "    optionname ," +
                        "    groupname ," +
                        "    applicationauthid ) " +
                        " SELECT   " +
                        " 'PLUSPPROB'," +
                        "    'PLUSPFC'," +
                        "    groupname,    "+
                        "applicationauthseq.nextval"+" FROM "+
                        " maxgroup where "+
                        "  exists "+
                        "\t(  "+
                        "\tSELECT * "+
                        "\tFROM "+
                        " applicationauth " +
                        " \tWHERE"+
                        "\t applicationauth.groupname "+
                        " = maxgroup.groupname "+
                        "\t AND"+
                        "\tapplicationauth.optionname "+
                        " = 'READ' "+
                        "\t AND"+
                        "\tapplicationauth.app "+
                        " = 'PLUSPPROB' "+
                        "\t"+
                        ") and maxgroupid = "+groupname);
           	else if(dbIn==3)
           		sqlList.add("INSERT INTO "+
                        " applicationauth" +
                        "      ( app ," +
                        "    optionname ," +
                        "    groupname ," +
                        "    applicationauthid ) " +
                        " SELECT   " +
                        " 'PLUSPPROB'," +
                        "    'PLUSPFC'," +
                        "    groupname,    "+
                        "nextval for applicationauthseq"+" FROM "+
                        " maxgroup where "+
                        "  exists "+
                        "\t(  "+
                        "\tSELECT * "+
                        "\tFROM "+
                        " applicationauth " +
                        " \tWHERE"+
                        "\t applicationauth.groupname "+
                        " = maxgroup.groupname "+
                        "\t AND"+
                        "\tapplicationauth.optionname "+
                        " = 'READ' "+
                        "\t AND"+
                        "\tapplicationauth.app "+
                        " = 'PLUSPPROB' "+
                        "\t"+
                        ") and maxgroupid = "+groupname);
 
           }
           
           // The cursor is closed before any insert runs; the empty check skips executeSql when no
           // group qualified or no branch matched dbIn.
           rs.close();
           if(! sqlList.isEmpty()) {
        	   executeSql(sqlList);
        	   // Cleared so the same list carries only the maxsequence updates below.
        	   sqlList.clear();
           }
           
           // Only the explicit-id path syncs counters: each update sets maxreserved in the
           // maxsequence row keyed by tbname and name to the highest value of that id column, with
           // isnull giving 0 for an empty table. A pair with no maxsequence row changes nothing
           // and raises no error.
           if(dbIn==2)
           {
           	sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
           	// These run after the inserts were executed, so the new applicationauth rows count; in
           	// the example above, maxreserved becomes 103.
           	sqlList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
           	sqlList.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
           	sqlList.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
           	sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
           	sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
           	sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
           	// MAXATTRIBUTEID appears twice, told apart only by tbname, so the cfg table keeps its
           	// own maxreserved; MAXOBJECTID and MAXVIEWCOLUMNID follow the same pattern.
           	sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
           	sqlList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
           	sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
        	// For SITE and CONTRACTTYPE the id column and the name value end in UID instead of ID.
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
        	sqlList.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
        	// Every statement above was just added, so this check always passes; it mirrors the
        	// one after the inserts.
        	if(! sqlList.isEmpty()) {
        		executeSql(sqlList);
        		sqlList.clear();
        	}
           }
           
    }
}
