/*
 * Validates applytktemplate against TKTEMPLATE by templateid and copies templateid back on a pick.
 * When condition "1" holds, it adds class = :objectname to the lookup's where clause.
 */
package psdi.plusp.app.plusprespplan;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusPFldTkTemplate extends MAXTableDomain {

    public PlusPFldTkTemplate(MboValue mbv) {
        super(mbv);
        setRelationship("TKTEMPLATE", "templateid=:applytktemplate");
        addConditionalListWhere("objectname", "1", "class = :objectname");

        String target[] = { "applytktemplate" };
        String source[] = { "templateid" };

        setLookupKeyMapInOrder(target, source);
    }
}
