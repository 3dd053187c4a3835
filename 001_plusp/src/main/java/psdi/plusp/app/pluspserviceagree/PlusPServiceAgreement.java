package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.util.MXException;

/** A Generic ServiceAgreement.
 *  Most methods in this class delegate to the internal
 *  class PlusPServiceAgreementUtil.
 */

public abstract class PlusPServiceAgreement extends StatefulMbo implements PlusPServiceAgreementRemote 
{
	/**
	 * Performs common operations
	 */
	private PlusPServiceAgreementUtil util = new PlusPServiceAgreementUtil(this);

	/** 
	 * Constructor
	 * @param ms MboSet
	 * @throws MXException
	 * @throws RemoteException
	 */
	public PlusPServiceAgreement(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}


	/**
	 * Performs on-add operations.
	 */
	@Override
	public void add() throws MXException, RemoteException
	{
		// The base add runs before util.add, so defaults set by util overwrite those set by the
		// base.
		super.add();
		util.add();
	}

	/**
	 * No status handler, status list or status history is supplied, and isActive is always false.
	 */
	@Override
	protected StatusHandler getStatusHandler() 
	{
		return null;
	}

	@Override
	public boolean isActive() throws MXException, RemoteException 
	{
		return false;
	}

	public void init() throws MXException
	{
		super.init();
		util.init();
	}

	/**
	 * Remote-able delete
	 */
	@Override
	public void delete(long accessModifier) throws MXException, RemoteException 
	{
		super.delete(accessModifier);
		util.delete(accessModifier);
	}

	/**
	 * Overridden/remote-able method for duplicating a service agreement
	 */
	@Override
	public MboRemote duplicate() throws MXException, RemoteException 
	{
		// Copies are made only by util.duplicate; the base duplicate is not called.
		return util.duplicate();
	}

	@Override
	public String getStatusListName()
	{
		return null;
	}
	
	/**
	 * Clears the classification fields depending on the object association.
	 */
	public void clearClassification() throws RemoteException, MXException
	{
		util.clearClassification();
	}

	/**
	 * Returns an empty string.
	 */
	public String getIdField() 
	{
		// The id field is always the empty string.
		return "";
	}
	
	public void enableFields(String propertyName)
        throws MXException
    {
    }

	@Override
	protected MboSetRemote getStatusHistory() throws MXException, RemoteException
	{
		return null;
	}
	
	/**
	 * Adds multiple assets
	 */
	public void addAssets(MboSetRemote from) throws MXException,RemoteException  
	{
		util.addAssets(from);
	}

	/**
	 * Adds multiple locations
	 */
	public void addLocations(MboSetRemote from) throws MXException,RemoteException  
	{
		util.addLocations(from);
	}

	@Override
	protected void save() throws MXException, RemoteException 
	{
		// util.save runs before the base save, so the slanum it sets is written with the record.
		util.save();	
		super.save();
	}

	/**
	 * Test whether this field should be skipped when copying.
	 * @param mvi 
	 * @return true if the field should not be copied.
	 * @throws RemoteException 
	 */
	protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException, MXException {
		// A field the base skips is always skipped; otherwise util decides.
		boolean result = super.skipCopyField(mvi);
		if (!result)
			return util.skipCopyField(mvi);
		else
			return result;
	}
	
}
