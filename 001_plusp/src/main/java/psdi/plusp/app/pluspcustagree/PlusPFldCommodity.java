/*
 * Lookup domain for a commodity code, or a service code on PLUSPPSSERVMU records, against
 * COMMODITIES. The list offers only rows with a parent, filtered to non-service items or to
 * procurement-type services, and is tied to the group field. On selection, action first copies the
 * matched row's parent into the group field, then lets the base class map the code, then nulls the
 * description field.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * If user has selected an item in the commodities table it will assign the data
 * to the lookup relationship.
 */
public class PlusPFldCommodity extends MAXTableDomain {
	private String commodityField = "commodity";
	private String commodityDescField = "commoditydesc";
	private String defaultExtraFilter = "isservice=:no";

	/**
	 * A null argument keeps the field default, except that on PLUSPPSSERVMU records the field name
	 * becomes service and the filter switches to service rows.
	 */
	public PlusPFldCommodity(MboValue mbv, String newField, String extraFilter, String descField) throws RemoteException {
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
		
		if (descField != null)
			commodityDescField = descField;
		
		setRelationship("COMMODITIES", "commodity=:" + commodityField);

		this.setListCriteria("parent is not null and " + defaultExtraFilter);

		// Registers a conditional list clause on the group attribute that limits choices to
		// children of the current group.
		addConditionalListWhere(commodityField + "group", "1", "parent=:" + commodityField + "group");

		String[] source = {"commodity"};
		String[] target = {commodityField};
		this.setLookupKeyMapInOrder(target, source);
	}
	
	@Override
	public void initValue() throws MXException, RemoteException {
		super.initValue();
		this.getMboValue().setFlag(16L, true);
	}

	public PlusPFldCommodity(MboValue mbv) throws RemoteException {
		this(mbv,null,null,null);
	}

	@Override
	public void action() throws MXException, RemoteException {
		// The first row of the relationship set is the commodity matching the new value. When
		// nothing matches, the group field is left unchanged.
		MboRemote selectedMbo = getMboSet().getMbo(0);
		if (selectedMbo!=null)
			getMboValue(this.commodityField + "group").setValue(selectedMbo.getString("parent"), 11L);
		super.action();
		getMboValue(this.commodityDescField).setValueNull(2L);
	}

}
