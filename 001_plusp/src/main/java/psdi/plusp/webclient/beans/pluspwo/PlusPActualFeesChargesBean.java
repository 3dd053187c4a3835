/*
 * A table bean for the actual fees and charges of a work order. It locks five fields on each row
 * when the parent work order is closed. A work order counts as closed when HistoryFlag is true and
 * it is not being edited in history. Selecting and adding rows are refused unless the work order
 * is open and approved.
 */
package psdi.plusp.webclient.beans.pluspwo;

import java.rmi.RemoteException;

import psdi.app.workorder.WORemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;
import psdi.webclient.system.beans.DataBean;

public class PlusPActualFeesChargesBean extends DataBean
{
    public void initialize() throws MXException, RemoteException
    {
        super.initialize();

        if ( statusIsClosed() )
        {
            // now set the fields read-only
            MboSetRemote mboSet = app.getAppBean().getMbo().getMboSet("PLUSPSHOWACTUALFEECHARGE"); //$NON-NLS-1$
            // The row count comes from the app bean's PLUSPSHOWACTUALFEECHARGE set, while the
            // flags are applied to this bean's rows by the same index.
            for ( int i = 0; i < mboSet.count(); i++ )
            {                
                getMbo(i).setFieldFlag("lineprice", 7L , true);  //$NON-NLS-1$
                getMbo(i).setFieldFlag("type", 7L , true);  //$NON-NLS-1$
                getMbo(i).setFieldFlag("description", 7L , true); //$NON-NLS-1$
                getMbo(i).setFieldFlag("taskid", 7L , true);  //$NON-NLS-1$
                getMbo(i).setFieldFlag("DESCRIPTION_LONGDESCRIPTION", 7L , true);  //$NON-NLS-1$                            
            }
        }
    }            

    private boolean statusIsApproved() throws MXException, RemoteException
    {
        WORemote wor = (WORemote) parent.getMbo();
        return wor.isApproved();
    }

    private boolean statusIsClosed() throws MXException, RemoteException
    {
        WORemote wor = (WORemote) parent.getMbo();
        // Both conditions must hold. A history work order opened for edit counts as open.
        return ( wor.getBoolean("HistoryFlag") && (!wor.isWOInEditHist()) ); //$NON-NLS-1$
    }

    public int selectFeesCharges() throws MXException, RemoteException
    {
        // The closed check comes first, so a closed work order reports WOHistory with its number
        // and class description even if it is approved.
        if ( statusIsClosed() )
        {
            WORemote woOwner = (WORemote) parent.getMbo();
            final Object param[] = { woOwner.getString("wonum") , woOwner.getWOClassDescription(woOwner) }; //$NON-NLS-1$
            throw new MXApplicationException("workorder", "WOHistory",param); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if ( !statusIsApproved() )
        {
            throw new MXApplicationException("workorder", "ActualsAppr"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Returns 2 only when the work order is open and approved.
        return 2;
    }

    public int addrow() throws MXException
    {
        try
        {

            if ( statusIsClosed() )
            {
                WORemote woOwner = (WORemote) parent.getMbo();
                final Object param[] = { woOwner.getString("wonum") , woOwner.getWOClassDescription(woOwner) }; //$NON-NLS-1$
                throw new MXApplicationException("workorder", "WOHistory",param); //$NON-NLS-1$ //$NON-NLS-2$
            }
            else if ( !statusIsApproved() )
            {
                throw new MXApplicationException("workorder", "ActualsAppr"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (RemoteException e)
        {
            // Wraps a RemoteException as a system/remoteexception MXSystemException, because
            // addrow declares only MXException.
            throw new MXSystemException("system", "remoteexception", e); //$NON-NLS-1$ //$NON-NLS-2$            
        }

        // Reached only for an open, approved work order.
        return super.addrow();
    }
}
