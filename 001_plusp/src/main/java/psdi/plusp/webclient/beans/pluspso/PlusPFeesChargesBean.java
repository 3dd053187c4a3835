/*
 * Manages the fee and charge lines of a sales order. Every value change invalidates the table data
 * and queues a refresh. Adding a line is allowed only when the owning sales order reports isWAppr.
 * Toggling a line's deletion either deletes its related child record or recomputes the line price.
 */
package psdi.plusp.webclient.beans.pluspso;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plusp.app.pluspbill.PlusPGBTransRemote;
import psdi.plusp.app.pluspso.PlusPSalesOrderRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusPFeesChargesBean extends DataBean
{
	public synchronized void setValue(int nrow, String attribute, String value, long accessModifier) 
	throws psdi.util.MXException 
	{
		super.setValue(nrow, attribute, value, accessModifier);
		// Invalidated after each set, so the table is rebuilt from the records on the next
		// refresh.
		invalidateTableData();
		sessionContext.queueRefreshEvent();
	}
	
    public int addrow()
    throws MXException
	{
		try
		{
			// The set's owner is cast to a sales order; a remote failure goes to
			// handleRemoteException, and addrow still proceeds.
			PlusPSalesOrderRemote so = (PlusPSalesOrderRemote)getMboSet().getOwner();
			if(!so.isWAppr())
				throw new MXApplicationException("pluspso", "canOnlyAddFeesToWAPPRSo");
		}
		catch(RemoteException e)
		{
			handleRemoteException(e);
		}
		return super.addrow();
	}
    
    public int toggledeleterow()
    throws MXException
	{
		// Follow-up work runs only when the base toggle returns 1; the toggle result is returned
		// unchanged.
		int confirm = super.toggledeleterow();
		if(confirm == 1)
			try
			{
				MboRemote child = ((PlusPGBTransRemote)getMbo()).getChild(getMboSet());
				// A line now marked for deletion that has a child deletes the child too;
				// otherwise, the line price is recalculated.
				if(getMbo().toBeDeleted() && child != null)
					child.delete(2L);
				else
					((PlusPGBTransRemote)getMbo()).updateLinePrice();
				reloadTable();
				sessionContext.queueRefreshEvent();
			}
			catch(RemoteException e)
			{
				handleRemoteException(e);
			}
		return confirm;
	}


}
