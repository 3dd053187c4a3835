/*
 * Upgrade step on the AutoUpgradeTemplate base that adds an APPLYPS grant under app PLUSPWO for
 * every maxgroup already holding READ on PLUSPWO. process seeds an id counter from
 * applicationauth, lists the qualifying maxgroupid values, and builds one INSERT ... SELECT per
 * group into a list. It runs those statements as a single batch through executeSql. When dbIn is
 * 2, the ids come from that counter and a second batch then realigns maxsequence.maxreserved; for
 * 1 and 3, a database sequence supplies them.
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

public class V600_92 extends AutoUpgradeTemplate implements UpgConstants
{
    /**
     * Forwards the connection to the template; the other two constructors pass a PrintStream and a
     * parameter map through the same way.
     */
    public V600_92(Connection con) throws Exception
    {
        super(con);
    }

    public V600_92(Connection con, PrintStream stream) throws Exception
    {
        super(con, stream);
    }

    public V600_92(Connection con, HashMap params, PrintStream stream) throws Exception
    {
        super(con, params, stream);
    }

    protected void init() throws Exception
    {
        // Sets the inherited scriptFileName to V600_92.
        this.scriptFileName = "V600_92";
    }

    // Grants the PLUSPWO APPLYPS option to every group that can read PLUSPWO.
    protected void process() throws Exception
    {
        int applicationauthid = 0;
        Statement st = con.createStatement();
        ResultSet rs = null;
        ArrayList list = new ArrayList();
        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
        rs.next();
        // An empty applicationauth yields NULL, which getInt reads as 0, so the counter starts at
        // 1. The pre-increment below makes the first grant max plus two: a maximum of 900 seeds
        // 901, and the first APPLYPS row gets 902.
        applicationauthid = rs.getInt(1) + 1;
        rs.close();
        // The EXISTS subquery matches groups to grants by groupname, not by id, and keeps those
        // with a READ row for PLUSPWO; only maxgroupid is read back.
        rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPWO' \t)");
        while (rs.next())
        {
            // The id goes unquoted into the SQL text below; toUpperCase leaves its digits
            // unchanged.
            String id = rs.getString(1).toUpperCase();
            // Without sequences the new ids are assigned here; otherwise the database sequence supplies them.
            if (dbIn == 2)
            {
                // The INSERT repeats the same EXISTS test and narrows it to one maxgroupid, so
                // each statement adds at most one row, taking groupname from maxgroup and the next
                // counter value as its id.
                list.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPWO',    'APPLYPS',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPWO' \t) and maxgroupid = ").append(id).toString());
            } else
            if (dbIn == 1)
            {
                // Sequence branch: the id comes from applicationauthseq in the seq.nextval form,
                // evaluated when the statement runs.
                list.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPWO',    'APPLYPS',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPWO' \t) and maxgroupid = ").append(id).toString());
            } else
            if (dbIn == 3)
            {
                // Same row with the NEXTVAL FOR sequence form; any other dbIn adds nothing,
                // leaving the list empty so no grant is written.
                list.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPWO',    'APPLYPS',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPWO' \t) and maxgroupid = ").append(id).toString());
            }
        }
        rs.close();
        // All grants run together only after the group query's result set is closed; if no group
        // qualifies, executeSql is not called.
        if (!list.isEmpty())
        {
            executeSql(list);
            list.clear();
        }
        // Resynchronize the reserved id counters with the current table maxima.
        if (dbIn == 2)
        {
            // Runs after the grant batch so the APPLICATIONAUTH row picks up the new highest id,
            // for example 905 after four grants numbered 902 to 905. The other tables in the list
            // are realigned from their current maxima, with isnull mapping an empty table to 0.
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
            if (!list.isEmpty())
            {
                executeSql(list);
                list.clear();
            }
        }
    }
}
