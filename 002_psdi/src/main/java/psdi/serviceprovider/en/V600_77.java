/*
 * Adds one SALESORDNUM autokey row (seed 1000, language EN) for each organization, then, when dbIn
 * is 2, resets a fixed set of maxsequence counters. process first reads the highest autokeyid and
 * lists every organization id. It then builds one INSERT ... SELECT per organization in the SQL
 * form that dbIn selects, and runs them as one batch through the inherited executeSql. The counter
 * updates run only after that batch, so the AUTOKEY counter already includes the new rows. The
 * constructors only hand their arguments to AutoUpgradeTemplate, and init only sets the script
 * name.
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

public class V600_77 extends AutoUpgradeTemplate
	implements UpgConstants
{
	public V600_77(Connection connection)
		throws Exception
	{
		super(connection);
	}

	public V600_77(Connection connection, PrintStream err)
		throws Exception
	{
		super(connection, err);
	}

	public V600_77(Connection connection, HashMap context, PrintStream err)
	throws Exception
	{
		super(connection, context, err);
	}

	protected void init()
		throws Exception
	{
		// Stores this script's name, equal to the class name, in the inherited scriptFileName
		// field.
		scriptFileName = "V600_77";
	}

	/**
	 * The main procedure of any AutoUpgradeScripts.
	 */
	protected void process()
		throws Exception
	{   	
		// Only the dbIn 2 branch uses this counter. It starts at the highest existing autokeyid
		// plus one and is pre-incremented for each insert, so with a maximum of 50 the first new
		// row gets 52 and the next gets 53.
		int autokeyid = 0;	
		Statement stmt = con.createStatement();
		ResultSet rs = null;  
		ArrayList sqlList = new ArrayList();
		// MAX always returns exactly one row, so calling rs.next() without a check lands on it. On
		// an empty autokey table MAX is NULL, getInt returns 0, and the first new id becomes 2.
		rs = stmt.executeQuery("select max(autokeyid) from autokey");
		rs.next();
		autokeyid = rs.getInt(1) + 1;
		rs.close();
		rs = stmt.executeQuery("select organizationid "+
			"FROM  organization");
		// dbIn 2 numbers the new rows here; 1 and 3 take the id from a database sequence
		while(rs.next() ){
			// The organizationid value is read as text and appended unquoted after "organizationid
			// = ". Each generated INSERT ... SELECT therefore copies orgid only from the
			// organization row that has this id.
			String org = rs.getString(1).toUpperCase();
			if (dbIn == 2){
				sqlList.add("INSERT INTO  autokey      ( seed ,    orgid ,    autokeyname ,    langcode ,    autokeyid )  "+
					"SELECT    '1000',    orgid,    'SALESORDNUM',    'EN',    "+(++autokeyid)+" FROM  organization where "+
					"organizationid = "+org);
			}else if (dbIn == 1)	{
				sqlList.add("INSERT INTO  autokey      ( seed ,    orgid ,    autokeyname ,    langcode ,    autokeyid )  "+
					"SELECT    '1000',    orgid,    'SALESORDNUM',    'EN',    autokeyseq.nextval FROM  organization where "+
					"organizationid = "+org);
			}else if(dbIn == 3){
				// Unlike the other two branches, this one writes the seed as the numeric literal
				// 1000 rather than the string '1000'.
				sqlList.add("INSERT INTO  autokey      ( seed ,    orgid ,    autokeyname ,    langcode ,    autokeyid )  "+
					"SELECT    1000,    orgid,    'SALESORDNUM',    'EN',    nextval for autokeyseq FROM  organization where "+
					"organizationid = "+org);
			}
		}
		rs.close();
		// The batch is skipped when there are no organizations or when dbIn is none of 1, 2 or 3,
		// because then nothing was added.
		if (!sqlList.isEmpty()){
			executeSql(sqlList);
			sqlList.clear();
		}

		// Only the branch that numbered the rows itself runs these updates. Each one sets
		// maxreserved to the current highest id in one table, and isnull turns the MAX of an empty
		// table into 0.
		if (dbIn == 2){
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");	
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");	
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");		
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			// This is always true here, because the updates were just added.
			if (!sqlList.isEmpty()){
				executeSql(sqlList);
				sqlList.clear();
			}
		}
	}
}
