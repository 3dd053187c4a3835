/*
 * Upgrade step that runs its master script once and rewrites stored attribute search types to
 * valid SEARCHTYPE domain values. It then resizes EVALTYPE-domain attributes, rebuilds three
 * tables, enables rich-text search on selected columns unless dbIn is 3, and seeds a PLUSPADDRCODE
 * autokey row for each organization that lacks one. The steps run in a fixed order inside init:
 * master script, search types, attribute lengths, rebuilds, rich-text search, autokey rows. The
 * attribute lengths are written before the rebuilds. The connection and dbIn come from the
 * inherited template.
 */
package psdi.serviceprovider.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import psdi.configure.UpgConstants;
import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V600_217 extends AutoUpgradeTemplateIS implements UpgConstants {

    public V600_217(Connection connection) throws Exception {
        super(connection);
    }

    public V600_217(Connection connection, PrintStream stream) throws Exception {
        super(connection, stream);
    }

    public V600_217(Connection connection, HashMap hashmap, PrintStream stream) throws Exception {
        super(connection, hashmap, stream);
    }

    protected void init() throws Exception {
        scriptFileName = "V600_217";
        
        // The guard in the override below lets this call do the work only once per instance.
        doMasterScript();

		// Runs and commits its own statement batch before any EVALTYPE length change in this
		// method.
		updateSearchType();
        
        Statement st = con.createStatement();
        ResultSet rs = null;
        ArrayList viewsChanged = new ArrayList();
        // Finds EVALTYPE-domain attributes on views that are autoselect and have a column from
        // PLUSPSERVAGREE. Each match gets the domain length, and its view name is kept for
        // changeViews.
        rs = st.executeQuery("select objectname,attributename from maxattribute where domainid = 'EVALTYPE' and objectname in (select viewname from maxview where autoselect = 1 and viewname in (select viewname from maxviewcolumn where tablename = 'PLUSPSERVAGREE'))");
        while (rs.next()) {
	    	String objectName = rs.getString(1);
	    	updateDomainAttributeLength(objectName, rs.getString(2));
	    	viewsChanged.add(objectName);
	    }
	    rs.close();
	    // The collected names are copied in query order into the inherited changeViews array. An
	    // empty result gives a zero-length array.
	    changeViews = new String[viewsChanged.size()];
	    int j = 0;
	    for (Iterator iterator = viewsChanged.iterator(); iterator.hasNext();) {
	    	changeViews[j++] = (String)iterator.next();
	    }
		// Two base-table attributes get the same EVALTYPE length as the view attributes above.
		updateDomainAttributeLength("PLUSPAPPLCOND", "EVALUATION");
		updateDomainAttributeLength("PLUSPSERVAGREE", "INTPRIORITYEVAL");
        rebuildTable("PLUSPAPPLCOND");
        rebuildTable("PLUSPSERVAGREE");
        rebuildTable("PLUSPAGMTSTATUS");
          
		// dbIn 3 skips all rich-text setup. Only dbIn 2 also enables it at table level before the
		// column calls.
		if (dbIn != 3) {
			if (dbIn == 2){
				enableTableRichTextSearch("PLUSPAGREETERMS");
			}
			enableTableColRichTextSearch("PLUSPAGREEMENT", "DESCRIPTION", 3);
			enableTableColRichTextSearch("PLUSPAGREETERMS", "DESCRIPTION", 2);
			enableTableColRichTextSearch("PLUSPBILLLINE", "CUSTREMARKS", 4);
			enableTableColRichTextSearch("PLUSPCUSTOMERLOG", "LANGCODE", 3);
			enableTableColRichTextSearch("PLUSPSOSTATUS", "LANGCODE", 3);
			enableTableColRichTextSearch("PLUSPWPGENBILL", "LANGCODE", 4);
			enableTableColRichTextSearch("TICKET", "PLUSPDIRECTIONS", 4);
		}

      st = con.createStatement();
      rs = st.executeQuery("select max(autokeyid) from autokey");
      rs.next();
      // The next autokey id starts one above the current maximum. Only the dbIn 2 branch below
      // uses it.
      int autokeyId = rs.getInt(1) + 1;

      st = con.createStatement();
      // Selects each organization that has no PLUSPADDRCODE row, so a rerun finds nothing and adds
      // no duplicates.
      rs = st.executeQuery("select orgid from organization where orgid not in (select orgid from autokey where autokeyname='PLUSPADDRCODE' and orgid is not null)");
      AbstractList list = new ArrayList();

      while (rs.next()) {
	String orgId = rs.getString("orgid");
	  if(orgId != null){
			  if (dbIn == 2){
				  // dbIn 2 supplies the id itself from the counter. The counter is pre-incremented
				  // once per organization.
				  list.add("INSERT INTO  autokey      ( seed ,    orgid,    autokeyname, langcode, autokeyid)  values (1000,'" + orgId + "','PLUSPADDRCODE','EN'," + ++autokeyId + " )");
			  }else if (dbIn == 1){
				  // dbIn 1 and 3 draw the id from autokeyseq, each in its own sequence syntax.
				  list.add("INSERT INTO  autokey      ( seed ,    orgid,    autokeyname, langcode, autokeyid)  values (1000,'" + orgId + "','PLUSPADDRCODE','EN',autokeyseq.nextval )");
			  }else if (dbIn == 3){
				  list.add("INSERT INTO  autokey      ( seed ,    orgid,    autokeyname, langcode, autokeyid)  values (1000,'" + orgId + "','PLUSPADDRCODE','EN',nextval for autokeyseq )");
			  }
	  }
      }
      rs.close();
      // All inserts run as one batch. The list is cleared so it can be reused for the sequence
      // update.
      if (!list.isEmpty()) {
	executeSql(list);
	list.clear();
      }
      // Same rich-text rules as above for PLUSPSERVAGREE, but a failure in either call does not
      // stop the upgrade.
      if (dbIn != 3) {
		if (dbIn == 2){
			try{
				enableTableRichTextSearch("PLUSPSERVAGREE");
			}catch(Exception exe1){
				/* failure is ignored */
			}
		}
		try{
      	enableTableColRichTextSearch("PLUSPSERVAGREE", "DESCRIPTION", 3);
		}catch(Exception exe2){
			/* failure is ignored */
		}
		}
	if (dbIn == 2){
	  // After the explicit-id inserts, the AUTOKEYID reservation in maxsequence is set to the
	  // current maximum autokeyid. An empty table gives 0.
	  list.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
      	if (!list.isEmpty()) {
	      executeSql(list);
	      list.clear();
      	}
      }
    }
    
    /**
     * Builds one SET/WHERE suffix and applies it to both maxattribute and maxattributecfg. Object
     * and attribute names are uppercased to match stored values. The new length is read from the
     * EVALTYPE row in maxdomain.
     */
    private void updateDomainAttributeLength(String objectName, String attributename) throws Exception {
    	String sql = new StringBuffer().append(" set length = (select length from maxdomain where domainid = 'EVALTYPE') where objectname = '")
    		.append(objectName.toUpperCase()).append("' and attributename = '").append(attributename.toUpperCase()).append("'").toString();

    	executeSql(new StringBuffer().append("update maxattribute ").append(sql).toString());
    	executeSql(new StringBuffer().append("update maxattributecfg ").append(sql).toString());
    }
    /**
     * Starts false for each instance and is set before the superclass call. A failing master
     * script is therefore not retried by a later call.
     */
    private boolean masterScriptOk = false;
    protected void doMasterScript() throws Exception { 
		if(masterScriptOk) return;
		masterScriptOk = true;
    	super.doMasterScript();
    }
    
    /**
    * Maps attribute search types to the default values of the SEARCHTYPE domain
    * where the stored value is not a valid domain value.
    **/
    public void updateSearchType() throws Exception{
        Statement stmt = null;
        try {
            boolean textIsValid = true;
            // Only when dbIn is 3 is TEXT checked as a SEARCHTYPE maxvalue. Elsewhere it is taken
            // as present.
            if ( util.dbIn == 3 ){
                textIsValid = util.rowFound("select 1 from synonymdomain where domainid = 'SEARCHTYPE' and maxvalue = 'TEXT'");
            }
            stmt = con.createStatement();
			// If TEXT is absent, both tables move TEXT entries to the default WILDCARD value
			// first. The TEXT update below then finds no such rows.
			if(!textIsValid) {

				stmt.execute("update maxattribute set searchtype = "
					+"(select value from synonymdomain where domainid = 'SEARCHTYPE' and maxvalue = 'WILDCARD' and defaults = 1) "
					+"where searchtype = 'TEXT'");

				stmt.execute("update maxattributecfg set searchtype = "
					+"(select value from synonymdomain where domainid = 'SEARCHTYPE' and maxvalue = 'WILDCARD' and defaults = 1) "
					+"where searchtype = 'TEXT'");
			}

			// Each of these statements handles one internal name (EXACT, NONE, WILDCARD, TEXT). A
			// row whose stored value is the bare name, while that name is not a SEARCHTYPE value,
			// gets the value of the default domain entry whose maxvalue is that name. The same
			// four follow for maxattributecfg.
			stmt.execute("update maxattribute set searchtype = "
				+"(select value from synonymdomain where domainid = 'SEARCHTYPE' and maxvalue = 'EXACT' and defaults = 1) "
				+"where searchtype = 'EXACT' and 'EXACT' not in (select value from synonymdomain where domainid='SEARCHTYPE')");

			stmt.execute("update maxattribute set searchtype = "
				+"(select value from synonymdomain where domainid = 'SEARCHTYPE' and maxvalue = 'NONE' and defaults = 1) "
				+"where searchtype = 'NONE' and 'NONE' not in (select value from synonymdomain where domainid='SEARCHTYPE')");

			stmt.execute("update maxattribute set searchtype = "
				+"(select value from synonymdomain where domainid = 'SEARCHTYPE' and maxvalue = 'WILDCARD' and defaults = 1) "
				+"where searchtype = 'WILDCARD' and 'WILDCARD' not in (select value from synonymdomain where domainid='SEARCHTYPE')");

			stmt.execute("update maxattribute set searchtype = "
				+"(select value from synonymdomain where domainid = 'SEARCHTYPE' and maxvalue = 'TEXT' and defaults = 1) "
				+"where searchtype = 'TEXT' and 'TEXT' not in (select value from synonymdomain where domainid='SEARCHTYPE')");

			stmt.execute("update maxattributecfg set searchtype = "
				+"(select value from synonymdomain where domainid = 'SEARCHTYPE' and maxvalue = 'EXACT' and defaults = 1) "
				+"where searchtype = 'EXACT' and 'EXACT' not in (select value from synonymdomain where domainid='SEARCHTYPE')");

			stmt.execute("update maxattributecfg set searchtype = "
				+"(select value from synonymdomain where domainid = 'SEARCHTYPE' and maxvalue = 'NONE' and defaults = 1) "
				+"where searchtype = 'NONE' and 'NONE' not in (select value from synonymdomain where domainid='SEARCHTYPE')");

			stmt.execute("update maxattributecfg set searchtype = "
				+"(select value from synonymdomain where domainid = 'SEARCHTYPE' and maxvalue = 'WILDCARD' and defaults = 1) "
				+"where searchtype = 'WILDCARD' and 'WILDCARD' not in (select value from synonymdomain where domainid='SEARCHTYPE')");

			stmt.execute("update maxattributecfg set searchtype = "
				+"(select value from synonymdomain where domainid = 'SEARCHTYPE' and maxvalue = 'TEXT' and defaults = 1) "
				+"where searchtype = 'TEXT'  and 'TEXT' not in (select value from synonymdomain where domainid='SEARCHTYPE')");

            // All the updates above are committed together. An exception is rethrown without a
            // commit.
            con.commit();
        }
        catch(Exception e) {
            throw e;
        }
        finally {
            // A failure while closing the statement is swallowed, so it cannot hide the original
            // exception.
            try{
                if (stmt != null) {
                    stmt.close();
                }
            }catch (Exception ex){}
        }
    }	

}
