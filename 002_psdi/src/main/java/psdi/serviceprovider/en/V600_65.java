/*
 * Grants the LINESUMM option of the PLUSPBILL application to each group in maxgroup that already
 * holds READ on PLUSPBILL. process() first reads the highest applicationauthid, then lists the
 * qualifying group ids and builds one INSERT ... SELECT per group. The inherited dbIn value picks
 * the id expression: one of two sequence-call forms, or a literal number from a local counter. All
 * inserts go to executeSql in one list, and only after the group cursor is closed. In the counter
 * case it then sets maxsequence.maxreserved for a fixed set of tables to their current maximum
 * ids.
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
 * Subclass of the upgrade template; beyond construction, it adds only init() and process().
 */
public class V600_65 extends AutoUpgradeTemplate implements UpgConstants {
	/**
	 * Each constructor hands its arguments straight to the matching template constructor; the
	 * class keeps no state of its own.
	 */
	public V600_65(Connection con) throws Exception {
		super(con);
	}

	public V600_65(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_65(Connection con, HashMap context, PrintStream out) throws Exception {
		super(con, context, out);
	}

	/*
	 * (non-Javadoc)
	 * @see psdi.script.AutoUpgradeTemplate#init()
	 */
	protected void init() throws Exception {
		// The script name recorded here is the same string as the class name.
		scriptFileName = "V600_65";
	}

	/*
	 * (non-Javadoc)
	 * @see psdi.script.AutoUpgradeTemplate#process()
	 */
	protected void process() throws Exception {
		
		// Running id counter, read only by the dbIn==2 branch, which writes explicit
		// applicationauthid values.
		int applicationauthid=0;
		// One Statement serves both queries in turn, and each ResultSet is closed before the
		// Statement runs its next query.
		Statement stmt=con.createStatement();
  		ResultSet rs = null;
		// Holds the generated INSERT texts, so that nothing is written while the maxgroup cursor
		// below is still being read.
		ArrayList list1 = new ArrayList();
		// max() always yields exactly one row, which is why a single next() without a check is
		// enough to position it.
		rs = stmt.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			// On an empty table max() is SQL NULL and getInt returns 0, so the counter starts at
			// 1. For example, a current maximum of 500 gives 501.
			applicationauthid = rs.getInt(1)+1;
		rs.close();
  		// Selects the ids of the groups that have READ on PLUSPBILL; each id returned becomes one
  		// INSERT below.
  		rs = stmt.executeQuery("select maxgroupid "
                               + "FROM  maxgroup where  "
                               + " exists "
                               + "\t( "
                               + " \tSELECT * "
                               + "\tFROM  applicationauth "
                               + " \tWHERE\t applicationauth.groupname  = maxgroup.groupname "
                               + "\t AND\tapplicationauth.optionname  = 'READ' "
                               + "\t AND\tapplicationauth.app  = 'PLUSPBILL' "
                               + "\t)");
	         // One pass per qualifying group. In the counter branch, ++applicationauthid runs
	         // while each text is built, so with the counter at 501 the groups get 502, 503 and so
	         // on, in cursor order.
	         while(rs.next()){
	    		 // The id is read as a string, upper-cased and then spliced unquoted into the SQL
	    		 // text as the maxgroupid filter value.
	    		 String maxgroupid = rs.getString(1).toUpperCase();   
	    		 // Only dbIn values 1, 3 and 2 produce a statement; for any other value the group
	    		 // is skipped and nothing is inserted for it.
	    		 if(dbIn==1){
	    			 // applicationauthseq.nextval lets the database assign the id. The SELECT
	    			 // repeats the READ/PLUSPBILL EXISTS test and adds the maxgroupid filter, so
	    			 // it copies the groupname of just that group into a new LINESUMM row.
	    			 list1.add(new StringBuffer()
                               .append("INSERT INTO  applicationauth ")
                               .append("     ( app ,")
                               .append("    optionname ,")
                               .append("    groupname ,")
                               .append("    applicationauthid )")
                               .append("  SELECT ")
                               .append("   'PLUSPBILL',")
                               .append("    'LINESUMM',")
                               .append("    groupname,")
                               .append("    applicationauthseq.nextval")
                               .append(" FROM  maxgroup where  ")
                               .append(" exists ")
                               .append("\t( ")
                               .append(" \tSELECT * ")
                               .append("\tFROM  applicationauth ")
                               .append(" \tWHERE\t applicationauth.groupname  = maxgroup.groupname ")
                               .append("\t AND\tapplicationauth.optionname  = 'READ' ")
                               .append("\t AND\tapplicationauth.app  = 'PLUSPBILL' ")
                               .append("\t)")
                               .append(" and maxgroupid = ")
                               .append(maxgroupid)
	    				 .toString());
	    			 
	    		 }
	    		 else if(dbIn==3){
                     // The statement is the same as in the branch above, except that it uses the
                     // nextval for applicationauthseq form of the sequence call.
                     list1.add(new StringBuffer()
                                   .append("INSERT INTO  applicationauth ")
                                   .append("     ( app ,")
                                   .append("    optionname ,")
                                   .append("    groupname ,")
                                   .append("    applicationauthid )")
                                   .append("  SELECT ")
                                   .append("   'PLUSPBILL',")
                                   .append("    'LINESUMM',")
                                   .append("    groupname,")
                                   .append("    nextval for applicationauthseq")
                                   .append(" FROM  maxgroup where  ")
                                   .append(" exists ")
                                   .append("\t( ")
                                   .append(" \tSELECT * ")
                                   .append("\tFROM  applicationauth ")
                                   .append(" \tWHERE\t applicationauth.groupname  = maxgroup.groupname ")
                                   .append("\t AND\tapplicationauth.optionname  = 'READ' ")
                                   .append("\t AND\tapplicationauth.app  = 'PLUSPBILL' ")
                                   .append("\t)")
                                   .append(" and maxgroupid = ")
                                   .append(maxgroupid)
                         .toString());
                 }
	    		 else if(dbIn==2) {
	    			 // no sequence here, so ids are assigned from the running counter
	    			 list1.add(new StringBuffer()
                     .append("INSERT INTO  applicationauth ")
                     .append("     ( app ,")
                     .append("    optionname ,")
                     .append("    groupname ,")
                     .append("    applicationauthid )")
                     .append("  SELECT ")
                     .append("   'PLUSPBILL',")
                     .append("    'LINESUMM',")
                     .append("    groupname,")
                     .append("    ")
                     .append(++applicationauthid)
                     .append(" FROM  maxgroup where  ")
                     .append(" exists ")
                     .append("\t( ")
                     .append(" \tSELECT * ")
                     .append("\tFROM  applicationauth ")
                     .append(" \tWHERE\t applicationauth.groupname  = maxgroup.groupname ")
                     .append("\t AND\tapplicationauth.optionname  = 'READ' ")
                     .append("\t AND\tapplicationauth.app  = 'PLUSPBILL' ")
                     .append("\t)")
                     .append(" and maxgroupid = ")
                     .append(maxgroupid)
                .toString());
	    			 
	    		 }
	    	 }
         // Closing here comes before any insert runs, so applicationauth is not changed while the
         // query that reads it through the EXISTS test is still open.
         rs.close();
    		
    		// The list is empty when no group qualifies, or when dbIn matched none of the three
    		// branches; in that case no insert runs.
    		if (!list1.isEmpty())
    		{
    			// The whole batch goes to executeSql in one call, in the same order in which the
    			// groups were read.
    			executeSql(list1);
    			list1.clear();
    		}

    		// bring the reserved sequence values in line with the current table maxima
    		if(dbIn == 2)
            {		
    		    // This block is reached only in the counter case, where applicationauthid values
    		    // were written as literals. Each maxsequence row, found by tbname and name, gets
    		    // its table's current maximum id. isnull(...,0) turns the NULL maximum of an empty
    		    // table into 0.
    		    ArrayList list = new ArrayList();
    		    // Example: if the highest maxmenuid in maxmenu is 120, the MAXMENU/MAXMENUID row
    		    // gets maxreserved = 120.
    		    String sql= "update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'";
    		    list.add(sql);
    		    
    		    // This update runs after the inserts above, so it sees the ids just written. For
    		    // example, if the new rows reach 503, maxreserved becomes 503.
    		    sql= "update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) "
    		    	+"where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'";
    		    list.add(sql);
    		    
    		    sql= "update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) "
    		    	+"where tbname='SIGOPTION' and name='SIGOPTIONID'";
    		    list.add(sql);
    		    
    		    sql= "update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) "
    		    	+"where tbname='APPDOCTYPE' and name='APPDOCTYPEID'";
    		    list.add(sql);
    		    
    		    sql= "update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) "
    		    	+"where tbname='MAXAPPS' and name='MAXAPPSID'";
    		    list.add(sql);

    		    sql= "update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) "
    		    	+"where tbname='MAXGROUP' and name='MAXGROUPID'";
    		    list.add(sql);

    		    // maxattribute and maxattributecfg each have their own maxsequence row, told apart
    		    // by tbname while both use the name MAXATTRIBUTEID. Each row takes the maximum
    		    // from its own table.
    		    sql= "update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) "
    		    	+"where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'";
    		    list.add(sql);
    		    
    		    sql= "update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) "
    		    	+"where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'";
    		    list.add(sql);
    		    
    		    sql= "update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) "
    		    	+"where tbname='ORGANIZATION' and name='ORGANIZATIONID'";
    		    list.add(sql);
    		    
    		    sql= "update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) "
    		    	+"where tbname='MAXOBJECT' and name='MAXOBJECTID'";
    		    list.add(sql);
    		    
    		    // The cfg table shares the MAXOBJECTID name with maxobject but is matched by its
    		    // own tbname, MAXOBJECTCFG.
    		    sql= "update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) "
    		    	+"where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'";
    		    list.add(sql);
    		    
    		    sql= "update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) "
    		    	+"where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'";
    		    list.add(sql);
    		    
    		    sql= "update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) "
    		    	+"where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'";
    		    list.add(sql);
    		    
    		    sql= "update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) "
    		    	+"where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'";
    		    list.add(sql);
    		    
    		    // For SITE both the column and the name value are siteuid/SITEUID rather than an
    		    // id-suffixed name.
    		    sql= "update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) "
    		    	+"where tbname='SITE' and name='SITEUID'";
    		    list.add(sql);
    		    
    		    sql= "update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) "
    		    	+"where tbname='CLASSSPEC' and name='CLASSSPECID'";
    		    list.add(sql);
    		    
    		    sql= "update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) "
    		    	+"where tbname='MAXVARS' and name='MAXVARSID'";
    		    list.add(sql);
    		    
    		    sql= "update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) "
    		    	+"where tbname='AUTOKEY' and name='AUTOKEYID'";
    		    list.add(sql);
    		    
    		    sql= "update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) "
    		    	+"where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'";
    		    list.add(sql);
    		    
    		    // As with the other cfg tables, maxviewcolumncfg keeps a row separate from
    		    // maxviewcolumn under the same name value.
    		    sql= "update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) "
    		    	+"where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'";
    		    list.add(sql);
    		    
    		    sql= "update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) "
    		    	+"where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'";
    		    list.add(sql);
    		    
    		    sql= "update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) "
    		    	+"where tbname='WORKTYPE' and name='WORKTYPEID'";
    		    list.add(sql);
    		    
    		    sql= "update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) "
    		    	+"where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'";
    		    list.add(sql);
    		    
    		    // Every update text is built before any of them runs; executeSql then receives
    		    // them as one list.
    		    if (!list.isEmpty()){		
    	    		executeSql(list);
    			   list.clear();
    		    }
	         }
    		
	}
}
