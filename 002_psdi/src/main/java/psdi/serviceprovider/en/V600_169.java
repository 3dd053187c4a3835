/*
 * Grants option PLUSPVSTHT of application PLUSPACTVT to the security groups that already hold READ
 * on PLUSPACTVT, by adding applicationauth rows. process() reads the highest applicationauthid,
 * lists the qualifying maxgroup ids, and builds one INSERT ... SELECT per group. The id column of
 * each insert depends on dbIn: a locally counted number, a sequence.nextval expression or a
 * NEXTVAL FOR expression. The inserts run as one executeSql batch. Afterwards, only when dbIn is
 * 2, a second batch resets maxsequence.maxreserved for a fixed list of tables.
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
 * con, dbIn and scriptFileName are inherited, not declared here; process() reads and writes only
 * through them and executeSql.
 */
public class V600_169 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * Each constructor only forwards to the matching base constructor; they differ only in whether
     * an output stream and a parameter map are passed.
     */
    public V600_169(Connection conn)
        throws Exception
    {
        super(conn);
    }

    public V600_169(Connection conn, PrintStream printstream)
        throws Exception
    {
        super(conn, printstream);
    }

    public V600_169(Connection conn, HashMap params, PrintStream out)
        throws Exception
    {
        super(conn, params, out);
    }

    protected void init()
        throws Exception
    {
        // Names the step after its class; init does nothing else.
        scriptFileName = "V600_169";
    }

    /**
     * The two batches run in a fixed order, inserts first, so the later APPLICATIONAUTHID counter
     * reset already sees the newly inserted ids.
     */
    protected void process()
        throws Exception
    {
        int applicationauthid = 0;
        Statement stmt = con.createStatement();
        ResultSet rs = null;
        ArrayList statements = new ArrayList();
        // An aggregate without GROUP BY always returns one row, so next() is safe to ignore; on an
        // empty table max() is NULL, getInt reads it as 0, and the counter starts at 1.
        rs = stmt.executeQuery("select max(applicationauthid) from applicationauth");
        rs.next();
        applicationauthid = rs.getInt(1) + 1;
        rs.close();
        // Each returned maxgroupid is one group with READ on PLUSPACTVT; every INSERT below
        // repeats the same EXISTS test and narrows it to that single id.
        rs = stmt.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPACTVT' \t)");
        String group;
        while(rs.next())
        {
            group = rs.getString(1).toUpperCase();
            if(dbIn == 2)
            {
                // The counter is bumped before use, so ids begin two above the current maximum:
                // with a highest id of 500 the counter starts at 501, and the first two groups get
                // 502 and 503.
                applicationauthid++;
                statements.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPACTVT',    'PLUSPVSTHT',    groupname,    ").append(applicationauthid).append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPACTVT' \t) and maxgroupid = ").append(group).toString());
                continue;
            }
            if(dbIn == 1)
            {
                // The id is drawn from applicationauthseq in the sequence.nextval form, so the
                // counter read above plays no part here.
                statements.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPACTVT',    'PLUSPVSTHT',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPACTVT' \t) and maxgroupid = ").append(group).toString());
                continue;
            }
            // Same insert using the NEXTVAL FOR sequence form; a dbIn other than 1, 2 or 3 adds no
            // statement for the group.
            if(dbIn == 3)
                statements.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPACTVT',    'PLUSPVSTHT',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPACTVT' \t) and maxgroupid = ").append(group).toString());
        }

        rs.close();
        // With no qualifying group the list stays empty and executeSql is skipped; clearing
        // afterwards lets the same list carry the second batch without re-running the inserts.
        if(!statements.isEmpty())
        {
            executeSql(statements);
            statements.clear();
        }
        // Only the branch that wrote ids by hand realigns maxsequence: each update sets
        // maxreserved to the largest id now in its table, with isnull turning an empty table's
        // NULL into 0.
        if(dbIn == 2)
        {
            statements.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // This row and the MAXATTRIBUTE row share the name MAXATTRIBUTEID and differ only by
            // tbname, each taking the maximum of its own table; the MAXOBJECTCFG and
            // MAXVIEWCOLUMNCFG rows follow the same pattern.
            statements.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
            statements.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
            // At this point the list holds all 23 updates, so this batch always runs when dbIn is
            // 2.
            if(!statements.isEmpty())
            {
                executeSql(statements);
                statements.clear();
            }
        }
    }
}
