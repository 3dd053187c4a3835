/*
 * After the inherited status-change action runs, the chosen status is turned into its internal
 * value using the status list of the record's owning bill line. The memo field is then made
 * required when that internal value is DISPUTE, and made not required for any other value.
 */
package psdi.plusp.app.pluspbill.virtual;

import java.rmi.RemoteException;

import psdi.app.common.FldChangeStatus;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.StatefulMbo;
import psdi.util.MXException;

/**
 * Field to generate changeStatus transactions for PlusPBillLines.
 */
public class PlusPFldLineStatusStatus extends FldChangeStatus
{

    public PlusPFldLineStatusStatus(MboValue pmv) throws MXException, RemoteException
    {
        super(pmv);
    }

    /*
     * (non-Javadoc)
	 *
	 * @see psdi.app.common.FldChangeStatus#action()
     */
    public void action() throws MXException, RemoteException
    {
        super.action();

        // An empty status leaves the memo's required flag unchanged, because there is nothing to
        // translate.
        if (getMboValue().isNull())
        {
            return;
        }

        MboRemote billLine = getMboValue().getMbo().getOwner();

        // With no owner there is no status list to translate against, so the memo rule is skipped.
        if (billLine != null)
        {
            String statusListName = ((StatefulMbo) billLine).getStatusListName();
            // Comparing the internal value means a displayed synonym of DISPUTE also makes memo
            // required, and switching away from it clears the requirement again.
            String status = getTranslator().toInternalString(statusListName, getMboValue().getString(), billLine);

            // a memo is required when the line is put into dispute
            getMboValue("memo").setRequired("DISPUTE".equalsIgnoreCase(status));
        }
    }

}
