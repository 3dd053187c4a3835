/*
 * Status dialog bean that saves the change. Off the list tab it saves the current record; on the
 * list tab it saves through a record from the results list.
 */
package psdi.plusp.webclient.beans.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusPChangeBillStatusBean
    extends DataBean
{

    public PlusPChangeBillStatusBean()
    {
    }

    public int execute()
        throws MXException, RemoteException
    {
        MboRemote remy = null;
        if(app.onListTab())
        {	
            // With table state flag 32768 set, only the first record is saved, and only when the
            // results bean reports records for action.
            if(app.getResultsBean().getTableStateFlags().isFlagSet(32768L))
            {
                if(app.getResultsBean().hasRecordsForAction())
                {				
                    remy = app.getResultsBean().getMbo(0);
                    save(remy);
                }
            } else
            {
            	// select every record in the result list before saving
            	int i = 0;
        		// The loop relies on getMbo(i) returning null past the last record; at that point
        		// every earlier record has been selected.
        		for (remy = app.getResultsBean().getMbo(i); remy != null; remy = app.getResultsBean().getMbo(i)) {
        			remy.select();
        			i++;
        		}
				if(app.getResultsBean().getMbo(0)!= null)
					save(app.getResultsBean().getMbo(0));
             
            }
        } else
            save();
        return 1;
    }
}
