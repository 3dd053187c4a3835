/*
 * Limits a language code field to codes in the LANGUAGE table.
 */
package psdi.plusp.app.pluspcust;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldCustomerLanguageCode extends MAXTableDomain {

	public PlusPFldCustomerLanguageCode(MboValue mbv) throws MXException {
		super(mbv);
		// The relationship is built from the bound attribute's name, so one class serves any
		// language-code field.
		String thisAttr = getMboValue().getAttributeName();
		this.setRelationship("LANGUAGE", "maxlangcode = :" + thisAttr);

	}
}
