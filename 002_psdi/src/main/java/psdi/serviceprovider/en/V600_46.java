/*
 * Adds the STATUS option of the PLUSPAGREE application for every security group that already has
 * READ on it, one applicationauth row per group. process first reads the highest
 * applicationauthid. It then selects the matching maxgroupid values and builds one INSERT ...
 * SELECT for each. dbIn decides whether the id comes from applicationauthseq or from a counter
 * kept in this code. The inserts are gathered in a list and executed together after the result set
 * is closed. In the counter branch the maxsequence reservation rows are afterwards reset to the
 * maximum ids in their tables.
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
 * Upgrade step on AutoUpgradeTemplate. Each constructor hands its arguments straight to the
 * matching superclass constructor, and the class supplies only init and process.
 */
public class V600_46 extends AutoUpgradeTemplate implements UpgConstants {
		  //~ With standard params
		  public V600_46(Connection con) throws Exception {super(con);}
		
		  public V600_46(Connection con, PrintStream ps) throws Exception {super(con, ps);}
		
		  /**
		   * The raw HashMap is forwarded untouched; nothing in this class reads it.
		   */
		  public V600_46(Connection con, HashMap hm, PrintStream ps) throws Exception {super(con, hm, ps);}
		
		  /**
		   * Sets the inherited scriptFileName to this step's name and does nothing else.
		   */
		  protected void init() throws Exception {	  
			  scriptFileName = "V600_46";
		  }
		  
