/*
 * Holds the fee and charge lines of a work order work plan, building each row as a PlusPWPGenBill.
 * canAdd only lets rows be added under a work order owner, and leaves the rest of that decision to
 * a PlusPWorkorderUtil built from that owner. Registered listeners share one set and are told of
 * each add, remove and reported modification, always after the superclass step has returned.
 */
package psdi.plusp.app.workorder;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetListenable;
import psdi.mbo.MboSetListener;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/**
 * <div class="en">
 * Work Order Work Plan Fees and Charges MboSet.
 * </div>
 */
@SuppressWarnings("serial")
public class PlusPWPGenBillSet extends MboSet implements PlusPWPGenBillSetRemote, MboSetListenable {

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
    public PlusPWPGenBillSet(MboServerInterface ms) throws MXException, RemoteException {
        super(ms);
    }

    /**
     * <div class="en">
     * Return the PlusPWPGenBill MBO.
     * </div>
     */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusPWPGenBill(ms);
    }

    /**
     * <div class="en">
     * Determine if the MboSet can be added to
     * </div>
     * @throws MXException a MXException
     */
    public void canAdd() throws MXException {
        try {
            MboRemote owner = getOwner();
    		PlusPWorkorderUtil util;

            // A null owner, or one not based on WORKORDER, falls to the else branch, so a set
            // without a work order owner always refuses additions.
            if (owner != null && owner.isBasedOn("WORKORDER")) {
                util = new PlusPWorkorderUtil((Mbo)owner);
                util.canAddEditFeesCharges();
            }
            else {
                throw new MXApplicationException("pluspwo", "ownerWoWPGenBill");
            }
        }
        catch (RemoteException re) {
            // canAdd declares only MXException, so a remote failure is wrapped as an
            // MXSystemException.
            throw new MXSystemException("system", "remote", re);
        }
    }

    /**
     * A HashSet keeps a listener that is registered twice from being notified twice; the order of
     * notification is unspecified.
     */
    Set listeners = new HashSet();
    public void addListener(MboSetListener l) {
    listeners.add(l);
    }

    public void removeListener(MboSetListener l) {
    listeners.remove(l);
    }

    public void reportModifiedMbo(MboRemote modifiedMbo) throws MXException, RemoteException {
    Iterator e = listeners.iterator();
    while (e.hasNext()) {
        MboSetListener l = (MboSetListener)e.next();
        l.modifiedMbo(modifiedMbo);
    }
    }

    public MboRemote addAtIndex(long accessModifier, int index) throws MXException, RemoteException {
    // If the superclass add throws, no listener hears of it; the position passed is
    // getCurrentPosition at notification time, not the index argument.
    MboRemote mbo = super.addAtIndex(accessModifier, index);
    Iterator e = listeners.iterator();
    while (e.hasNext()) {
        MboSetListener l = (MboSetListener)e.next();
        l.addedMbo(mbo, getCurrentPosition());
    }
    return mbo;
    }

    public void remove(MboRemote mbo) throws MXException, RemoteException {
    // As with adds, listeners learn of the removal only after the superclass remove has returned.
    super.remove(mbo);
    Iterator e = listeners.iterator();
    while (e.hasNext()) {
        MboSetListener l = (MboSetListener)e.next();
        l.removedMbo(mbo, getCurrentPosition());
    }
    }
}
