package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Sets the Exemption Number to be null and not allowed to be entered
 * when the Exemption Code is null.
 */

public class PlusPFldTaxExemptCode extends MboValueAdapter 
{	

	public PlusPFldTaxExemptCode(MboValue mboValue)
			
	{
		super(mboValue);
	}

	public void action() throws MXException, RemoteException
	{
		super.action();
		
		// Without an Exemption Code the Exemption Number is cleared and
		// made read-only.
		
		MboValue mboValueThis = getMboValue();
		Mbo mbo = mboValueThis.getMbo();
		MboValue mboValueThat = mbo.getMboValue("taxexemptnum");       // Exemption Number
		
		// A null code clears taxexemptnum and sets flag 7 on it; any other value removes that
		// flag.
		if (mboValueThis.isNull())
		{
			// The underscore setter clears the value without triggering the number field's own
			// action.
			mboValueThat._setValueNull();	// Just clearing the value
			mbo.setFieldFlag("taxexemptnum", 7L, true);
		}
		else
		{
			mbo.setFieldFlag("taxexemptnum", 7L, false);
		}			
	}
}
