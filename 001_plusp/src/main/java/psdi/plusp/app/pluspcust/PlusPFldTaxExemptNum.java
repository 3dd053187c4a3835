package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Tax exempt number should only be available when the Exemption Code is 
 * populated with a value.
 */

public class PlusPFldTaxExemptNum extends MboValueAdapter 
{	

	public PlusPFldTaxExemptNum(MboValue mboValue)
			throws MXException 
	{
		super(mboValue);
	}

    /**
     * Applies the same flag when the record loads, so a blank code locks the number from the
     * start.
     */
    public void init() throws MXException, RemoteException 
    {
        
        if (getMboValue("taxexemptcode").isNull()) 
        {			
        	getMboValue().setFlag(7L,true);
        }
    }
	
    
	public void action() throws MXException, RemoteException
	{
		super.action();
				
		MboValue mboValueThis = getMboValue();
		Mbo mbo = mboValueThis.getMbo();
		MboValue mboValueThat = mbo.getMboValue("taxexemptcode");	// Exemption Code
		
		// This mirrors the code field's action, so the rule holds whichever field is edited first.
		if (mboValueThat.isNull())
		{
			// Clears the value directly, without re-running this action.
			mboValueThis._setValueNull();	// Just clearing the value
			mbo.setFieldFlag("taxexemptnum", 7L, true);
		}
		else
		{
			mbo.setFieldFlag("taxexemptnum", 7L, false);
		}			
	}

	
	
}
