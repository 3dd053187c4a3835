/*
 * Copies the attribute metadata of object PLUSPPRICES in maxattributecfg into new rows for
 * PLUSPPRICESCHED, then refreshes the maxreserved counters in maxsequence when dbIn is 2. process
 * first reads the highest maxattributeid, then makes two passes: persistent attributes other than
 * ORGID, then non-persistent ones. Each pass builds one INSERT ... SELECT per source row and runs
 * the batch through executeSql after its cursor is closed. The new row's id comes either from a
 * local counter or from a database sequence, depending on dbIn. The constructors only hand the
 * connection, arguments and output stream to AutoUpgradeTemplate, and init sets the script name.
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
 * Works on the connection the base class holds as con, and relies on the inherited dbIn to choose
 * the SQL form for every generated INSERT.
 */
public class V600_197 extends AutoUpgradeTemplate implements UpgConstants {

    /**
     * All three constructors pass straight to the matching AutoUpgradeTemplate constructor and add
     * no state of their own.
     */
    public V600_197(Connection con) throws Exception {
        super(con);
    }
    public V600_197(Connection con, PrintStream out) throws Exception {
        super(con, out);
    }
    public V600_197(Connection con, HashMap argMap, PrintStream out) throws Exception {
        super(con, argMap, out);
    }

    /**
     * Sets the inherited scriptFileName to the class name and does nothing else.
     */
    protected void init() throws Exception {
        scriptFileName = "V600_197";
    }

