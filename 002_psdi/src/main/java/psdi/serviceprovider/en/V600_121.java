/*
 * Copies the ESCALATION application's rows in maxapps, sigoption, applicationauth, maxmenu and
 * appdoctype into new rows whose application is 'PLUSPESC', as a step of an upgrade script.
 * process() handles one table at a time: it queries the ids of the source rows, builds one INSERT
 * ... SELECT per id into a shared list, passes the list to executeSql and then clears it. The new
 * key is either a counter held in Java or a database sequence named in the SQL, depending on dbIn.
 * When dbIn is 2 it then sets each listed maxsequence row's maxreserved to the current maximum key
 * of its table.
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
 * Upgrade step run through AutoUpgradeTemplate, which calls init and process; the three
 * constructors only pass the connection, optional arguments and output stream up to that
 * superclass.
 */
public class V600_121 extends AutoUpgradeTemplate
	implements UpgConstants
{
    
	 public V600_121(java.sql.Connection con) throws Exception
	 {
	   super(con);
	 }
   
	 public V600_121(java.sql.Connection con,PrintStream out) throws Exception
	 {
	   super(con,out);
	 }
   
	 public V600_121(java.sql.Connection con,HashMap arguments,PrintStream out) throws Exception
	 {
	   super(con,arguments,out);
	 }
   
	 protected void init() throws Exception
	 {
	   // Names this step for the template; the value matches the class name.
	   scriptFileName = "V600_121";
	 }

	 protected void process() throws Exception
	 {
	   // Next-key counters, used only on the dbIn == 2 path. Every other path takes keys from
	   // database sequences, so these values are read but not used there.
	   int maxmenuid = 0;
	   int applicationauthid = 0;
	   int sigoptionid = 0;
	   int appdoctypeid = 0;
	   int maxappsid = 0;
	  
	   // One Statement serves every query in process(). Each ResultSet is closed before the next
	   // query runs on it.
	   Statement st = con.createStatement();
	   ResultSet rs=null;
	   // Shared buffer of SQL text. Each table's statements are run together and the list is
	   // cleared, so no statement runs twice.
	   ArrayList list = new ArrayList();
	   
	   rs = st.executeQuery("select max(maxmenuid) from maxmenu");
	   rs.next();
	   // If maxmenu is empty, max() gives SQL NULL, which getInt reads as 0, so the counter starts
	   // at 1. With a max of 40 the counter is 41, and the pre-increment in the copy loop gives
	   // the first copy 42.
	   maxmenuid = rs.getInt(1)+1;
	   	rs.close();
	   rs = st.executeQuery("select max(applicationauthid) from applicationauth");
	   rs.next();
	   // Seeded the same way as maxmenuid: the table's max plus one, or 1 if the table is empty.
	   applicationauthid = rs.getInt(1)+1;
	rs.close();
	   rs = st.executeQuery("select max(sigoptionid) from sigoption");
	   rs.next();
	   sigoptionid = rs.getInt(1)+1;
	   	rs.close();
	   rs = st.executeQuery("select max(appdoctypeid) from appdoctype");
	   rs.next();
	   appdoctypeid = rs.getInt(1)+1;
		rs.close();
	   rs = st.executeQuery("select max(maxappsid) from maxapps");
	   rs.next();
	   // Each copy loop below pre-increments its counter before appending it, so every copied row
	   // gets a value above the seed.
	   maxappsid = rs.getInt(1)+1;
	 rs.close();
	   
	   
	  
				  
				  /*maxapps		table start*/
				rs	=	st.executeQuery("select maxappsid FROM  maxapps where app  = 'ESCALATION'") ; 
				while (rs.next()) 
				{ 
				// The id is appended without quotes as a numeric literal in the WHERE clause, so
				// each INSERT copies exactly the one source row read here.
				String id = rs.getString(1).toUpperCase();
				
				// The three dbIn branches differ only in how the new key is written. Branch 2
				// inlines the Java counter. Branch 1 uses the form seq.nextval. Branch 3 uses the
				// form nextval for seq. For any other dbIn no statement is added, the list stays
				// empty and executeSql is skipped.
				if(dbIn == 2)
					{
				// INSERT ... SELECT copies apptype, restrictions and maintbname from the source
				// row, sets app to 'PLUSPESC' with its own description, and stores the source app
				// name in originalapp.
				list.add(new StringBuffer().append("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid ) ").append(" SELECT    'PLUSPESC',    'Escalations (SP)',    apptype,    restrictions,    maintbname,    app,    ").append(++maxappsid).append(" FROM  maxapps where app  = 'ESCALATION' and maxappsid = ").append(id).toString());
				
					}
				else if(dbIn == 1)
					{
				list.add(new StringBuffer().append("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid ) ").append(" SELECT    'PLUSPESC',    'Escalations (SP)',    apptype,    restrictions,    maintbname,    app,    ").append("maxappsseq.nextval FROM  maxapps where app  = 'ESCALATION' and maxappsid = ").append(id).toString());
					
					}
				else if(dbIn == 3)
					{
				list.add(new StringBuffer().append("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid ) ").append(" SELECT    'PLUSPESC',    'Escalations (SP)',    apptype,    restrictions,    maintbname,    app,    ").append("nextval for maxappsseq FROM  maxapps where app  = 'ESCALATION' and maxappsid = ").append(id).toString());
					
					}
	
		
				}
			// All source ids are read and the cursor is closed before any insert runs. The copies
			// carry app 'PLUSPESC', so they never match the 'ESCALATION' filter of the source
			// query.
			rs.close();
			if(!list.isEmpty())
			{
				executeSql(list);
				list.clear();
			}
			
			/*sigoption		table start*/
			
			rs	=	st.executeQuery("select sigoptionid FROM  sigoption where app  = 'ESCALATION'") ; 
			while (rs.next()) 
			{ 
			// Same per-row pattern as maxapps: each sigoption row of ESCALATION becomes one INSERT
			// keyed by its sigoptionid.
			String id = rs.getString(1).toUpperCase();
			if(dbIn == 2)
				{
			// Copies the option's name, flags, grant and revoke links, prerequisite, langcode and
			// hasld unchanged; only app and sigoptionid change.
			list.add(new StringBuffer().append("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld ) ").append(" SELECT    'PLUSPESC',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    ").append(++sigoptionid).append(",    langcode,    hasld FROM  sigoption where app  = 'ESCALATION' and sigoptionid = ").append(id).toString());
			}
				else if(dbIn == 1)
					{
			list.add(new StringBuffer().append("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld ) ").append(" SELECT    'PLUSPESC',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    ").append("sigoptionseq.nextval,    langcode,    hasld FROM  sigoption where app  = 'ESCALATION' and sigoptionid = ").append(id).toString());
					}
					else if(dbIn == 3)
					{
						
			list.add(new StringBuffer().append("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld ) ").append(" SELECT    'PLUSPESC',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    ").append("nextval for sigoptionseq,    langcode,    hasld FROM  sigoption where app  = 'ESCALATION' and sigoptionid = ").append(id).toString());
			
					}
			
			
			}
		rs.close();
		if(!list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}
	  
			/*applicationauth		table start*/
	  
	   rs	=	st.executeQuery("select applicationauthid FROM  applicationauth where app  = 'ESCALATION'") ; 
		while (rs.next()) 
		 { 
		  // Each group authorization of ESCALATION is copied with its groupname and optionname, so
		  // the same groups hold the same options on PLUSPESC.
		  String id = rs.getString(1).toUpperCase();
	   	   if(dbIn == 2)
				{
	   			// Counter path: each copied authorization takes the next applicationauthid after
	   			// the counter's seed.
	   			list.add(new StringBuffer().append("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid ) ").append(" SELECT    groupname,    'PLUSPESC',    optionname,    ").append(++applicationauthid).append(" FROM  applicationauth where app  = 'ESCALATION' and applicationauthid = ").append(id).toString());
					}
				else if(dbIn == 1)
					{
	   					 
				list.add(new StringBuffer().append("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid ) ").append(" SELECT    groupname,    'PLUSPESC',    optionname,    ").append("applicationauthseq.nextval FROM  applicationauth where app  = 'ESCALATION' and applicationauthid = ").append(id).toString());
					
					}
				else if(dbIn == 3)
					{
	   			list.add(new StringBuffer().append("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid ) ").append(" SELECT    groupname,    'PLUSPESC',    optionname,    ").append("nextval for applicationauthseq FROM  applicationauth where app  = 'ESCALATION' and applicationauthid = ").append(id).toString());
								
					}
	   
	   
		  }
		  rs.close();
		  if(!list.isEmpty())
		  {
			  executeSql(list);
			  list.clear();
		  }


			/*maxmenu		table start*/
			 
			rs	=	st.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'ESCALATION'  AND	menutype  != 'MODULE'") ; 
				while (rs.next()) 
				  { 
					String id = rs.getString(1).toUpperCase();
					
					if(dbIn == 2)
					{

			// The copy keeps position, subposition, keyvalue, url and the other display columns,
			// and changes only moduleapp and maxmenuid.
			list.add(new StringBuffer().append("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid ) ").append(" SELECT    menutype,    'PLUSPESC',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    ").append(++maxmenuid).append(" FROM  maxmenu where moduleapp  = 'ESCALATION'  AND	menutype  != 'MODULE' and maxmenuid = ").append(id).toString());
				
					}
					else if(dbIn == 1)
					{
			list.add(new StringBuffer().append("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid ) ").append(" SELECT    menutype,    'PLUSPESC',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    ").append("maxmenuseq.nextval FROM  maxmenu where moduleapp  = 'ESCALATION'  AND	menutype  != 'MODULE' and maxmenuid = ").append(id).toString());
				
					}
					else if(dbIn == 3)
					{
						
			list.add(new StringBuffer().append("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid ) ").append(" SELECT    menutype,    'PLUSPESC',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    ").append("nextval for maxmenuseq FROM  maxmenu where moduleapp  = 'ESCALATION'  AND	menutype  != 'MODULE' and maxmenuid = ").append(id).toString());
					
					}
				  } //end while
				  rs.close();
				  if(!list.isEmpty())
				  {
					  executeSql(list);
					  list.clear();
				  }
			/*appdoctype		table start*/	
				rs	=	st.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'ESCALATION'") ; 
				while (rs.next()) 
					{ 
				// appdoctype copies carry only app, doctype and the new key.
				String id = rs.getString(1).toUpperCase();
				if(dbIn == 2)
					{
				// This branch writes the column list and the SELECT in one string literal; the
				// other two split it across appends, which yields the same SQL shape.
				list.add(new StringBuffer().append("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSPESC',    doctype,    ").append(++appdoctypeid).append(" FROM  appdoctype where app  = 'ESCALATION' and appdoctypeid = ").append(id).toString());
								
					}
				else if(dbIn == 1)
					{
				list.add(new StringBuffer().append("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid ) ").append(" SELECT    'PLUSPESC',    doctype,    ").append("appdoctypeseq.nextval FROM  appdoctype where app  = 'ESCALATION' and appdoctypeid = ").append(id).toString());
								
					}
					else if(dbIn == 3)
					{
							
				list.add(new StringBuffer().append("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid ) ").append(" SELECT    'PLUSPESC',    doctype,    ").append("nextval for appdoctypeseq FROM  appdoctype where app  = 'ESCALATION' and appdoctypeid = ").append(id).toString());
							
					}
					}
				rs.close();
				// The list is checked and cleared here as for the other tables, so it is empty
				// again when the maxsequence updates are added.
				if(!list.isEmpty())
				{
					executeSql(list);
					list.clear();
				}


				// Update Max Values	 
			if(dbIn == 2)
			{
			// The five tables written above come first. The rest of the list updates tables this
			// script does not insert into, so their maxreserved values also match their current
			// maximum keys.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");			
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");			
			// maxattributecfg and maxattribute share the name MAXATTRIBUTEID and are told apart by
			// tbname. The maxobject and maxviewcolumn pairs below work the same way.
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
	
			// The list was emptied after the appdoctype batch, so on this path it holds only the
			// 23 maxsequence updates.
			if(!list.isEmpty())
			{
				executeSql(list);
				list.clear();
			}
			
			}	
		  
	 }

}
