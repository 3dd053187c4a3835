/*
 * Base for agreement records that follow the PLUSPAGREESTATUS status list. Status checks find the
 * governing record, translate its status to the internal value, and reject edits, additions or
 * deletes in closed statuses. getStatusHandler builds a new PlusPAgreeStatusHandler on each call
 * and passes it the isRevision flag.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.plusp.app.pluspcustagree.virtual.PlusPAgreeStatusHandler;
import psdi.util.MXAccessException;
import psdi.util.MXException;

public abstract class PlusPAgreeStatusMbo extends StatefulMbo implements PluspAgreeStateful
{
	public static final String AGREEMENT_STATUS_LIST = "PLUSPAGREESTATUS";
	/**
	 * Set through setRevision; PlusPAgreeStatusMboSet.changeStatus copies it from the owner to
	 * each member, and every new status handler receives it.
	 */
	private boolean isRevision;
	
	public PlusPAgreeStatusMbo(MboSet ms) throws RemoteException, MXException
	{
		super(ms);
	}
	
	public void init() throws MXException
	{
		super.init();
		try
		{
			MboRemote plusPagmt = this.getOwner();
			if (plusPagmt != null)
			{
				// Uses the immediate owner's status, not the topmost record's; a null status skips
				// the field access step.
				String status = toInternalAgreeStatus(plusPagmt.getString("status"));
				if (status != null)
					fieldAccessForStatus(status);
			}		
		}
		catch (RemoteException re)
		{
			re.printStackTrace();
		}
		catch (MXException mxe)
		{
			mxe.printStackTrace();			
			// An MXException is printed and rethrown, but a RemoteException is only printed, and
			// init completes.
			throw mxe;			
		}		
	}
	
	public void propagateKeyValue (String attr, String val) throws MXException, RemoteException
	{
        // Only records other than PlusPAgreement take the propagated key value.
        if(!(this instanceof PlusPAgreement))
        {
        	setValue(attr, val, 11L);
        }
	}

	public void delete(long accessModifier) throws MXException, RemoteException
	{
		MboRemote plusPagmt = this.getOwner();
		
		if (plusPagmt != null)
		{
			// Checks only the direct owner; a record without an owner is deleted without this
			// check, and REVISED does not block deletion.
			String status = toInternalAgreeStatus(plusPagmt.getString("status"));
		
			if(status.equalsIgnoreCase("APPR")
				|| status.equalsIgnoreCase("EXPIRE")
				|| status.equalsIgnoreCase("SUSPND")
				|| status.equalsIgnoreCase("CANCEL")
				|| status.equalsIgnoreCase("CLOSE")
				|| status.equalsIgnoreCase("WSTART"))
			{
				String[] params = { status };
				throw new MXAccessException("pluspservprov", "invalidStatusToDel", params ); 		
			}
		}
		super.delete(accessModifier);
	}	
	
	protected StatusHandler getStatusHandler()
	{
		// The handler takes the flag's value at the moment it is built, so setRevision must come
		// before the status change to take effect.
		return new PlusPAgreeStatusHandler(this, isRevision);
	}
	
		
	public String getStatusListName()
	{
		return PlusPAgreeStatusMbo.AGREEMENT_STATUS_LIST;
	}
	
	protected MboSetRemote getStatusHistory() throws MXException, RemoteException
	{
		return getMboSet("PLUSPAGREEDUMMY"); // there is no status table for this mbo, but set needed to be returned
	}
	
	public void add() throws MXException, RemoteException
	{
		super.add();
		MboRemote plusPagmt = this.getOwner();
		
		if (plusPagmt != null)
		{
			// initialize status as it is a required field
			String status = plusPagmt.getString("status");
			// Copies the owner's external status value as it is, using NOVALIDATION_AND_NOACTION.
			setValue("status", status, NOVALIDATION_AND_NOACTION);
		}
	}
	
	public String toInternalAgreeStatus(String status) throws MXException
	{
		if (status == null)
			return null;
		
		String internalstatus = getTranslator().toInternalString(PlusPAgreeStatusMbo.AGREEMENT_STATUS_LIST,status);			
		
		return internalstatus;
	}
	public String toExternalAgreeStatus(String status) throws MXException
	{
		// Maps an internal value back to the list's default external value.
		String externalstatus = getTranslator().toExternalDefaultValue(PlusPAgreeStatusMbo.AGREEMENT_STATUS_LIST, status, null, null);
		return externalstatus;
	}
	
	// Checks for valid status before add, update or delete of terms, service rates, 
	// and items to either draft or waiting to approve status of agreement 
	
	public void validateStatus() throws MXException, RemoteException
	{
		MboRemote owner = this.getOwner();
		MboRemote agreementownerRemote = owner;
		if (owner != null)
		{		
			// Climbs to the topmost owner; for example, a term owned by an agreement that has no
			// owner ends on the agreement.
			while (owner != null)
			{
				agreementownerRemote = owner;
				owner = owner.getOwner();
			} 
		}
		else
			agreementownerRemote = this;		
		
		String status = toInternalAgreeStatus(agreementownerRemote.getString("status"));
		
		// do not allow add, update and delete operations if the status is APPR, EXPIRE, SUSPND, CANCEL, CLOSE, WSTART or REVISED
		
		if (status.equalsIgnoreCase("APPR")
			|| status.equalsIgnoreCase("EXPIRE")
			|| status.equalsIgnoreCase("SUSPND")
			|| status.equalsIgnoreCase("CANCEL")
			|| status.equalsIgnoreCase("CLOSE")
			|| status.equalsIgnoreCase("WSTART")
			|| status.equalsIgnoreCase("REVISED"))
		{
			String[] params = { status };
			throw new MXAccessException("pluspservprov", "invalidStatusTo", params ); 		
		}
	}
	
	// Checks for valid status to return read only status based on the status 
	
	public boolean isReadOnlyStatus() throws MXException, RemoteException
	{
		boolean retval = false;
		MboRemote owner = this.getOwner();
		MboRemote agreementownerRemote = owner;
		if (owner != null)
		{		
			while (owner != null)
			{
				agreementownerRemote = owner;
				owner = owner.getOwner();
			} 
		}
		else
			agreementownerRemote = this;
		
		String status = toInternalAgreeStatus(agreementownerRemote.getString("status"));
		
		// REVISED is not in this list, so a revised agreement reports false here while
		// validateStatus still rejects changes to it.
		if (status.equalsIgnoreCase("APPR")
				|| status.equalsIgnoreCase("EXPIRE")
				|| status.equalsIgnoreCase("SUSPND")
				|| status.equalsIgnoreCase("CANCEL")
				|| status.equalsIgnoreCase("CLOSE")
				|| status.equalsIgnoreCase("WSTART"))
				retval = true;
		
		return retval;
	}
	
	public boolean isRevision() throws RemoteException
	{
		return isRevision;
	}
	
	public void setRevision(boolean isRevision) throws RemoteException
	{
		this.isRevision = isRevision;
	}	
}
