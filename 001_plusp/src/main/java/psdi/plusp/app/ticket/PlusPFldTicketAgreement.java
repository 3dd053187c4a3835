/*
 * Lookup domain that checks the agreement field against PLUSPAGREEMENT by org, revision and
 * agreement number, then copies the accepted value into the record's agreement attribute.
 */
package psdi.plusp.app.ticket;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldTicketAgreement extends MAXTableDomain
{

   public PlusPFldTicketAgreement(MboValue mbv)
   {
      super(mbv);

      setRelationship("PLUSPAGREEMENT",
            "orgid=:orgid  and revisionnum=:plusprevnum and agreement=:pluspagreement");
      String[] target = { "orgid", "plusprevnum", "pluspagreement" };
      String[] source = { "orgid", "revisionnum", "agreement" };
      // The arrays pair by position (orgid from orgid, plusprevnum from revisionnum,
      // pluspagreement from agreement), so one picked row fills all three fields.
      setLookupKeyMapInOrder(target, source);
   }

   public void action() throws MXException, RemoteException
   {
      super.action();
      MboValue Agreement = getMboValue("agreement");
      Agreement.setValue(getMboValue().getString(), 11L);
   }
}
