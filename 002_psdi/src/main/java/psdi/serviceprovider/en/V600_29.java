/*
 * Copies every REPORT application authorization, signature option and menu entry into the
 * PLUSPCUST application, with no option or menu key left out. Keys for the copies come either from
 * counters seeded with the current table maxima or from database sequences, as chosen by the
 * inherited dbIn value. Each table is handled in turn: its source IDs are read on the shared
 * statement, one INSERT ... SELECT per ID is queued, and the batch goes to the inherited
 * executeSql after the cursor closes. When keys were assigned in Java, maxsequence is refreshed
 * last so that its reserved values cover the new rows.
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
 * Keeps no fields; everything it reads, including con and dbIn, belongs to the parent template.
 */
public class V600_29 extends AutoUpgradeTemplate implements UpgConstants {

    /**
     * Every constructor forwards its arguments unchanged to the parent.
     */
    public V600_29(Connection con) throws Exception {
        super(con);
    }

    /**
     * Also passes a log stream to the parent.
     */
    public V600_29(Connection con, PrintStream logStream) throws Exception {
        super(con, logStream);
    }

    /**
     * Also passes a parameter map, which this class never reads.
     */
    public V600_29(Connection con, HashMap params, PrintStream logStream) throws Exception {
        super(con, params, logStream);
    }

    /**
     * Only sets the script name used by the template.
     */
    protected void init() throws Exception {
        scriptFileName = "V600_29";
    }

