/*
 * A work order activity app bean that adds a bill-batch save warning, price-schedule actions and a
 * street address refresh. SAVE blocks a save started by any event other than save or dialogok when
 * the record has a bill batch, pending changes and an unchanged response plan. saveYesNoCheck
 * turns a jspmessages/savecontinue error from the superclass into a yes/no/cancel prompt naming
 * the bill batch. It also records on the work order whether the user was warned. VIEWCOSTPR and
 * MODIFYPS call SAVE before working on the current work order.
 */
package psdi.plusp.webclient.beans.pluspwo;

import java.rmi.RemoteException;

import psdi.plusp.app.workorder.PlusPWORemote;
import psdi.plusp.webclient.beans.common.PlusPApplier;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.webclient.beans.workorder.ActivityAppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusPActivityAppBean extends ActivityAppBean {
	// override the save system action to prompt the user if they want to create
    // a new bill batch if an existing one is pointed to
    public int SAVE() throws MXException, RemoteException
    {
        // Saves started by the save or dialogok events skip the bill-batch check.
        if ( ! sessionContext.getCurrentEvent().getType().equalsIgnoreCase("save") &&
        	 ! sessionContext.getCurrentEvent().getType().equalsIgnoreCase("dialogok")) //$NON-NLS-1$
        {
        	PlusPWORemote wo = (PlusPWORemote)getMbo();
        	// All three conditions must hold for the save to be blocked.
        	if (!wo.isModified("pluspresponseplan") &&   //$NON-NLS-1$
        		!wo.isNull("pluspbillbatch") &&  //$NON-NLS-1$
            	wo.toBeSaved() ) {
        		throw new MXApplicationException("inventory", "savecontinue");//$NON-NLS-1$ //$NON-NLS-2$
        	}
        }
        
        int retVal = 1;
        
        try
        {
          retVal = super.SAVE();
        }
        catch ( MXException e )
        {
          // Only a pluspservprov/recordNotSaved error is swallowed, in which case 1 is returned.
          // Every other error is rethrown.
          if ( !(e.getErrorGroup().equals("pluspservprov") && e.getErrorKey().equals("recordNotSaved")) )
          {
            throw e;
          }
        }
        
        return retVal;
    }      

    // override to handle proper dialog box
    public boolean saveYesNoCheck() throws MXException
    {
        try
        {
          PlusPWORemote wo = (PlusPWORemote)getMbo();
          
          // With no record, this returns true without asking the superclass.
          if ( wo == null )
          {
            return true;
          }
          else if ( wo.isNull("pluspbillbatch") ) //$NON-NLS-1$
          {
            return super.saveYesNoCheck();
          }
          else
          {
            try
            {
              boolean retVal = super.saveYesNoCheck();
              // need to reset the billbatch warned flag so that if user creates new record we make sure to re-issue the warning message
              wo.setBillBatchWarned(false);
              
              return retVal;
            }          
            catch ( MXApplicationException e )
            {
              // need to check for jspmessages and key of savecontinue
              if ( e.getErrorGroup().equalsIgnoreCase("jspmessages") && e.getErrorKey().equalsIgnoreCase("savecontinue") )//$NON-NLS-1$ //$NON-NLS-2$
              {
                // The flag is set before the prompt is thrown, so the work order knows the warning
                // was shown.
                wo.setBillBatchWarned(true);
                
                // The parameters are, in order, the bill batch, its status and its line status,
                // for the prompt message.
                String params[] = { wo.getString("pluspbillbatch"), wo.getString("pluspbbstatus"), wo.getString("pluspbblinestatus") }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                throw new MXApplicationYesNoCancelException("pluspwoSaveContinue", "pluspservprov", "pluspwoSaveContinue", params);  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
              }
              else
              {
                throw e;
              }
            }				
          }
        }
        catch ( RemoteException re )
        {
          handleRemoteException(re);
          // After handleRemoteException, the check reports true.
          return true;
        }
    }

    public int APPLYPS() throws psdi.util.MXException, java.rmi.RemoteException
    {
        final WebClientEvent event       = sessionContext.getCurrentEvent();
        // The app handler's data source is passed to PlusPApplier with the PLUSPPRICESCHED target.
        final DataBean appBean  = Utility.getDataSource( sessionContext, app.getAppHandler() );

        return PlusPApplier.apply(appBean, sessionContext, event, "PLUSPPRICESCHED"); //$NON-NLS-1$
    }

    public int VIEWCOSTPR() throws RemoteException, MXException
    {
      // If SAVE throws, for example the savecontinue error, totals are not recalculated.
      SAVE();
      PlusPWORemote wo = (PlusPWORemote)getMbo();
      if ( wo != null )
      {   
          wo.calculateTotals();
          app.getAppBean().fireDataChangedEvent();
          sessionContext.queueRefreshEvent();
          // This returns 2 after recalculating and refreshing, and 1 when there is no record.
          return 2; 
      }
      else
      {
          return 1;
      }
    }
    
    public int MODIFYPS() throws RemoteException, MXException
    {
      SAVE();
      PlusPWORemote wo = (PlusPWORemote)getMbo();
      if ( wo != null )
      {     
          wo.setModifyPSFlags();   
      }      

      // The flags set after the first SAVE are persisted by this second save.
      save();
     
      return 2;       
    }
    
    public int setStreetAddress() throws MXException, RemoteException {
		PlusPWORemote wo = (PlusPWORemote) getMbo();
		// The work order rebuilds its own street address, and the page is then refreshed to show
		// it.
		wo.setStreetAddress();
		app.getAppBean().fireDataChangedEvent();
		sessionContext.queueRefreshEvent();
		return 1;
	}

}
