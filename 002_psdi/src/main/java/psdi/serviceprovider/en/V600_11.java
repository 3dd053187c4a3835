/*
 * Grants the SAVE option of the PLUSPRESP application to each group by adding one applicationauth
 * row per maxgroup row. For one database type, it then resets the maxsequence counters. process
 * reads the highest applicationauthid and walks every maxgroup id. For each id it builds one
 * INSERT ... SELECT in the dialect chosen by the inherited dbIn: a database sequence for types 1
 * and 3, or an id counted in Java for type 2. The inserts run through the inherited executeSql in
 * one call. Only after that, for type 2, does each listed maxsequence row get its maxreserved set
 * to its table's current maximum id.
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
 * An upgrade step built on the inherited template: apart from constructors it overrides only init
 * and process, and it relies on the inherited con, dbIn, scriptFileName and executeSql.
 */
public class V600_11 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * Each constructor passes its arguments straight to the matching superclass constructor and
     * sets no state of its own.
     */
    public V600_11(Connection con)
        throws Exception
    {
        super(con);
    }

    public V600_11(Connection con, PrintStream out)
        throws Exception
    {
        super(con, out);
    }

    public V600_11(Connection con, HashMap fixPacks, PrintStream out)
        throws Exception
    {
        super(con, fixPacks, out);
    }

    /**
     * init only records the script name in the inherited scriptFileName field; all database work
     * happens in process.
     */
    protected void init()
        throws Exception
    {
        scriptFileName = "V600_11";
    }

    protected void process()
        throws Exception
    {
        // The counter is only used by the type 2 branch, though the max query below runs for every
        // type.
        int applicationauthid = 0;
        Statement st = con.createStatement();
        ResultSet rs = null;
        ArrayList list = new ArrayList();
        // grant the new option to every group; without a sequence (type 2) ids are numbered here
        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
        // An aggregate query returns one row even on an empty table, so next() succeeds there; the
        // max is then SQL NULL, getInt returns 0 and the counter starts at 1.
        rs.next();
        // Worked example: with a current max of 500 the counter becomes 501, and because the type
        // 2 branch pre-increments, the first group gets id 502 and the second 503.
        applicationauthid = rs.getInt(1) + 1;
        rs.close();
        // No filter is applied, so every maxgroup row yields one statement.
        rs = st.executeQuery("select maxgroupid FROM  maxgroup");
        while (rs.next())
        {
			// The id is upper-cased and appended without quotes, so the where clause compares
			// maxgroupid with it as a bare literal.
			String groupId = rs.getString(1).toUpperCase();
            // Type 1 uses the applicationauthseq.nextval form, type 2 writes the counted id, and
            // type 3 uses the nextval for form. Any other dbIn adds nothing, which leaves the list
            // empty so that no insert runs.
            if (dbIn == 1)
                list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPRESP',    'SAVE',    groupname,    applicationauthseq.nextval FROM  maxgroup where maxgroupid = ").append(groupId).toString());
            else
            if (dbIn == 2)
                list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPRESP',    'SAVE',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where maxgroupid = ").append(groupId).toString());
            else
            if (dbIn == 3)
                list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPRESP',    'SAVE',    groupname,    nextval for applicationauthseq FROM  maxgroup where maxgroupid = ").append(groupId).toString());
        }
        // The statements are only collected while the cursor is open; none of them runs until it
        // is closed.
        rs.close();
        if (!list.isEmpty())
        {
            // All per-group inserts go to executeSql together. The list is then cleared so that it
            // can carry the maxsequence batch.
            executeSql(list);
            list.clear();
        }
        // update maxsequence seed
        if (dbIn == 2)
        {
            // For type 2 only, each maxreserved is set to its table's current maximum id, or to 0
            // for an empty table because isnull replaces the NULL max. These updates run after the
            // inserts, so the APPLICATIONAUTH row picks up the new ids, for example 503 in the
            // two-group case above.
            list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // The cfg tables share their base table's id column name but have their own
            // maxsequence row, told apart by tbname.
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
                // The whole resync list goes to executeSql in one call and is then emptied.
                executeSql(list);
                list.clear();
            }
        }
    }
}
