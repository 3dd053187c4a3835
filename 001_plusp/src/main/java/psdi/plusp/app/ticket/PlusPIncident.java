/*
 * Incident record that hands its billing, pricing, location and copy behaviour to a
 * PlusPTicketUtil built around itself. Each PlusPTicketRemote method either forwards to the helper
 * or passes it an incident-specific message key, so the shared logic reports in incident wording.
 * init runs the inherited init before the helper's. duplicate lets the helper add extra records to
 * the copy the inherited duplicate returns.
 */
package psdi.plusp.app.ticket;

import java.rmi.RemoteException;

import psdi.app.ticket.Incident;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfo;
import psdi.util.MXException;

public class PlusPIncident extends Incident implements PlusPTicketRemote
{
   private PlusPTicketUtil ticketUtil;

   /**
    * Message keys handed to the helper; Problem and SR use the same constant names with their own
    * key prefixes.
    */
   static final String MSG_ASSOCIATE_WITH_BILL_BATCH = "incidentAssociateWithBillBatch";
   static final String MSG_ASSOCIATE_WITH_CUSTOMER_AGREEMENT = "incidentAssociateWithCustomerAgreement";
   static final String MSG_RETAIN_OR_COPY_LOCATION_ADDRESS = "incidentRetainOrCopyLocationAddress";
   static final String MSG_ALREADY_BILLED = "incidentAlreadyBilled";

   public PlusPIncident(MboSet ms) throws MXException, RemoteException
   {
      super(ms);
      // Built right after super(ms); every delegating method except calculateTotals goes through
      // this instance.
      ticketUtil = new PlusPTicketUtil(this);
   }

   public void init() throws MXException
   {
      super.init();
      ticketUtil.init();
   }

   public boolean warnAssociatedWithBillBatch() throws java.rmi.RemoteException, MXException
   {
      return ticketUtil.warnAssociatedWithBillBatch(MSG_ASSOCIATE_WITH_BILL_BATCH);
   }

   public void modifyLocation() throws java.rmi.RemoteException, MXException
   {
      ticketUtil.modifyLocation(MSG_ASSOCIATE_WITH_CUSTOMER_AGREEMENT,
            MSG_RETAIN_OR_COPY_LOCATION_ADDRESS);
   }

   public void resetAddressUserInput() throws java.rmi.RemoteException
   {
      ticketUtil.resetAddressUserInput();
   }

   public void setStreetAddress() throws MXException, java.rmi.RemoteException
   {
      ticketUtil.setStreetAddress();
   }

   public boolean isClosed() throws java.rmi.RemoteException, MXException
   {
      return ticketUtil.isClosed();
   }

   public void calculateTotals() throws MXException, RemoteException
   {
      // Calls the static helper with this incident and both options true, not the ticketUtil
      // instance.
      PlusPTicketUtil.calculateTotals(this, true, true);
   }

   public boolean removePS() throws java.rmi.RemoteException, MXException
   {
      return ticketUtil.removePS(MSG_ALREADY_BILLED);
   }

   public void recalculatePrices(MboRemote priceSched) throws java.rmi.RemoteException,
         MXException
   {
      ticketUtil.recalculatePrices(priceSched);
   }

   public void propagateKeyValue(String keyName, String keyValue) throws MXException,
         java.rmi.RemoteException
   {
      // Key values are passed on only when the helper allows it; otherwise the call does nothing.
      if (ticketUtil.allowPropagateKeyValue())
      {
         super.propagateKeyValue(keyName, keyValue);
      }
   }

   public MboRemote duplicate() throws MXException, RemoteException
   {
      MboRemote newMboRemote = super.duplicate();
      ticketUtil.duplicateExtraMbos(newMboRemote);
      return newMboRemote;
   }

   protected boolean skipCopyField(MboValueInfo mboValueInfo) throws RemoteException, MXException
   {
      // The helper is asked only when the inherited rules keep the field, so either one can skip
      // it.
      boolean skipField = super.skipCopyField(mboValueInfo);
      if (!skipField)
      {
         skipField = ticketUtil.skipCopyField(mboValueInfo);
      }
      return skipField;
   }
}
