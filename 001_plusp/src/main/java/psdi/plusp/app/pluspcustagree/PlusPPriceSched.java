/*
 * Price schedule record that lives under an agreement owner and keeps itself and its markup,
 * pricing, asset and application child sets in line with that owner. On add it takes orgid,
 * status, agreement, customer, revision and start date from the owner. On load it reapplies the
 * four no-charge switches, which zero markup fields and delete or undelete the matching child
 * sets, and it sets flag 7 from the owner's isStatusEditable. Key changes flow down through
 * propagateKeyValue, copy clones the child sets into the duplicate, and save drops a lone blank
 * condition before the framework save runs.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetInfo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueInfo;
import psdi.mbo.StatefulMboRemote;
import psdi.mbo.StatusHandler;
import psdi.plusp.app.pluspcustagree.virtual.PlusPPricesStatusHandler;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreement;
import psdi.server.MXServer;
import psdi.util.MXAccessException;
import psdi.util.MXException;

/**
 * Class relating to Price Schedule (PS) records.
 * 
 * When fields or child relationships are added to PS, check whether the copy
 * method has to copy them as well.
 * @see PlusPPriceSched#copy
 */
public class PlusPPriceSched extends PlusPServiceAgreement implements PlusPPriceSchedRemote, StatefulMboRemote {
	
    public PlusPPriceSched(MboSet ms) throws RemoteException, MXException {
        super(ms);
    }
   	
    /**
     * The auto-keyed sanum field identifies the record; generateAutoKey fills it during add.
     */
    public String getIdField() {
        return "sanum";
    }

    /* (non-Javadoc)
     * @see psdi.plusp.app.pluspserviceagree.PlusPServiceAgreement#getStatusHandler()
     */
    protected StatusHandler getStatusHandler() {
    	// virtual status handler for price schedules
    	return new PlusPPricesStatusHandler(this);
    }

	/* (non-Javadoc)
	 * @see psdi.plusp.app.pluspserviceagree.PlusPServiceAgreement#getStatusListName()
	 */
	public String getStatusListName() {
		// The same status domain is used by toInternalAgreeStatus when it translates statuses.
		return "PLUSPAGREESTATUS";
	}
	
