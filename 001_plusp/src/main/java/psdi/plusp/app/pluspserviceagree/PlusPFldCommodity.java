/*
 * Narrows the customer agreement commodity field for service agreements by passing null, the
 * isservice=:yes filter and description to the parent constructor.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldCommodity extends psdi.plusp.app.pluspcustagree.PlusPFldCommodity
{
    public PlusPFldCommodity(MboValue mbv) throws MXException, RemoteException
    {
    	// filtering the service list browser
    	super(mbv, null,"isservice=:yes",
    	"description");
    }
}
