package psdi.plusp.common.action;

import java.rmi.RemoteException;

import psdi.common.action.ActionSet;
import psdi.common.action.ActionSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * This class extends the base ActionSet class.
 * Returns instance of PlusPAction class.
 */
public class PlusPActionSet extends ActionSet implements ActionSetRemote {
	public PlusPActionSet(MboServerInterface ms) throws MXException, RemoteException 
	{
		super(ms);
	}

	/**
	 * Each record in this set is created as a PlusPAction, so the response plan and price schedule
	 * actions are handled.
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException 
    {
        return new PlusPAction(ms);
    }
}
