/*
 * Chooses its target in the constructor: the prefixed DIRECTIONS attribute, or the prefixed
 * DIRECTIONS_LONGDESCRIPTION when this field's own name contains LONGDESCRIPTION. initValue loads
 * this field from that target, and action writes it back, both with flag 11.
 */
package psdi.plusp.app.ticket;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.plusp.app.pluspcustagree.PlusPAgreementFinder;
import psdi.util.MXException;

/**
* Mirrors the value of this field to and from the prefixed DIRECTIONS field,
* or to its long description when this field is a long description.
*/

public class PlusPFldTkDirections extends MboValueAdapter
{

   public PlusPFldTkDirections(MboValue mbv) throws RemoteException, MXException
   {
      super(mbv);

      if (getMboValue().getAttributeName().indexOf("LONGDESCRIPTION") != -1)
      {
         // Field initializers run before this body, so originalField already holds DIRECTIONS
         // here. With prefix P the target becomes P + DIRECTIONS_LONGDESCRIPTION.
         originalField = originalField + "_LONGDESCRIPTION";
         longDesc = true;
      }
      // The prefix is read once per field object and reused by both initValue and action.
      prefix = PlusPAgreementFinder.getFieldPrefix(getMboValue().getMbo());
   }

   boolean longDesc = false;
   private String originalField = "DIRECTIONS";
   private String prefix = "";

   public void initValue() throws MXException, RemoteException
   {
      MboValue thisValue = getMboValue();
      MboRemote tkOwner = thisValue.getMbo();

      thisValue.setValue(tkOwner.getString(prefix + originalField), 11L);

   }

   public void action() throws MXException, java.rmi.RemoteException
   {
      super.action();
      MboValue original = getMboValue(prefix + originalField);

      original.setValue(getMboValue().getString(), 11L);

      if (longDesc)
      {
         // Only a long description target gets flag 16 and an explicit validate; the plain target
         // is set without either.
         original.setFlag(16L, true);
         original.validate();
      }
   }
}
