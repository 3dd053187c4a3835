/*
 * Customer log entries: add needs an owner and fills the generated ID, record type and key,
 * customer and audit fields, while modify restamps the modify fields on saved entries. init flags
 * the key and creator fields on every entry, the content fields once saved, and the whole entry
 * when its customer differs from a customer owner's.
 */
package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPCustomerLog extends Mbo implements PlusPCustomerLogRemote {
	
	public PlusPCustomerLog(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}
	
	/**
	 * @param fieldsWritable
	 * Make these fields writable.
	 */
	public void makeFieldsWritable(String [] fieldsWritable)
	{
	    // Passes false for the same flag 7L that init sets to true, so callers can undo init's
	    // flag on the named fields.
	    setFieldFlag(fieldsWritable, 7L, false);
	}
	
	/**
	 * @see psdi.mbo.Mbo#init()
	 */
	public void init() throws MXException {
		super.init();
		
		//these fields are not allowed to modify
		setFieldFlag("pluspCustomerLogID", 7L, true);
		setFieldFlag("recordKey", 7L, true);
		setFieldFlag("createBy", 7L, true);
		setFieldFlag("createDate", 7L, true);
		
		// Only saved entries get these four content fields flagged; an entry still being added
		// leaves them open for input.
		if (!toBeAdded()) {
		    setFieldFlag("type", 7L, true);
		    setFieldFlag("description", 7L, true);
		    setFieldFlag("description_longdescription", 7L, true);
		    setFieldFlag("contact", 7L, true);
		}
		
		try {
			// canDelete repeats this exact test and throws, so such an entry also cannot be
			// deleted through this owner.
			if (this.getOwner()!=null && this.getOwner().isBasedOn("PLUSPCUSTOMER") && !this.getOwner().getString("customer").equals(this.getString("customer"))) {
				setFlag(7L, true);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			throw new MXApplicationException("system", "remoteexception");
		}
	}
	
	/**
	 * Override CanDelete.
	 */
	public void canDelete() throws MXException, RemoteException {
		
		if (this.getOwner()!=null && this.getOwner().isBasedOn("PLUSPCUSTOMER") && !this.getOwner().getString("customer").equals(this.getString("customer"))) {
			throw new MXApplicationException("pluspcustomer", "cannotEditParentLog");
		}
		
		super.canDelete();
		
	}

	/**
	 * Adds a log entry and fills in its key, customer and audit fields.
	 */
	public void add() throws MXException, RemoteException
	{        
        MboRemote owner = getOwner();
        if (owner == null)
        {
            throw new MXApplicationException("commlog", "ownerNull");
        }
        super.add();
        
        //assign the unique id of the log entry
        this.getMboValue("pluspCustomerLogID").generateUniqueID();
        setValue("recordtype", "CUSTOMER", 11L);
        setValue("recordkey", "CUSTOMER", 11L);
        setValue("customer", owner.getString("customer"), 11L);
        setValue("createBy", this.getUserInfo().getUserName(), 11L);
        setValue("createDate", new Date(), 11L);
        setValue("modifyBy", this.getUserInfo().getUserName(), 11L);
        setValue("modifyDate", new Date(), 11L);
        
   }
	/**
	 *  update modify date and modify by field.
	 */
	public void modify() throws MXException, RemoteException {
		// isModified keeps untouched entries from being stamped, and new entries skip this because
		// add already set both fields.
		if (isModified() && !toBeAdded()) {
			setValue("modifyDate", new Date(), 11L);
			setValue("modifyBy", this.getUserInfo().getUserName(), 11L);	
		}
	}
}
