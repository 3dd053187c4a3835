/*
 * Field class validating siteid against SITE, with the lookup mapping siteid straight back onto
 * siteid.
 */
package psdi.plusp.app.pluspso;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusPFldSite extends MAXTableDomain {

	public PlusPFldSite(MboValue mbv) {
		super(mbv);
        setRelationship("SITE","siteid=:siteid");
        // setup lookupkeymap
        String target[] = {"siteid"};
        String source[] = {"siteid"};
        setLookupKeyMapInOrder(target,source);
	}

}
