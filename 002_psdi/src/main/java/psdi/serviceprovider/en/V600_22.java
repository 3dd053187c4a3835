package psdi.serviceprovider.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

/**
 * Upgrade step that only names the script V600_22 for the template to run.
 */
public class V600_22
	extends AutoUpgradeTemplate
	implements UpgConstants

{

  /*
   *  The various constructors of the autoupgrade class
   */
  public V600_22(Connection connection) throws Exception {
    super(connection);
  }
  public V600_22(Connection connection, PrintStream stream) throws Exception {
    super(connection, stream);
  }
  public V600_22(Connection connection, HashMap hashmap, PrintStream stream) throws Exception {
    super(connection, hashmap, stream);
  }

	/**
	 * Sets the name of the upgrade script to run.
	 */
	protected void init() throws Exception {

	  // The template uses this name to find the script to execute.
	  scriptFileName = "V600_22";

	}

}
