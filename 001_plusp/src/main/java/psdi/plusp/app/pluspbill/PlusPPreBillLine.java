/*
 * Pre-bill variant of the bill line whose status changes go through PlusPPreLineStatusHandler;
 * everything else is inherited from PlusPBillLine.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.StatusHandler;
import psdi.plusp.app.pluspbill.virtual.PlusPPreLineStatusHandler;
import psdi.util.MXException;

public class PlusPPreBillLine extends PlusPBillLine implements PlusPPreBillLineRemote
{

	public PlusPPreBillLine(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected StatusHandler getStatusHandler() {
		return new PlusPPreLineStatusHandler(this);
	}	
}
