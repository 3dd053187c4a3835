package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Validation on copy parents billing address
 */

public class PlusPFldCopyParentsBusAddr extends MboValueAdapter 
{	

	public PlusPFldCopyParentsBusAddr(MboValue mboValue)
			throws MXException 
	{
		super(mboValue);
	}

	public void action() throws MXException, RemoteException
	{
		super.action();
		
		// This field says that use the parents address.   Need to blank out the
		// other field.
		
		MboValue mboValueThis = getMboValue();	
		MboValue mboValueThat = mboValueThis.getMbo().getMboValue("copybillingaddress");

		// A null value leaves the copy-billing-address flag untouched.
		if (mboValueThis.isNull())
		{
			return;
		}			
		// The two address-copy flags are kept mutually exclusive: setting this one clears
		// copybillingaddress.
		if (mboValueThat.getBoolean())
		{
			mboValueThat.setValue(false, 8L);
			// Re-asserts this flag after the other field's action has run.
			mboValueThis.setValue(true, 8L);
		}
	}
}
