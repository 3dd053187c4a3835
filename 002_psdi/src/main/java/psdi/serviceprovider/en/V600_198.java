/*
 * Adds rows to maxviewcolumn for view PLUSPPRICESCHED, one for each persistent attribute of
 * PLUSPSERVAGREE in maxattribute, each pointing at that attribute's entityname and columnname.
 * process reads the highest maxviewcolumnid, collects one INSERT ... SELECT per matching attribute
 * id, and runs them once the cursor is closed. When dbIn is 2 it then refreshes the maxreserved
 * values in maxsequence. The constructors and init only pass their arguments to
 * AutoUpgradeTemplate and set the script name.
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

public class V600_198 extends AutoUpgradeTemplate implements UpgConstants {

    public V600_198(Connection con) throws Exception {
        super(con);
    }
    public V600_198(Connection con, PrintStream out) throws Exception {
        super(con, out);
    }
    public V600_198(Connection con, HashMap argMap, PrintStream out) throws Exception {
        super(con, argMap, out);
    }

    protected void init() throws Exception {
        scriptFileName = "V600_198";
    }

    /**
     * The counter maxviewcolumnid supplies ids only when dbIn is 2; the other two forms draw from
     * maxviewcolumnseq, and any other dbIn value builds no INSERT at all.
     */
    protected void process() throws Exception {
       int maxviewcolumnid=0;
       Statement st = con.createStatement();
       ResultSet rs =null;
       ArrayList<String> sqllist = new ArrayList<String>();
       // The max is taken over all of maxviewcolumn. An empty table yields NULL, which getInt
       // reads as 0, so the counter starts at 1.
       rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
       rs.next();
       maxviewcolumnid = rs.getInt(1)+1;
       rs.close();
       // Source rows come from maxattribute rather than maxattributecfg, and only persistent
       // PLUSPSERVAGREE attributes are read.
       rs = st.executeQuery("select maxattributeid "+
                           "FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 1");
       while (rs.next()) {
          String str = rs.getString(1).toUpperCase();
          // dbIn: 1 = sequence via .nextval, 2 = explicit ids, 3 = "nextval for" sequence
          if (dbIn == 2) {
            // viewcolumnname is the attribute name, and tablename and tablecolumnname are the
            // source's entityname and columnname. With a table maximum of 900 the counter holds
            // 901 and the pre-increment gives the first row 902, the next 903.
            sqllist.add("INSERT INTO  maxviewcolumn "+
                     "     ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid ) "+
                     " SELECT    'PLUSPPRICESCHED',    attributename,    null,    entityname,    columnname,    "+
                     ++maxviewcolumnid+
                     " FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 1 and maxattributeid = "+ str );
          }
          else if (dbIn == 1) {
             // Same row, with the id taken from maxviewcolumnseq.nextval.
             sqllist.add("INSERT INTO  maxviewcolumn "+
                     "     ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid ) "+
                      " SELECT    'PLUSPPRICESCHED',    attributename,    null,    entityname,    columnname,    maxviewcolumnseq.nextval"+
                      " FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 1 and maxattributeid = "+ str );
          }
          else if (dbIn == 3) {
             // This form leaves out the samestorageas column, so it gets the table's default for
             // an omitted column rather than the explicit null written by the other two forms.
             sqllist.add("INSERT INTO  maxviewcolumn "+
                     "     ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid ) "+
                      " SELECT    'PLUSPPRICESCHED',    attributename,    entityname,    columnname,    nextval for maxviewcolumnseq"+
                      " FROM  maxattribute where objectname  = 'PLUSPSERVAGREE'  AND\tpersistent  = 1 and maxattributeid = "+ str );
          }
        }
        // The cursor is closed before any INSERT runs, and the batch is skipped when no attribute
        // matched.
        rs.close();
        if (!sqllist.isEmpty()) {
          executeSql(sqllist);
          sqllist.clear();
        }
      // The same 23 maxsequence refreshes as in V600_197; the MAXVIEWCOLUMN entry takes in the
      // explicit ids just inserted.
      if (dbIn == 2) {
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
        if (!sqllist.isEmpty()) {
          executeSql(sqllist);
          sqllist.clear();
        }
      }
    }
}