    // 将 REPORT 应用的全部权限、签名选项和菜单复制到 PLUSPCUST
    protected void process() throws Exception {
        // Counters for Java-assigned keys. They matter only when dbIn is 2, though the maxima are
        // queried in every case.
        int maxmenuid = 0;
        int applicationauthid = 0;
        int sigoptionid = 0;
        // Shared by every SELECT in process; each ResultSet is closed before the next query reuses
        // it.
        Statement st = con.createStatement();
        ResultSet rs = null;
        // Collects the INSERT text for one table at a time and is cleared after each flush.
        ArrayList list = new ArrayList();
        // MAX over an empty table yields one NULL row, which getInt reads as 0, so the counter
        // starts at 1.
        rs = st.executeQuery("select max(maxmenuid) from maxmenu");
        rs.next();
        // The start value max+1 is pre-incremented again when used. With maxmenuid at 55, the
        // copies get 57, 58 and so on.
        maxmenuid = rs.getInt(1) + 1;
        rs.close();
        // Taken before any insert, so the new keys lie above every row present when the step
        // began.
        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
        rs.next();
        applicationauthid = rs.getInt(1) + 1;
        rs.close();
        // sigoption has its own counter, unaffected by the other two tables.
        rs = st.executeQuery("select max(sigoptionid) from sigoption");
        rs.next();
        sigoptionid = rs.getInt(1) + 1;
        rs.close();
        
        // 按 dbIn 选择 ID 的生成方式：2 为手工递增，1 和 3 使用序列
        rs = st.executeQuery(new StringBuffer().append("select applicationauthid").append(" FROM ").append(" ").append("applicationauth").append(" where app ").append(" = '").append("REPORT").append("'").toString());
        // Every REPORT authorization is selected, DELETE included. Each becomes one queued copy
        // with app set to PLUSPCUST and groupname and optionname kept. An unhandled dbIn queues
        // nothing for this table.
        while(rs.next()) {
        	// Used only as a numeric literal in the copy's WHERE clause, so each statement copies
        	// exactly one row.
        	String sourceId = rs.getString(1).toUpperCase();
        	 
        	// Pre-increment before append gives each statement its own key.
        	if(dbIn == 2) {
		    	list.add(new StringBuffer().append("INSERT INTO ").append(" ").append("applicationauth")
		    		.append("     ( groupname ,    app ,    optionname ,    applicationauthid ) ")
		    		.append(" SELECT ")																		
		    		.append("   groupname,    'PLUSPCUST',    optionname,    ")
		    		.append(++applicationauthid).append(" FROM ").append(" ").append("applicationauth")
		    		.append(" where app ").append(" = '").append("REPORT").append("'")
		    		.append(" and applicationauthid = ").append(sourceId).toString());
        	} else if(dbIn == 1) {
        		// The database supplies the key from applicationauthseq using the .nextval syntax.
        		list.add(new StringBuffer().append("INSERT INTO ").append(" ").append("applicationauth")
	            		.append("     ( groupname ,    app ,    optionname ,    applicationauthid ) ")
	            		.append(" SELECT ")																		
	            		.append("   groupname,    'PLUSPCUST',    optionname,    ")
						.append("applicationauthseq.nextval FROM ").append(" ")
						.append("applicationauth").append(" where app ").append(" = '")
						.append("REPORT").append("' and applicationauthid = ").append(sourceId)
						.toString());
        	} else if(dbIn == 3) {
	    		// Same sequence in the "nextval for" syntax.
	    		list.add(new StringBuffer().append("INSERT INTO ").append(" ").append("applicationauth")
			    	.append("     ( groupname ,    app ,    optionname ,    applicationauthid ) ")
			    	.append(" SELECT ")																		
			    	.append("   groupname,    'PLUSPCUST',    optionname,    ")
			    	.append("nextval for applicationauthseq").append(" FROM ").append(" ")
			    	.append("applicationauth").append(" where app ").append(" = '").append("REPORT")
			    	.append("' and applicationauthid = ").append(sourceId).toString());
        	}
        }
        // The inserts are sent only after this cursor is closed.
        rs.close();
        // Skipped when there are no REPORT authorizations; the list is then emptied for reuse.
        if (!list.isEmpty()) {
        	executeSql(list);
        	list.clear();
        }
        
        // All REPORT signature options are copied; only app and sigoptionid change in the copy.
        rs = st.executeQuery(new StringBuffer().append("select sigoptionid").append(" FROM ").append(" ").append("sigoption").append(" where app ").append(" = '").append("REPORT").append("'").toString());
        while(rs.next()) {
        	// Pins the copy to the one source row.
        	String sourceId = rs.getString(1).toUpperCase();
        	
        	if(dbIn == 2) {
		    	// The key literal must stay ninth in the select list, lining up with sigoptionid
		    	// in the column list.
		    	list.add(new StringBuffer().append("INSERT INTO ").append(" ").append("sigoption")
		    		.append("     ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld ) ")
		    		.append(" SELECT ")
		    		.append("   'PLUSPCUST',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    ")
		    		.append(++sigoptionid).append(",    langcode,    hasld").append(" FROM ").append(" ").append("sigoption")
		    		.append(" where app ").append(" = '").append("REPORT").append("'")
		    		.append(" and sigoptionid = ").append(sourceId).toString());
        	} else if(dbIn == 1) {
        		// Key from sigoptionseq, .nextval syntax.
        		list.add(new StringBuffer().append("INSERT INTO ").append(" ").append("sigoption")
	            		.append("     ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld ) ")
	            		.append(" SELECT ")
	            		.append("   'PLUSPCUST',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    ")
	            		.append("sigoptionseq.nextval").append(",    langcode,    hasld")
	            		.append(" FROM ").append(" ").append("sigoption").append(" where app ")
	            		.append(" = '").append("REPORT").append("' and sigoptionid = ")
	            		.append(sourceId).toString());
        	} else if(dbIn == 3) {
	    		// Key from sigoptionseq, "nextval for" syntax.
	    		list.add(new StringBuffer().append("INSERT INTO ").append(" ").append("sigoption")
			    	.append("     ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld ) ")
			    	.append(" SELECT ")
			    	.append("   'PLUSPCUST',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    ")
			    	.append("nextval for sigoptionseq").append(",    langcode,    hasld")
			    	.append(" FROM ").append(" ").append("sigoption").append(" where app ")
			    	.append(" = '").append("REPORT").append("' and sigoptionid = ")
			    	.append(sourceId).toString());
        	}
        }
        // Closed before this batch is executed.
        rs.close();
        // Runs the signature-option copies, if any, and clears the list.
        if (!list.isEmpty()) {
        	executeSql(list);
        	list.clear();
        }
        
        // Menu rows belong to an application through moduleapp; every REPORT entry is selected.
        rs = st.executeQuery(new StringBuffer().append("select maxmenuid").append(" FROM ").append(" ").append("maxmenu").append(" where moduleapp ").append(" = '").append("REPORT").append("'").toString());
        while(rs.next()) {
        	// Becomes the literal that selects one source menu row.
        	String sourceId = rs.getString(1).toUpperCase();
        	
        	if(dbIn == 2) {
		    	// The copy keeps every menu column except moduleapp and maxmenuid. The key literal
		    	// goes last, matching maxmenuid's place at the end of the column list.
		    	list.add(new StringBuffer().append("INSERT INTO ").append(" ").append("maxmenu")
		    		.append("     ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid ) ")
		    		.append(" SELECT ")
		    		.append("   menutype,    'PLUSPCUST',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    ")
		    		.append(++maxmenuid).append(" FROM ").append(" ").append("maxmenu")
		    		.append(" where moduleapp ").append(" = '").append("REPORT").append("'")
		    		.append(" and maxmenuid = ").append(sourceId).toString());
        	} else if(dbIn == 1) {
        		// Key from maxmenuseq, .nextval syntax.
        		list.add(new StringBuffer().append("INSERT INTO ").append(" ").append("maxmenu")
	            		.append("     ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid ) ")
	            		.append(" SELECT ")
	            		.append("   menutype,    'PLUSPCUST',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    ")
	            		.append("maxmenuseq.nextval").append(" FROM ").append(" ")
	            		.append("maxmenu").append(" where moduleapp ").append(" = '")
	            		.append("REPORT").append("' and maxmenuid = ").append(sourceId)
	            		.toString());
        	} else if(dbIn == 3) {
	    		// Key from maxmenuseq, "nextval for" syntax.
	    		list.add(new StringBuffer().append("INSERT INTO ").append(" ").append("maxmenu")
			    	.append("     ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid ) ")
			    	.append(" SELECT ")
			    	.append("   menutype,    'PLUSPCUST',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    ")
			    	.append("nextval for maxmenuseq").append(" FROM ").append(" ")
			    	.append("maxmenu").append(" where moduleapp ").append(" = '")
			    	.append("REPORT").append("' and maxmenuid = ").append(sourceId)
			    	.toString());
        	}
        }        
        // Last cursor in the method.
        rs.close();
        // Once this batch runs, all copies exist, which the refresh below relies on.
        if (!list.isEmpty()) {
        	executeSql(list);
        	list.clear();
        }    
        // 手工分配 ID 时，按各表当前最大 ID 更新 maxsequence 的 maxreserved
        if(dbIn == 2) {
        	// Placed after every copy batch so that MAX already counts the new rows. With the
        	// example above, MAXMENUID's maxreserved ends at the last key handed out. isnull maps
        	// an empty table to 0.
        	list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
        	list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
        	list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
        	// The remaining tables are not copied by this step; each is just reset to its present
        	// maximum.
        	list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTECFG reuses the MAXATTRIBUTEID name but has its own row, told apart by
			// tbname; the objectcfg and viewcolumncfg rows follow the same rule.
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
        	
	    	// The list holds the 23 statements just added; executeSql gets them in order.
	    	if (!list.isEmpty()) {
	        	executeSql(list);
	        	list.clear();
	       	}
        }        

    }
}
