/*
 * Grants the ADVTOAPPR option of the PLUSPBILL application to each security group that already
 * holds that application's STATUS option. process finds those groups, builds one INSERT per group
 * in the SQL form selected by the inherited dbIn value, and runs them as one batch through
 * executeSql. When dbIn is 2, new applicationauthid values are counted up in Java from the current
 * maximum, and afterwards each maxsequence row's maxreserved is set to its table's current maximum
 * id.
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
 * Upgrade step whose work is all in process; the constructors only forward to AutoUpgradeTemplate.
 */
public class V600_182 extends AutoUpgradeTemplate implements UpgConstants 
{
	public V600_182(Connection con) throws Exception 
	{
		super(con);
	}
	
	public V600_182(Connection con, PrintStream out) throws Exception 
	{
		super(con, out);
	}
	
	public V600_182(Connection con, HashMap opts, PrintStream out) throws Exception 
	{
		super(con, opts, out);
	} 
	
	/**
	 * Sets the inherited scriptFileName to this step's name.
	 */
	protected void init() throws Exception 
	{
		scriptFileName = "V600_182";
	}
	
	/**
	 * Reads existing grants, builds the new grant rows, then, when dbIn is 2, updates the sequence
	 * reservations, in that order.
	 */
	protected void process() throws Exception  
	{
                  int applicationauthid = 0; 
                  Statement st = con.createStatement();
                  ResultSet rs = null;
                  ArrayList list = new ArrayList();
                  
                  // If applicationauth is empty, max is SQL NULL and getInt returns 0, so the
                  // counter starts at 1.
                  rs = st.executeQuery("select max(applicationauthid) from applicationauth");
                  rs.next();
                  applicationauthid = rs.getInt(1)+1;
                  rs.close(); 
 
                  // Picks the groups that have a STATUS row for app PLUSPBILL; the same EXISTS
                  // test is repeated inside each INSERT below.
                  rs = st.executeQuery(
"select maxgroupid "+
"FROM  maxgroup "+
"where "+
"  exists "+
"\t( "+
" \tSELECT * "+
"\tFROM  applicationauth "+
" \tWHERE"+
"\t applicationauth.groupname  = maxgroup.groupname "+
"\t AND"+
"\tapplicationauth.optionname  = 'STATUS' "+
"\t AND"+
"\tapplicationauth.app  = 'PLUSPBILL' "+
"\t)");

                    while (rs.next())
                    {
                        // The group id is appended directly to the INSERT's WHERE clause, which
                        // narrows the SELECT to that one group, so each statement adds at most one
                        // row.
                        String maxGroupId = rs.getString(1).toUpperCase();
                        if (dbIn == 1 ) 
                        {
                            // The id comes from applicationauthseq.nextval inside the SELECT.
                            list.add(new StringBuffer(
"INSERT INTO  applicationauth "+
"     ( app , "+
"   optionname , "+
"   groupname , "+
"   applicationauthid ) "+
" SELECT "+
"   'PLUSPBILL', "+
"   'ADVTOAPPR', "+
"   groupname, "+
"   applicationauthseq.nextval "+
"FROM  maxgroup "+
"where "+
"  exists "+
"\t( "+
" \tSELECT * "+
"\tFROM  applicationauth "+
" \tWHERE"+
"\t applicationauth.groupname  = maxgroup.groupname "+
"\t AND"+
"\tapplicationauth.optionname  = 'STATUS' "+
"\t AND"+
"\tapplicationauth.app  = 'PLUSPBILL' "+
"\t) and maxgroupid = ").append(maxGroupId).toString());
                        }
                         else if (dbIn == 2 ) 
                            {
                            // The id is written as a literal; if the highest applicationauthid is
                            // 100, the counter starts at 101 and the first group gets 102.
                            list.add(new StringBuffer(
"INSERT INTO  applicationauth "+
"     ( app , "+
"   optionname , "+
"   groupname , "+
"   applicationauthid ) "+
" SELECT "+
"   'PLUSPBILL', "+
"   'ADVTOAPPR', "+
"   groupname, "+
"   ").append(++applicationauthid).append(
" FROM  maxgroup "+
"where "+
"  exists "+
"\t( "+
" \tSELECT * "+
"\tFROM  applicationauth "+
" \tWHERE"+
"\t applicationauth.groupname  = maxgroup.groupname "+
"\t AND"+
"\tapplicationauth.optionname  = 'STATUS' "+
"\t AND"+
"\tapplicationauth.app  = 'PLUSPBILL' "+
"\t) and maxgroupid = ").append(maxGroupId).toString());
                            }
                        else if (dbIn ==  3 ) 
                        {
                            // Same statement using the "nextval for applicationauthseq" sequence
                            // form.
                            list.add(new StringBuffer(
"INSERT INTO  applicationauth "+
"     ( app , "+
"   optionname , "+
"   groupname , "+
"   applicationauthid ) "+
" SELECT "+
"   'PLUSPBILL', "+
"   'ADVTOAPPR', "+
"   groupname, "+
"   nextval for applicationauthseq "+
"FROM  maxgroup "+
"where "+
"  exists "+
"\t( "+
" \tSELECT * "+
"\tFROM  applicationauth "+
" \tWHERE"+
"\t applicationauth.groupname  = maxgroup.groupname "+
"\t AND"+
"\tapplicationauth.optionname  = 'STATUS' "+
"\t AND"+
"\tapplicationauth.app  = 'PLUSPBILL' "+
"\t) and maxgroupid = ").append(maxGroupId).toString());
                        }
                    } 
                    rs.close();
                    // If no group holds STATUS for PLUSPBILL, the list stays empty and executeSql
                    // is not called.
                    if (list.isEmpty()==false)
                    {
                            executeSql(list);
                            list.clear();
                    }
                                   
                    // Resynchronize reserved sequence values with the current maximum ids
                    if (dbIn == 2) 
                    {
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
                            // This update covers the applicationauthid values written explicitly
                            // by the dbIn 2 branch above.
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
                            // The list always holds these updates at this point, so the batch runs
                            // whenever dbIn is 2.
                            if (list.isEmpty()==false)
                            {
                                    executeSql(list);
                                    list.clear();
                            }
                    }
	}
}
