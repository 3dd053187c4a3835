/*
 * Vendor lookup that validates vendor against COMPANIES in the same organization, lists only
 * companies of type 'V', and copies orgid and company back into orgid and vendor.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldCompany extends MAXTableDomain {
	public PlusPFldCompany (MboValue mbv) throws MXException, RemoteException {
		super(mbv); 
		setRelationship("COMPANIES", "orgid = :orgid and company=:vendor");
		setListCriteria("type = 'V'");
		String[] source = {"orgid","company"};
		String[] target = {"orgid","vendor"};
		this.setLookupKeyMapInOrder(target,source);
	}
}
