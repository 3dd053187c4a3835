/*
 * Grants the ASSOCCUST option of the PLUSPRESP app to each group that already holds READ on
 * PLUSPRESP, by adding one applicationauth row per such group. process first reads the highest
 * applicationauthid, then selects the matching maxgroup ids. For each id it builds an INSERT ...
 * SELECT whose id column depends on the inherited dbIn: a counter value for SQL Server, or a
 * sequence expression for Oracle and DB2. The inserts are collected in one list and passed to
 * executeSql as a single batch after the result set is closed. On SQL Server a second batch then
 * sets maxreserved in maxsequence to each listed table's current highest id.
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
 * Supplies init and process to the AutoUpgradeTemplate base; each constructor only forwards its
 * arguments to the matching super constructor.
 */
public class V600_25 extends AutoUpgradeTemplate implements UpgConstants {

	public V600_25(Connection con) throws Exception {
		super(con);
	}

	public V600_25(Connection con, PrintStream err) throws Exception {
		super(con, err);
	}

	public V600_25(Connection con, HashMap hmContext, PrintStream err) throws Exception {
		super(con, hmContext, err);
	}

	@Override
	protected void init() throws Exception 
	{
		// Only sets the inherited script name; process does not read it.
		this.scriptFileName="V600_25";
	}

	@Override
	protected void process() throws Exception 
	{
		// Next id for SQL Server; only the dbIn==2 branch reads and advances it.
		int applicationauthid=0;
		// One Statement serves both queries in turn, so each result set is closed before the next
		// executeQuery on it.
		Statement st = con.createStatement();
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			// An aggregate with no GROUP BY returns exactly one row, so the result of rs.next() is
			// not checked.
			rs.next();
			// getInt maps the NULL max of an empty table to 0, so the counter starts at 1; with a
			// max of 40 it starts at 41.
			applicationauthid = rs.getInt(1)+1;
			rs.close();
			
			// Selects each group holding READ on PLUSPRESP; the same EXISTS test is repeated
			// inside every INSERT built below, so a group gets a row only if it still qualifies
			// when the batch runs.
			rs = st.executeQuery("select maxgroupid "
					+ "FROM  maxgroup "
					+ "where   exists "
					+ "\t(  "
					+ "\tSELECT * "
					+ "\tFROM  applicationauth  "
					+ "\tWHERE\t applicationauth.groupname  = maxgroup.groupname "
					+ "\t AND\tapplicationauth.optionname  = 'READ' "
					+ "\t AND\tapplicationauth.app  = 'PLUSPRESP' "
					+ "\t)");			
			
			
			String id;
			while (rs.next()) {
				// The id is appended unquoted after maxgroupid =, so its text must read as a bare
				// SQL literal.
				id = rs.getString(1).toUpperCase();
				// 2: SQL Server, ids assigned here
				if (dbIn==2) {
					// Pre-increment: a counter of 41 gives this group id 42 and the next group 43,
					// so the first id written is the old max plus 2.
					list.add(new StringBuffer()
							.append("INSERT INTO  applicationauth  ")
							.append("    ( app ,    optionname ,    groupname ,    applicationauthid )  ")
							.append("SELECT    'PLUSPRESP',    'ASSOCCUST',    groupname,    ")
							.append(++applicationauthid)
							.append(" FROM  maxgroup ")
							.append("where   exists \t(  \tSELECT * \tFROM  applicationauth  "
									+"\tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPRESP' \t) "
									+"and maxgroupid = ")
							.append(id)
							.toString());
					
				// 1: Oracle sequence
				}else if (dbIn==1) {
					// The id comes from applicationauthseq.nextval for each inserted row, so the
					// counter is left unused here.
					list.add(new StringBuffer()
							.append("INSERT INTO  applicationauth  ")
							.append("    ( app ,    optionname ,    groupname ,    applicationauthid )  ")
							.append("SELECT    'PLUSPRESP',    'ASSOCCUST',    groupname,    applicationauthseq.nextval")
							.append(" FROM  maxgroup ")
							.append("where   exists \t(  \tSELECT * \tFROM  applicationauth  "
									+"\tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPRESP' \t) "
									+"and maxgroupid = ")
							.append(id)
							.toString());
					
				// 3: DB2 sequence
				}else if (dbIn==3) {
					// Same statement in DB2's nextval for syntax; any dbIn other than 1, 2 or 3
					// adds no statement.
					list.add(new StringBuffer()
							.append("INSERT INTO  applicationauth  ")
							.append("    ( app ,    optionname ,    groupname ,    applicationauthid )  ")
							.append("SELECT    'PLUSPRESP',    'ASSOCCUST',    groupname,    nextval for applicationauthseq")
							.append(" FROM  maxgroup ")
							.append("where   exists \t(  \tSELECT * \tFROM  applicationauth  "
									+"\tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPRESP' \t) "
									+"and maxgroupid = ")
							.append(id)
							.toString());
				}
			}
			// Closed after the loop, so every insert is built before any of them runs.
			rs.close();	
			
			// Skipped when no group qualified or when dbIn matched none of the three branches.
			if (!list.isEmpty()) {
				executeSql(list);
				// Emptied so the same list can carry the maxsequence batch.
				list.clear(); 
			}
		
			// SQL Server only: each update sets maxreserved for one tbname and name pair to the
			// current maximum of that id column.
			if (dbIn == 2) {
				// isnull turns the NULL max of an empty table into 0, so maxreserved is never set
				// to NULL.
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
				// Runs after the insert batch, so it picks up the ids just written, e.g. 43 after
				// the two-group trace above.
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
				// Shares the name MAXATTRIBUTEID with the MAXATTRIBUTE row; only the tbname
				// condition keeps the two rows apart.
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
				// Same pairing as above: MAXOBJECTCFG and MAXOBJECT share MAXOBJECTID and differ
				// by tbname.
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
				// Keyed by SITEUID rather than an ID-suffixed column; the name value matches that
				// column.
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
				
				// The list holds the 23 updates added above, so this test always passes.
				if (!list.isEmpty()) {
					executeSql(list);
					list.clear(); 
					}
		}
	}

}
