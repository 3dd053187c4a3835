/*
 * Adds five billing-status variables to maxvars for each organization, then, for one database
 * type, realigns the reserved id counters. process reads the current highest maxvarsid once, then
 * makes five passes over the organization table. Each pass builds one INSERT per organization for
 * a single variable name, in the SQL form selected by the inherited dbIn value, and runs the batch
 * through executeSql before the next pass starts. When dbIn is 2, ids are counted up in Java
 * across all five passes, and a final batch sets each maxsequence row's maxreserved to the
 * matching table's current maximum id.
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
 * Upgrade step whose only work is done in process; the constructors and init just hand state to
 * the template and name the script.
 */
public class V600_181 extends AutoUpgradeTemplate implements UpgConstants 
{
	/**
	 * Each constructor passes its arguments unchanged to the matching AutoUpgradeTemplate
	 * constructor; this class adds no state of its own.
	 */
	public V600_181(Connection con) throws Exception 
	{
		super(con);
	}
	
	public V600_181(Connection con, PrintStream out) throws Exception 
	{
		super(con, out);
	}
	
	public V600_181(Connection con, HashMap opts, PrintStream out) throws Exception 
	{
		super(con, opts, out);
	} 
	
	/**
	 * Records the script name on the inherited scriptFileName field and does nothing else.
	 */
	protected void init() throws Exception 
	{
		scriptFileName = "V600_181";
	}
	