		  protected void process() throws Exception {
			  // Next id to write into the SQL text in the dbIn 2 branch. The sequence-based
			  // branches never read it.
			  int applicationauthid = 0;
			  Statement st = con.createStatement();
			  ResultSet rs = null;		  
			  ArrayList list = new ArrayList();
			  
			  // max() over the whole table always yields one row, so calling rs.next() without a
			  // check is enough. If applicationauth is empty the NULL result reads back as 0.
			  rs = st.executeQuery("select max(applicationauthid) from applicationauth");		
				rs.next();
				// Combined with the ++ below, the first id handed out is max + 2. For example, a
				// max of 57 sets 58 here and the first insert uses 59. An empty table starts at 2.
				applicationauthid = rs.getInt(1) + 1;
				rs.close();
				
			  // The filter limits the grant to groups that already hold READ on PLUSPAGREE.
			  rs=st.executeQuery("select maxgroupid "+
				         "FROM  maxgroup "+
				          "where "+
				          "  exists "+
				          "\t(  " +
				          "\tSELECT * "+
				         "\tFROM  applicationauth  "+
				         "\tWHERE\t applicationauth.groupname  = maxgroup.groupname "+
				         "\t AND\tapplicationauth.optionname  = 'READ' "+
				         "\t AND\tapplicationauth.app  = 'PLUSPAGREE' "+
				         "\t)");				
				       // When dbIn is not 1, 2 or 3, no branch matches, nothing is added and the
				       // later list check skips execution.
				       while(rs.next()){			
				         // maxgroupid is concatenated unquoted into the WHERE clause, so it stands
				         // as a number. Upper-casing does not change digits.
				         String groupId = rs.getString(1).toUpperCase();
				         
				         // Oracle sequence syntax
				         if (dbIn==1){
				         // The WHERE clause narrows each statement to a single maxgroup row and
				         // rechecks the READ grant, so at most one row is inserted per statement.
				         // One literal id per statement in the dbIn 2 branch relies on this.
				         list.add( new StringBuffer()
				          .append("INSERT INTO  applicationauth      ") 
				          .append("( app ,    ") 
				          .append("optionname ,    ") 
				          .append("groupname ,    ") 
				          .append("applicationauthid )  ") 
				          .append("SELECT    ") 
				          .append("'PLUSPAGREE',    ") 
				          .append("'STATUS',    ") 
				          .append("groupname,    ") 
				          .append("applicationauthseq.nextval ") 
				          .append("FROM  maxgroup where ") 
				          .append("  exists ") 
				          .append("\t(  ") 
				          .append("\tSELECT * ") 
				          .append("\tFROM  applicationauth  ") 
				          .append("\tWHERE\t applicationauth.groupname  = maxgroup.groupname ") 
				          .append("\t AND\tapplicationauth.optionname  = 'READ' ") 
				          .append("\t AND\tapplicationauth.app  = 'PLUSPAGREE' ") 
				          .append("\t) and maxgroupid = ") 
				          .append( groupId ).toString());       
				         // DB2 sequence syntax
				         }else if (dbIn==3){
				        	 list.add( new StringBuffer()
				        	          .append("INSERT INTO  applicationauth      ") 
				        	          .append("( app ,    ") 
				        	          .append("optionname ,    ") 
				        	          .append("groupname ,    ") 
				        	          .append("applicationauthid )  ") 
				        	          .append("SELECT    ") 
				        	          .append("'PLUSPAGREE',    ") 
				        	          .append("'STATUS',    ") 
				        	          .append("groupname,    ") 
				        	          .append("nextval for applicationauthseq ") 
				        	          .append("FROM  maxgroup where ") 
				        	          .append("  exists ") 
				        	          .append("\t(  ") 
				        	          .append("\tSELECT * ") 
				        	          .append("\tFROM  applicationauth  ") 
				        	          .append("\tWHERE\t applicationauth.groupname  = maxgroup.groupname ") 
				        	          .append("\t AND\tapplicationauth.optionname  = 'READ' ") 
				        	          .append("\t AND\tapplicationauth.app  = 'PLUSPAGREE' ") 
				        	          .append("\t) and maxgroupid = ") 
				        	          .append( groupId ).toString());       				        	 
				         // no sequences: ids are assigned here
				         }else if (dbIn==2){
				         // The counter is incremented before being appended, giving each group's
				         // statement a different id in result-set order. The id is part of the SQL
				         // string itself.
				         list.add( new StringBuffer()
			 	          .append("INSERT INTO  applicationauth      ") 
				          .append("( app ,    ") 
				          .append("optionname ,    ") 
				          .append("groupname ,    ") 
				          .append("applicationauthid )  ") 
				          .append("SELECT    ") 
				          .append("'PLUSPAGREE',    ") 
				          .append("'STATUS',    ") 
				          .append("groupname,    ") 
				          .append(++applicationauthid).append(" ")
				          .append("FROM  maxgroup where ") 
				          .append("  exists ") 
				          .append("\t(  ") 
				          .append("\tSELECT * ") 
				          .append("\tFROM  applicationauth  ") 
				          .append("\tWHERE\t applicationauth.groupname  = maxgroup.groupname ") 
				          .append("\t AND\tapplicationauth.optionname  = 'READ' ") 
				          .append("\t AND\tapplicationauth.app  = 'PLUSPAGREE' ") 
				          .append("\t) and maxgroupid = ") 
				          .append( groupId ).toString());
				         }
			}
			
			  // The reading query is closed only after all statements are built. No insert runs
			  // while groups are still being read.
			  rs.close();
			  if(!list.isEmpty()) {
				executeSql(list);
					// The same list is reused for the maxsequence updates below. Without this
					// clear, the inserts would be executed again.
					list.clear();
			  }
			  // resync reserved sequence values with the assigned ids
			  if (dbIn==2){
			  // Each statement sets maxreserved to the current maximum id of one table, with
			  // isnull giving 0 for an empty table. The applicationauth row reflects the ids just
			  // inserted; the rest are reset the same way.
			  list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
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
			  list.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'"	);
			  list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			  list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			  list.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			  list.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			  list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			  list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			  list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			  list.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			  list.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			  // Twenty-three updates were just added, so this check always passes here.
			  if(!list.isEmpty()) {
					executeSql(list);
					list.clear();
		      }  
			  }
		  }
	}
