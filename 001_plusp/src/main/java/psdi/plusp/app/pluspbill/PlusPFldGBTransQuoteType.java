/*
 * Sets flag 8 on quotedprice while the quote type is non-null and clears it when the quote type is
 * null, both when the record loads and after each change. The quoted price field does the same for
 * quotetype, so filling either field sets the flag on the other.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;
import psdi.util.MXException;

public class PlusPFldGBTransQuoteType extends SynonymDomain
{

    public PlusPFldGBTransQuoteType(MboValue mv)
    {
        super(mv);
    }

    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        setRelatedFlags();
    }

    public void action() throws MXException, RemoteException
    {
        super.action();
        setRelatedFlags();
    }

    private void setRelatedFlags() throws MXException
    {
    	MboValue mbv = getMboValue();
        boolean required = false;
    	if (!mbv.isNull()){
    		required = true;	
    	}
    	mbv.getMbo().setFieldFlag("quotedprice", 8L, required);
    }
    
}