	/**
	 * All statements go through one Statement, and the one list buffer is emptied after each batch
	 * so no INSERT is run twice.
	 */
	protected void process() throws Exception  
	{
                    int maxvarsid = 0; 
                    Statement st = con.createStatement();
                    ResultSet rs = null;
                    ArrayList list = new ArrayList();
                    // On an empty table max returns SQL NULL, which getInt reads as 0, so the
                    // counter then starts at 1.
                    rs = st.executeQuery("select max(maxvarsid) from maxvars");
                    rs.next();
                    // Only the dbIn 2 branches use this counter; the other branches draw ids from
                    // maxvarsseq in the SQL itself.
                    maxvarsid = rs.getInt(1)+1;
                    rs.close(); 
 
                    // First pass adds PLUSPBILLSTATSR with value RESOLVED, one statement per
                    // organization row found.
                    rs = st.executeQuery(
"select organizationid "+
"FROM  organization");
                    while (rs.next())
                    {
                        // The uppercased id is appended straight into the WHERE clause of the
                        // INSERT built below, so that SELECT copies orgid from exactly the
                        // matching organization row.
                        String orgId = rs.getString(1).toUpperCase();
                        // Here the id comes from maxvarsseq.nextval inside the SELECT, and siteid
                        // is set to NULL explicitly.
                        if (dbIn == 1 ) 
                        {
                            list.add(new StringBuffer(
"INSERT INTO  maxvars "+
"     ( varname , "+
"   varvalue , "+
"   orgid , "+
"   siteid , "+
"   maxvarsid ) "+
" SELECT "+
"   'PLUSPBILLSTATSR', "+
"   'RESOLVED', "+
"   orgid, "+
"   NULL, "+
"   maxvarsseq.nextval "+
"FROM  organization where organizationid = ").append(orgId).toString());
                        }
                         else if (dbIn == 2 ) 
                            {
                            // Pre-increment means the first row gets one more than the starting
                            // counter: if the highest existing maxvarsid is 40, the counter starts
                            // at 41, and this pass's first row gets 42 and its second gets 43.
                            list.add(new StringBuffer(
"INSERT INTO  maxvars "+
"     ( varname , "+
"   varvalue , "+
"   orgid , "+
"   siteid , "+
"   maxvarsid ) "+
" SELECT "+
"   'PLUSPBILLSTATSR', "+
"   'RESOLVED', "+
"   orgid, "+
"   NULL, "+
"   ").append(++maxvarsid).append(
" FROM  organization where organizationid = ").append(orgId).toString());
                            }
                        else if (dbIn ==  3 ) 
                        {
                            // Uses the "nextval for maxvarsseq" sequence form and leaves siteid
                            // out of the column list, so that column takes its default rather than
                            // an explicit NULL.
                            list.add(new StringBuffer(
"INSERT INTO  maxvars "+
"     ( varname , "+
"   varvalue , "+
"   orgid , "+
"   maxvarsid ) "+
" SELECT "+
"   'PLUSPBILLSTATSR', "+
"   'RESOLVED', "+
"   orgid, "+
"   nextval for maxvarsseq "+
"FROM  organization where organizationid = ").append(orgId).toString());
                        }
                    } 
                    // The result set is closed before the same Statement runs the next query.
                    rs.close();
                    // An empty organization table leaves the list empty, and then executeSql is
                    // not called for this pass.
                    if (list.isEmpty()==false)
                    {
                            executeSql(list);
                            list.clear();
                    }
                                   
                    // Second pass does the same for PLUSPBILLSTATINC with value RESOLVED; with
                    // dbIn 2 the counter continues from where the first pass stopped, so ids stay
                    // unique across passes.
                    rs = st.executeQuery(
"select organizationid "+
"FROM  organization");
                    while (rs.next())
                    {
                        String orgId = rs.getString(1).toUpperCase();
                        if (dbIn == 1 ) 
                        {
                            list.add(new StringBuffer(
"INSERT INTO  maxvars "+
"     ( varname , "+
"   varvalue , "+
"   orgid , "+
"   siteid , "+
"   maxvarsid ) "+
" SELECT "+
"   'PLUSPBILLSTATINC', "+
"   'RESOLVED', "+
"   orgid, "+
"   NULL, "+
"   maxvarsseq.nextval "+
"FROM  organization where organizationid = ").append(orgId).toString());
                        }
                         else if (dbIn == 2 ) 
                            {
                            // Continuing the example, with two organizations the first pass used
                            // 42 and 43, so this pass's first row gets 44.
                            list.add(new StringBuffer(
"INSERT INTO  maxvars "+
"     ( varname , "+
"   varvalue , "+
"   orgid , "+
"   siteid , "+
"   maxvarsid ) "+
" SELECT "+
"   'PLUSPBILLSTATINC', "+
"   'RESOLVED', "+
"   orgid, "+
"   NULL, "+
"   ").append(++maxvarsid).append(
" FROM  organization where organizationid = ").append(orgId).toString());
                            }
                        else if (dbIn ==  3 ) 
                        {
                            list.add(new StringBuffer(
"INSERT INTO  maxvars "+
"     ( varname , "+
"   varvalue , "+
"   orgid , "+
"   maxvarsid ) "+
" SELECT "+
"   'PLUSPBILLSTATINC', "+
"   'RESOLVED', "+
"   orgid, "+
"   nextval for maxvarsseq "+
"FROM  organization where organizationid = ").append(orgId).toString());
                        }
                    } 
                    // Closed before the third pass runs its query on the same Statement.
                    rs.close();
                    if (list.isEmpty()==false)
                    {
                            // This batch runs on its own, before the third pass reads the
                            // organizations again.
                            executeSql(list);
                            list.clear();
                    }
                                   
                    // Third pass adds PLUSPBILLSTATPROB with value RESOLVED.
                    rs = st.executeQuery(
"select organizationid "+
"FROM  organization");
                    while (rs.next())
                    {
                        String orgId = rs.getString(1).toUpperCase();
                        if (dbIn == 1 ) 
                        {
                            list.add(new StringBuffer(
"INSERT INTO  maxvars "+
"     ( varname , "+
"   varvalue , "+
"   orgid , "+
"   siteid , "+
"   maxvarsid ) "+
" SELECT "+
"   'PLUSPBILLSTATPROB', "+
"   'RESOLVED', "+
"   orgid, "+
"   NULL, "+
"   maxvarsseq.nextval "+
"FROM  organization where organizationid = ").append(orgId).toString());
                        }
                         else if (dbIn == 2 ) 
                            {
                            list.add(new StringBuffer(
"INSERT INTO  maxvars "+
"     ( varname , "+
"   varvalue , "+
"   orgid , "+
"   siteid , "+
"   maxvarsid ) "+
" SELECT "+
"   'PLUSPBILLSTATPROB', "+
"   'RESOLVED', "+
"   orgid, "+
"   NULL, "+
"   ").append(++maxvarsid).append(
" FROM  organization where organizationid = ").append(orgId).toString());
                            }
                        else if (dbIn ==  3 ) 
                        {
                            list.add(new StringBuffer(
"INSERT INTO  maxvars "+
"     ( varname , "+
"   varvalue , "+
"   orgid , "+
"   maxvarsid ) "+
" SELECT "+
"   'PLUSPBILLSTATPROB', "+
"   'RESOLVED', "+
"   orgid, "+
"   nextval for maxvarsseq "+
"FROM  organization where organizationid = ").append(orgId).toString());
                        }
                    } 
                    rs.close();
                    if (list.isEmpty()==false)
                    {
                            executeSql(list);
                            list.clear();
                    }
                                   
                    // Fourth pass adds PLUSPBILLSTATWO, whose value is COMP rather than RESOLVED.
                    rs = st.executeQuery(
"select organizationid "+
"FROM  organization");
                    while (rs.next())
                    {
                        String orgId = rs.getString(1).toUpperCase();
                        if (dbIn == 1 ) 
                        {
                            list.add(new StringBuffer(
"INSERT INTO  maxvars "+
"     ( varname , "+
"   varvalue , "+
"   orgid , "+
"   siteid , "+
"   maxvarsid ) "+
" SELECT "+
"   'PLUSPBILLSTATWO', "+
"   'COMP', "+
"   orgid, "+
"   NULL, "+
"   maxvarsseq.nextval "+
"FROM  organization where organizationid = ").append(orgId).toString());
                        }
                         else if (dbIn == 2 ) 
                            {
                            list.add(new StringBuffer(
"INSERT INTO  maxvars "+
"     ( varname , "+
"   varvalue , "+
"   orgid , "+
"   siteid , "+
"   maxvarsid ) "+
" SELECT "+
"   'PLUSPBILLSTATWO', "+
"   'COMP', "+
"   orgid, "+
"   NULL, "+
"   ").append(++maxvarsid).append(
" FROM  organization where organizationid = ").append(orgId).toString());
                            }
                        else if (dbIn ==  3 ) 
                        {
                            list.add(new StringBuffer(
"INSERT INTO  maxvars "+
"     ( varname , "+
"   varvalue , "+
"   orgid , "+
"   maxvarsid ) "+
" SELECT "+
"   'PLUSPBILLSTATWO', "+
"   'COMP', "+
"   orgid, "+
"   nextval for maxvarsseq "+
"FROM  organization where organizationid = ").append(orgId).toString());
                        }
                    } 
                    rs.close();
                    if (list.isEmpty()==false)
                    {
                            executeSql(list);
                            list.clear();
                    }
                                   
                    // Fifth pass adds PLUSPBILLSTATSO, whose value is COMPLETE.
                    rs = st.executeQuery(
"select organizationid "+
"FROM  organization");
                    while (rs.next())
                    {
                        String orgId = rs.getString(1).toUpperCase();
                        if (dbIn == 1 ) 
                        {
                            list.add(new StringBuffer(
"INSERT INTO  maxvars "+
"     ( varname , "+
"   varvalue , "+
"   orgid , "+
"   siteid , "+
"   maxvarsid ) "+
" SELECT "+
"   'PLUSPBILLSTATSO', "+
"   'COMPLETE', "+
"   orgid, "+
"   NULL, "+
"   maxvarsseq.nextval "+
"FROM  organization where organizationid = ").append(orgId).toString());
                        }
                         else if (dbIn == 2 ) 
                            {
                            list.add(new StringBuffer(
"INSERT INTO  maxvars "+
"     ( varname , "+
"   varvalue , "+
"   orgid , "+
"   siteid , "+
"   maxvarsid ) "+
" SELECT "+
"   'PLUSPBILLSTATSO', "+
"   'COMPLETE', "+
"   orgid, "+
"   NULL, "+
"   ").append(++maxvarsid).append(
" FROM  organization where organizationid = ").append(orgId).toString());
                            }
                        else if (dbIn ==  3 ) 
                        {
                            list.add(new StringBuffer(
"INSERT INTO  maxvars "+
"     ( varname , "+
"   varvalue , "+
"   orgid , "+
"   maxvarsid ) "+
" SELECT "+
"   'PLUSPBILLSTATSO', "+
"   'COMPLETE', "+
"   orgid, "+
"   nextval for maxvarsseq "+
"FROM  organization where organizationid = ").append(orgId).toString());
                        }
                    } 
                    rs.close();
                    if (list.isEmpty()==false)
                    {
                            // This is the last batch of maxvars inserts; the maxsequence updates
                            // below run as a separate batch.
                            executeSql(list);
                            list.clear();
                    }
                                   
                    // Resynchronize reserved sequence values with the current maximum ids
                    if (dbIn == 2) 
                    {
                            // isnull turns the max of an empty table into 0, so maxreserved is set
                            // to 0 rather than NULL.
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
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
                            // This update covers the maxvars ids written above by the dbIn 2
                            // branches.
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
                            list.add(  "update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
                            // The list always holds the updates added above here, so this batch
                            // always runs when dbIn is 2.
                            if (list.isEmpty()==false)
                            {
                                    executeSql(list);
                                    list.clear();
                            }
                    }
	}
}
