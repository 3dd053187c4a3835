package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusPFldRevisionNum extends MboValueAdapter
{

	/**
	 * Constructor
	 */
	public PlusPFldRevisionNum(MboValue mbv)
	{
		super(mbv);
	}

	/**
	 * Initializing the value of RevisionNumber (Mbo) when a new Mbo is created.
	 */
	public void initValue() throws MXException, RemoteException
	{
		// The owning Mbo must be a PlusPBillBatchRemote, or the cast below throws
		// ClassCastException.
		super.initValue();
		((PlusPBillBatchRemote) (getMboValue().getMbo())).setRevisionNum();
	}

}
