/*
 * Action that routes two application actions to custom sets and leaves every other non-null one to
 * the base Action. Each custom branch loads a named set and calls its apply method on the target
 * record.
 */
package psdi.plusp.common.action;

import java.rmi.RemoteException;

import psdi.common.action.Action;
import psdi.common.action.ActionRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.plusp.app.pluspcustagree.PlusPPriceSchedSetRemote;
import psdi.plusp.app.plusprespplan.PlusPResponsePlanSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.logging.FixedLoggers;

/*
 * PlusPAction class extends the base Action class and handles the PLUSPAPPLRP (apply response plan)
 * and PLUSPAPPAGREE (apply price schedule) application actions.
 **/   
public class PlusPAction extends Action implements ActionRemote 
{
	public PlusPAction(MboSet ms) throws MXException, RemoteException 
	{
		super(ms);
	}
	
	@Override
	protected void executeAppAction(MboRemote appMbo, String appName, String methodName) throws MXException, RemoteException 
	{
		if("PLUSPAPPLRP".equals(appName))
		{
			try
			{
				PlusPResponsePlanSetRemote respPlSetSetLocal = (PlusPResponsePlanSetRemote)getMboSet("$PLUSPRESPPLAN", "PLUSPRESPPLAN", "");
				respPlSetSetLocal.apply(appMbo);
			}
			catch(MXApplicationException e) 
			{
				// Application errors from apply are only logged to the cron task logger, so the
				// action completes without failing; other exceptions still propagate.
				FixedLoggers.CRONTASKLOGGER.error(e.getMessage());
			}
			
		}
		else if("PLUSPAPPAGREE".equals(appName))
		{
			try
			{
				PlusPPriceSchedSetRemote priceSchedSetLocal = (PlusPPriceSchedSetRemote)getMboSet("$PLUSPPRICESCHED", "PLUSPPRICESCHED", "");
				priceSchedSetLocal.apply(appMbo);
			}
			catch(MXApplicationException e) 
			{
				FixedLoggers.CRONTASKLOGGER.error(e.getMessage());
			}
			
		}     		
		else
		{
			// A null appName matches neither constant and reaches here, where nothing runs.
			if(appName != null)
			{
				super.executeAppAction(appMbo, appName, methodName);
			}
		}
    }

}
