package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WPToolSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * <div class="en">
 * Work Order Work Plan Tool MboSet.
 * </div>
 */
@SuppressWarnings("serial")
public class PlusPWPToolSet extends WPToolSet implements PlusPWPToolSetRemote {

	/**
	 * <div class="en">
	 * Constructor.
	 * </div>
	 * @param ms
     * <div class="en">MboServerInterface</div>
     * @throws MXException
     * <div class="en"> - exception</div>
	 * @throws RemoteException 
	 * <div class="en"> - exception</div>
	 */
    public PlusPWPToolSet(MboServerInterface ms)
            throws MXException, RemoteException {
        // The set is built through WPToolSet unchanged.
        super(ms);
    }

    /**
     * <div class="en">
     * Returns the Mbo
     * </div>
     * @param ms
     * <div class="en">MboSet</div>
     * @return
     * <div class="en">MBO</div>
     * @throws MXException
     * <div class="en"> - exception</div>
     * @throws RemoteException 
     * <div class="en"> - exception</div>
     */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        // Tool lines in this set are created as PlusPWPTool, so tool pricing and copy rules apply.
        return new PlusPWPTool(ms);
    }
}
