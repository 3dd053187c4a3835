package psdi.plusp.app.workorder;

import java.rmi.RemoteException;
import java.util.HashSet;

import psdi.app.workorder.WO;
import psdi.app.workorder.WORemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfo;
import psdi.mbo.StatefulMboRemote;
import psdi.plusp.app.pluspcustagree.PlusPAgreementFinder;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Fee or charge line that belongs to a work order.
 */
public class PlusPWPGenBill extends Mbo implements PlusPWPGenBillRemote
{
 /**
  * @param ms
  */
 public PlusPWPGenBill(MboSet ms) throws MXException,RemoteException {
  super(ms);
 }

 /**
  * Applies the read-only rules to existing records.
  */
 public void init() throws MXException
 {
  super.init();
  // New records are skipped here; add sets their defaults.
  if (!toBeAdded())
  {
    try {
      // Under a WOACTIVITY owner, editing depends on the work order status; under any other owner
      // it depends on isReadOnly.
      if (getOwner() != null && getOwner().isBasedOn("WOACTIVITY"))
      {
        initValues();
      }
      else
      {
        applyEditRules();
      }
    } catch (RemoteException e) {
      // A RemoteException is only printed, and init goes on without the edit rules.
      e.printStackTrace();
    }
  }
 }

 /**
  * If this WPGENBILL record is associated with a task then we need to set
  * TaskId.
  * 
  * @throws MXException
  */
 private void setTaskIdIfAssociatedWithTask() throws MXException
 {
  String taskId;
  try {
    MboRemote taskWorkOrder = getTaskWorkOrder();
   if (taskWorkOrder != null && taskWorkOrder.getBoolean("istask"))
   {
    taskId = taskWorkOrder.getString("taskid");
    // Flag 11L is the value the class passes to every setValue call that fills in a derived field.
    setValue("taskid", taskId, 11L);
   }
  } catch (RemoteException e) {
   e.printStackTrace();
  }
 }

 /**
  * 
  * @throws MXException
  */
 private void applyEditRules() throws MXException
 {
  try {
    setFeesAndChargesEditSetting();
  } catch (RemoteException e) {
    e.printStackTrace();
  }
 }

 /**
  * 
  * @throws MXException
  */
 private void setFeesAndChargesEditSetting() throws MXException, RemoteException
  {
   boolean readOnly = isReadOnly();
   setFieldFlag("taskid",    MboConstants.READONLY, readOnly);
   setFieldFlag("type",      MboConstants.READONLY, readOnly);
   setFieldFlag("description", MboConstants.READONLY, readOnly);
   setFieldFlag("lineprice", MboConstants.READONLY, readOnly);
  }

 /**
  * Records in read-only mode are a result of two things:
  * 1. Record was created through the Price Schedule
  * 2. User can not add a new record to the set
  * 
  * @throws MXException
  * @throws RemoteException
  */
 public boolean isReadOnly() throws MXException, RemoteException
 {
  // Records added by the price schedule are always read-only.
  boolean readOnlyIfAddedByPriceSched = getBoolean("addedbyprsched");
  if (readOnlyIfAddedByPriceSched)
  {
   return true;
  }
  // A set that refuses adds shows up as a thrown MXApplicationException, which makes the record
  // read-only.
  try { ((MboSet) getThisMboSet()).canAdd(); }
  catch (MXApplicationException e) { return true; }
  return false;
 }

 /**
  * @see psdi.mbo.Mbo#save()
  */
 protected void save() throws MXException, RemoteException
 {
  // WONUM is filled in before the type is checked, so the sum update below uses the final WONUM.
  setWONumIfAssociatedWithTask();

  // if this bill type is "ACTUAL" then we should add the amount to
  // the sum for the agreement.
  if ("ACTUAL".equals(getTranslator().toInternalString("PLUSPGBTRANSTYPE", getString("type"))))
  {
   // Only lines whose type maps to the internal value ACTUAL are added to the owner's price sum.
   PlusPAgreementFinder.updateOwnerPriceSum(this, null, "estfee", false);
  }

  super.save();
 }

 /**
  * Sets WONUM from the task work order if a task is given, else from the owner.
  */
 public void setWONumIfAssociatedWithTask() throws RemoteException, MXException {
  // A task id takes priority over the owner's WONUM. If the task cannot be found, WONUM is left as
  // it is.
  if (!getMboValue("taskid").isNull())
  {
   MboRemote taskWorkOrder = getTaskWorkOrder();
   if (taskWorkOrder != null)
   {
    setValue("wonum", taskWorkOrder.getString("wonum"), 11L);
   }
  }
  else if (getOwner() != null)
  {
   setValue("wonum", getOwner().getString("wonum"), 11L);
  }
 }

