/*
 * Grants the UPDATE option of application PLUSPRESP to every security group by adding one
 * applicationauth row per maxgroup row. process reads the current maximum applicationauthid, scans
 * every maxgroupid, builds one INSERT...SELECT per group into sparray, and runs the batch once the
 * scan's ResultSet is closed. New keys come from applicationauthseq when dbIn is 1 or 3 and from a
 * Java counter when dbIn is 2. On that last path the maxsequence rows are then reset to each
 * table's current maximum.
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

public class V600_12 extends AutoUpgradeTemplate
        implements UpgConstants
{
    /**
     * The three constructors only forward their arguments to the matching AutoUpgradeTemplate
     * constructor; process relies on the inherited con and dbIn.
     */
    public V600_12(Connection connection, HashMap hashmap, PrintStream printstream)
            throws Exception
    {
        super(connection, hashmap, printstream);
    }

    public V600_12(Connection connection, PrintStream printstream)
            throws Exception
    {
        super(connection, printstream);
    }

    public V600_12(Connection connection)
            throws Exception
    {
        super(connection);
    }

    protected void init()
            throws Exception
    {
    	scriptFileName = "V600_12";
    }

    protected void process()
            throws Exception
    {
        // Only the dbIn 2 branch reads this counter. The max query below sets it to the current
        // highest applicationauthid plus 1, or to 1 on an empty table, since getInt maps SQL NULL
        // to 0.
        int nextApplicationAuthId = 0;
        Statement statement = con.createStatement();
        ResultSet rs = null;
        ArrayList sparray = new ArrayList();
        rs = statement.executeQuery("select max(applicationauthid) from applicationauth");
        while (rs.next()) {
            nextApplicationAuthId = rs.getInt(1) + 1;
        }
        rs.close();
        // No filter is applied, so each group gets the grant; nothing here checks whether a group
        // already holds PLUSPRESP/UPDATE, so such a group receives another row.
        rs = statement.executeQuery("select maxgroupid FROM  maxgroup");
        while (rs.next()) {
            String sql = null;
            String columnValue2 = rs.getString(1);
            columnValue2 = columnValue2.toUpperCase();
            // dbIn 1 and 3 differ only in sequence syntax (applicationauthseq.nextval versus
            // nextval for applicationauthseq). A dbIn outside 1 to 3 leaves sql null and adds
            // nothing.
            if (dbIn == 1) {
                sql = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPRESP',    'UPDATE',    groupname,    applicationauthseq.nextval FROM  maxgroup where maxgroupid = " + columnValue2;
            }
            else if (dbIn == 2) {
                // Pre-increment: with max(applicationauthid) = 200 the counter holds 201, so the
                // first group's row gets 202 and the next gets 203.
                sql = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPRESP',    'UPDATE',    groupname,    " + ++nextApplicationAuthId + " FROM  maxgroup where maxgroupid = " + columnValue2;
            }
            else if (dbIn == 3) {
                sql = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPRESP',    'UPDATE',    groupname,    nextval for applicationauthseq FROM  maxgroup where maxgroupid = " + columnValue2;
            }
            if (sql != null) {
                sparray.add(sql);
            }
        }
        rs.close();
        // The inserts run only after rs is closed, and the clear leaves the list empty for the
        // maxsequence updates that follow.
        if (!sparray.isEmpty()) {
            executeSql(sparray);
            sparray.clear();
        }
        // Because the dbIn 2 keys were written as literals, the APPLICATIONAUTH row's maxreserved
        // is set to the new highest id. The other 22 rows are reset to their tables' current
        // maximum, or to 0 through isnull for an empty table.
        if (dbIn == 2) {
            sparray.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
            sparray.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
            if (!sparray.isEmpty()) {
                executeSql(sparray);
                sparray.clear();
            }
        }
    }
}
