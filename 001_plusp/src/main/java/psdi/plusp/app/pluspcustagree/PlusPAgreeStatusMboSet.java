/*
 * Abstract set of agreement status records. changeStatus passes a status change to each member in
 * turn and copies the owner's revision flag onto it first. canAdd rejects new members when the
 * agreement that governs them is in a closed status.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXAccessException;
import psdi.util.MXException;

public abstract class PlusPAgreeStatusMboSet extends MboSet
implements MboSetRemote
{
		
	public PlusPAgreeStatusMboSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}
	
	public void changeStatus(String status, Date asOfDate, String memo, long accessModifier) throws RemoteException, MXException
	{
		// An empty set does nothing; count() is evaluated again on every pass.
		if (!isEmpty())
		{
			PluspAgreeStateful mboStateful = null;
			PluspAgreeStateful owner = (PluspAgreeStateful)this.getOwner();
			
			for (int i=0; i<count(); i++)
			{
				mboStateful = (PluspAgreeStateful)getMbo(i);			
				if (owner != null)
					mboStateful.setRevision((owner.isRevision()));
				mboStateful.changeStatus(status, asOfDate, memo, accessModifier);
			}
		}
	}
	
	public void canAdd() throws MXException
	{
		super.canAdd();
		MboRemote owner = null;
		PlusPAgreement agreement = null;
		
		try
		{
			owner = this.getOwner();
			if (owner instanceof PlusPAgreement)
			{
				agreement = (PlusPAgreement)owner;
			}	
			else
			{
				// Looks at most two levels up; if neither the owner nor its owner is a
				// PlusPAgreement, or there is no owner, the add is allowed.
				owner = (owner == null) ? null : owner.getOwner();
				if (owner instanceof PlusPAgreement)
				{
					agreement = (PlusPAgreement)owner;
				}
				else
					return;
			}
			
			String status_ext = agreement.getString("status");
			String status = agreement.toInternalAgreeStatus(status_ext);		
	
			// do not allow add operation if the status is not DRAFT or WAITING TO APPROVE or PENDING REVISION
			// so allow add operation to those status only
			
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
		catch (RemoteException re)
		{
			// A RemoteException is printed and the add is then allowed.
			re.printStackTrace();
		}
	}
}
