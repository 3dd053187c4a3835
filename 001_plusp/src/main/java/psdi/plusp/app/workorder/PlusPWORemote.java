package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WORemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * Remote interface shared by the work order, change and release record classes.
 */
public interface PlusPWORemote extends WORemote
{

	/**
	 * Warning message regarding WO tied to a Bill Batch. Returns a boolean so
	 * that the AppBean will know to print the message or not.
	 * @throws RemoteException 
	 */
	public boolean warnAssociatedWithBillBatch() throws RemoteException, MXException;

	/**
	 * Sets the flag to indicate whether the warning message was displayed or
	 * not. Called by Application Bean.
	 */
	public void setBillBatchWarned(boolean billBatchWarned) throws RemoteException;
	
	/*
	 * Handles a change of the work order location.
	 */
	public void modifyLocation() throws RemoteException, MXException;

	/*
	 * Resets the user input of the address.
	 */
	public void resetAddressUserInput() throws RemoteException;


	/**
	 * @see psdi.app.workorder.WORemote#recalculatePrices(MboRemote)
	 */
	public void recalculatePrices(MboRemote priceSched) throws RemoteException, MXException;

	/**
	 * Copies the planned fees and charges into the given set.
	 */
  public void copyPlanFeeChargeToGBTransSet(MboSetRemote planGBSet) throws RemoteException, MXException;


  /*
   * (non-Javadoc)
   * @see psdi.app.workorder.WORemote#calculateTotals()
   */
  public void calculateTotals() throws MXException, RemoteException;

  /**
   * Initializes the Quote fields.
   * 
   * @throws MXException
   */
  public void initQuote() throws RemoteException, MXException;
  
  /**
   * Copies over the contents of the child fields in the Quote Tab.
   * 
   * @throws RemoteException
   * @throws MXException
   */
  public void copyQuoteFields() throws RemoteException, MXException;

  /**
   * Undo the changes to the Quote fields if user cancels the wizard
   */
  public void undoQuoteChanges() throws RemoteException, MXException;
  
  /**
   * Sets the Modify PS flags
   * @throws RemoteException
   * @throws MXException
   */
  public void setModifyPSFlags() throws RemoteException, MXException;
  
  /**
   * Removes the price schedule.
   */
  public boolean removePS() throws RemoteException, MXException;
  
  /**
   * Sets the street address of the work order.
   */
  public void setStreetAddress() throws MXException, RemoteException;

  /**
   * Returns the work order with the given number as a PlusPWORemote.
   */
  PlusPWORemote getPlusPWOforWonum(String wonum) throws MXException, RemoteException;
  /**
   * Returns the work order for the given task id.
   */
  MboRemote getPlusPWOforTask(String taskId) throws MXException, RemoteException;

  /**
   * Default message keys for work orders. Classes that implement this interface may hide them with
   * their own constants of the same names.
   */
  static final String MSG_ASSOCIATE_WITH_CUSTOMER_AGREEMENT = "workOrderAssociateWithCustomerAgreement";
  static final String MSG_RETAIN_OR_COPY_LOCATION_ADDRESS = "workOrderRetainOrCopyLocationAddress";
  static final String MSG_ASSOCIATE_WITH_BILL_BATCH = "workOrderAssociateWithBillBatch";
  static final String MSG_REMOVE_PS_WO_BILLING = "removePSWOExtractedForBilling";
  static final String MSG_REMOVE_PS = "workOrderRemovePS";
}
