/*
 * Marks an address as changed by setting the prefixed ADDRISCHANGED flag on the owning record. A
 * new record gets the flag on any action. An existing record reloads its saved row through a
 * relationship chosen by its base object (TICKET, WORKORDER or PLUSPSALESORDER). It gets the flag
 * only when the saved value of this field differs from the current one.
 */
package psdi.plusp.app.ticket;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.plusp.app.pluspcustagree.PlusPAgreementFinder;
import psdi.util.MXException;

public class PlusPFldServiceAddress extends MboValueAdapter
{
   public PlusPFldServiceAddress(MboValue mbv)
   {
      super(mbv);
   }

   public void action() throws MXException, java.rmi.RemoteException
   {
      MboValue mbo = getMboValue();
      MboRemote mboRemote = mbo.getMbo();
      // Every flag read and write below adds this prefix, which comes from PlusPAgreementFinder
      // for the owning record.
      String prefix = PlusPAgreementFinder.getFieldPrefix(mboRemote);

      if (mbo.getMbo().isNew())
      {
         if (!mboRemote.getBoolean(prefix + "addrischanged"))
         {
            mboRemote.setValue(prefix + "addrischanged", true, 11L);
         }
      }
      else
      {
         // Runs the inherited validation before the saved row is looked up.
         super.validate();
         String fieldName = getMboValue().getAttributeName();
         MboValue mboFieldName = getMboValue(fieldName);
         MboRemote mboDb = null;
         if (mboRemote.isBasedOn("TICKET"))
         {
            mboDb = mbo.getMbo().getMboSet("$TICKET", "TICKET",
                  "class=:class and ticketid=:ticketid").getMbo(0);
         }
         else if (mboRemote.isBasedOn("WORKORDER"))
         {
            mboDb = mbo.getMbo().getMboSet("$WORKORDER", "WORKORDER",
                  "siteid=:siteid and wonum=:wonum").getMbo(0);
         }
         else if (mboRemote.isBasedOn("PLUSPSALESORDER"))
         {
            mboDb = mbo.getMbo().getMboSet("$PLUSPSALESORDER", "PLUSPSALESORDER",
                  "siteid=:siteid and salesordernum=:salesordernum").getMbo(0);
         }
         // The comparison is with the saved row, so an edit that brings back the stored value
         // leaves the flag alone; nothing here ever clears the flag.
         if (!mboDb.getString(fieldName).equals(mboFieldName.getString()))
         {
            if (!mboRemote.getBoolean(prefix + "addrischanged"))
            {
               mboRemote.setValue(prefix + "addrischanged", true, 11L);
            }
         }
      }
   }
}
