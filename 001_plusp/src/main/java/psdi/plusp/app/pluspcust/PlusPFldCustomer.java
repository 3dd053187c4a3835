/*
 * Checks a CUSTOMER field against the PLUSPCUSTOMER table and copies the matched customer key back
 * into the field.
 */
package psdi.plusp.app.pluspcust;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusPFldCustomer extends MAXTableDomain
{

    public PlusPFldCustomer(MboValue mbv)
    {
        super(mbv);
        setRelationship("PLUSPCUSTOMER", "customer=:customer");
        String target[] = {"customer"};
        String source[] = {"customer"};
        setLookupKeyMapInOrder(target, source);
    }
}
