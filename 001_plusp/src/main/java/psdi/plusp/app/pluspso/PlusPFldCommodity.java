package psdi.plusp.app.pluspso;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldCommodity extends MAXTableDomain {
    
	public PlusPFldCommodity(MboValue mbv) throws MXException {
		super(mbv);
		setRelationship("COMMODITIES", "commodity = :commodity");
        // get servicetype synonym objects
        String type[] = {"BOTH","PROVIDE"};
        // Only commodities whose service type is BOTH or PROVIDE are listed, after translation to
        // the site's synonyms.
        String typecodes = getTranslator().toExternalList("SERVICETYPE", type, mbv.getMbo());
        // build list criteria
        String listcrit = "parent is not null and isservice=:yes and servicetype in (" + typecodes + ")";
        // apply listcriteria
        setListCriteria(listcrit);
        // also include only items whose parent is the commoditygroup value
        addConditionalListWhere("commoditygroup","1", "parent=:commoditygroup");
        // set lookupkeymap
        String target[] = {"commodity", "commoditygroup"};
        // Picking a commodity also fills commoditygroup from its parent.
        String source[] = {"commodity","parent"};
        setLookupKeyMapInOrder(target, source);
        // replace default error 
        setErrorMessage("commodity","invalidcode");
	}

}