 /**
  * Returns the task work order for this record's task id, or else the work order for its WONUM,
  * from the owning work order.
  * 
  * @return
  * @throws MXException
  */
 private MboRemote getTaskWorkOrder() 
 	throws MXException, RemoteException 
 {
	 MboRemote wo = getOwner();
	 if (wo != null && wo.isBasedOn("WORKORDER")) {
  // A task id is looked up among the owner's tasks; else this record's current WONUM among the
  // owner work order and its combined work orders.
  if (!isNull("taskid"))
   return ((WO)wo).getWOforTask(getString("taskid"));
  return ((WORemote)wo).getWoFromCombined(getString("wonum"));
	 }
	 // Returns null when there is no owner or the owner is not a work order.
	 return null;
 }

 /**
  * Set default values.
  * 
  * @see psdi.mbo.Mbo#add()
  */
 public void add() throws MXException, RemoteException
 {
  super.add();
  MboRemote owner = getOwner();
  if (owner != null) {
    setValue("wonum", owner.getString("wonum"), 11L);
  }

  // Lines entered by hand are never marked as added by the price schedule, so they can still be
  // deleted.
  setValue("addedbyprsched", false, 11L);
  setValue("enterby", getUserInfo().getUserName(), 11L);
  setValue("enterdate", MXServer.getMXServer().getDate(), 11L);
  setValue("transdate", MXServer.getMXServer().getDate(), 11L);
 }


 /* (non-Javadoc)
  * @see psdi.mbo.Mbo#canDelete()
  */
 public void canDelete() throws MXException, RemoteException {
  super.canDelete();
  // Lines added by the price schedule can never be deleted.
  if (getBoolean("addedbyprsched")) {
   throw new MXApplicationException("pluspservprov", "cannotDeleteFeeAddedByPrSched");
  }
  ((MboSet)getThisMboSet()).canAdd();
 }

 /**
  * Unless the status of the task work order (or of the owner when there is
  * no task) is 'WAPPR', the fields are made read-only.
  * 
  * @throws MXException
  */
 public void initValues() throws MXException, RemoteException
 {
  PlusPWORemote taskWO = (PlusPWORemote)getTaskWorkOrder();
  String intStatus = null;
  // With no task work order, the owner must be a StatefulMboRemote, or the cast fails.
  if (taskWO == null) {
    StatefulMboRemote statMbo = (StatefulMboRemote)getOwner();
    intStatus = statMbo.getInternalStatus();
  } else {
    intStatus = taskWO.getInternalStatus();
  }
	 
  // If the status is null, this line throws a NullPointerException.
  if (!intStatus.equalsIgnoreCase("WAPPR"))
  {
	   // All fields but wonum are read-only
	   String[] fieldNames = {
	     "taskid",
	     "type",
	     "description",
	     "lineprice"
	   };
	   setFieldFlag(fieldNames, MboConstants.READONLY, true);
  }
 }

 /* (non-Javadoc)
  * @see psdi.mbo.Mbo#skipCopyField(psdi.mbo.MboValueInfo)
  */
 protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException, MXException {
  // The set is static and filled once, so the same field list applies to every record.
  if (!isHashSetLoaded)
  {
   loadSkipFieldCopyHashSet();
  }

  // Names are stored in upper case, so the match depends on getName returning upper-case names.
  if (skipFieldCopy.contains(mvi.getName()))
  {
   return true;
  }

  return false;
 }

 /**
  * Loads the skip field copy HashSet with the entries to skip
  */
 protected void loadSkipFieldCopyHashSet() throws MXException, RemoteException
 {
  // The flag is set before the fields are added. The shared static list has no synchronization.
  isHashSetLoaded = true;
  skipFieldCopy.add("WONUM");
  skipFieldCopy.add("SITEID");
  skipFieldCopy.add("ADDEDBYPRSCHED");
  skipFieldCopy.add("ENTERBY");
  skipFieldCopy.add("ENTERDATE");
  skipFieldCopy.add("TRANSDATE");
  skipFieldCopy.add("PLUSPLINEPRICE");
 }
 
 /* (non-Javadoc)
  * @see psdi.mbo.Mbo#copy()
  */
 public MboRemote copy() throws MXException, RemoteException {
  // Loads the list before copying, so skipCopyField finds it ready.
  if (!isHashSetLoaded)
  {
   loadSkipFieldCopyHashSet();
  }
  return super.copy();
 }

 /* 
  * Fields skipped on copy, shared by all instances
  */
  protected static HashSet skipFieldCopy = new HashSet();
  protected static boolean isHashSetLoaded = false;
  
}
