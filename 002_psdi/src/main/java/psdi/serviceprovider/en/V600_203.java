/*
 * Runs the template's default processing, then points eight table columns at PLUSPSERVAGREE
 * storage through sameasUpdateSub and rebuilds six SLA tables. All sameasUpdateSub calls come
 * before the rebuilds, so RELATEDSLA, which gets two updates, is rebuilt once with both of them in
 * place.
 */
package psdi.serviceprovider.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_203 extends AutoUpgradeTemplate implements UpgConstants{

	public V600_203(Connection con) throws Exception {
		super(con);
	}
	
	public V600_203(Connection con,PrintStream output) throws Exception {
		super(con,output);
	}
	
	public V600_203(Connection con,HashMap params,PrintStream output) throws Exception {
		super(con,params,output);
	}
	
	protected void init() throws Exception {
		scriptFileName = "V600_203";
	}
	
	protected void process() throws Exception 
	{
		// super.process() runs first, so the template's own work precedes these column changes.
		super.process();
		sameasUpdateSub("RELATEDSLA","PARENTSLANUM","PLUSPSERVAGREE","SANUM");
		sameasUpdateSub("SLACOMMITMENTS","SLANUM","PLUSPSERVAGREE","SANUM");
		sameasUpdateSub("RELATEDSLA","CHILDSLANUM","PLUSPSERVAGREE","SANUM");
		sameasUpdateSub("SLAKPI","SLANUM","PLUSPSERVAGREE","SANUM");
		sameasUpdateSub("SLAASSETLOC","SLANUM","PLUSPSERVAGREE","SANUM");
		sameasUpdateSub("SLARECORDS","SLANUM","PLUSPSERVAGREE","SANUM");
		sameasUpdateSub("SLACONTRACT","SLANUM","PLUSPSERVAGREE","SANUM");
        // Unlike the other calls, this one pairs STATUS with PLUSPSERVAGREE.STATUS rather than
        // with SANUM.
        sameasUpdateSub("SLACHANGESTATUS", "STATUS", "PLUSPSERVAGREE", "STATUS");
		rebuildTable("RELATEDSLA");
		rebuildTable("SLACOMMITMENTS");
		rebuildTable("SLAKPI");
		rebuildTable("SLAASSETLOC");
		rebuildTable("SLARECORDS");
		rebuildTable("SLACONTRACT");
	}
}
