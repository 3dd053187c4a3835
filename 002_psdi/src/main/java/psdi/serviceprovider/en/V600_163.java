/*
 * Adds the PLUSPMODPS option of the PLUSPSR application for each group that already has a READ row
 * for PLUSPSR in applicationauth. process() reads the current highest applicationauthid and then
 * walks the matching maxgroup ids. For each one it queues an INSERT ... SELECT whose id is a Java
 * counter when dbIn is 2, or the applicationauthseq sequence when dbIn is 1 or 3. The queued
 * inserts are passed to executeSql after the group cursor is closed. When dbIn is 2, a second
 * batch then rewrites maxsequence.maxreserved for a fixed list of tables. The constructors only
 * forward to AutoUpgradeTemplate, and init() records the script name.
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

public class V600_163 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * The three constructors differ only in whether an output stream and a client parameter map
     * are handed on to the template.
     */
    public V600_163(Connection con)
        throws Exception
    {
        super(con);
    }

    public V600_163(Connection con, PrintStream out)
        throws Exception
    {
        super(con, out);
    }

    public V600_163(Connection con, HashMap clientParam, PrintStream out)
        throws Exception
    {
        super(con, clientParam, out);
    }

    /**
     * Only names the script; every statement the step runs is built in process().
     */
    protected void init()
        throws Exception
    {
        scriptFileName = "V600_163";
    }

    protected void process()
        throws Exception
    {
    	StringBuffer sql;
    	String groupId;
		// The same Statement runs both queries, and running a new query on it closes its previous
		// ResultSet, so the max query is read completely before the group query starts.
		Statement st = con.createStatement();
		ResultSet rs = null;
		// Raw list of SQL strings that is filled, run and cleared twice: first with the inserts,
		// then with the maxsequence updates.
		ArrayList list = new ArrayList();
		
		int applicationauthid = 0;
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		// MAX over an empty table is SQL NULL, which getInt reads as 0, so the counter then starts
		// at 1. Because the counter is pre-incremented before use, a max of 40 gives a counter of
		// 41 and ids 42, 43 and so on for successive groups, all above every existing id.
		applicationauthid = rs.getInt(1) + 1;
		
		rs.close();
        // Selects groups whose groupname has a READ row for PLUSPSR; each INSERT repeats this test
        // word for word.
        rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSR' \t)");
        
        while(rs.next()){
        	
            // The id text becomes the last part of the SQL, appended unquoted after maxgroupid = .
            groupId = rs.getString(1).toUpperCase();
            
            // SQL Server: ids are assigned here, no sequences
            if(dbIn == 2) {
            	
            	sql = new StringBuffer();
            	// INSERT ... SELECT takes groupname from maxgroup. The repeated EXISTS plus the
            	// maxgroupid match narrows each statement to the group from the current row. The
            	// new rows carry optionname PLUSPMODPS, not READ, so earlier inserts in the batch
            	// do not change which groups later statements match.
            	sql.append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSR',    'PLUSPMODPS',    groupname,    ");
            	// Pre-increment before appending, so every queued statement carries a different
            	// literal id.
            	sql.append(++applicationauthid);
            	sql.append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSR' \t) and maxgroupid = ");
            	sql.append(groupId);           
            	
            	list.add(sql.toString());
            	
                
            } else if(dbIn == 1) {
            	
            	sql = new StringBuffer();
            	sql.append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSR',    'PLUSPMODPS',    groupname,    ");
            	// Here the id comes from applicationauthseq in the suffix .nextval form, so the
            	// Java counter stays unused on this path.
            	sql.append("applicationauthseq.nextval");
            	sql.append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSR' \t) and maxgroupid = ");
                sql.append(groupId);
                
                list.add(sql.toString());
                
            } else if(dbIn == 3) {
            	
            	sql = new StringBuffer();
            	sql.append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSR',    'PLUSPMODPS',    groupname,    ");
                // Same insert, but the sequence value is written in the prefix nextval for form.
                sql.append("nextval for applicationauthseq");
                sql.append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSR' \t) and maxgroupid = ");
            	sql.append(groupId);
            	
            	list.add(sql.toString());
            }
        }
        
        
        // Closing the cursor before any insert runs means nothing is written while the group query
        // is still being read.
        rs.close();
        
        // If dbIn is not 1, 2 or 3, no branch queues anything, the list stays empty and executeSql
        // is not called.
        if(!list.isEmpty()){
            executeSql(list);
            list.clear();
        }
		// SQL Server: resync the reserved sequence values with the tables
		if (dbIn == 2) {
	        // Each update sets the reserved value to the current highest id of its table, and
	        // isnull turns an empty table into 0. Rows are picked by both tbname and name, so
	        // pairs such as MAXATTRIBUTE and MAXATTRIBUTECFG, which share the name MAXATTRIBUTEID,
	        // each get their own table's max.
	        list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
	        // This batch runs after the inserts, so the max read here already includes the ids the
	        // counter just handed out; of the 23 tables, applicationauth is the only one this step
	        // wrote to.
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
			if (!list.isEmpty()) {
				executeSql(list);
				list.clear();
			}
		}
    }

}
