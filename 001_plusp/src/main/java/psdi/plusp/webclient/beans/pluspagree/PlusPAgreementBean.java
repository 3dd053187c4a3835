/*
 * Guards the agreement application's revision and status actions: each either throws an
 * application message or returns 2 so the action goes ahead.
 */
package psdi.plusp.webclient.beans.pluspagree;

import java.rmi.RemoteException;

import psdi.plusp.app.pluspcustagree.PlusPAgreementRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.common.StatefulAppBean;

public class PlusPAgreementBean extends StatefulAppBean
{

	public void initializeApp() throws MXException, RemoteException
	{
		super.initializeApp();
	}
	
	public int REVISION() throws MXException, RemoteException
	{
		// The pending-revision check runs first, so an agreement that has a pending revision and
		// also cannot be revised reports pendingrev.
		if(((PlusPAgreementRemote)getMbo()).isPendingRevision())
			throw(new MXApplicationException("pluspservprov","pendingrev"));
		
		if(!((PlusPAgreementRemote)getMbo()).canRevise())
			throw(new MXApplicationException("pluspservprov","cantrevise"));
		
		return(2);
	}
    
    public int STATUS() throws MXException, RemoteException
    {
        // Allowed on the list tab, or on a record that is neither newly added nor holding unsaved
        // changes; otherwise the cancelactionsave message is thrown.
        if((app.onListTab() || (!getMbo().toBeSaved() && !getMbo().toBeAdded())))
        {
            return(2);
        }
        else
        {
            throw new MXApplicationException("jspmessages", "cancelactionsave");
        }
    }

}
