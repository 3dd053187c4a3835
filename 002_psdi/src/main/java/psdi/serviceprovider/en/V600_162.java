/*
 * Grants the PLUSPVSTHT option of the PLUSPSR application to each security group that already
 * holds READ on PLUSPSR, as one database upgrade step. init records the script name. process reads
 * the highest applicationauthid, then builds one INSERT ... SELECT per qualifying maxgroup row,
 * and the inherited dbIn decides how each new id is supplied. The inserts go to executeSql
 * together; when dbIn is 2, a second list afterwards sets maxreserved in maxsequence to the
 * current highest id of twenty-three tables.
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
 * Overrides the protected init and process methods of AutoUpgradeTemplate; the constructors hand
 * their arguments straight to the matching superclass constructor.
 */
public class V600_162 extends AutoUpgradeTemplate
    implements UpgConstants
{

    public V600_162(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_162(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_162(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        // Sets the inherited scriptFileName field to text equal to this class's name.
        super.scriptFileName = "V600_162";
    }

    protected void process()
        throws Exception
    {
        int applicationauthid = 0;
        Statement statement = con.createStatement();
        ResultSet resultset = null;
        ArrayList arraylist = new ArrayList();
        // MAX with no GROUP BY returns a single row even on an empty table, so next() needs no
        // check.
        resultset = statement.executeQuery("select max(applicationauthid) from applicationauth");
        resultset.next();
        // getInt maps the NULL of an empty table to 0, giving a starting counter of 1.
        applicationauthid = resultset.getInt(1) + 1;
        resultset.close();
        // Collects groups with READ on PLUSPSR; each INSERT below repeats this EXISTS condition
        // and is limited to one group through maxgroupid.
        resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSR' \t)");
        while(resultset.next())
        {
            // Upper-cased and then appended without quotes, so it has to form a valid bare
            // literal, such as a number.
            String maxgroupid = resultset.getString(1).toUpperCase();
            // dbIn sets how applicationauthid is filled: 2 uses the Java counter, 1 uses
            // applicationauthseq.nextval, and 3 uses nextval for applicationauthseq; any other
            // value skips the group.
            if(super.dbIn == 2)
            {
                // Because of the pre-increment the first id is the old maximum plus two: a maximum
                // of 7 gives a counter of 8, then ids 9, 10 and onward.
                arraylist.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSR',    'PLUSPVSTHT',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSR' \t) and maxgroupid = ").append(maxgroupid).toString());
            } else
            if(super.dbIn == 1)
                arraylist.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSR',    'PLUSPVSTHT',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSR' \t) and maxgroupid = ").append(maxgroupid).toString());
            else
            if(super.dbIn == 3)
                arraylist.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSPSR',    'PLUSPVSTHT',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSPSR' \t) and maxgroupid = ").append(maxgroupid).toString());
        }

        resultset.close();
        // Stays false, so nothing runs, when no group qualifies or dbIn matched no branch.
        if(!arraylist.isEmpty())
        {
            executeSql(arraylist);
            // Emptied so that the maxsequence updates below do not resend the inserts.
            arraylist.clear();
        }
        // Restricted to dbIn 2, the one path that assigned ids itself instead of using a sequence.
        if(super.dbIn == 2)
        {
            // Each update writes one table's highest id, or 0 via isnull when empty, into the
            // maxsequence row picked by tbname and name.
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // Follows the inserts, so the new ids count: with the example above and two groups it
            // writes 10.
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // Uses the same name as the MAXATTRIBUTE row; tbname is what keeps them distinct.
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
            if(!arraylist.isEmpty())
            {
                executeSql(arraylist);
                arraylist.clear();
            }
        }
    }
}
