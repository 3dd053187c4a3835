package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WPMaterialSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * <div class="en">
 * Work Order Work Plan Material MboSet.
 * </div>
 */
@SuppressWarnings("serial")
public class PlusPWPMaterialSet extends WPMaterialSet implements
        PlusPWPMaterialSetRemote {

	/**
	 * <div class="en">
	 * Constructor.
	 * </div>
	 * @param ms
	 * <div class="en">psdi.mbo.MboServerInterface</div>
	 * @throws MXException
	 * <div class="en"> - exception</div>
	 * @throws RemoteException 
	 * <div class="en"> - exception</div>
	 */
    public PlusPWPMaterialSet(MboServerInterface ms)
            throws MXException, RemoteException {
        // The set is built through WPMaterialSet unchanged.
        super(ms);
    }

	/**
	 * <div class="en">
	 * Returns the MBO.
	 * </div>
	 * @param ms
	 * <div class="en">MboSet</div>
	 * @return
	 * <div class="en">the MBO </div>
	 * @throws MXException
	 * <div class="en"> - exception</div>
	 * @throws RemoteException 
	 * <div class="en"> - exception</div>
	 */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        // Material lines in this set are created as PlusPWPMaterial, which adds pricing and copy
        // rules.
        return new PlusPWPMaterial(ms);
    }
}
