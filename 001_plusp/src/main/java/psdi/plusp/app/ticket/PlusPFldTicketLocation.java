/*
 * Location lookup keyed by location and asset site. Its validation runs three steps in order: the
 * inherited check, the ticket's modifyLocation, then resetAddressUserInput.
 */
package psdi.plusp.app.ticket;

import java.rmi.RemoteException;

import psdi.app.ticket.FldTKLoc;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

public class PlusPFldTicketLocation extends FldTKLoc
{

   private boolean assetThrow;
   /**
    * These flags record which step last threw a yes/no/cancel question, so a repeat validation
    * after the user answers knows where the last pass stopped.
    */
   private boolean locThrow;

   public PlusPFldTicketLocation(MboValue mbv) throws MXException
   {
      super(mbv);

      setRelationship("LOCATIONS", "location=:location and siteid=:assetsiteid");
   }

   public void validate() throws MXException, RemoteException
   {
      try
      {
         // After a modifyLocation question, the inherited check is not run again on the next pass.
         if (!locThrow)
         {
            super.validate();
            assetThrow = false;
         }
      }
      catch (MXApplicationYesNoCancelException e)
      {
         assetThrow = true;
         throw e;
      }

      PlusPTicketRemote ticket = (PlusPTicketRemote) this.getMboValue().getMbo();

      try
      {
         if (!assetThrow)
         {
            ticket.modifyLocation();
         }
         locThrow = false;
      }
      catch (MXApplicationYesNoCancelException e)
      {
         locThrow = true;
         throw e;
      }

      // This is reached only when neither step threw.
      ticket.resetAddressUserInput();
   }

}
