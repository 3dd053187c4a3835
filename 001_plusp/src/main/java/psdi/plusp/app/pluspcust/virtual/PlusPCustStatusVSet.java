/*
 * Set of PlusPCustStatusV records that drives a status change for customers. getMboInstance
 * creates each member. changeMboStatus reads the status, change date and memo from the
 * status-change record and passes them to the customer's changeStatus.
 */
package psdi.plusp.app.pluspcust.virtual;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import psdi.app.common.virtual.ChangeStatusSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.plusp.app.pluspcust.PlusPCustomerRemote;
import psdi.util.MXException;

public class PlusPCustStatusVSet extends ChangeStatusSet implements NonPersistentMboSetRemote
{	
	public PlusPCustStatusVSet(MboServerInterface ms) throws MXException,RemoteException 
	{
        super(ms);
    }
	
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException 
	{
		return new PlusPCustStatusV(ms);
	}
	
	/**
	 * theMbo must implement PlusPCustomerRemote, or the cast fails; the status-change record only
	 * supplies the values.
	 */
	protected void changeMboStatus(MboRemote theMbo, MboRemote statusChangeMbo) throws MXException, RemoteException 
	{
		String newStatus = statusChangeMbo.getString("status");
		Date changeDate = statusChangeMbo.getDate("changedate");
		String memo = statusChangeMbo.getString("memo");
		
		PlusPCustomerRemote customer = (PlusPCustomerRemote)theMbo;
        customer.changeStatus(newStatus, changeDate, memo);
        
	}
	
    /**
     * Returns the set that holds this set's own owner, taken from getOwner(), not a set built from
     * the owner argument or its selection.
     */
    protected MboSetRemote getMboIntoSet(MboRemote owner) throws MXException, RemoteException {
    	MboSetRemote csSet = owner.getThisMboSet();
    	Vector selection = csSet.getSelection();
    	boolean hasSelection = false;
        MboSetRemote changeSet = null;
        
    	if(selection != null && !selection.isEmpty())
    	{
    		hasSelection = true;
    	}

        changeSet = getOwner().getThisMboSet();
        
        return changeSet;
    }
}
