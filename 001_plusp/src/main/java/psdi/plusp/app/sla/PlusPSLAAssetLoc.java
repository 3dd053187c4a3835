package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.sla.SLAAssetLoc;
import psdi.app.sla.SLAAssetLocRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * @see psdi.app.sla.SLA Asset Location
 */
public class PlusPSLAAssetLoc extends SLAAssetLoc
		 implements SLAAssetLocRemote {

	/**
	 * @exception RemoteException
	 *                Remote exception
	 */
	public PlusPSLAAssetLoc(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}
	
	/**
	 * Set initial properties for this record.
	 */
	public void add() throws MXException, RemoteException {
		// Every record is linked to its owner agreement by copying the owner's "sanum" as the key.
		this.setValue("slanum", getOwner().getString("sanum"), MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
		
		this.setRequiredFields();
	}

	private void setRequiredFields() throws MXException, RemoteException {
		// Records in the asset-type relationship require only assettype.
		if (this.getThisMboSet().getRelationName().equals("SLAASSETLOCTYPE"))
		{
			this.setFieldFlag("assettype", 8L, true);
		}
		else 
		{
			// Whichever of asset or location is already filled becomes the required one; if
			// neither is filled, both are required until one is chosen.
			if (!this.isNull("assetnum")) // An Asset is selected: asset is required but location is not
			{
				this.setFieldFlag("assetnum", 8L, true); 
				this.setFieldFlag("location", 8L, false); 
			}
			else if (!this.isNull("location")) // A Location is selected: location is required but asset is not
			{
				this.setFieldFlag("location", 8L, true); 
				this.setFieldFlag("assetnum", 8L, false); 
			}
			else // Neither is selected: both are required
			{
				this.setFieldFlag("assetnum", 8L, true); 
				this.setFieldFlag("location", 8L, true); 	
			}
		}
	}
}
