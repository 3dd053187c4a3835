/*
 * Bean for the bill line table under a batch. LINESTATUS opens the line status dialog only for a
 * saved line whose parent batch is in a status the current app allows, and then makes that line
 * the only selected row. copyRecordsToBillLines has the saved parent batch create its bill lines
 * as a long operation and reports whether any were found.
 */
package psdi.plusp.webclient.beans.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plusp.app.pluspbill.PlusPBillBatchRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;

public class PlusPLineTableBean extends DataBean
{
	public int LINESTATUS() throws MXException
	{
		try {
			if(getMbo().toBeSaved())
			{
				throw new MXApplicationException("pluspservprov", "cantChangeStatus"); 
			}
			MboRemote parentRemote = parent.getMbo();
			String newBatch  = app.getApp();
			// The batch status is translated to its internal value so that site synonyms pass the
			// checks below; the error message shows the external status instead.
			String oldStatus = MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("PLUSPBILLBATCHST", parentRemote.getString("status"), parentRemote);
			
			if("plusppbill".equalsIgnoreCase(newBatch))
			{
				if(!"PREBILL".equals(oldStatus))
				{	
					throw new MXApplicationException("pluspservprov", "cantChangeLineStatus", new String[]{parent.getString("status")}); 
				}
			}
			else if("pluspbill".equalsIgnoreCase(newBatch))
			{
				if(!(oldStatus.equalsIgnoreCase("INPROGRESS")  || oldStatus.equalsIgnoreCase("REVIEWED")))
				{
					throw new MXApplicationException("pluspservprov", "cantChangeLineStatus", new String[]{parent.getString("status")}); 
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		
		// Clearing the selection first means the toggle leaves the current line as the only
		// selected row.
		unselectAll();
		try {
			toggleselectrow();
		} catch (MXException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return 2;
	}

	
	
	
	public synchronized int copyRecordsToBillLines() throws MXException, RemoteException
    {
    	if(parent.getMbo().toBeAdded())
    		throw new MXApplicationException("inventory","savecontinue");
    	
		// runLongOp runs this event again with haslongOpStarted true. The first call only starts
		// it, and the second call does the work in the else branch.
		if(!sessionContext.haslongOpStarted())
			sessionContext.runLongOp(this, sessionContext.getCurrentEvent());
		else
		{
			boolean finished = ((PlusPBillBatchRemote)parent.getMbo()).createBillLines();
			if(!finished) 
			{
 				Utility.showMessageBox(sessionContext.getCurrentEvent(), "pluspservprov", "billLinesNotFound", null);
				return 1;
			}	
 			refreshTable();
			Utility.showMessageBox(sessionContext.getCurrentEvent(), "pluspservprov", "billLinesCopied", null);
			
            app.getAppBean().fireDataChangedEvent();
			sessionContext.queueRefreshEvent();
		}
    	
		return 1;
    }
}
