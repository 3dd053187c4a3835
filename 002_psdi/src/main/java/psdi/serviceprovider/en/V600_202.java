/*
 * Configures an upgrade step whose work rests entirely on template settings. There is no process()
 * override, so init only fills fields declared in the inherited template.
 */
package psdi.serviceprovider.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_202 extends AutoUpgradeTemplate implements UpgConstants {
	
	public V600_202(Connection con) throws Exception {
		super(con);
	}
	
	public V600_202(Connection con,PrintStream output) throws Exception {
		super(con,output);
	}
	
	public V600_202(Connection con,HashMap params,PrintStream output) throws Exception {
		super(con,params,output);
	}
	
	protected void init() throws Exception {
		scriptFileName = "V600_202";
		// The single four-string row pairs PLUSPRESPDUP.NEWDUPSANUM with PLUSPSERVAGREE.SANUM, and
		// changeViews names fourteen views.
		sameasNPcolumns = new String[][] 
		{
			{"PLUSPRESPDUP","NEWDUPSANUM","PLUSPSERVAGREE","SANUM"}
		};
		changeViews = new String[] { "SLA", "PLUSPRESPPLAN", "PLUSPPREBILLB", "PLUSPPREBILLO", "PLUSPPRICESCHED","WOCHANGE", "WOACTIVITY", "WORELEASE", "SR", "INCIDENT", "PROBLEM", "WPMATERIAL", "WPSERVICE", "WPTOOL"};
	}
}
