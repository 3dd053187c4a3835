/*
 * Adds a SAVE authorization on PLUSPPBILL for each group whose name already holds READ on that
 * app. process first reads the highest applicationauthid. It then lists the maxgroupid of every
 * qualifying group and builds one INSERT ... SELECT per group. The id expression in that insert
 * depends on dbIn: a literal counted up here for 2, and a database sequence for 1 and 3. The
 * collected inserts run together through executeSql after the group cursor is closed, and for dbIn
 * 2 a second batch sets maxsequence.maxreserved to the current highest id of 23 tables.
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
 * Grants the PLUSPPBILL SAVE option to every group that has READ on PLUSPPBILL.
 */
public class V600_48 extends AutoUpgradeTemplate implements UpgConstants
{

    /**
     * Each constructor passes its arguments unchanged to the matching base constructor and sets no
     * state of its own.
     */
    public V600_48(Connection c) throws Exception
    {
        super(c);
    }

    public V600_48(Connection c, PrintStream output) throws Exception
    {
        super(c, output);
    }

    /**
     * params goes to the base class as a raw HashMap; nothing in this class reads it.
     */
    public V600_48(Connection c, HashMap params, PrintStream output) throws Exception
    {
        super(c, params, output);
    }

    /**
     * Only sets scriptFileName, which nothing else in this class reads.
     */
    protected void init() throws Exception
    {
        scriptFileName = "V600_48";
    }

