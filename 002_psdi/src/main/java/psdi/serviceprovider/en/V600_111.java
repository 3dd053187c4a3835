/*
 * Gives the ASSOCFOLD option of the PLUSPSO application to every group that already has READ on
 * PLUSPSO, with one new applicationauth row per such group. For one database type, it then resets
 * maxsequence counters. process reads the top applicationauthid, selects the qualifying maxgroup
 * ids through an EXISTS test on applicationauth, and builds one INSERT ... SELECT per id in the
 * SQL form chosen by the inherited dbIn. The inserts run as one executeSql batch. Only afterwards,
 * for type 2, are the maxreserved values set to each table's current highest id, so they include
 * the rows just added.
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
 * An upgrade step on the inherited template: other than constructors it overrides init and
 * process, using the inherited con, dbIn, scriptFileName and executeSql.
 */
public class V600_111 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * Each constructor just forwards its arguments to the corresponding superclass constructor.
     */
    public V600_111(Connection con)
        throws Exception
    {
        super(con);
    }

    public V600_111(Connection con, PrintStream out)
        throws Exception
    {
        super(con, out);
    }

    public V600_111(Connection con, HashMap fixPacks, PrintStream out)
        throws Exception
    {
        super(con, fixPacks, out);
    }

    /**
     * init only names the script; the grants and counter updates are in process.
     */
    protected void init()
        throws Exception
    {
        scriptFileName = "V600_111";
    }

    protected void process()
        throws Exception
    {
        // Only the type 2 branch reads this counter, yet the max query below runs whatever dbIn
        // is.
        int applicationauthid = 0;
        Statement st = con.createStatement();
        ResultSet rs = null;
        ArrayList list = new ArrayList();
        // grant the new option to groups that can read PLUSPSO; without a sequence (type 2) ids are numbered here
        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
        // An aggregate select yields one row even on an empty table. Its NULL max then reads as 0
        // through getInt, so the counter begins at 1.
        rs.next();
        // Worked example: a max of 40 gives a counter of 41, and the type 2 branch pre-increments
        // it, so the first qualifying group is written with 42 and the next with 43.
        applicationauthid = rs.getInt(1) + 1;
        rs.close();
        // Qualifying groups are those named in an applicationauth row with option READ on app
        // PLUSPSO. The link is by groupname, not by maxgroupid.
        rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSO' \t)");
        while (rs.next()){
		// The id is upper-cased and appended without quotes, so it enters the generated where
		// clause as a bare literal.
		String groupId = rs.getString(1).toUpperCase();
            // Every INSERT re-applies the READ test and restricts to one maxgroupid. Because the
            // inserted rows carry option ASSOCFOLD rather than READ, earlier inserts leave the
            // test's result unchanged. Type 1 draws ids from applicationauthseq.nextval, type 2
            // writes the counter, and type 3 uses the nextval for form. Any other dbIn adds no
            // statement.
            if (dbIn == 1)
                list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSO',    'ASSOCFOLD',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSO' \t) and maxgroupid = ").append(groupId).toString());
            else
            if (dbIn == 2)
                list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSO',    'ASSOCFOLD',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSO' \t) and maxgroupid = ").append(groupId).toString());
            else
            if (dbIn == 3)
                list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSO',    'ASSOCFOLD',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSO' \t) and maxgroupid = ").append(groupId).toString());
        }
        // The cursor is closed before any collected insert runs.
        rs.close();
        if (!list.isEmpty()){
            // An empty list, when no group holds READ on PLUSPSO or dbIn matches no branch, skips
            // executeSql. Otherwise all inserts run together and the list is cleared for the next
            // batch.
            executeSql(list);
            list.clear();
        }
        // update maxsequence seed
        if (dbIn == 2)
        {
            // For type 2, maxreserved becomes each table's highest id, or 0 for an empty table
            // through isnull. Because this follows the inserts, the APPLICATIONAUTH entry counts
            // them, giving 43 in the two-group example above.
            list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // The cfg tables share the base table's id column name but have their own maxsequence
            // row, selected by tbname.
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
                // The resync batch runs in one executeSql call and the list is then emptied.
                executeSql(list);
                list.clear();
            }
        }
    }
}
