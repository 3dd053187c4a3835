/*
 * App bean for the pre-bill application. Its list opens filtered to PREBILL batches unless the app
 * is reached through an app link. approveLines moves every WAPPR line of the batch to approved,
 * which STATUS requires before it lets the batch status change go on. VIEWCOSTS gates the costs
 * view on the agreement approval's showcost flag, and updateBillBatchTotals has the batch
 * recompute its totals.
 */
package psdi.plusp.webclient.beans.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.mbo.Translate;
import psdi.plusp.app.pluspbill.PlusPBillBatchRemote;
import psdi.plusp.app.pluspbill.PlusPBillLineRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.common.StatefulAppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;

public class PlusPPreBillAppBean extends StatefulAppBean
{
	public void initializeApp() throws MXException, RemoteException
	{
		super.initializeApp();
		if(!app.inAppLinkMode()) 
		{

			DataBean resultsBean = app.getResultsBean();
			resultsBean.setQbe("status", "PREBILL");
		}
	}
	
	public int approveLines() throws MXException, RemoteException
	{
		MboRemote mbo = getMbo();
		String status = "";
		MboSetRemote lineSet = null;
		MboRemote line = null;
		Translate tr = MXServer.getMXServer().getMaximoDD().getTranslator();
		// As in the bill app, each line is checked by its internal status and moved to the
		// external value mapped to APPROVED.
		String newStatus = tr.toExternalDefaultValue("PLUSPBILLLINEST", "APPROVED", mbo);
		lineSet = mbo.getMboSet("PLUSPBILLBATCH_BILLLINE");
		for(line = lineSet.moveFirst(); line != null; line = lineSet.moveNext())
		{
			status = tr.toInternalString("PLUSPBILLLINEST", line.getString("status"), line);
			if(status.equalsIgnoreCase("WAPPR"))
			{	
				PlusPBillLineRemote lineRemote = (PlusPBillLineRemote)line;
				lineRemote.changeStatus(newStatus, MXServer.getMXServer().getDate(), "Advance all WAPPR Lines to APPR from PreBill", 11L);
			}
		}
		Utility.showMessageBox(sessionContext.getCurrentEvent(), "workorder", "StatusChangeSuccess", null);
		fireDataChangedEvent();
		sessionContext.queueRefreshEvent();
		return super.execute();
	}
	
	public int VIEWCOSTS() throws MXException, RemoteException
	{
		MboRemote mbo = app.getAppBean().getMbo();
		if(mbo != null) 
		{
			MboSetRemote agreeApprSet = mbo.getMboSet("PLUSPBILLBATCH_AGREEAPPRREV");
			MboRemote agreeAppr = agreeApprSet.getMbo(0);
			// Costs are refused only when the first related record exists and showcost is set and
			// false. A missing record or a null flag lets the event go on with 2.
			if((agreeAppr != null) && (!agreeAppr.isNull("showcost")) && !(agreeAppr.getBoolean("showcost"))) 
			{
				throw new MXApplicationException("pluspservprov", "notAuthorizedViewBillCosts");
			}
		}
		return 2;
	}

	public int STATUS() throws MXException, RemoteException {
		
		DataBean msb = app.getAppBean();
		MboRemote mbo = msb.getMbo();
		
		// With no current batch, the event ends here with 1 and no line check.
		if (mbo == null)
			return 1;

		// refuse the status change while any line is still WAPPR
		MboSetRemote mboset = null;
		mboset = mbo.getMboSet("PLUSPBILLBATCH_BILLLINE");

		StatefulMboRemote statefulMbo = null;
		for (statefulMbo = (StatefulMboRemote)mboset.moveFirst(); statefulMbo != null; statefulMbo = (StatefulMboRemote)mboset.moveNext()) {
			// getInternalStatus yields the internal value, so synonyms of WAPPR are caught too.
			// The first such line stops the loop with the error.
			if ("WAPPR".equals(statefulMbo.getInternalStatus()))
				throw new MXApplicationException("pluspservprov", "preBillThereIsAtLeastOneLineWAPPR");
		}
		return 2;
	}
	
	
	public void updateBillBatchTotals() throws RemoteException, MXException {
		PlusPBillBatchRemote mbo1 = (PlusPBillBatchRemote) this.getMbo();
		mbo1.updateBillBatchTotals();
	}
	
}
