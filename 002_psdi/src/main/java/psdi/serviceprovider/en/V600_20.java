/*
 * Upgrade step that only sets scriptFileName to "V600_20" in init. It overrides no process method,
 * so any work comes from the inherited AutoUpgradeTemplate behaviour. The constructors pass their
 * arguments straight through.
 */
package psdi.serviceprovider.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_20 extends AutoUpgradeTemplate implements UpgConstants
{
	
	public V600_20(Connection con) throws Exception
	{
		super(con);
		
	}
	
	public V600_20(Connection con, PrintStream logger) throws Exception
	{
		super(con, logger);
	
	}
	
	public V600_20(Connection con, HashMap keyMap, PrintStream logger) throws Exception
	{
		super(con, keyMap, logger);
		
	}
	
	protected void init() throws Exception
	{
		scriptFileName="V600_20";
	}
}
