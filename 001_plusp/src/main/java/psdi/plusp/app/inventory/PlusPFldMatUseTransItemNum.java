/*
 * Field class for a material-use line's item number. It runs after the inherited item-number
 * action, so any state that action leaves on unitcost is overridden by clearing flag 7 on the
 * owning MatUseTrans.
 */
package psdi.plusp.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.FldMatUseTransItemNum;
import psdi.app.inventory.MatUseTrans;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * <p>Title: PlusPFldMatUseTransItemNum</p>
 * <p>Description:物料编号变更后，取消单价字段的只读标志(flag 7)</p>
 */
public class PlusPFldMatUseTransItemNum extends FldMatUseTransItemNum
{

    public PlusPFldMatUseTransItemNum(MboValue mbv) throws MXException
    {
        super(mbv);
    }

    public void action() throws MXException, RemoteException {
        super.action();

        MatUseTrans matusetrans = (MatUseTrans)this.getMboValue().getMbo();
        matusetrans.setFieldFlag("unitcost", 7L, false);
    }

}
