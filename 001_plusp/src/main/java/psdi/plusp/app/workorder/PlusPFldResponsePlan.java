/*
 * Lookup for the work order's response plan field, checked against PLUSPRESPPLAN by sanum.
 */
package psdi.plusp.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/**
 * Field Mak Domain override for WO 'Response Plan'
 */
public class PlusPFldResponsePlan extends MAXTableDomain
{

    public PlusPFldResponsePlan(MboValue mbv)
    {
        super(mbv);
        setRelationship("PLUSPRESPPLAN", "sanum = :pluspresponseplan");
        String source[] =
            { "sanum" };
        String target[] =
            { "pluspresponseplan" };
        // Arrays pair by position, so the picked sanum goes into pluspresponseplan.
        setLookupKeyMapInOrder(target, source);
    }
}
