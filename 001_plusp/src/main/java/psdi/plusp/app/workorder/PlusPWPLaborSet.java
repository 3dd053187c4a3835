package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WPLaborSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * <div class="en">
 * Work Order Work Plan Labor MboSet.
 * </div>
 */
@SuppressWarnings("serial")
public class PlusPWPLaborSet extends WPLaborSet implements PlusPWPLaborSetRemote {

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
    public PlusPWPLaborSet(MboServerInterface ms)  throws MXException, RemoteException
    {
        // The set is built through WPLaborSet unchanged.
        super(ms);
    }

    /**
     * <div class="en">
     * Returns the MBO.
     * </div>
     * @param ms
     * <div class="en">MboSet</div>
     * @return
     * <div class="en">instance of the "PlusPWPLabor" class</div>
     * @throws MXException 
     * <div class="en"> - exception</div>
     * @throws RemoteException 
     * <div class="en"> - exception</div>
     */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        // Labor lines in this set are created as PlusPWPLabor, which adds the price and copy
        // behavior.
        return new PlusPWPLabor(ms);
    }

}
