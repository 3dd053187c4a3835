/*
 * Lookup domain for a commodity group, or a service group on PLUSPPSSERVMU records. The looked-up
 * field is the commodity field name plus "group", matched against COMMODITIES rows with no parent.
 * It uses the same non-service or procurement-service filter as the commodity lookup, and
 * constructor arguments left null fall back to those defaults.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Lookup of commodity groups; changing the group clears the commodity.
 */
public class PlusPFldCommodityGroup extends MAXTableDomain {
	private String commodityField = "commodity";
	private String defaultExtraFilter = "isservice=:no";

	public PlusPFldCommodityGroup(MboValue mbv, String newField, String extraFilter) throws RemoteException {
		super(mbv);

		if (newField != null)
			commodityField = newField;
		else
			if (getMboValue().getMbo().isBasedOn("PLUSPPSSERVMU"))
				commodityField = "service";
		
		if (extraFilter != null)
			defaultExtraFilter = extraFilter;
		else			
			if (getMboValue().getMbo().isBasedOn("PLUSPPSSERVMU"))
				defaultExtraFilter = "isservice=:yes and servicetype in (select value from synonymdomain where domainid = 'SERVICETYPE' and (maxvalue='PROCURE' or maxvalue='BOTH'))";

		setRelationship("COMMODITIES", "commodity=:" + commodityField + "group");

		this.setListCriteria("parent is null and " + defaultExtraFilter);

		String[] source = {"commodity"};
		String[] target = {commodityField + "group"};
		this.setLookupKeyMapInOrder(target, source);
	}

	public PlusPFldCommodityGroup(MboValue mbv) throws RemoteException {
		this(mbv,null,null);
	}
	
	@Override
	public void action() throws MXException, RemoteException {
		super.action();
		// Runs after the base action has set the new group, so a commodity picked under the old
		// group never stays paired with a different group.
		getMboValue(commodityField).setValueNull();
	}

}
