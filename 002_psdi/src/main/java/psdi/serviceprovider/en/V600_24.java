/*
 * Upgrade step whose init names the script V600_24. process grants the ASSOCCUST option of the SLA
 * application to each group that already holds READ on SLA. It builds one INSERT ... SELECT per
 * group and takes each new applicationauthid in a way chosen by dbIn. For dbIn 2, it then sets the
 * maxreserved value of many maxsequence rows to the current maximum id of their tables. A single
 * list holds the SQL text; it is executed in batches and cleared after each batch.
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

public class V600_24
	extends AutoUpgradeTemplate
	implements UpgConstants

{

  public V600_24(Connection c) throws Exception {
    super(c);
  }

  public V600_24(Connection c, PrintStream out) throws Exception {
    super(c, out);
  }

  public V600_24(Connection c, HashMap h, PrintStream out) throws Exception {
    super(c, h, out);
  }

	protected void init() throws Exception {
	  scriptFileName = "V600_24";

	}
  
 /* Grants the SLA 'ASSOCCUST' option to every group that has 'READ'
   * access to the SLA application, then updates the sequence
   * reservations.
   */
  protected void process() throws Exception {
  	
  	//Create statement for select operations
  	Statement st;  		
  	//ResultSet object for getting results of the select operation
  	ResultSet rs = null;  		
  	// Counter for the explicit ids used only in the dbIn 2 branch. It is seeded one above the
  	// highest existing applicationauthid.
  	int applicationauthid= 0;
  
  	ArrayList list;
  	st = con.createStatement();
  	list = new ArrayList();
	rs = st.executeQuery("select max(applicationauthid) from applicationauth");
	rs.next();
	applicationauthid = rs.getInt(1)+1;
	rs.close();
	// Lists the ids of groups that have READ on SLA. Each id yields one insert below.
	rs = st.executeQuery("select maxgroupid "
  		+ "FROM  maxgroup "
  		+ "where   exists " 
  		+ "\t(  "
  		+ "\tSELECT * "
  		+ "\tFROM  applicationauth  "
  		+ "\tWHERE\t applicationauth.groupname  = maxgroup.groupname "
  		+ "\t AND\tapplicationauth.optionname  = 'READ' "
  		+ "\t AND\tapplicationauth.app  = 'SLA' "
  		+ "\t)");
   	while(rs.next()) {	
  		// The id is spliced into the SQL unquoted, so the value read here must form a valid
  		// numeric literal.
  		String str = rs.getString(1).toUpperCase();
		if (dbIn == 2){
  			// The SELECT repeats the READ check and is limited to one maxgroupid, so each
  			// statement inserts at most one row. The id is the pre-incremented counter.
  			list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  "
  					+ "SELECT    'SLA',    'ASSOCCUST',    groupname,    " +
  					++applicationauthid + " FROM  maxgroup "
  					+ "where   exists " 
  					+ "\t(  "
  					+ "\tSELECT * "
  					+ "\tFROM  applicationauth  "
  					+ "\tWHERE\t applicationauth.groupname  = maxgroup.groupname "
  					+ "\t AND\tapplicationauth.optionname  = 'READ' "
  					+ "\t AND\tapplicationauth.app  = 'SLA' "
  					+ "\t) "
  					+ "and maxgroupid = " + str);
		}else if (dbIn == 1){
  			// dbIn 1 takes the id from applicationauthseq using the sequence.nextval form.
  			list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  "
  					+ "SELECT    'SLA',    'ASSOCCUST',    groupname,    applicationauthseq.nextval "
		    		+ "FROM  maxgroup "
			    	+ "where   exists " 
		    		+ "\t(  "
		    		+ "\tSELECT * "
		    		+ "\tFROM  applicationauth  "
		    		+ "\tWHERE\t applicationauth.groupname  = maxgroup.groupname "
		    		+ "\t AND\tapplicationauth.optionname  = 'READ' "
		    		+ "\t AND\tapplicationauth.app  = 'SLA' "
		    		+ "\t) "
		    		+ "and maxgroupid = " + str);
		}else if (dbIn == 3){
			// dbIn 3 takes the id from the same sequence using the "nextval for" form.
			list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  "
					+ "SELECT    'SLA',    'ASSOCCUST',    groupname,    nextval for applicationauthseq "
		    		+ "FROM  maxgroup "
				    + "where   exists " 
		    		+ "\t(  "
		    		+ "\tSELECT * "
		    		+ "\tFROM  applicationauth  "
		    		+ "\tWHERE\t applicationauth.groupname  = maxgroup.groupname "
		    		+ "\t AND\tapplicationauth.optionname  = 'READ' "
		    		+ "\t AND\tapplicationauth.app  = 'SLA' "
		    		+ "\t) "
		    		+ "and maxgroupid = " + str);
		}
	}
	rs.close();
	// The inserts run as one batch, and only when at least one group matched.
	if (!list.isEmpty()) {
		executeSql(list);
		list.clear();
	}  
    
    
    /**
		* Update sequences with maxreserved values
    */
    if (dbIn == 2) {
      // Only dbIn 2 syncs maxsequence, which fits the explicit ids written above. Each statement
      // sets a table's reservation to its current maximum id, and isnull makes an empty table give
      // 0. For example, if applicationauth now tops out at 120, APPLICATIONAUTHID gets maxreserved
      // 120.
      list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
      // MAXATTRIBUTEID is also used for maxattribute. The tbname filter keeps the two reservations
      // apart; MAXOBJECTID and MAXVIEWCOLUMNID below work the same way.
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
        // All reservation updates run as a single batch, and the list is cleared.
        executeSql(list);
        list.clear();
      }
    }
	}
}
