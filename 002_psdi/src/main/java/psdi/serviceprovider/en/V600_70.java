/*
 * Grants READ on the PLUSPSO application to every group in maxgroup, with no condition on existing
 * applicationauth rows. process() reads the highest applicationauthid, walks all group ids, and
 * builds one INSERT ... SELECT per group. The id expression depends on the inherited dbIn: one of
 * two sequence-call forms, or a literal from a local counter. The collected inserts run through
 * executeSql after the cursor is closed. Only when the counter was used does it then set
 * maxsequence.maxreserved for a fixed set of tables to their current maximum ids.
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
 * Upgrade-template subclass that contributes only init() and process().
 */
public class V600_70 extends AutoUpgradeTemplate implements UpgConstants {
	/**
	 * All three constructors forward their arguments unchanged to the template and keep no state.
	 */
	public V600_70(Connection con) throws Exception {
		super(con);
	}

	public V600_70(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_70(Connection con, HashMap context, PrintStream out) throws Exception {
		super(con, context, out);
	}

	/*
	 * (non-Javadoc)
	 * @see psdi.script.AutoUpgradeTemplate#init()
	 */
	protected void init() throws Exception {
		// The script name matches the class name.
		scriptFileName = "V600_70";
	}

	/*
	 * (non-Javadoc)
	 * @see psdi.script.AutoUpgradeTemplate#process()
	 */
	protected void process() throws Exception {
		
		// Counter for literal applicationauthid values, used only when dbIn is 2.
		int applicationauthid=0;
		// One Statement runs both queries in turn, and the first ResultSet is closed before the
		// second query.
		Statement stmt=con.createStatement();
  		ResultSet rs = null;
		// INSERT texts are gathered here and run only after the group cursor is closed.
		ArrayList list1 = new ArrayList();
		// The max() query always returns one row, so a single next() is enough to read it.
		rs = stmt.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			// An empty applicationauth gives a NULL maximum, read as 0, so the counter starts at
			// 1. A maximum of 1000 gives 1001.
			applicationauthid = rs.getInt(1)+1;
		rs.close();
  		// There is no filter here, so every group in maxgroup gets a statement.
  		rs = stmt.executeQuery("select maxgroupid "
                               + "FROM  maxgroup");
	         // Each pass pre-increments the counter in the dbIn==2 branch, so with 1001 the groups
	         // receive 1002, 1003 and so on, in cursor order.
	         while(rs.next()){
	    		 // The id becomes an upper-cased string that is appended unquoted after
	    		 // "maxgroupid = " in the INSERT text.
	    		 String maxgroupid = rs.getString(1).toUpperCase();   
	    		 // Groups produce no statement when dbIn is not 1, 3 or 2.
	    		 if(dbIn==1){
	    			 // applicationauthseq.nextval supplies the id, and the SELECT narrows maxgroup
	    			 // to the current maxgroupid, so the new PLUSPSO/READ row carries that group's
	    			 // groupname.
	    			 list1.add(new StringBuffer()
                               .append("INSERT INTO  applicationauth ")
                               .append("     ( app ,")
                               .append("    optionname ,")
                               .append("    groupname ,")
                               .append("    applicationauthid )")
                               .append("  SELECT ")
                               .append("   'PLUSPSO',")
                               .append("    'READ',")
                               .append("    groupname,")
                               .append("    applicationauthseq.nextval")
                               .append(" FROM  maxgroup where ")
                               .append("maxgroupid = ")
                               .append(maxgroupid)
	    				 .toString());
	    			 
	    		 }
	    		 else if(dbIn==3){
                     // This is the same INSERT, using the nextval for applicationauthseq form of
                     // the sequence call.
                     list1.add(new StringBuffer()
                                   .append("INSERT INTO  applicationauth ")
                                   .append("     ( app ,")
                                   .append("    optionname ,")
                                   .append("    groupname ,")
                                   .append("    applicationauthid )")
                                   .append("  SELECT ")
                                   .append("   'PLUSPSO',")
                                   .append("    'READ',")
                                   .append("    groupname,")
                                   .append("    nextval for applicationauthseq")
                                   .append(" FROM  maxgroup where ")
                                   .append("maxgroupid = ")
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
                     .append("   'PLUSPSO',")
                     .append("    'READ',")
                     .append("    groupname,")
                     .append("    ")
                     .append(++applicationauthid)
                     .append(" FROM  maxgroup where ")
                     .append("maxgroupid = ")
                     .append(maxgroupid)
                .toString());
	    			 
	    		 }
	    	 }
         // The cursor is closed before any insert is run.
         rs.close();
    		
    		// The list is empty only when maxgroup has no rows or dbIn matched no branch.
    		if (!list1.isEmpty())
    		{
    			// The inserts run as one list, in group-read order.
    			executeSql(list1);
    			list1.clear();
    		}

    		// bring the reserved sequence values in line with the current table maxima
    		if(dbIn == 2)
            {		
    		    // This block runs only in the counter case. Each update sets maxreserved on the
    		    // maxsequence row chosen by tbname and name to the table's current maximum id,
    		    // with isnull(...,0) giving 0 for an empty table.
    		    ArrayList list = new ArrayList();
    		    String sql= "update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'";
    		    list.add(sql);
    		    
    		    // Because this runs after the inserts, the new literal ids are included. For
    		    // example, if rows now reach 1005, maxreserved becomes 1005.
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

    		    // maxattribute and maxattributecfg have separate rows under the same name,
    		    // MAXATTRIBUTEID, and each reads its own table.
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
    		    
    		    // maxobjectcfg uses its own tbname while sharing the MAXOBJECTID name with
    		    // maxobject.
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
    		    
    		    // The update texts are all built first and then passed to executeSql in one call.
    		    if (!list.isEmpty()){		
    	    		executeSql(list);
    			   list.clear();
    		    }
	         }
    		
	}
}
