/*
 * Domain for plusPCustomer on a classification. It validates against PLUSPCUSTOMER and limits a
 * child's lookup list to its parent's customer. When a top-level classification changes, it copies
 * that record's orgId, siteId and plusPCustomer down through every level of CHILDREN.
 */
package psdi.plusp.app.assetcatalog;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Filter Field for PLUSPCUSTOMER
 */
public class PlusPFldPlusPCustomer extends MAXTableDomain {

	public PlusPFldPlusPCustomer(MboValue mbv) throws MXException,
			RemoteException {
		super(mbv);
		// The key map copies the lookup row's customer column into pluspcustomer when a row is
		// picked.
		setRelationship("PLUSPCUSTOMER", "customer=:pluspcustomer");
		String[] target = { "pluspcustomer" };
		String[] source = { "customer" };
		setLookupKeyMapInOrder(target, source);
	}

	public void action() throws MXException, RemoteException {
		super.action();
		setValuesToAllChildren();
	}
	
	
	/**
	 * Limits the list to the customer of the parent classification
	 */
	public MboSetRemote getList() throws MXException, RemoteException {
		String plusPCustomer = "";
		// A top-level classification keeps the unfiltered list. If a child's parent is missing or
		// has no customer, plusPCustomer stays empty and the filter still becomes customer = ''.
		if(!getMboValue("parentClassificationId").isNull()) {
			Mbo mbo =  getMboValue().getMbo();
			if(mbo != null) {
				MboRemote mboRemote = mbo.getMboSet("PARENT").getMbo(0);
				if(mboRemote != null && !mboRemote.getMboValueData("plusPCustomer").isNull())
					plusPCustomer = mboRemote.getString("plusPCustomer");
			}
			// Doubles single quotes so the SQL stays valid; for example, A'B gives customer =
			// 'A''B'.
			setListCriteria("customer = '" + plusPCustomer.replace("'", "''") + "'");
		}
		return super.getList();
	}

	/**
	 * Copies org, site and customer of a top level classification to all its children
	 * @throws RemoteException 
	 * @throws MXException 
	 */
	private void setValuesToAllChildren() throws MXException, RemoteException
	{
		MboRemote mboRemote;
		
		// Only a classification with no parent pushes its values down; for a child this method
		// does nothing.
		if(getMboValue("parentClassificationId").isNull())
		{
			String orgId = getMboValue("orgId").getString();
			String siteId = getMboValue("siteId").getString();
			String plusPCustomer = getMboValue("plusPCustomer").getString();
			
			MboSetRemote mboSetRemote = getMboValue().getMbo().getMboSet("CHILDREN");
			
			// The loop ends at the first index where getMbo returns null. Each child is updated
			// and then recursed into, so every depth gets the values.
			for(int i=0;(mboRemote=mboSetRemote.getMbo(i))!=null;i++)
			{
				mboRemote.setValue("orgId", orgId, 11L);			
				mboRemote.setValue("siteId", siteId, 11L);
				mboRemote.setValue("plusPCustomer", plusPCustomer, 11L);
				
				MboSetRemote mboSetRemoteChildren = mboRemote.getMboSet("CHILDREN");
				
				if(!mboSetRemoteChildren.isEmpty())
				{
					setValuesToAllChildrenOfChildren(mboSetRemoteChildren, orgId, siteId, plusPCustomer);
				}			
			}
		}
	
	} // setValuesToAllChildren()
	
	/**
	 * Copies the given values to every classification in the set and its descendants
	 * @param mboSetRemote
	 * @throws MXException
	 * @throws RemoteException
	 */
	private void setValuesToAllChildrenOfChildren(MboSetRemote mboSetRemote, 
													String orgId, 
													String siteId,
													String plusPCustomer
													) 
													throws MXException,
														RemoteException
	{
		MboRemote mboRemote;
		
		// The same walk as for the first level; recursion stops at a child whose CHILDREN set is
		// empty.
		for(int i=0; (mboRemote=mboSetRemote.getMbo(i))!=null; i++)
		{
			mboRemote.setValue("orgId", orgId, 11L);			
			mboRemote.setValue("siteId", siteId, 11L);
			mboRemote.setValue("plusPCustomer", plusPCustomer, 11L);
			
			MboSetRemote mboSetRemoteChildren = mboRemote.getMboSet("CHILDREN");
			
			if(!mboSetRemoteChildren.isEmpty())
			{
				setValuesToAllChildrenOfChildren(mboSetRemoteChildren, orgId, siteId, plusPCustomer);
			}
		}
	} // setValuesToAllChildrenOfChildren()
	
} // class
