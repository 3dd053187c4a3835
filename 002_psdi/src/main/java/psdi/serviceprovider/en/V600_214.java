/*
 * Upgrade script built on AutoUpgradeTemplateIS. init() describes a PERSON.PLUSPCOMPANYORGID
 * column and a PLUSPWPGENBILL.ORGID column with a '<REPL>' literal, each paired with
 * ORGANIZATION/ORGID. process() runs the inherited steps first and then replaces ORGID values
 * equal to '<REPL>' with the orgid of the row's site.
 */
package psdi.serviceprovider.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V600_214 extends AutoUpgradeTemplateIS implements UpgConstants {
    public V600_214(Connection con) throws Exception {
        super(con);
    }

    public V600_214(Connection con, PrintStream ps) throws Exception {
        super(con, ps);
    }

    public V600_214(Connection con, HashMap configParam, PrintStream ps) throws Exception {
        super(con, configParam, ps);
    }

    protected void init() throws Exception {
        scriptFileName = "V600_214";
        newPColumns = new String[][] {
            {
                "PERSON",
                "PLUSPCOMPANYORGID",
                "ORGANIZATION",
                "ORGID"
            }
        };
        // The third entry is the same '<REPL>' literal that process() later searches for in
        // pluspwpgenbill.orgid.
        newPNotNullColumns = new String [][]{
            {
                "PLUSPWPGENBILL",
                "ORGID",
		"'<REPL>'", 
                "ORGANIZATION",
                "ORGID"
            }
        };
    }

    protected void process() throws Exception {
		super.process();
		// Runs after super.process(). Each row whose orgid is '<REPL>' takes the orgid of the site
		// with the same siteid; if no site matches, the subquery gives NULL.
		executeSql("update pluspwpgenbill set orgid = (select orgid from site where site.siteid = pluspwpgenbill.siteid) where orgid = '<REPL>'");
    }    
    
}
