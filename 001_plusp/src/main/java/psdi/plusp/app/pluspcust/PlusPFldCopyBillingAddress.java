/*
 * Field class whose action, after the superclass action, reads the copyparentsbusaddr value on the
 * same record and, for a non-null field, sets that value false and this field true, both with
 * modifier 8L.
 */
package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusPFldCopyBillingAddress extends MboValueAdapter
 {  
	public PlusPFldCopyBillingAddress(MboValue mboValue)
    		throws MXException {
    		super(mboValue);
    	}
    	// When this value is set while copyparentsbusaddr is on, turn that flag off
    	public void action() throws MXException, RemoteException {
    		super.action();
    		MboValue mboValueThis = getMboValue();
    		MboValue mboValueThat = mboValueThis.getMbo().getMboValue("copyparentsbusaddr");
    		// A null field leaves copyparentsbusaddr untouched.
    		if(mboValueThis.isNull())
			 return;
    		if(mboValueThat.getBoolean())
		 	{
    			mboValueThat.setValue(false, 8L);
    			mboValueThis.setValue(true, 8L);
		 	}
    	}
}