    /**
     * Both copy passes share maxattributecfgid, so explicit ids keep rising from the first pass
     * into the second. When dbIn is outside 1–3, no INSERT is built and neither batch runs.
     */
    protected void process() throws Exception {
      int maxattributecfgid=0;
      Statement st = con.createStatement();
      ResultSet rs =null;
      ArrayList<String> sqllist = new ArrayList<String>();
      // The max is taken over the whole table, not just PLUSPPRICES, so explicit ids start above
      // every existing row. On an empty table max is SQL NULL, which getInt reads as 0, so the
      // counter starts at 1.
      rs = st.executeQuery("select max(maxattributeid) from maxattributecfg");
      rs.next();
      maxattributecfgid = rs.getInt(1)+1;
      rs.close();
      // First pass reads only the ids of persistent PLUSPPRICES attributes other than ORGID. Each
      // generated INSERT re-selects its full source row by that id.
      rs = st.executeQuery("select maxattributeid "+
                           "FROM  maxattributecfg "+
                           "where objectname  = 'PLUSPPRICES'  AND\tpersistent  = 1  AND\tattributename  not in ( 'ORGID'  )");
      while (rs.next()) {
        // The id is taken as text because it is pasted directly into the WHERE clause of the
        // generated INSERT.
        String str = rs.getString(1).toUpperCase();
        // dbIn: 1 = sequence via .nextval, 2 = explicit ids, 3 = "nextval for" sequence
        if (dbIn == 2) {
          // Persistent copy: objectname and entityname become PLUSPPRICESCHED, columnname repeats
          // attributename, and attributeno is shifted by 49 (3 becomes 52); the other columns
          // carry over unchanged. The counter is pre-incremented, so with a table maximum of 500
          // it holds 501 and the first copy gets 502, then 503.
          sqllist.add("INSERT INTO  maxattributecfg "+
                     "     ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    changed ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid ) "+
                     " SELECT    'PLUSPPRICESCHED',    attributename,    'PLUSPPRICESCHED',    attributename,    alias,    autokeyname,    attributeno + 49,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported,    mlinuse,    "+
                     ++maxattributecfgid+
                     " FROM  maxattributecfg where objectname  = 'PLUSPPRICES'  AND\tpersistent  = 1  AND maxattributeid = "+ str );
        }
        else if (dbIn == 1) {
          // Same copy, but the id comes from maxattributecfgseq in the .nextval form, so
          // maxattributecfgid is left untouched.
          sqllist.add("INSERT INTO  maxattributecfg "+
                     "     ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    changed ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid ) "+
                      " SELECT    'PLUSPPRICESCHED',    attributename,    'PLUSPPRICESCHED',    attributename,    alias,    autokeyname,    attributeno + 49,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported,    mlinuse,    maxattributecfgseq.nextval"+
                      " FROM  maxattributecfg where objectname  = 'PLUSPPRICES'  AND\tpersistent  = 1  AND maxattributeid = "+ str );
        }
        else if (dbIn == 3) {
          // Same copy again, taking the id from maxattributecfgseq in the "nextval for" form.
          sqllist.add("INSERT INTO  maxattributecfg "+
                     "     ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    changed ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid ) "+
                      " SELECT    'PLUSPPRICESCHED',    attributename,    'PLUSPPRICESCHED',    attributename,    alias,    autokeyname,    attributeno + 49,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributecfgseq"+
                      " FROM  maxattributecfg where objectname  = 'PLUSPPRICES'  AND\tpersistent  = 1  AND maxattributeid = "+ str );
        }
      }
      // The cursor over maxattributecfg is closed before the batch runs, so no rows are added to
      // that table while it is being read.
      rs.close();
      // Skipped when no attribute matched or dbIn chose no branch, so executeSql never gets an
      // empty list.
      if (!sqllist.isEmpty()) {
        executeSql(sqllist);
        sqllist.clear();
      }
      // Second pass covers non-persistent PLUSPPRICES attributes; there is no ORGID exclusion
      // here.
      rs = st.executeQuery("select maxattributeid "+
                           "FROM  maxattributecfg where objectname  = 'PLUSPPRICES'  AND\tpersistent  = 0");
      while (rs.next()) {
        String str = rs.getString(1).toUpperCase();
        if (dbIn == 2) {
          // Non-persistent copy: entityname, columnname and primarykeycolseq are set to null,
          // while attributeno is still shifted by 49. The counter carries on from the last id used
          // in the first pass.
          sqllist.add("INSERT INTO  maxattributecfg "+
                     "     ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    changed ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid ) "+
                     " SELECT    'PLUSPPRICESCHED',    attributename,    null,    null,    alias,    autokeyname,    attributeno + 49,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    null,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported,    mlinuse,    "+
                     ++maxattributecfgid+
                     " FROM  maxattributecfg where objectname  = 'PLUSPPRICES'  AND\tpersistent  = 0  AND maxattributeid = "+ str );
        }
        else if (dbIn == 1) {
          // Same non-persistent copy, with the id drawn from maxattributecfgseq.nextval.
          sqllist.add("INSERT INTO  maxattributecfg "+
                     "     ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    changed ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid ) "+
                      " SELECT    'PLUSPPRICESCHED',    attributename,    null,    null,    alias,    autokeyname,    attributeno + 49,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    null,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported,    mlinuse,    maxattributecfgseq.nextval"+
                      " FROM  maxattributecfg where objectname  = 'PLUSPPRICES'  AND\tpersistent  = 0  AND maxattributeid = "+ str );
        }
        else if (dbIn == 3) {
          sqllist.add("INSERT INTO  maxattributecfg "+
                     "     ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    changed ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid ) "+
                      " SELECT    'PLUSPPRICESCHED',    attributename,    null,    null,    alias,    autokeyname,    attributeno + 49,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    null,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributecfgseq"+
                      " FROM  maxattributecfg where objectname  = 'PLUSPPRICES'  AND\tpersistent  = 0  AND maxattributeid = "+ str );
        }
      }
      // Closed before this pass's batch for the same reason as after the first pass.
      rs.close();
      if (!sqllist.isEmpty()) {
        executeSql(sqllist);
        sqllist.clear();
      }
      // Only the explicit-id form (dbIn 2) refreshes maxsequence. Each of the 23 updates sets
      // maxreserved to the current highest id of its table, and isnull turns an empty table's NULL
      // into 0.
      if (dbIn == 2) {
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
        sqllist.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
        // This entry takes in the maxattributecfg rows this script just inserted with explicit
        // ids.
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
