/*
 * Upgrade step whose init only names its script, V600_23. Each constructor passes the connection
 * and, where given, the map and output stream unchanged to AutoUpgradeTemplate.
 */
package psdi.serviceprovider.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_23
	extends AutoUpgradeTemplate
	implements UpgConstants

{

  public V600_23(Connection c) throws Exception {
    super(c);
  }

  public V600_23(Connection c, PrintStream out) throws Exception {
    super(c, out);
  }

  public V600_23(Connection c, HashMap h, PrintStream out) throws Exception {
    super(c, h, out);
  }

	protected void init() throws Exception {
	  scriptFileName = "V600_23";

	}

}
