/*
 * Declares an upgrade step that only names its script. It has no process() override, so the
 * inherited template behaviour runs unchanged.
 */
package psdi.serviceprovider.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

//this is an empty upgrade.
public class V600_21 extends AutoUpgradeTemplate implements UpgConstants{

	public V600_21(Connection con) throws Exception {
		super(con);
	}
	
	public V600_21(Connection con,PrintStream output) throws Exception {
		super(con,output);
	}
	
	public V600_21(Connection con,HashMap params,PrintStream output) throws Exception {
		super(con,params,output);
	}
	
	protected void init() throws Exception {
		scriptFileName = "V600_21";
	}
}
