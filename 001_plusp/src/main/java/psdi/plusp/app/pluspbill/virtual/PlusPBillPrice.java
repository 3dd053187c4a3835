/*
 * Non-persistent price summary row whose billprice and linecost start at zero when it is added.
 */
package psdi.plusp.app.pluspbill.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

public class PlusPBillPrice extends NonPersistentMbo implements PlusPBillPriceRemote
{

	public PlusPBillPrice(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	public void add() throws MXException, java.rmi.RemoteException
	{
		super.add();
		// Starting at zero matters because PlusPBillPriceSet reads these values back with
		// getDouble and adds each transaction sum onto them.
		this.setValue("billprice", 0.00, MboConstants.NOACCESSCHECK);
		this.setValue("linecost", 0.00, MboConstants.NOACCESSCHECK);
	}
}
