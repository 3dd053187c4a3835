/*
 * A work order release app bean with the same bill-batch save warning as the activity bean, plus
 * quote actions. SAVE blocks a save started by any event other than save or dialogok when the
 * record has a bill batch, pending changes and an unchanged response plan. saveYesNoCheck turns a
 * jspmessages/savecontinue error from the superclass into a yes/no/cancel prompt naming the bill
 * batch, and records on the work order whether the user was warned. UPDTQUOTE, copyQuoteFields and
 * undoQuoteChanges hand off to the current work order. VIEWCOSTPR and MODIFYPS call SAVE first.
 */
package psdi.plusp.webclient.beans.pluspwo;

import java.rmi.RemoteException;

import psdi.plusp.app.workorder.PlusPWORemote;
import psdi.plusp.webclient.beans.common.PlusPApplier;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.webclient.beans.workorder.ReleaseAppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusPReleaseAppBean extends ReleaseAppBean
{

    // override the save system action to prompt the user if they want to create
    // a new bill batch if an existing one is pointed to
    public int SAVE() throws MXException, RemoteException
    {
        // Saves started by the save or dialogok events skip the bill-batch check.
        if ( ! sessionContext.getCurrentEvent().getType().equalsIgnoreCase("save") &&
       	 ! sessionContext.getCurrentEvent().getType().equalsIgnoreCase("dialogok")) //$NON-NLS-1$
       {
       	PlusPWORemote wo = (PlusPWORemote)getMbo();
       	// The save is blocked only when the response plan is unchanged, a bill batch is set and
       	// the record has pending changes.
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
          // Only a pluspservprov/recordNotSaved error is swallowed, leaving a result of 1. Any
          // other error is rethrown.
          if ( !(e.getErrorGroup().equals("pluspservprov") && e.getErrorKey().equals("recordNotSaved")) )
          {
            throw e;
          }
        }
        
        return retVal;
    }
    
    public boolean saveYesNoCheck() throws MXException
    {
        try
        {
          PlusPWORemote wo = (PlusPWORemote)getMbo();
          
          // Unlike the activity bean, a missing record falls through to the superclass check
          // instead of returning true.
          if ( wo == null || wo.isNull("pluspbillbatch") ) //$NON-NLS-1$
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
      // If SAVE throws, totals are not recalculated and no refresh is queued.
      SAVE();
      PlusPWORemote wo = (PlusPWORemote)getMbo();
      if ( wo != null )
      {   
          wo.calculateTotals();
          app.getAppBean().fireDataChangedEvent();
          sessionContext.queueRefreshEvent();
          return 2; 
      }
      else
      {
          // With no current record, nothing is calculated and 1 is returned.
          return 1;
      }
    }
    
    /*
     * Initializes the quote of the work order unless it is a task, then refreshes the page
     */
    public int UPDTQUOTE() throws RemoteException, MXException
    {
        PlusPWORemote wo = (PlusPWORemote)getMbo();
        // tasks do not get their own quote
        if ( ! wo.getBoolean("istask") ) //$NON-NLS-1$
        {
          // Only a record whose istask flag is false gets initQuote. The page is refreshed in
          // either case.
          wo.initQuote();        
        }
        
        app.getAppBean().fireDataChangedEvent();
        sessionContext.queueRefreshEvent();
        
        return 2; 
    }

    public int copyQuoteFields() throws RemoteException, MXException
    {
        PlusPWORemote wo = (PlusPWORemote)getMbo();
            
        // The work order does the copying, and no refresh is queued, unlike UPDTQUOTE.
        wo.copyQuoteFields();
        
        return 1;
    }    

    public int undoQuoteChanges() throws RemoteException, MXException
    {
        PlusPWORemote wo = (PlusPWORemote)getMbo();
            
        // The work order reverts its own quote changes, with no save or refresh here.
        wo.undoQuoteChanges();
        
        return 1;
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
