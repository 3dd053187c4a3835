/*
 * Upgrade step whose only code sets its script name in init(); it overrides no process() method,
 * so its run-time behavior comes entirely from the inherited AutoUpgradeTemplate.
 */
package psdi.serviceprovider.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_69 extends AutoUpgradeTemplate implements UpgConstants {
	public V600_69(Connection con) throws Exception {
		super(con);
	}

	public V600_69(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_69(Connection con, HashMap context, PrintStream out) throws Exception {
		super(con, context, out);
	}

	/*
	 * (non-Javadoc)
	 * @see psdi.script.AutoUpgradeTemplate#init()
	 */
	protected void init() throws Exception {
		scriptFileName = "V600_69";
	}

}