    /**
     * The steps must keep this order: read the id ceiling, build one insert per qualifying group,
     * then execute. The maxsequence batch comes last so its MAX subqueries already see the rows
     * just inserted.
     */
    protected void process() throws Exception
    {
        // Only the dbIn 2 branch reads or advances this counter; the other branches let a sequence
        // choose the id when the statement runs.
        int applicationauthid = 0;
        Statement stmt=con.createStatement();
        ResultSet rs=null;
        ArrayList list=new ArrayList();

        // On an empty table MAX returns NULL and getInt maps that to 0, so the counter starts at
        // 1. With a current maximum of 40 it becomes 41, and because the insert pre-increments it,
        // the first new row gets 42 and the next 43.
        rs=stmt.executeQuery("select max(applicationauthid) from applicationauth");
        rs.next();
        applicationauthid = rs.getInt(1) + 1;

        rs.close();

        // Groups without a READ row for PLUSPPBILL are left out. The same EXISTS test is repeated
        // inside each insert, so the condition is checked again when the batch executes.
        rs=stmt.executeQuery("select maxgroupid " +
                			 "FROM  maxgroup "  +
                			 "where   exists " + 
                			 "\t(  " + 
                			 "\tSELECT * " + 
                			 "\tFROM  applicationauth  " + 
                			 "\tWHERE" + 
                			 "\t applicationauth.groupname  = maxgroup.groupname " + 
                			 "\t AND" + 
                			 "\tapplicationauth.optionname  = 'READ' " + 
                			 "\t AND" + 
                			 "\tapplicationauth.app  = 'PLUSPPBILL' " + 
                			 "\t)");

        // With no qualifying group the loop adds nothing and no insert runs. A dbIn value other
        // than 1, 2 or 3 also adds nothing for any group.
        while(rs.next())
        {
        	// The maxgroupid is read as text, upper-cased and appended unquoted to the insert's
        	// WHERE clause, which limits that insert to maxgroup rows carrying this id.
        	String str = rs.getString(1).toUpperCase();
        	
        	// SQL Server: ids are assigned here
        	if (dbIn==2)
            { 
        		// The id is fixed in the SQL text at build time with ++ applied first, so ids
        		// follow result-set order. The statement does not test whether the group already
        		// holds SAVE, so a second run adds another row per group.
        		list.add("INSERT INTO  applicationauth     " +  
            			" ( app , " +
            			"   optionname , " +
            			"   groupname , " +
            			"   applicationauthid ) " +
            			" SELECT " +
            			"   'PLUSPPBILL', " +
            			"   'SAVE', " +
            			"   groupname, " +
            			"   " + ++applicationauthid +
            			" FROM  maxgroup " + 
            			"where   exists " + 
            			"\t(  " + 
            			"\tSELECT * " + 
            			"\tFROM  applicationauth  " + 
            			"\tWHERE" + 
            			"\t applicationauth.groupname  = maxgroup.groupname " + 
            			"\t AND" + 
            			"\tapplicationauth.optionname  = 'READ' " + 
            			"\t AND" + 
            			"\tapplicationauth.app  = 'PLUSPPBILL' " + 
            			"\t) " +
            			"and maxgroupid = " + str);
        	}
        	// Oracle
        	else if(dbIn==1){
        		// applicationauthseq.nextval supplies the id at execution, so the counter read
        		// earlier plays no part here.
        		list.add("INSERT INTO  applicationauth     " +  
            			" ( app , " +
            			"   optionname , " +
            			"   groupname , " +
            			"   applicationauthid ) " +
            			" SELECT " +
            			"   'PLUSPPBILL', " +
            			"   'SAVE', " +
            			"   groupname, " +
            			"   applicationauthseq.nextval" +
            			" FROM  maxgroup " + 
            			"where   exists " + 
            			"\t(  " + 
            			"\tSELECT * " + 
            			"\tFROM  applicationauth  " + 
            			"\tWHERE" + 
            			"\t applicationauth.groupname  = maxgroup.groupname " + 
            			"\t AND" + 
            			"\tapplicationauth.optionname  = 'READ' " + 
            			"\t AND" + 
            			"\tapplicationauth.app  = 'PLUSPPBILL' " + 
            			"\t) " +
            			"and maxgroupid = " + str);
        	}	
			// DB2
			else if (dbIn == 3) {
				// This branch uses the nextval for applicationauthseq form, and the sequence again
				// supplies the id when the insert runs.
				list.add("INSERT INTO  applicationauth     "
							+ " ( app , "
							+ "   optionname , "
							+ "   groupname , "
							+ "   applicationauthid ) "
							+ " SELECT "
							+ "   'PLUSPPBILL', "
							+ "   'SAVE', "
							+ "   groupname, "
							+ "   nextval for applicationauthseq"
							+ " FROM  maxgroup "
							+ "where   exists "
							+ "\t(  "
							+ "\tSELECT * "
							+ "\tFROM  applicationauth  "
							+ "\tWHERE"
							+ "\t applicationauth.groupname  = maxgroup.groupname "
							+ "\t AND"
							+ "\tapplicationauth.optionname  = 'READ' "
							+ "\t AND"
							+ "\tapplicationauth.app  = 'PLUSPPBILL' "
							+ "\t) "
							+ "and maxgroupid = " + str);
			}
        }
        // The cursor is closed before any insert executes, so no insert runs while the group query
        // is still open.
        rs.close();

        // The list is empty when no group qualified or dbIn matched no branch. Clearing it
        // afterwards lets the same list carry the sequence updates.
        if(!list.isEmpty())
        {
            executeSql(list);
            list.clear();

        }
        
        // SQL Server: resynchronise the reserved sequence values
        if (dbIn == 2) {
            // Each update sets maxreserved for one tbname and name pair to the highest id now
            // stored in that table, with isnull giving 0 for an empty table. The APPLICATIONAUTH
            // entry picks up the explicit ids just inserted; in the example above, 42 and 43 make
            // it 43.
            list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // This row and the MAXOBJECTCFG and MAXVIEWCOLUMNCFG rows share a column name with
            // their base tables, but tbname keeps each maxsequence row tied to its own table's
            // maximum.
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

			// At this point the list always holds the 23 updates, so this guard never skips.
			if (!list.isEmpty()) {
				executeSql(list);
				list.clear();
			}
		}
	}

}
