package psdi.plusp.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/**
 * Field Mak Domain override for WO 'Agreement'. 
 * Filter based on Service Agreement
 */

public class PlusPFldWOAgreement extends MAXTableDomain
{
    /**
     * Filter Agreement Set
     */
    public PlusPFldWOAgreement(MboValue mbv)
    {
        super(mbv);
        setRelationship("PLUSPAGREEMENT", "orgid=:orgid "
                                           + " and revisionnum=:plusprevnum "
                                           + "and agreement=:pluspagreement");
        String target[] =
            { "orgid", "plusprevnum", "pluspagreement" };
        String source[] =
            { "orgid", "revisionnum", "agreement" };
        // The arrays pair by position: plusprevnum takes revisionnum and pluspagreement takes
        // agreement from the chosen row.
        setLookupKeyMapInOrder(target, source);
    }
}