    /**
     * Every load forces servicetype to PS and reapplies flags in a fixed order, so the later steps
     * decide the final state of fields set by earlier ones.
     */
    public void init() throws MXException {
        super.init();
        try {
            setFieldFlag("calendarorgid", 7L, true);
            setValue("servicetype", "PS", 11L);
            setFieldFlag("totalbilled", 7L, true);

            // Only records already stored reapply the no-charge switches; a record still to be
            // added skips them and keeps its child sets as they are.
            if (!toBeAdded()) {
                updateNoChargeLabor();
                updateNoChargeMaterial();
                updateNoChargeService();
                updateNoChargeTool();
            }

            // Flag 8 on transtype follows fixedamount: a fixedamount of 100 sets it, and a null
            // fixedamount clears it.
            setFieldFlag("transtype", 8L, !isNull("fixedamount"));

            // New records keep their default flags; stored ones take editability from the
            // agreement owner.
            if (!isNew()) {
                setMboEditabilityForStatus();
            }
            enableCalendarFields();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (MXException e) {
            // An MXException is printed and rethrown, while a RemoteException is printed and not
            // rethrown, so the remaining steps in the try block are skipped without the caller
            // being told.
            e.printStackTrace();
            throw e;
        }
    }

	/**
	 * For the eight listed markup, pricing and asset relationships under a PlusPAgreement owner,
	 * the new set gets flag 7 cleared when the owner's status is editable and set when it is not.
	 * Other relationships, and sets whose owner is not a PlusPAgreement, keep whatever the
	 * superclass gave them.
	 */
	public void initRelationship(String relationName, MboSetRemote mboSet) throws MXException,
			RemoteException {
		super.initRelationship(relationName, mboSet);
		MboRemote owner = getOwner();
		if (owner != null && owner instanceof PlusPAgreement) {
			if (relationName.equalsIgnoreCase("PLUSPPSASSETMGT")
					|| relationName.equalsIgnoreCase("PLUSPPSASSETUSE")
					|| relationName.equalsIgnoreCase("PLUSPPSASSETPERF")
					|| relationName.equalsIgnoreCase("PLUSPCRAFTMU")
					|| relationName.equalsIgnoreCase("PLUSPCRAFTPRIC")
					|| relationName.equalsIgnoreCase("PLUSPMATMU")
					|| relationName.equalsIgnoreCase("PLUSPSERVMU")
					|| relationName.equalsIgnoreCase("PLUSPTOOLSMU")) {
				if (((PlusPAgreement) owner).isStatusEditable()) {
					mboSet.setFlag(7L, false);
				} else {
					mboSet.setFlag(7L, true);
				}
			}
		}
	}

	/**
	 * Applies the owner's isStatusEditable rule to this record itself. A null owner or an owner of
	 * any other type fails the instanceof test and leaves the flag unchanged.
	 */
	protected void setMboEditabilityForStatus() throws MXException,
			RemoteException {
		MboRemote owner = getOwner();
		if (owner != null && owner instanceof PlusPAgreement) {
			if (((PlusPAgreement) owner).isStatusEditable()) {
				setFlag(7L, false);
			} else {
				setFlag(7L, true);
			}
		}
	}

	protected MboSetRemote getStatusHistory() throws MXException, RemoteException {
		return (MboSetRemote) getMboSet("PLUSPPRICSCHEDUMMY"); 
	}

    /**
     * Sets flag 7 to the same state on the six markup fields and on the five markup and pricing
     * child sets together. Passing true sets it on all of them and false clears it; the three
     * asset sets are not touched.
     */
    public void setSOFieldFlags(boolean state) throws RemoteException, MXException {
        String[] pricesFields = {
            "mumaterials", "mumaterialsns", "muinternallabor", "muexternallabor", "mutools",
            "muservices"
        };
        setFieldFlag(pricesFields, 7L, state);
        getMboSet("PLUSPCRAFTMU").setFlag(7L, state);
        getMboSet("PLUSPCRAFTPRIC").setFlag(7L, state);
        getMboSet("PLUSPMATMU").setFlag(7L, state);
        getMboSet("PLUSPSERVMU").setFlag(7L, state);
        getMboSet("PLUSPTOOLSMU").setFlag(7L, state);
    }

    /**
     * The key comes first: generateAutoKey needs the record to be in its to-be-added state, and
     * sanum must hold a value before it is mirrored into sanum_ps.
     */
    public void add() throws MXException, RemoteException {
        super.add();
        generateAutoKey();
		setValue("sanum_ps", getString("sanum"));
        MboRemote owner = getOwner();
        // Without an owner, only the generated keys are filled and the parent fields stay at their
        // defaults.
        if (owner != null) {
            // copy parents data
            String orgid = owner.getString("orgid");
            setValue("orgid", orgid, 9L);
            // After orgid is copied from the owner, flag 7 is set on the field so it stays as the
            // owner's value.
            setFieldFlag("orgid", 7L, true);

            String status = owner.getString("status");
            // The new price schedule starts in the same status as its owner, so validateStatus and
            // the editability checks see the owner's state.
            setValue("status", status, 9L);

            String agreement = owner.getString("agreement");
            setValue("agreement", agreement, 9L);

            String customer = owner.getString("customer");
            setValue("customer", customer, 9L);
            
            setValue("revisionnum", owner.getInt("revisionnum"), 9L);
            setValue("startdate", owner.getDate("startdate"), 9L);
        }
    }

    /**
     * Only an agreement key cascades: it is written into each row of the eight child sets and then
     * into this record. The revisionnum, sanum, sanum_ps and priceschedule keys are set on this
     * record only, and any other key name is ignored.
     */
    public void propagateKeyValue(String keyName, String keyValue)
	    throws MXException, RemoteException {
        if (keyName.equalsIgnoreCase("agreement")) {
            // Propagate the agreement to the relationships below price schedule
            // relationships
            MboSetRemote mbosetremote = getMboSet("PLUSPPSASSETMGT");
            MboRemote mboremote;
            for (mboremote = mbosetremote.moveFirst(); mboremote != null; mboremote = mbosetremote.moveNext()) {
                mboremote.setValue("agreement", keyValue, 2L);
            }

            mbosetremote = getMboSet("PLUSPPSASSETUSE");
            for (mboremote = mbosetremote.moveFirst(); mboremote != null; mboremote = mbosetremote.moveNext()) {
                mboremote.setValue("agreement", keyValue, 2L);
            }

            mbosetremote = getMboSet("PLUSPPSASSETPERF");
            for (mboremote = mbosetremote.moveFirst(); mboremote != null; mboremote = mbosetremote.moveNext()) {
                mboremote.setValue("agreement", keyValue, 2L);
            }

            mbosetremote = getMboSet("PLUSPCRAFTMU");
            for (mboremote = mbosetremote.moveFirst(); mboremote != null; mboremote = mbosetremote.moveNext()) {
                mboremote.setValue("agreement", keyValue, 2L);
            }

            mbosetremote = getMboSet("PLUSPCRAFTPRIC");
            for (mboremote = mbosetremote.moveFirst(); mboremote != null; mboremote = mbosetremote.moveNext()) {
                mboremote.setValue("agreement", keyValue, 2L);
            }

            mbosetremote = getMboSet("PLUSPMATMU");
            for (mboremote = mbosetremote.moveFirst(); mboremote != null; mboremote = mbosetremote.moveNext()) {
                mboremote.setValue("agreement", keyValue, 2L);
            }

            mbosetremote = getMboSet("PLUSPSERVMU");
            for (mboremote = mbosetremote.moveFirst(); mboremote != null; mboremote = mbosetremote.moveNext()) {
                mboremote.setValue("agreement", keyValue, 2L);
            }

            mbosetremote = getMboSet("PLUSPTOOLSMU");
            for (mboremote = mbosetremote.moveFirst(); mboremote != null; mboremote = mbosetremote.moveNext()) {
                mboremote.setValue("agreement", keyValue, 2L);
            }

            // This record's own agreement is written last, after all child rows hold the new
            // value.
            setValue("agreement", keyValue, 2L);
        }
        if (keyName.equalsIgnoreCase("revisionnum")) {
        	setValue("revisionnum", keyValue, 2L);
        }
        if (keyName.equalsIgnoreCase("sanum")) {
        	setValue("sanum", keyValue, 2L);
        }
        if (keyName.equalsIgnoreCase("sanum_ps")) {
        	setValue("sanum_ps", keyValue, 2L);
        }
        if (keyName.equalsIgnoreCase("priceschedule")) {
        	setValue("priceschedule", keyValue, 2L);
        }
    }

    /**
     * A record still to be added gets sanum from the field's auto-key only when the field is null
     * and not read-only, so a value the user entered is kept. Calling this on a stored record
     * throws CantGenAutoKey with the object name.
     */
    public void generateAutoKey() throws RemoteException, MXException {
    	if (toBeAdded()) {

    		MboValue sanumValue = getMboValue("sanum");
    		if (sanumValue.isNull() && !sanumValue.isReadOnly()) {
    			sanumValue.autoKey();
    			setValue("sanum", sanumValue.getString());
    		}
    	}
    	else {
    		Object[] param = { getName() };
    		throw new MXAccessException("access", "CantGenAutoKey", param);
    	}
    }

    /**
     * A null status returns null; otherwise the external value is mapped to its internal value in
     * the PLUSPAGREESTATUS list.
     */
    public String toInternalAgreeStatus(String status) throws MXException {
        if (status == null) {
            return null;
        }
        String internalStatus = getTranslator().toInternalString("PLUSPAGREESTATUS", status);
        return internalStatus;
    }

    
    /**
     * Finds the topmost record by walking the owner chain, or uses this record when it has no
     * owner, and reads that record's status in internal form. If the status is APPR, EXPIRE,
     * SUSPND, CANCEL, CLOSE or WSTART, it throws invalidStatusTo with that status; any other
     * internal value passes.
     */
    public void validateStatus() throws MXException, RemoteException {
        String[] params = new String[1];
        MboRemote owner = getOwner();
        MboRemote agreement = null;
        if (owner == null) {
            agreement = this;
        } else {
            agreement = owner;
            // The loop stops once getOwner returns null, so agreement holds the root. For example,
            // in the chain price schedule, agreement, no owner, it ends on the agreement.
            while (owner != null) {
                agreement = owner;
                owner = agreement.getOwner();
            }
        }
        String status = toInternalAgreeStatus(agreement.getString("status"));
        if (status.equalsIgnoreCase("APPR") || 
                status.equalsIgnoreCase("EXPIRE")|| 
                status.equalsIgnoreCase("SUSPND") || 
                status.equalsIgnoreCase("CANCEL") || 
                status.equalsIgnoreCase("CLOSE") || 
                status.equalsIgnoreCase("WSTART")) {
            params[0] = status;
            throw new MXAccessException("pluspservprov", "invalidStatusTo", params);
        } 

    }

    /**
     * Nothing is copied when the selection set is empty or has no selected rows. The set already
     * built for this record is preferred, so rows added earlier in the session stay in the same
     * set that receives the copies.
     */
    public void copyCraftsToMU(MboSetRemote selSet) throws RemoteException, MXException {
    	if (selSet.isEmpty()) {
    		return;
    	}

        Vector selectedResources = selSet.getSelection();
        if (selectedResources.size() == 0) {
            return;
        }
        
        MboSetRemote mySet = (MboSetRemote) getInstanciatedMboSet("PLUSPCRAFTMU");
        if (mySet == null) {
            mySet = (MboSetRemote) getMboSet("PLUSPCRAFTMU");
        }
        String[] srcAttributes = {"craft", "orgid"};
        String[] destAttributes = {"craft", "orgid"};
        // The craft and orgid values of each selected row are copied into the same-named fields of
        // the markup rows.
        mySet.copy(selSet, srcAttributes, destAttributes);

    }

    /**
     * Follows the same steps as copyCraftsToMU, but the craft and orgid values go into the
     * PLUSPCRAFTPRIC rate set instead.
     */
    public void copyCraftsToRate(MboSetRemote selSet) throws RemoteException, MXException {
    	if (selSet.isEmpty()) {
    		return;
    	}
    	
        Vector selectedResources = selSet.getSelection();
        if (selectedResources.size() == 0) {
            return;
        }
        
        MboSetRemote mySet = (MboSetRemote) getInstanciatedMboSet("PLUSPCRAFTPRIC");
        if (mySet == null) {
            mySet = (MboSetRemote) getMboSet("PLUSPCRAFTPRIC");
        }

        String[] srcAttributes = {"craft", "orgid"};
        String[] destAttributes = {"craft", "orgid"};
        mySet.copy(selSet, srcAttributes, destAttributes);

    }

    /**
     * Selected commodity rows become service markup rows: commodity goes into service and parent
     * goes into servicegroup.
     */
    public void copyServicesToMU(MboSetRemote selSet) throws RemoteException, MXException {
    	if (selSet.isEmpty()) {
    		return;
    	}
		
		Vector selectedResources = selSet.getSelection();
        if (selectedResources.size() == 0) {
            return;
        }

        MboSetRemote mySet = (MboSetRemote) getInstanciatedMboSet("PLUSPSERVMU");
        if (mySet == null) {
            mySet = (MboSetRemote) getMboSet("PLUSPSERVMU");
        }

        String[] srcAttributes = {"commodity", "parent"};
        String[] destAttributes = {"service", "servicegroup"};
        mySet.copy(selSet, srcAttributes, destAttributes);
    }

    /**
     * Selected item rows become tool markup rows: itemnum goes into tool and commoditygroup keeps
     * its name; empty input or an empty selection returns early.
     */
    public void copyToolsToMU(MboSetRemote selSet) throws RemoteException, MXException {
    	if (selSet.isEmpty()) {
    		return;
    	}
    	
        Vector selectedResources = selSet.getSelection();
        if (selectedResources.size() == 0) {
            return;
        }
        
        MboSetRemote mySet = (MboSetRemote) getInstanciatedMboSet("PLUSPTOOLMU");
        if (mySet == null) {
            mySet = (MboSetRemote) getMboSet("PLUSPTOOLMU");
        }

        String[] srcAttributes = { "itemnum", "commoditygroup" };
        String[] destAttributes = { "tool", "commoditygroup" };
        mySet.copy(selSet, srcAttributes, destAttributes);
    }

    /**
     * Selected commodity rows become material markup rows: commodity keeps its name and parent
     * goes into commoditygroup.
     */
    public void copyMaterialsToMU(MboSetRemote selSet) throws RemoteException, MXException {
		if (selSet.isEmpty()) {
			return;
		}

        Vector selectedResources = selSet.getSelection();
        if (selectedResources.size() == 0) {
            return;
        }

        MboSetRemote mySet = (MboSetRemote) getInstanciatedMboSet("PLUSPMATMU");
        if (mySet == null) {
            mySet = (MboSetRemote) getMboSet("PLUSPMATMU");
        }

        String[] srcAttributes = { "commodity", "parent" };
        String[] destAttributes = { "commodity", "commoditygroup" };
        mySet.copy(selSet, srcAttributes, destAttributes);

    }

    /**
     * When a record is copied, its key fields, its four accumulated totals, its status and its
     * start date are not carried over; every other field is decided by the superclass rule.
     */
    protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException, MXException {
        if (mvi.getName().equalsIgnoreCase("SANUM")) {
            return true;
        }
        if (mvi.getName().equalsIgnoreCase("SANUM_PS")) {
            return true;
        }
        if (mvi.getName().equalsIgnoreCase("AGREEMENT")) {
            return true;
        }
        if (mvi.getName().equalsIgnoreCase("REVISIONNUM")) {
            return true;
        }
        if (mvi.getName().equalsIgnoreCase("PRETAXTOTAL")
                || mvi.getName().equalsIgnoreCase("TOTALTAX")
                || mvi.getName().equalsIgnoreCase("TOTALBILLED")
                || mvi.getName().equalsIgnoreCase("TOTALBASEBILLED")) {
            return true;
        }
        if (mvi.getName().equalsIgnoreCase("STATUS")) {
            return true;
        }
        if (mvi.getName().equalsIgnoreCase("STARTDATE")) {
            return true;
        }
        return super.skipCopyField(mvi);
    }

    /**
     * When nochargelabor is set, both labor markups are zeroed, flag 7 is set on them, and every
     * row in the craft pricing and craft markup sets is marked deleted. When it is clear, the flag
     * is cleared and those rows are undeleted, so switching back restores rows marked in the same
     * session; the markup values stay at zero.
     */
    public void updateNoChargeLabor() throws RemoteException, MXException {
        if (getBoolean("nochargelabor")) {
            setValue("MUINTERNALLABOR", 0D, 2L);
            setValue("MUEXTERNALLABOR", 0D, 2L);

            setFieldFlag("MUINTERNALLABOR", 7L, true);
            setFieldFlag("MUEXTERNALLABOR", 7L, true);

            getMboSet("PLUSPCRAFTPRIC").deleteAll();
            getMboSet("PLUSPCRAFTMU").deleteAll();
        } else {
            setFieldFlag("MUINTERNALLABOR", 7L, false);
            setFieldFlag("MUEXTERNALLABOR", 7L, false);

            getMboSet("PLUSPCRAFTPRIC").undeleteAll();
            getMboSet("PLUSPCRAFTMU").undeleteAll();
        }
    }

    /**
     * Follows the same pattern as the labor switch, for the two material markups and the
     * PLUSPMATMU set.
     */
    public void updateNoChargeMaterial() throws RemoteException, MXException {
        if (getBoolean("nochargematerial")) {
            setValue("MUMATERIALS", 0D, 2L);
            setValue("MUMATERIALSNS", 0D, 2L);

            setFieldFlag("MUMATERIALS", 7L, true);
            setFieldFlag("MUMATERIALSNS", 7L, true);

            getMboSet("PLUSPMATMU").deleteAll();
        } else {
            setFieldFlag("MUMATERIALS", 7L, false);
            setFieldFlag("MUMATERIALSNS", 7L, false);

            getMboSet("PLUSPMATMU").undeleteAll();
        }
    }

    /**
     * Follows the same pattern for the single services markup and the PLUSPSERVMU set.
     */
    public void updateNoChargeService() throws RemoteException, MXException {
        if (getBoolean("nochargeservice")) {
            setValue("MUSERVICES", 0D, 2L);

            setFieldFlag("MUSERVICES", 7L, true);

            getMboSet("PLUSPSERVMU").deleteAll();
        } else {
            setFieldFlag("MUSERVICES", 7L, false);

            getMboSet("PLUSPSERVMU").undeleteAll();
        }
    }

    /**
     * Follows the same pattern for the tools markup and the PLUSPTOOLSMU set.
     */
    public void updateNoChargeTool() throws RemoteException, MXException {
        if (getBoolean("nochargetool")) {
            setValue("MUTOOLS", 0D, 2L);

            setFieldFlag("MUTOOLS", 7L, true);

            getMboSet("PLUSPTOOLSMU").deleteAll();
        } else {
            setFieldFlag("MUTOOLS", 7L, false);

            getMboSet("PLUSPTOOLSMU").undeleteAll();
        }
    }

	public void modify() throws MXException, RemoteException {
		super.modify();
		
		String userName = getUserName();
		// Every modification records the current user in changeby, alongside the server date set
		// below.
		setValue("changeby", userName, 11L);
		
		// The date is taken from the server so that every change is stamped with the same clock.
		Date today = MXServer.getMXServer().getDate();
		setValue("changedate", today, 11L);
	}

	/*
	 * Override delete to cascade to service condition records
	 * @see psdi.mbo.Mbo#delete(long)
	 */
	public void delete(long accessModifier) throws MXException, RemoteException {
		super.delete(accessModifier);
		// The condition rows are deleted only after super.delete returns, so they stay untouched
		// when the record's own delete throws.
		getMboSet("PLUSPAPPLCOND").deleteAll(2L);	
	}

	/*
	 * Price Sched cannot be deleted if their parent PA is not editable
	 */
	public void canDelete() throws MXException, RemoteException {
		// The superclass checks run first; then the agreement owner's canPerformEdit throws to
		// block the delete when the agreement is not editable.
		super.canDelete();
        MboRemote owner = getOwner();
        if (owner instanceof PlusPAgreement) {
            ((PlusPAgreement)owner).canPerformEdit();
        }		
	}

	/* (non-Javadoc)
	 * @see psdi.plusp.app.pluspcustagree.PlusPPriceSchedRemote#isActive()
	 */
	public boolean isActive() throws MXException, RemoteException {
		// The one-argument-free form never rethrows the agreement's status error; it reports that
		// error as true.
		return isActive(false);
	}
	
	/* (non-Javadoc)
	 * @see psdi.plusp.app.pluspcustagree.PlusPPriceSchedRemote#isActive()
	 */
	public boolean isActive(boolean throwError) throws MXException, RemoteException {
        // Returns true only when the owner's canPerformEdit throws an error in group pluspservprov
        // and throwError is false. Returns false when the edit is allowed or the owner is not a
        // PlusPAgreement. Errors from other groups are always rethrown, and with throwError true
        // the status error is rethrown as well.
        MboRemote owner = getOwner();
        if (owner instanceof PlusPAgreement) {
        	try {
        		((PlusPAgreement)owner).canPerformEdit();
        	} catch (MXException exc) {
        		if (throwError || !"pluspservprov".equalsIgnoreCase(exc.getErrorGroup())) {
        			throw exc;
        		} else {
        			// a status error from the agreement means this PS is active
        			return true;
        		}
        	}
        }			
		return false;
	}
	
	/** 
	 *  Override the copy method to make a deep copy of the price schedule's data. 
	 */
	public MboRemote copy(MboSetRemote ms) throws MXException, RemoteException {
		// After the superclass creates the duplicate, each child set is copied into the same
		// relationship on it: five markup and pricing sets, three asset sets and four application
		// sets.
		MboRemote dup = super.copy(ms);
		
		// copy the MU data into the duplicate MU record
		getMboSet("PLUSPCRAFTMU").copy(dup.getMboSet("PLUSPCRAFTMU"));
		getMboSet("PLUSPCRAFTPRIC").copy(dup.getMboSet("PLUSPCRAFTPRIC"));
		getMboSet("PLUSPMATMU").copy(dup.getMboSet("PLUSPMATMU"));
		getMboSet("PLUSPSERVMU").copy(dup.getMboSet("PLUSPSERVMU"));
		getMboSet("PLUSPTOOLSMU").copy(dup.getMboSet("PLUSPTOOLSMU"));

		// copy the SO data into the duplicate record
		getMboSet("PLUSPPSASSETMGT").copy(dup.getMboSet("PLUSPPSASSETMGT"));
		getMboSet("PLUSPPSASSETPERF").copy(dup.getMboSet("PLUSPPSASSETPERF"));
		getMboSet("PLUSPPSASSETUSE").copy(dup.getMboSet("PLUSPPSASSETUSE"));
		
		// copy the application records into the duplicate record
		getMboSet("PLUSPAPPLCOND").copy(dup.getMboSet("PLUSPAPPLCOND"));		
		getMboSet("PLUSPAPPLSERV").copy(dup.getMboSet("PLUSPAPPLSERV"));		
		getMboSet("PLUSPAPPLASSET").copy(dup.getMboSet("PLUSPAPPLASSET"));
		getMboSet("PLUSPAPPLLOC").copy(dup.getMboSet("PLUSPAPPLLOC"));
		
		return dup;
	}


	/**
	 * Cleanup the rules tab (APPLCOND) by removing a single empty condition
	 * record before saving.
	 */
	protected void save() throws MXException, RemoteException {			
		MboSetRemote applConds = getMboSet("PLUSPAPPLCOND");
		
		// this cleanup only handle special case for "one" applicableCondition 
		// with null value for the requested attributes
		if (applConds.count() == 1) {
			MboRemote cond = applConds.getMbo(0);
			
			// A row counts as blank only when value, descriptivename and evaluation are all null,
			// and a row already marked for deletion is left to the normal delete path.
			if (cond.isNull("value") && cond.isNull("descriptivename") 
					&& cond.isNull("evaluation") && !cond.toBeDeleted()) {
				// The blank row is taken out of the set before super.save runs, so it is not part
				// of what gets saved.
				applConds.remove(cond);
			}
		}
		
		// continue with save as normal
		super.save();
	}
	
    public void changeStatus(String status, Date aDate, String memo, long accessModifier)
            throws MXException, RemoteException {
    	// A status change must work even on a record that has flag 7 set, so the flag is cleared
    	// for the call and then put back to its earlier value.
    	boolean prv = isFlagSet(7L);
    	setFlag(7L, false);
        super.changeStatus(status, aDate, memo, accessModifier);
        setFlag(7L, prv);
    }

    /**
     * accumulate total cost.
     */
	public void incrementTotalCost(double cost) throws MXException,
			RemoteException {
		// A null total counts as 0. For example, null plus 50 gives 50, and a later call with 25
		// gives 75; a negative cost lowers the total.
		double total = isNull("PRETAXTOTAL") ? 0: getDouble("PRETAXTOTAL");
		total = total + cost;
		setValue("PRETAXTOTAL", total, 2L);
	}

	/**
	 * accumulate total tax.
	 */
	public void incrementTotalTax(double tax) throws MXException,
			RemoteException {
		// The tax total accumulates in the same way, starting from 0 when the field is null.
		double total = isNull("TOTALTAX") ? 0 : getDouble("TOTALTAX");
		total = total + tax;
		setValue("TOTALTAX", total, 2L);
	}

	/**
	 * enable calendar organization, calendar and shift fields for tickets and
	 * workorders; they stay read-only for all other types.
	 * @throws MXException 
	 */
	public void enableCalendarFields() throws RemoteException, MXException {
		boolean state = true;
		if (isTicketOrWO()) {
			state = false; // make CalendarOrgID field editable for tickets
							// and WOs
		}
		// All three calendar fields always share one state, set for all other object types and
		// cleared for ticket and work-order objects.
		setFieldFlag("calendarorgid", 7L, state);
		setFieldFlag("calendar", 7L, state);
		setFieldFlag("shift", 7L, state);
	}

	/**
	 * checks for ticket or workorder
	 * @throws MXException 
	 */
	private boolean isTicketOrWO() throws MXException, RemoteException {
		// Uses the base object name, so objects built on TICKET or WORKORDER also count; a null or
		// empty name returns false.
		String objName = getBaseName();
		if (objName == null || objName.length() == 0) {
			return false;
		}
		if (objName.equalsIgnoreCase("TICKET")
				|| objName.equalsIgnoreCase("WORKORDER")) {
			return true;
		}
		return false;
	}

	/**
	 * gets MBO set name, if it has base MBO, get it.
	 * @throws MXException 
	 */
	private String getBaseName() throws MXException, RemoteException {
		// Starts from the objectname field. When set info for that name exists and has a base
		// object, the base's name is returned instead; otherwise objectname is returned as stored.
		String baseName = getString("objectname");

		MboSetInfo msi = getMboSetInfo(baseName);
		if (msi != null) {
			MboSetInfo baseMsi = msi.getBaseMboInfo();
			if (baseMsi != null) {
				baseName = baseMsi.getName();
			}
		}
		return baseName;
	}
}
