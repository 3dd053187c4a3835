/*
 * Copies one application's security and menu rows into the PLUSPAGREE application. The rows copied
 * are the application authorizations, signature options and menu entries that belong to REPORT;
 * the DELETE option and the DELETE menu key are left out. dbIn, con and executeSql are not
 * declared here and come from the parent or the implemented interface. process first reads the
 * current maximum of each of the three ID columns. Then, table by table, it selects the source
 * IDs, queues one INSERT ... SELECT per source row, and runs that batch once the cursor is closed.
 * dbIn decides how new keys are produced, and only the manually numbered case refreshes
 * maxsequence at the end.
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
 * Holds no state of its own; the connection, dbIn and scriptFileName it works with all belong to
 * the parent template.
 */
public class V600_28 extends AutoUpgradeTemplate implements UpgConstants {

    /**
     * Each constructor hands its arguments straight to the matching parent constructor and adds
     * nothing.
     */
    public V600_28(Connection con) throws Exception {
        super(con);
    }

    /**
     * Variant that also passes a log stream to the parent.
     */
    public V600_28(Connection con, PrintStream logStream) throws Exception {
        super(con, logStream);
    }

    /**
     * Variant that also passes the parameter map through unchanged; this class never reads it.
     */
    public V600_28(Connection con, HashMap params, PrintStream logStream) throws Exception {
        super(con, params, logStream);
    }

    /**
     * Only names the step for the template; no database work happens here.
     */
    protected void init() throws Exception {
        scriptFileName = "V600_28";
    }

