/*
 * Makes the classification hierarchy path read-only when the record's owner is an active service
 * agreement, and editable when that agreement is inactive. Records owned by anything else, or by
 * nothing, keep whatever state the parent initialization left.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.app.assetcatalog.FldClassStructureHierarchyPath;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldClassStructureHierarchyPath extends FldClassStructureHierarchyPath
{
	 public PlusPFldClassStructureHierarchyPath(MboValue mbv) throws MXException 
	 {
		super(mbv);
	}
	 
	 @Override
	public void initValue() throws MXException, RemoteException 
	{
		 super.initValue();
		 MboValue mbv = getMboValue();
		 MboRemote owner = mbv.getMbo().getOwner();
		 if (owner != null)
		 {
			 if (owner.isBasedOn("PLUSPSERVAGREE"))
			 {
				 getMboValue().setReadOnly(((PlusPServiceAgreementRemote)owner).isActive());
			 }
		 }

	}

}
