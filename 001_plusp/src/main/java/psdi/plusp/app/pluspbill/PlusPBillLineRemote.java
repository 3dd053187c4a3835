package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

/**
 * This interface provides some helper methods that are used by the client code
 * while updating the billline
 * 
 * 
 */
public interface PlusPBillLineRemote extends StatefulMboRemote
{

	/**
	 * Applies a price delta to the line and, where the line is open, to the batch totals.
	 */
	public void updateTotalValues(double oldValue, double newValue) throws MXException, RemoteException;

	/**
	 * True when the line is APPROVED or RESOLVED.
	 */
	public boolean isFinished() throws MXException, RemoteException;

	/**
	 * Only false when the quote, the line status or the batch status blocks price edits.
	 */
	public boolean isPriceEditable() throws RemoteException;

	public void calculateTotals() throws MXException, RemoteException;

	public void changeStatus(String newStatus, Date statusDate, String memo, long accessModifier) throws MXException, RemoteException;

	public void updateTaxValues(double oldValue, double newValue) throws MXException, RemoteException;

}