    // 将 REPORT 应用的权限、签名选项和菜单复制到 PLUSPAGREE（DELETE 除外）
    protected void process() throws Exception {
        // Counters for keys assigned in Java. They are used only when dbIn is 2, but the maxima
        // are read whatever dbIn is.
        int maxmenuid = 0;
        int applicationauthid = 0;
        int sigoptionid = 0;
        // One Statement serves every query in this method, and each ResultSet is closed before the
        // next executeQuery reuses it. The inserts themselves go through executeSql, not this
        // statement.
        Statement st = con.createStatement();
        ResultSet rs = null;
        // Holds SQL text. It is filled while a cursor is open, handed to executeSql only after
        // that cursor is closed, then cleared so the next table can reuse it.
        ArrayList list = new ArrayList();
        // An aggregate with no GROUP BY always returns one row, so rs.next is not checked. On an
        // empty table that row holds NULL, getInt gives 0 and the counter starts at 1.
        rs = st.executeQuery("select max(maxmenuid) from maxmenu");
        rs.next();
        // The counter starts at max+1 and is pre-incremented again in the insert. So if maxmenu
        // tops out at 40, the first copied menu row gets 42, the next 43, and so on.
        maxmenuid = rs.getInt(1) + 1;
        rs.close();
        // Read before any insert, so new applicationauth keys start above the rows that existed
        // when the step began.
        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
        rs.next();
        applicationauthid = rs.getInt(1) + 1;
        rs.close();
        // Same pattern for sigoption, with its own counter independent of the other two.
        rs = st.executeQuery("select max(sigoptionid) from sigoption");
        rs.next();
        sigoptionid = rs.getInt(1) + 1;
        rs.close();
        
        // 按 dbIn 选择 ID 的生成方式：2 为手工递增，1 和 3 使用序列
        rs = st.executeQuery(new StringBuffer().append("select applicationauthid").append(" FROM ").append(" ").append("applicationauth").append(" where app ").append(" = '").append("REPORT").append("' and optionname not in ('DELETE') ").toString());
        // Each source row yields one queued statement. The statement re-reads that single REPORT
        // row by its ID and writes a copy with app set to PLUSPAGREE, carrying groupname and
        // optionname over unchanged. A dbIn other than 1, 2 or 3 queues nothing.
        while(rs.next()) {
        	// The ID is read as text and spliced in as a bare numeric literal, so the WHERE clause
        	// matches exactly one row; upper-casing leaves digits unchanged.
        	String sourceId = rs.getString(1).toUpperCase();
        	 
        	// The key is computed in Java. The ++ runs before append, so each queued statement
        	// carries its own distinct literal.
        	if(dbIn == 2) {
		    	list.add(new StringBuffer().append("INSERT INTO ").append(" ").append("applicationauth")
		    		.append("     ( groupname ,    app ,    optionname ,    applicationauthid ) ")
		    		.append(" SELECT ")																		
		    		.append("   groupname,    'PLUSPAGREE',    optionname,    ")
		    		.append(++applicationauthid).append(" FROM ").append(" ").append("applicationauth")
		    		.append(" where app ").append(" = '").append("REPORT").append("'")
		    		.append(" and applicationauthid = ").append(sourceId).toString());
        	} else if(dbIn == 1) {
        		// The key is drawn from applicationauthseq at insert time, written in the .nextval
        		// form.
        		list.add(new StringBuffer().append("INSERT INTO ").append(" ").append("applicationauth")
	            		.append("     ( groupname ,    app ,    optionname ,    applicationauthid ) ")
	            		.append(" SELECT ")																		
	            		.append("   groupname,    'PLUSPAGREE',    optionname,    ")
						.append("applicationauthseq.nextval FROM ").append(" ")
						.append("applicationauth").append(" where app ").append(" = '")
						.append("REPORT").append("' and applicationauthid = ").append(sourceId)
						.toString());
        	} else if(dbIn == 3) {
	    		// Same sequence written in the "nextval for" form; only the syntax differs from
	    		// the dbIn 1 branch.
	    		list.add(new StringBuffer().append("INSERT INTO ").append(" ").append("applicationauth")
			    	.append("     ( groupname ,    app ,    optionname ,    applicationauthid ) ")
			    	.append(" SELECT ")																		
			    	.append("   groupname,    'PLUSPAGREE',    optionname,    ")
			    	.append("nextval for applicationauthseq").append(" FROM ").append(" ")
			    	.append("applicationauth").append(" where app ").append(" = '").append("REPORT")
			    	.append("' and applicationauthid = ").append(sourceId).toString());
        	}
        }
        // The cursor is closed before executeSql, so no insert runs while this result set over
        // applicationauth is still open.
        rs.close();
        // If no REPORT authorizations matched, or dbIn was unhandled, the call is skipped.
        // Clearing the list lets the signature-option batch reuse it.
        if (!list.isEmpty()) {
        	executeSql(list);
        	list.clear();
        }
        
        // Signature options come next, again without DELETE. The copy keeps every column except
        // app and sigoptionid.
        rs = st.executeQuery(new StringBuffer().append("select sigoptionid").append(" FROM ").append(" ").append("sigoption").append(" where app ").append(" = '").append("REPORT").append("' and optionname not in ('DELETE') ").toString());
        while(rs.next()) {
        	// As above, this ID only serves as the literal in the copy's WHERE clause.
        	String sourceId = rs.getString(1).toUpperCase();
        	
        	if(dbIn == 2) {
		    	// sigoptionid sits ninth in both the column list and the select list. The
		    	// pre-incremented literal must stay at that position, between prerequisite and
		    	// langcode.
		    	list.add(new StringBuffer().append("INSERT INTO ").append(" ").append("sigoption")
		    		.append("     ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld  ) ")
		    		.append(" SELECT ")
		    		.append("   'PLUSPAGREE',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    ")
		    		.append(++sigoptionid).append(",    langcode,    hasld").append(" FROM ").append(" ").append("sigoption")
		    		.append(" where app ").append(" = '").append("REPORT").append("'")
		    		.append(" and sigoptionid = ").append(sourceId).toString());
        	} else if(dbIn == 1) {
        		// Key taken from sigoptionseq in the .nextval form.
        		list.add(new StringBuffer().append("INSERT INTO ").append(" ").append("sigoption")
	            		.append("     ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld ) ")
	            		.append(" SELECT ")
	            		.append("   'PLUSPAGREE',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    ")
	            		.append("sigoptionseq.nextval").append(",    langcode,    hasld")
	            		.append(" FROM ").append(" ").append("sigoption").append(" where app ")
	            		.append(" = '").append("REPORT").append("' and sigoptionid = ")
	            		.append(sourceId).toString());
        	} else if(dbIn == 3) {
	    		// Key taken from sigoptionseq in the "nextval for" form.
	    		list.add(new StringBuffer().append("INSERT INTO ").append(" ").append("sigoption")
			    	.append("     ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld ) ")
			    	.append(" SELECT ")
			    	.append("   'PLUSPAGREE',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    ")
			    	.append("nextval for sigoptionseq").append(",    langcode,    hasld")
			    	.append(" FROM ").append(" ").append("sigoption").append(" where app ")
			    	.append(" = '").append("REPORT").append("' and sigoptionid = ")
			    	.append(sourceId).toString());
        	}
        }
        // Closed before the batch runs, as with the authorizations.
        rs.close();
        // Skipped when nothing matched; the list is cleared for the menu rows.
        if (!list.isEmpty()) {
        	executeSql(list);
        	list.clear();
        }
        
        // Menu rows are matched on moduleapp rather than app, and the exclusion is on keyvalue, so
        // an entry whose key is DELETE is not copied.
        rs = st.executeQuery(new StringBuffer().append("select maxmenuid").append(" FROM ").append(" ").append("maxmenu").append(" where moduleapp ").append(" = '").append("REPORT").append("' and keyvalue not in ('DELETE')").toString());
        while(rs.next()) {
        	// Used only to pin the copy to one source menu row.
        	String sourceId = rs.getString(1).toUpperCase();
        	
        	if(dbIn == 2) {
		    	// The copy keeps every column except moduleapp and maxmenuid; the literal key is
		    	// the last select item, matching maxmenuid's place at the end of the column list.
		    	list.add(new StringBuffer().append("INSERT INTO ").append(" ").append("maxmenu")
		    		.append("     ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid  ) ")
		    		.append(" SELECT ")
		    		.append("   menutype,    'PLUSPAGREE',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    ")
		    		.append(++maxmenuid).append(" FROM ").append(" ").append("maxmenu")
		    		.append(" where moduleapp ").append(" = '").append("REPORT").append("'")
		    		.append(" and maxmenuid = ").append(sourceId).toString());
        	} else if(dbIn == 1) {
        		// Key taken from maxmenuseq in the .nextval form.
        		list.add(new StringBuffer().append("INSERT INTO ").append(" ").append("maxmenu")
	            		.append("     ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid ) ")
	            		.append(" SELECT ")
	            		.append("   menutype,    'PLUSPAGREE',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    ")
	            		.append("maxmenuseq.nextval").append(" FROM ").append(" ")
	            		.append("maxmenu").append(" where moduleapp ").append(" = '")
	            		.append("REPORT").append("' and maxmenuid = ").append(sourceId)
	            		.toString());
        	} else if(dbIn == 3) {
	    		// Key taken from maxmenuseq in the "nextval for" form.
	    		list.add(new StringBuffer().append("INSERT INTO ").append(" ").append("maxmenu")
			    	.append("     ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid ) ")
			    	.append(" SELECT ")
			    	.append("   menutype,    'PLUSPAGREE',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    ")
			    	.append("nextval for maxmenuseq").append(" FROM ").append(" ")
			    	.append("maxmenu").append(" where moduleapp ").append(" = '")
			    	.append("REPORT").append("' and maxmenuid = ").append(sourceId)
			    	.toString());
        	}
        }
        // Last cursor in the method; closed before the final copy batch.
        rs.close();
        // After this batch, all three copies are complete, which the maxsequence refresh below
        // depends on.
        if (!list.isEmpty()) {
        	executeSql(list);
        	list.clear();
        }
        // 手工分配 ID 时，按各表当前最大 ID 更新 maxsequence 的 maxreserved
        if(dbIn == 2) {
        	// These run after all three copy batches, so MAX already includes the new rows. With
        	// the numbers above, MAXMENUID's maxreserved becomes 43. isnull turns an empty table's
        	// NULL into 0.
        	list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
        	list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
        	list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
        	// From here on the tables are not touched by this step, so their maxreserved is simply
        	// set to their current maximum.
        	list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// The configuration table shares MAXATTRIBUTEID with its base table but has its own
			// maxsequence row, told apart by tbname; MAXOBJECTID and MAXVIEWCOLUMNID below follow
			// the same rule.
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
        	
	    	// The 23 statements just added make the list non-empty here; executeSql receives them
	    	// in the order added.
	    	if (!list.isEmpty()) {
	        	executeSql(list);
	        	list.clear();
	       	}
        }
    }
}
