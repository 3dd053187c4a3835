/*
 * Grants the PLUSPSO option APPLYRP to each maxgroup whose groupname already holds READ on
 * PLUSPSO, by adding applicationauth rows. process takes the highest applicationauthid as a
 * starting point, then reads each qualifying maxgroupid and queues one INSERT ... SELECT for it.
 * The id source, either a Java counter or the applicationauthseq sequence, is chosen by the
 * inherited dbIn value. The inserts run in a single executeSql call after the group query is
 * closed. When dbIn is 2 only, a second batch then aligns maxreserved in maxsequence with the
 * highest id now in each listed table.
 */
package psdi.serviceprovider.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;

/**
 * con, dbIn, scriptFileName and executeSql are used here but not declared, so they come from the
 * superclass or UpgConstants; this class adds only init and process.
 */
public class V600_85
    extends psdi.script.AutoUpgradeTemplate
    implements UpgConstants
{
    /**
     * Each constructor only hands its arguments on to the superclass constructor with matching
     * parameters.
     */
    public V600_85(Connection connection) throws Exception
    {
        super(connection);
    }

    public V600_85(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_85(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init() throws Exception
    {
        // The script name set here is the same text as the class name; init does nothing more.
        scriptFileName = "V600_85";
    }

    protected void process()
        throws Exception
    {
        // This counter matters only in the dbIn == 2 branch.
        int applicationauthid=0;
        // The same Statement runs both queries; the first result set is closed before the second
        // query starts.
        Statement st = con.createStatement();
        ResultSet rs = null;
        ArrayList list = new ArrayList();
        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
        // An aggregate without GROUP BY returns one row, so next() is not checked.
        rs.next();
        // An empty table gives a NULL max, which getInt reads as 0, so the counter starts at 1.
        // With a max of 100 the counter becomes 101, and the pre-increment in the insert hands 102
        // to the first group and 103 to the second.
        applicationauthid = rs.getInt(1)+1;
        rs.close();
        // The INSERTs below repeat this EXISTS test, so each one adds rows for its own maxgroupid
        // only while that group keeps READ on PLUSPSO.
        rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSO' \t)");
        while (rs.next())
         {
	   // The id is placed unquoted after "maxgroupid =", so it must parse as a number in SQL;
	   // upper-casing cannot change digits.
	   String maxgroupid_number = rs.getString(1).toUpperCase();
	   // When dbIn is not 1, 2 or 3, no branch matches and the group gets no insert.
	   if (dbIn == 2)
            {            // insert into applicationauth
	     // Each statement takes a fresh pre-incremented value, so the ids written in one run are
	     // consecutive and distinct.
	     list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSO',    'APPLYRP',    groupname,    "+(++applicationauthid)+" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSO' \t) and maxgroupid = "+maxgroupid_number);
            }
            else if (dbIn == 1)
            {  // insert into applicationauth
	      // On this path applicationauthseq supplies the id through .nextval, and the counter is
	      // ignored.
	      list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSO',    'APPLYRP',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSO' \t) and maxgroupid = "+maxgroupid_number);
            }
            else if (dbIn == 3)
            // insert into applicationauth
            {    
	      // Here the same sequence is read with the "nextval for" form.
	      list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSO',    'APPLYRP',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSO' \t) and maxgroupid = "+maxgroupid_number);
            }
        }
        // All group ids are read and the cursor is closed before any row is added.
        rs.close();
        // An empty list, from no matching groups or an unmatched dbIn, means executeSql is never
        // called.
        if(!list.isEmpty())
        {
            executeSql(list);
            // Clearing the list prevents the inserts from running again with the maxsequence
            // batch.
            list.clear();
        }

        // maxsequence is reset only where ids came from the Java counter, so the APPLICATIONAUTH
        // row rises to the largest id now stored.
        if (dbIn == 2)
        {
            // Each update stores the table's highest id in maxreserved, or 0 for an empty table,
            // through isnull. A tbname and name pair with no maxsequence row leaves the table
            // unchanged.
            list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // Like the other CFG tables listed, this one keeps a separate maxsequence row even
            // though its id column has the same name as the base table's.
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
               // The 23 updates are run together in one call, in the order they were added.
               executeSql(list);
               list.clear();
             }
        }
    }
}
