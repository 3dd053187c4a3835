/*
 * A price schedule selection bean whose flag hook casts the given record to a work order and sets
 * that work order's modify-price-schedule flags.
 */
package psdi.plusp.webclient.beans.pluspwo;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plusp.app.workorder.PlusPWORemote;
import psdi.plusp.webclient.beans.common.PlusPSelectPriceSchedBean;
import psdi.util.MXException;

public class PlusPSelectPSBean extends PlusPSelectPriceSchedBean {
    protected void setModifyPSFlags(MboRemote mboRemote) throws RemoteException, MXException
    {
        PlusPWORemote wo = (PlusPWORemote)mboRemote;
        wo.setModifyPSFlags();   
    }
}
