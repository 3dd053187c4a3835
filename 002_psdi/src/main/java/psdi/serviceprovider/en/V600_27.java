/*
 * Copies each WOTRACK applicationauth grant of the RUNREPORTS option into a new row for app
 * PLUSPRESP, keeping its groupname and optionname. process reads the highest applicationauthid,
 * lists the ids of the source rows, and for each builds an INSERT ... SELECT that reads the row
 * with that id back and writes it under PLUSPRESP. The id column is a counter value on SQL Server
 * and a sequence expression on Oracle and DB2, selected by the inherited dbIn. The inserts run as
 * one executeSql batch; SQL Server then gets a second batch that sets maxreserved in maxsequence
 * to each listed table's highest id.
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
 * Supplies init and process to the AutoUpgradeTemplate base; each constructor simply delegates to
 * the matching super constructor.
 */
public class V600_27 extends AutoUpgradeTemplate implements UpgConstants {

	public V600_27(Connection con) throws Exception {
		super(con);
	}

	public V600_27(Connection con, PrintStream err) throws Exception {
		super(con, err);
	}

	public V600_27(Connection con, HashMap hmContext, PrintStream err) throws Exception {
		super(con, hmContext, err);
	}

	@Override
	protected void init() throws Exception 
	{
		// Sets only the inherited script name; process does not use it.
		this.scriptFileName="V600_27";
	}

	@Override
	protected void process() throws Exception 
	{
		// Counter for SQL Server ids; the other branches never touch it.
		int applicationauthid=0;
		// Shared by both queries, so the first result set is closed before the second query
		// starts.
		Statement st = con.createStatement();
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			// An ungrouped max query returns a single row, so rs.next() is assumed to succeed.
			rs.next();
			// A NULL max from an empty table reads as 0, so the counter becomes 1; a max of 70
			// makes it 71.
			applicationauthid = rs.getInt(1)+1;
			rs.close();
			
			// Source rows for RUNREPORTS; the copies have app PLUSPRESP, so they can never be
			// matched by this WOTRACK filter.
			rs = st.executeQuery("select applicationauthid "
					+"FROM  applicationauth "
					+"where app  = 'WOTRACK'  "
					+"AND\toptionname  "
					+"= 'RUNREPORTS'");			
			
			
			String id;
			while (rs.next()) {
				// The id is placed unquoted after applicationauthid =, so its text has to work as
				// a bare SQL literal.
				id = rs.getString(1).toUpperCase();
				// 2: SQL Server, ids assigned here
				if (dbIn==2) {
					// Pre-increment: a counter of 71 gives the first copy 72; the WOTRACK and
					// RUNREPORTS filters are repeated beside the id, so a row that has changed
					// since the read is not copied.
					list.add(new StringBuffer()
							.append("INSERT INTO  applicationauth  ")
							.append("    ( groupname ,    app ,    optionname ,    applicationauthid )  ")
							.append("SELECT    groupname,    'PLUSPRESP',    optionname,    ")
							.append(++applicationauthid)
							.append(" FROM  applicationauth ")
							.append("where app  = 'WOTRACK'  "
									+"AND\toptionname  "
									+"= 'RUNREPORTS' "
									+"and applicationauthid = ")
							.append(id)
							.toString());
					
				// 1: Oracle sequence
				}else if (dbIn==1) {
					// Oracle assigns each new id from applicationauthseq.nextval, leaving the
					// counter unused.
					list.add(new StringBuffer()
							.append("INSERT INTO  applicationauth  ")
							.append("    ( groupname ,    app ,    optionname ,    applicationauthid )  ")
							.append("SELECT    groupname,    'PLUSPRESP',    optionname,    applicationauthseq.nextval")
							.append(" FROM  applicationauth ")
							.append("where app  = 'WOTRACK'  "
									+"AND\toptionname  "
									+"= 'RUNREPORTS' "
									+"and applicationauthid = ")
							.append(id)
							.toString());
					
				// 3: DB2 sequence
				}else if (dbIn==3) {
					// DB2 spelling of the sequence call; a dbIn outside 1 to 3 adds no statement.
					list.add(new StringBuffer()
							.append("INSERT INTO  applicationauth  ")
							.append("    ( groupname ,    app ,    optionname ,    applicationauthid )  ")
							.append("SELECT    groupname,    'PLUSPRESP',    optionname,    nextval for applicationauthseq")
							.append(" FROM  applicationauth ")
							.append("where app  = 'WOTRACK'  "
									+"AND\toptionname  "
									+"= 'RUNREPORTS' "
									+"and applicationauthid = ")
							.append(id)
							.toString());
				}
			}
			// Closed once every insert is built, before any of them runs.
			rs.close();	
			
			// Skipped when no RUNREPORTS grant exists or no branch matched dbIn.
			if (!list.isEmpty()) {
				executeSql(list);
				// Cleared so the same list holds the maxsequence batch next.
				list.clear(); 
			}
			
			// SQL Server only: each update sets maxreserved for one tbname and name pair to the
			// current maximum of that id column.
			if (dbIn == 2) {
				// isnull returns 0 for an empty table, so maxreserved stays a number.
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
				// Runs after the inserts, so with one copy from the trace above maxreserved
				// becomes 72.
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
				// MAXATTRIBUTECFG and MAXATTRIBUTE both use name MAXATTRIBUTEID; tbname keeps them
				// distinct.
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
				// The same shared-name pairing for MAXOBJECTCFG and MAXOBJECT.
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
				// SITE is keyed by SITEUID, which the name condition matches.
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
				
				// The 23 updates just added make this check always true.
				if (!list.isEmpty()) {
					executeSql(list);
					list.clear(); 
					}
		}
	}

}
