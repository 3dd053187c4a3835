/*
 * Lookup domain that checks the response plan field against PLUSPRESPPLAN by sanum and copies a
 * picked row's sanum into pluspresponseplan.
 */
package psdi.plusp.app.ticket;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusPFldTicketResponsePlan extends MAXTableDomain
{

   public PlusPFldTicketResponsePlan(MboValue mbv)
   {
      super(mbv);

      setRelationship("PLUSPRESPPLAN", "sanum = :pluspresponseplan");
      String sourceKey[] = { "sanum" };
      String targetKey[] = { "pluspresponseplan" };

      setLookupKeyMapInOrder(targetKey, sourceKey);
   }
}
