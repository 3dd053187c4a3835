package psdi.plusp.webclient.beans.pluspagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plusp.app.pluspserviceagree.PlusPAppliesToCondRemote;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.controller.WebClientEvent;

/**
 * Every row added here goes through the price schedule check in the inherited addrow.
 */
public class PlusPApplyConditionsBean extends PlusPPriceSchedCustAgreeBean
{
	public PlusPApplyConditionsBean()
	{
	}

	
	/**
	 * Verify some conditions before creating a new rule element. 
	 * @throws MXException
	 * @throws RemoteException
	 */
	public int newRow() throws MXException, RemoteException
	{
		//check current row's ingroupandor before create a new row
		int row = getLastFetchIndex();
        // Row numbers in messages are 1-based, so last fetch index 4 is reported as row 5.
        MboRemote lastRow = getMbo(row);
        if (lastRow != null) 
        {
        	String within = lastRow.getString("ingroupandor");
			boolean isPartOfSubGroup = lastRow.getBoolean("subgroupnum"); // a subgroup exists if subgroupnum is not null
			// A row outside a subgroup must have ingroupandor set before another row can follow
			// it.
			if(!isPartOfSubGroup && (within == null || within.trim().equals("")) )
			{
				//if current row is not part of a subgroup then ingroupandor can't be blank
				String params[] = new String[1];
	        	params[0] = String.valueOf(row+1);
	    		throw new MXApplicationException("pluspservprov", "condInGroupShouldNotBlank", params);
			}
        }
        
        //check if the parent mbo is active to be able to add new row
        MboRemote mboRemote = getMbo();
		if(mboRemote != null )
		{
			MboRemote owner = mboRemote.getOwner();
			// Rows cannot be added while the owning agreement is active; the message key is built
			// from the owner's object name.
			if (owner != null && ((PlusPServiceAgreementRemote) owner).isActive())
			{
				String origMboName = owner.getName();
				String params = "cannotAddRow" + origMboName + "Active";
				throw new MXApplicationException("pluspservprov",params);
			}
		}
		
		//if everything fits,add a new row
	    addrow();
	    // The index is read again after addrow so the new row, not the checked one, is
	    // initialised.
	    row = getLastFetchIndex();
	    lastRow = getMbo(row);
        PlusPAppliesToCondRemote mbo = (PlusPAppliesToCondRemote) lastRow;
        mbo.newRow();
        refreshConditions();
        return 1;
	 }
	
	
	/**
	 * Verify some conditions before creating a new rule group. 
	 * @throws MXException
	 * @throws RemoteException
	 */
	
	public int newGroup() throws MXException, RemoteException
	{
		//check current row's ingroupandor before create a new group
		int row = getLastFetchIndex();
        MboRemote lastRow = getMbo(row);
        String within = lastRow == null ? null : lastRow.getString("ingroupandor");
		// A new group may only follow a row whose ingroupandor is blank; with no last row the
		// check passes.
		if (within != null && !within.trim().equals(""))
		{
			//if current row is not effectively the first row of this group then ingroupandor should be blank
			String params[] = new String[1];
        	params[0] = String.valueOf(row+1);
    		throw new MXApplicationException("pluspservprov", "condInGroupShouldBlank", params);
		}
		//if everything fits,add a new group
	    addrow();
	    row = getLastFetchIndex();
	    lastRow = getMbo(row);
        PlusPAppliesToCondRemote mbo = (PlusPAppliesToCondRemote) lastRow;
        mbo.newGroup();
        refreshConditions();
        return 1;
	 }
	
	
	/**
	 * Add a new subgroup to current group. 
	 * @throws MXException
	 * @throws RemoteException
	 */
	
	public int newSubGroup() throws MXException, RemoteException
	{
		//no constraint to be checked when add a subgroup
		int row = getLastFetchIndex();
		addrow();
	    row = getLastFetchIndex();
        PlusPAppliesToCondRemote mbo = (PlusPAppliesToCondRemote) getMbo(row);
        mbo.newSubGroup();
        refreshConditions();
        return 1;
	}
	
	/**
	 * Refresh the page after one of the 3 methods above. 
	 */
	private void refreshConditions()
	{
		tableStateFlags.setFlag(1024L, true);
        fireDataChangedEvent();
        sessionContext.queueRefreshEvent();
	}
	
    
	/**
	 * Adds the first row only; fires an exception if records already exist. 
	 * @throws MXException
	 * @throws RemoteException
	 */
    public int pluspaddrow() throws MXException, RemoteException
    {
        int ret = 1;
        // Only an empty set may be added to this way; later rows must come through newRow,
        // newGroup or newSubGroup.
        if (count() <= 0)
            ret = super.addrow();
        else
            throw new MXApplicationException("pluspservprov", "useNewRowButton");
        return ret;
    }

    
    /**
     * Overrides default toggletable state. 
     */
	public int toggletablestate() throws MXException
	{
		// Each call flips flag 1, so two calls restore the original table state.
		tableStateFlags.setFlag(1L, !tableStateFlags.isFlagSet(1L));
		sessionContext.queueEvent(new WebClientEvent("refresh", sessionContext.getCurrentEventHandler().getId(), sessionContext.getCurrentEvent(), sessionContext));
		return 1;

	}

}
