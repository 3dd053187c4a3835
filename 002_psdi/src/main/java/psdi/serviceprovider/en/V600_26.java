/*
 * Copies each WOTRACK applicationauth grant for the options ASSOCFOLD, MANAGEFOLD or MANAGELIB
 * into a new row for app PLUSPRESP, keeping its groupname and optionname. process reads the
 * highest applicationauthid, then lists the ids of the source rows. For each id it builds an
 * INSERT ... SELECT that reads the row with that applicationauthid back and writes it under
 * PLUSPRESP. The new id is a counter value on SQL Server and a sequence expression on Oracle and
 * DB2, chosen by the inherited dbIn. All inserts go to executeSql in one batch; on SQL Server a
 * second batch then resets maxreserved in maxsequence to each listed table's highest id.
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
 * Supplies init and process to the AutoUpgradeTemplate base; the constructors only pass their
 * arguments to super.
 */
public class V600_26 extends AutoUpgradeTemplate implements UpgConstants {

	public V600_26(Connection con) throws Exception {
		super(con);
	}

	public V600_26(Connection con, PrintStream err) throws Exception {
		super(con, err);
	}

	public V600_26(Connection con, HashMap hmContext, PrintStream err) throws Exception {
		super(con, hmContext, err);
	}

	@Override
	protected void init() throws Exception 
	{
		// Sets the inherited script name, which process itself never reads.
		this.scriptFileName="V600_26";
	}

	@Override
	protected void process() throws Exception 
	{
		// Id counter used only when dbIn is 2.
		int applicationauthid=0;
		// Both queries share this Statement, which is why each result set is closed before the
		// next query runs.
		Statement st = con.createStatement();
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			// The max query always returns one row, so rs.next() is called without a check.
			rs.next();
			// getInt yields 0 for the NULL max of an empty table, giving a counter of 1; a max of
			// 90 gives 91.
			applicationauthid = rs.getInt(1)+1;
			rs.close();
			
			// Source grants: the new rows carry app PLUSPRESP, so they can never match this
			// WOTRACK filter, and the ids are all read before any insert runs.
			rs = st.executeQuery("select applicationauthid "
					+"FROM  applicationauth "
					+"where app  = 'WOTRACK'  "
					+"AND\toptionname  "
					+"in ( 'ASSOCFOLD'  , 'MANAGEFOLD'  , 'MANAGELIB'  )");			
			
			
			String id;
			while (rs.next()) {
				// Appended unquoted after applicationauthid =, so the text must be usable as a
				// bare SQL literal.
				id = rs.getString(1).toUpperCase();
				// 2: SQL Server, ids assigned here
				if (dbIn==2) {
					// Pre-increment: with a counter of 91 and five source rows, the copies get ids
					// 92 through 96; the filters are repeated with the id, so a source row that no
					// longer matches adds nothing.
					list.add(new StringBuffer()
							.append("INSERT INTO  applicationauth  ")
							.append("    ( groupname ,    app ,    optionname ,    applicationauthid )  ")
							.append("SELECT    groupname,    'PLUSPRESP',    optionname,    ")
							.append(++applicationauthid)
							.append(" FROM  applicationauth ")
							.append("where app  = 'WOTRACK'  "
									+"AND\toptionname  "
									+"in ( 'ASSOCFOLD'  , 'MANAGEFOLD'  , 'MANAGELIB'  ) "
									+"and applicationauthid = ")
							.append(id)
							.toString());
					
				// 1: Oracle sequence
				}else if (dbIn==1) {
					// Oracle takes each new id from applicationauthseq.nextval, so the counter is
					// not used.
					list.add(new StringBuffer()
							.append("INSERT INTO  applicationauth  ")
							.append("    ( groupname ,    app ,    optionname ,    applicationauthid )  ")
							.append("SELECT    groupname,    'PLUSPRESP',    optionname,    applicationauthseq.nextval")
							.append(" FROM  applicationauth ")
							.append("where app  = 'WOTRACK'  "
									+"AND\toptionname  "
									+"in ( 'ASSOCFOLD'  , 'MANAGEFOLD'  , 'MANAGELIB'  ) "
									+"and applicationauthid = ")
							.append(id)
							.toString());
					
				// 3: DB2 sequence
				}else if (dbIn==3) {
					// DB2 form of the same sequence call; when dbIn is none of 1, 2 or 3, no
					// statement is added.
					list.add(new StringBuffer()
							.append("INSERT INTO  applicationauth  ")
							.append("    ( groupname ,    app ,    optionname ,    applicationauthid )  ")
							.append("SELECT    groupname,    'PLUSPRESP',    optionname,    nextval for applicationauthseq")
							.append(" FROM  applicationauth ")
							.append("where app  = 'WOTRACK'  "
									+"AND\toptionname  "
									+"in ( 'ASSOCFOLD'  , 'MANAGEFOLD'  , 'MANAGELIB'  ) "
									+"and applicationauthid = ")
							.append(id)
							.toString());
				}
			}
			// Closed after the loop, so the batch below sees the full id list.
			rs.close();	
			
			// Skipped when no source rows exist or no branch matched dbIn.
			if (!list.isEmpty()) {
				executeSql(list);
				// Emptied so the list can be reused for the maxsequence updates.
				list.clear(); 
			}
			
			// SQL Server only: every update sets one maxsequence row's maxreserved to the current
			// maximum of the named id column.
			if (dbIn == 2) {
				// isnull maps an empty table's NULL max to 0 rather than leaving maxreserved NULL.
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
				// Follows the insert batch, so with the trace above it sets maxreserved to 96.
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
				// Both attribute rows use name MAXATTRIBUTEID; tbname alone distinguishes them.
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
				// MAXOBJECTCFG shares MAXOBJECTID with MAXOBJECT and is told apart by tbname.
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
				// SITE is keyed by SITEUID, so the name condition uses that column name.
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
				// CONTRACTTYPE likewise uses a UID column, CONTRACTTYPEUID.
				list.add("update "+"maxsequence"+" set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
				
				// Always true, since 23 updates were just added.
				if (!list.isEmpty()) {
					executeSql(list);
					list.clear(); 
					}
		}
	}

}
