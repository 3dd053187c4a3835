/*
 * Grants the PLUSPRESP option STATUS to every security group that already holds READ on PLUSPRESP,
 * as one step run through the inherited upgrade template. process reads the largest
 * applicationauthid, lists the qualifying maxgroupid values, and builds one INSERT ... SELECT per
 * group, with the key expression chosen by dbIn. The inserts run as one batch first. Then, for
 * dbIn 2 only, a second batch moves maxreserved in maxsequence up to each listed table's current
 * maximum key, so the counter accounts for the rows just written.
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

public class V600_18 extends AutoUpgradeTemplate implements UpgConstants {

    /**
     * Each constructor only forwards the connection, optional argument map and output stream to
     * AutoUpgradeTemplate; the step's work lives in the init and process hooks.
     */
    public V600_18(Connection con) throws Exception {
        super(con);
    }

    public V600_18(Connection con, PrintStream out) throws Exception {
        super(con, out);
    }

    public V600_18(Connection con, HashMap args, PrintStream out) throws Exception {
        super(con, args, out);
    }

    /**
     * Sets the script name this step runs under, the same as the class name.
     */
    protected void init() throws Exception {
        scriptFileName = "V600_18";
    }

    protected void process() throws Exception {
        // Used only on the dbIn 2 path, where the new key is written into the statement as a
        // literal instead of coming from a sequence.
        int applicationauthid = 0;
        Statement st = con.createStatement();
        ResultSet rs = null;
        ArrayList scriptsql = new ArrayList();
        // find the largest one
        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
        // On an empty applicationauth, max gives SQL NULL and getInt returns 0, so numbering then
        // starts from 0.
        rs.next();
        applicationauthid = rs.getInt(1);
        rs.close();
        // Worked numbers: with a current maximum of 40 this makes 41. The pre-increment inside the
        // dbIn 2 insert then gives 42 to the first group, 43 to the second, and so on.
        applicationauthid += 1;
        // Picks groups that already have READ on PLUSPRESP. Each INSERT repeats the same EXISTS
        // test, so a group's name is copied only while that grant still exists when the insert
        // runs.
        rs = st.executeQuery("select maxgroupid " 
                + "FROM  maxgroup where   " 
                + "exists " + "\t(  " + "\tSELECT * " + "\tFROM "
                + " applicationauth  " + "\tWHERE" + "\t applicationauth.groupname "
                + " = maxgroup.groupname " + "\t AND" + "\tapplicationauth.optionname "
                + " = 'READ' " + "\t AND" + "\tapplicationauth.app "
                + " = 'PLUSPRESP' " + "\t)");
        while (rs.next()) {
            String id = rs.getString(1);
            // The id is concatenated straight into the INSERT text as the maxgroupid comparison
            // value.
            id = id.toUpperCase();
            // dbIn picks the key expression. Any value other than 1, 2 or 3 adds no statement, so
            // the list stays empty and no insert runs.
            if (dbIn == 2) {
                // Filtering on the single maxgroupid restricts each statement to one group's row,
                // so one literal key is consumed per group.
                scriptsql.add("INSERT INTO "
                        + " applicationauth     " + " ( app ,    optionname ,    groupname ,    applicationauthid ) "
                        + " SELECT    'PLUSPRESP',    'STATUS',    groupname,    "
                        + ++applicationauthid + " FROM "
                        + " maxgroup where   " + "exists " + "\t(  " + "\tSELECT * "
                        + "\tFROM "
                        + " applicationauth  " + "\tWHERE" + "\t applicationauth.groupname "
                        + " = maxgroup.groupname " + "\t AND" + "\tapplicationauth.optionname "
                        + " = 'READ' " + "\t AND" + "\tapplicationauth.app "
                        + " = 'PLUSPRESP' " + "\t) and maxgroupid = " + id);
            } else if (dbIn == 1) {
                // Here the key comes from the applicationauthseq sequence in "sequence.nextval"
                // form, so the counter read above is not used.
                scriptsql.add("INSERT INTO "
                        + " applicationauth     " + " ( app ,    optionname ,    groupname ,    applicationauthid ) "
                        + " SELECT    'PLUSPRESP',    'STATUS',    groupname,    applicationauthseq.nextval FROM "
                        + " maxgroup where   " + "exists " + "\t(  " + "\tSELECT * "
                        + "\tFROM "
                        + " applicationauth  " + "\tWHERE" + "\t applicationauth.groupname "
                        + " = maxgroup.groupname " + "\t AND" + "\tapplicationauth.optionname "
                        + " = 'READ' " + "\t AND" + "\tapplicationauth.app "
                        + " = 'PLUSPRESP' " + "\t) and maxgroupid = " + id);
            } else if (dbIn == 3) {
                // Same insert with the key taken in the "nextval for sequence" form of the same
                // sequence.
                scriptsql.add("INSERT INTO "
                        + " applicationauth     " + " ( app ,    optionname ,    groupname ,    applicationauthid ) "
                        + " SELECT    'PLUSPRESP',    'STATUS',    groupname,    nextval for applicationauthseq FROM "
                        + " maxgroup where   " + "exists " + "\t(  " + "\tSELECT * "
                        + "\tFROM "
                        + " applicationauth  " + "\tWHERE" + "\t applicationauth.groupname "
                        + " = maxgroup.groupname " + "\t AND" + "\tapplicationauth.optionname "
                        + " = 'READ' " + "\t AND" + "\tapplicationauth.app "
                        + " = 'PLUSPRESP' " + "\t) and maxgroupid = " + id);
            }
        }
        rs.close();
        // The inserts must run before the maxsequence updates below, so that the
        // max(applicationauthid) read there already includes the new rows. Clearing lets the same
        // list carry the update batch.
        if (!scriptsql.isEmpty()) {
            executeSql(scriptsql);
            scriptsql.clear();
        }
        // Only the dbIn 2 path writes literal keys, so only there is maxsequence advanced by hand.
        // Each update sets maxreserved to the table's highest key, or 0 via isnull for an empty
        // table. For example, after inserting keys 42 and 43, the APPLICATIONAUTH row gets 43.
        if (dbIn == 2) {
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // Configuration tables that share a key column name with their base table, such as
            // maxattributecfg, are tracked under their own tbname with the same name column.
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
            scriptsql.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");

            if (!scriptsql.isEmpty()) {
                executeSql(scriptsql);
                scriptsql.clear();
            }
        }
    }
}
