package psdi.plusp.app.pluspcust;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Field Validator for the PARENT field on PLUSPCUST.
 * All PLUSPCUST records EXCEPT inactive PLUSPCUST records, records that have a parent and the one currently loading (we dont want the parent TO BE itself) 
 * are valid.
 */
public class PlusPFldParent extends MAXTableDomain
{
	
	public PlusPFldParent(MboValue mbv) throws MXException
	{
		super(mbv);		
		this.setRelationship("PLUSPCUSTOMER", "customer=:parent");
		// Only customers that are not inactive, have no parent of their own, and are not this
		// record can be chosen. The :customer is null branch covers a new record with no customer
		// yet.
		this.setListCriteria("status not in " +
				             "(select value from synonymdomain where maxvalue='INACTIVE' and domainid='PLUSPCUSTSTATUS') " +
				             "and parent is null " +
				             "and ((customer is not null and customer <> :customer) or (:customer is null))");
		String[] target = {"parent"};
		// The chosen customer's key is copied into parent.
		String[] source = {"customer"};
		this.setLookupKeyMapInOrder(target, source);
	}
}
