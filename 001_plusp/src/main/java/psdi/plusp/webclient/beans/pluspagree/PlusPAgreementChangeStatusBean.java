package psdi.plusp.webclient.beans.pluspagree;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;
import psdi.webclient.beans.common.ChangeStatusBean;

public class PlusPAgreementChangeStatusBean extends ChangeStatusBean
{
	/*
	 * Constructor for PlusPAgreementChangeStatusBean.
	 */
	public PlusPAgreementChangeStatusBean()
	{
		super();
	}
	
	/**
	 * Applies the status change from the dialog
	 * 
	 * @return int
	 * @throws MXException
	 * @throws RemoteException
	 */
	public synchronized int execute() throws MXException, RemoteException
	{
		StatefulMboRemote remy = null;
		// on the list tab, change the status of the selected records (all if none are selected)
		if (app.onListTab() && app.getResultsBean().hasRecordsForAction())
		{
			Vector records = app.getResultsBean().getSelection();
			// With nothing selected, every record in the results is selected and changed.
			if (records.isEmpty())
			{
				app.getResultsBean().selectAll();
				records = app.getResultsBean().getSelection();
			}

			/*
			 * Loop through the records changing the status of each one
			 */
			for (int x = 0; x < records.size(); x++)
			{
				try
				{
					remy = (StatefulMboRemote) records.elementAt(x);
					// Each record gets the same status, date and memo from the dialog.
					remy.changeStatus(getString("status"), getDate("asofdate"), getString("memo"));
				}
				catch (MXException me)
				{
					// failures on individual records are ignored
				}
			}
			save(remy);
		}

		// This runs on every path, including the main tab where the loop above is skipped.
		app.getAppBean().save();
		sessionContext.queueRefreshEvent();
		return 1;
	}
}
