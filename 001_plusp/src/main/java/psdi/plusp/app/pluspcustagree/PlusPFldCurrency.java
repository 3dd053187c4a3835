/*
 * Currency lookup that accepts only active currencies. The relationship matches currencycode
 * against whichever attribute this class is bound to, taken from the value's name, and the list
 * and key map both use currencycode.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Domain restricted to active currencies.
 */
public class PlusPFldCurrency extends MAXTableDomain {

    public PlusPFldCurrency(MboValue mbv) {
        super(mbv);
        this.setRelationship("CURRENCY", "currencycode = :" + mbv.getName() + " and active = :yes");
        this.setListCriteria("active = :yes");
        String[] t = { "currencycode" };
        String[] s = { "currencycode" };
        this.setLookupKeyMapInOrder(t, s);
    }

    @Override
    public void action() throws MXException, RemoteException {
        super.action();
    }
}
