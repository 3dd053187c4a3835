/*
 * Grants the VIEWSTHIST option of the PLUSPWO application to each group that already holds READ on
 * PLUSPWO, as an upgrade step built on AutoUpgradeTemplate. The process method reads the current
 * maximum applicationauthid. It then queries the qualifying groups and turns each one into an
 * INSERT ... SELECT whose id expression depends on dbIn. After the insert batch executes, the dbIn
 * 2 path alone runs a second batch that sets each listed maxsequence row's maxreserved to its
 * table's current highest id.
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
 * The constructors do nothing but hand the connection, optional parameter map and output stream to
 * the base template; the script logic lives in init and process.
 */
public class V600_117 extends AutoUpgradeTemplate implements UpgConstants
{
	
	public V600_117(Connection con) throws Exception
	{
		super(con);
	}
	public V600_117(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}
	public V600_117(Connection con,  HashMap params, PrintStream out) throws Exception
	{
		super(con, params, out);
	}

	protected void init() throws Exception
	{
		// Stores this script's name in the inherited scriptFileName field.
		scriptFileName = "V600_117";
	}

	protected void process() throws Exception
	{
		 // Counter for explicit ids, used only when dbIn is 2; the other two branches use
		 // applicationauthseq.
		 int applicationauthid=0;

		
		// The same Statement runs both queries, which is why the first ResultSet is closed before
		// the second executeQuery.
		Statement st = con.createStatement();
		ResultSet rs = null;
         // Accumulates SQL strings for executeSql and is cleared between the insert batch and the
         // sequence batch.
         ArrayList list=new ArrayList();

		 // An aggregate query returns one row even on an empty table, so next() is not checked; a
		 // NULL maximum reads as 0 through getInt, giving a counter of 1.
		 rs=st.executeQuery("select max(applicationauthid) from applicationauth" ) ;
				rs.next();
				// Because ids are taken with ++ before use, the first insert gets the maximum plus
				// 2: a maximum of 7 makes the counter 8, then the groups get 9, 10 and so on.
				applicationauthid=rs.getInt(1)+1 ;   
		 rs.close();

		// Reads groups with READ on PLUSPWO; the identical EXISTS test inside each INSERT means a
		// group that lost READ meanwhile gets no row.
		rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPWO' \t)");
        String maxGroupId;

        while (rs.next()) {
            // The value goes unquoted into the INSERT's WHERE clause, so each statement targets
            // only the group from this row.
            maxGroupId = rs.getString(1).toUpperCase();

            // On dbIn 2 each group consumes one counter value; dbIn 1 relies on the
            // sequence.nextval form and dbIn 3 on the NEXTVAL FOR form. A dbIn outside 1 to 3
            // leaves the list empty.
            if (this.dbIn == 2) {
                list.add(
                        new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPWO',    'VIEWSTHIST',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPWO' \t) and maxgroupid = ").append(maxGroupId).toString());
            } else if (this.dbIn == 1) {
                list.add(
                        new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPWO',    'VIEWSTHIST',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPWO' \t) and maxgroupid = ").append(maxGroupId).toString());
            } else if (this.dbIn == 3) {
                list.add(
                        new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPWO',    'VIEWSTHIST',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPWO' \t) and maxgroupid = ").append(maxGroupId).toString());
            }
         }


		 rs.close() ;
        // Runs only if at least one INSERT was built; clearing afterwards keeps these inserts out
        // of the sequence batch.
        if (!list.isEmpty()) {
            executeSql(list);
            list.clear();
        }

        // On SQL Server, resynchronize the reserved sequence values with the tables' current maximum ids
        if (this.dbIn == 2) {
            // Sets maxreserved to each table's highest id, with isnull giving 0 for an empty
            // table; because this follows the inserts, the APPLICATIONAUTH entry covers the ids
            // just assigned from the counter.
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
            // The list is never empty here, since the statements were just added; the check only
            // matches the earlier batch.
            if (!list.isEmpty()) {
                executeSql(list);
                list.clear();
            }
        }

	}
}
