/*
 * Adds one autokey row named PLUSPADDRCODE, with seed 1000, a null orgid and langcode EN, as an
 * upgrade step run through AutoUpgradeTemplate. process reads the current maximum autokeyid and
 * queues a single INSERT. The key comes from that counter when dbIn is 2, or from autokeyseq when
 * dbIn is 1 or 3, and the INSERT runs through executeSql. On type 2 it then rewrites
 * maxsequence.maxreserved for the same fixed set of tables as V600_06.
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

public class V600_07
        extends AutoUpgradeTemplate implements UpgConstants
{
    /**
     * The constructors only forward their arguments to the template.
     */
    public V600_07(Connection conIn) throws Exception
    {
        super(conIn);
    }

    public V600_07(Connection conIn, PrintStream out) throws Exception
    {
        super(conIn, out);
    }

public V600_07(Connection conIn, HashMap paramsIn, PrintStream out) throws Exception
{
	super(conIn, paramsIn, out);
}

protected void init() throws Exception
{
	// Records the script name for this step, which matches the class name.
	scriptFileName="V600_07";
}

protected void process() throws Exception
{
    // Only the dbIn == 2 branch reads this counter.
    int autokeyid=0;
    Statement st = con.createStatement();
    ResultSet rs = null;
    ArrayList list = new ArrayList();

    rs=st.executeQuery("select max(autokeyid) from autokey");
    rs.next();
    // Worked example: max(autokeyid) = 25 gives 26 here, and the pre-increment below inserts 27.
    // An empty autokey table reads as 0 through getInt, so the counter is 1 and the inserted id is
    // 2.
    autokeyid=rs.getInt(1)+1;
    rs.close();

    // Database type 2 takes an explicit id from the counter above; types 1 and 3 use a sequence
    if (dbIn==2)
        list.add("INSERT INTO  autokey      ( seed ,    orgid ,    autokeyname ,    autokeyid ,    langcode )  VALUES (    '1000',    null,    'PLUSPADDRCODE',    "
                +(++autokeyid)+",    'EN' ) ");
    else if (dbIn==1)
        list.add("INSERT INTO  autokey      ( seed ,    orgid ,    autokeyname ,    autokeyid ,    langcode )  VALUES (    '1000',    null,    'PLUSPADDRCODE',    "
                +"autokeyseq.nextval"+",    'EN' ) ");
    else if (dbIn==3)
        list.add("INSERT INTO  autokey      ( seed ,    orgid ,    autokeyname ,    autokeyid ,    langcode )  VALUES (     1000,    null,    'PLUSPADDRCODE',    "
                +"nextval for autokeyseq"+",    'EN' ) ");

    // The seed goes in as a quoted string for types 1 and 2 and as a bare number for type 3. For
    // any other dbIn nothing is queued, and this guard skips executeSql.
    if (!list.isEmpty()) {
        executeSql(list);
        list.clear();
    }

    // Resync the reserved sequence values after inserting explicit ids
    if (dbIn == 2){
        // These updates run only on type 2, where the key was written explicitly. Each sets
        // maxreserved to isnull(max(id),0) of its table.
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
        // This is the entry that takes in the row inserted above, so in the earlier example
        // maxreserved for AUTOKEY becomes 27.
        list.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
        list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
        list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
        list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
        list.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
        list.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
        // The list always holds the entries just added, so this guard is always true.
        if (!list.isEmpty()) {
            executeSql(list);
            list.clear();
        }
    }
}
}
