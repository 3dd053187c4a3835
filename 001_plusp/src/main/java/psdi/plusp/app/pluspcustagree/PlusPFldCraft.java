/*
 * Craft lookup against CRAFT limited to the record's organization. It matches on orgid and craft
 * and copies both back from the chosen row; PlusPFldCraftRate reuses this setup.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Domain to restrict crafts for an organization
 */
public class PlusPFldCraft extends MAXTableDomain {
	public PlusPFldCraft(MboValue mbv) throws MXException, RemoteException {
		super(mbv);
		setRelationship("CRAFT", "orgid = :orgid and craft=:craft");
		String[] source = { "orgid", "craft" };
		String[] target = { "orgid", "craft" };
		this.setLookupKeyMapInOrder(target, source);
	}
}
