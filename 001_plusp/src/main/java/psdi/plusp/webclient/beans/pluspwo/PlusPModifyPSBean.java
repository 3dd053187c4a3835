/*
 * A dialog bean that attaches or removes a price schedule on a work order. associatePS refuses
 * when the app's work order already has a schedule. Otherwise it clears flag 7 on a closed work
 * order and sets the parent's plusppsfilter to FILTERED. removePS saves and refreshes only when
 * the work order reports a removal.
 */
package psdi.plusp.webclient.beans.pluspwo;

import java.rmi.RemoteException;

import psdi.plusp.app.workorder.PlusPWORemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusPModifyPSBean extends DataBean {
    /**
     * Associates price schedule with this object
     * @return the event result integer
     */
    public int plusPAssociatePS() throws MXException, RemoteException 
    {
        associatePS();

        return 2;
    }
        
    public int associatePS() throws MXException, RemoteException 
    {
        PlusPWORemote wo = (PlusPWORemote)app.getAppBean().getMbo();
        if ( ! wo.isNull("plusppricesched") ) //$NON-NLS-1$
            {
            // The error names the work order through getName.
            throw new MXApplicationException("pluspservprov", "psAlreadyApplied", new String[] { wo.getName() }); //$NON-NLS-1$ //$NON-NLS-2$
            }

        // clear the read-only flag on a closed work order
        if ( wo.getInternalStatus().equalsIgnoreCase("CLOSE") ) //$NON-NLS-1$
            {
            wo.setFlag(7L, false);
        }

        // The filter is set on the parent bean's record, not on the work order fetched above.
        parent.setValue("plusppsfilter", "FILTERED"); //$NON-NLS-1$ //$NON-NLS-2$

        return 2;
    }

    public int removePS() throws MXException, RemoteException 
    {
        // Here the work order is the owner of this bean's current row, not the app bean's record.
        PlusPWORemote wo = (PlusPWORemote)getMbo().getOwner();
        if ( wo.removePS() )
        {
            // The save and refresh happen only when removePS returns true.
            app.getAppBean().save();
            sessionContext.queueRefreshEvent();
        }

        return 1;
    }

}
