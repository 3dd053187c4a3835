/*
 * Sets flag 8 on quotetype while the quoted price is non-null and clears it when the price is
 * null. This runs both on load in initValue and after each change in action, matching what the
 * quote type field does for quotedprice.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusPFldGBTransQuotedPrice extends MboValueAdapter
{

    public PlusPFldGBTransQuotedPrice(MboValue mv){
        super(mv);
    }

    public void initValue() throws MXException, RemoteException{
        super.initValue();
        setRelatedFlags();
    }

    public void action() throws MXException, RemoteException{
        super.action();
        setRelatedFlags();
    }

    private void setRelatedFlags() throws MXException{
    	MboValue mbv = getMboValue();
        boolean required = false;
    	if (!mbv.isNull()){
    		required = true;	
    	}
    	mbv.getMbo().setFieldFlag("quotetype", 8L, required);
    }
    
}
