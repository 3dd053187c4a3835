package psdi.plusp.app.escalation;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Action method for ESCALATION.PLUSPONDEMAND field
 */
public class PlusPFldOnDemand extends MboValueAdapter
{

	public PlusPFldOnDemand()
	{
		super();
	}

	public PlusPFldOnDemand(MboValue mbv)
	{
		super(mbv);
	}

	public void action() throws MXException, RemoteException
	{
		// The cron instance is switched before the inherited action runs: on demand deactivates
		// it, off demand creates it if needed and activates it.
		if ( this.getMboValue().getBoolean() )
		{
			// Deactivate the cron task instance
			((PlusPEscalationRemote)this.getMboValue().getMbo()).deactivateCronTaskInstance();
		}
		else
		{
			// Create the cron task instance if needed and activate it
			((PlusPEscalationRemote)this.getMboValue().getMbo()).activateCronTaskInstance();
		}

		super.action();
	} // action
}
