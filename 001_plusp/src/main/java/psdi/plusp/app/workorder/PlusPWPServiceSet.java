package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WPServiceSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * <div class="en">
 * Work Order Work Plan Service MboSet.
 * </div>
 */
@SuppressWarnings("serial")
public class PlusPWPServiceSet extends WPServiceSet implements
        PlusPWPServiceSetRemote {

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
    public PlusPWPServiceSet(MboServerInterface ms) throws MXException, RemoteException
    {
        // The set is built through WPServiceSet unchanged.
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
        // Service lines in this set are created as PlusPWPService, so the service pricing and copy
        // rules apply.
        return new PlusPWPService(ms);
    }
}
