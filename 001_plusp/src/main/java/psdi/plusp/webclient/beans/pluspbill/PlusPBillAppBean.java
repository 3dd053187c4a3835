/*
 * Event handlers for a bill batch record. STATUS blocks the status change while the batch has
 * unsaved edits; otherwise it returns 2 so the framework goes on with its own handling.
 * approveLines moves the batch's waiting lines to approved and refreshes the screen.
 * updateBillBatchTotals has the batch recompute its totals, then redraws the app bean's data.
 */
package psdi.plusp.webclient.beans.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.Translate;
import psdi.plusp.app.pluspbill.PlusPBillBatchRemote;
import psdi.plusp.app.pluspbill.PlusPBillLineRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.controller.Utility;

public class PlusPBillAppBean extends AppBean
{

	public int STATUS() throws RemoteException, MXException
	{
		if(getMbo().toBeSaved())
		{
			throw new MXApplicationException("pluspservprov", "cantChangeStatus"); 
		}
		return 2;
	}
	

	public int approveLines() throws MXException, RemoteException
	{
		MboRemote mbo = getMbo();
		String status = "";
		MboSetRemote lineSet = null;
		MboRemote line = null;
		Translate tr = MXServer.getMXServer().getMaximoDD().getTranslator();
		// The target is the external value mapped to internal APPROVED, so changeStatus gets the
		// status as this site stores it.
		String newStatus = tr.toExternalDefaultValue("PLUSPBILLLINEST", "APPROVED", mbo);
		lineSet = mbo.getMboSet("PLUSPBILLBATCH_BILLLINE");
		for(line = lineSet.moveFirst(); line != null; line = lineSet.moveNext())
		{
			// Each line's status is translated to its internal value before the check, so a site
			// synonym of WAPPR also qualifies; lines in any other status stay as they are.
			status = tr.toInternalString("PLUSPBILLLINEST", line.getString("status"), line);
			if(status.equalsIgnoreCase("WAPPR"))
			{	
				PlusPBillLineRemote lineRemote = (PlusPBillLineRemote)line;
				lineRemote.changeStatus(newStatus, MXServer.getMXServer().getDate(), "Advance all WAPPR Lines to APPR", 11L);
			}
		}
		Utility.showMessageBox(sessionContext.getCurrentEvent(), "workorder", "StatusChangeSuccess", null);
		fireDataChangedEvent();
		sessionContext.queueRefreshEvent();
		return super.execute();
	}
	
	
	public int updateBillBatchTotals() throws RemoteException, MXException {
	
		PlusPBillBatchRemote PlusPBillBatchRO = (PlusPBillBatchRemote) app.getAppBean().getMbo();
		PlusPBillBatchRO.updateBillBatchTotals();
	
		app.getAppBean().fireDataChangedEvent();
		app.getAppBean().refreshTable();

		sessionContext.queueRefreshEvent();
		return 1;
	}
	
}
