/* Stand-in for the host platform's escalation notification object. */
package psdi.app.escalation;

import psdi.util.MXException;
import psdi.common.commtmplt.CommTemplate;
import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class EscalationNotification extends Mbo implements EscalationNotificationRemote
{
    public EscalationNotification(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    /* A new communication template for this notification, kept in the COMMTEMPLATE set of the notification. */
    public CommTemplate createCommTemplate(boolean freeForm) throws MXException, RemoteException
    {
        return (CommTemplate) getMboSet("$commtemplate", "COMMTEMPLATE", "templateid = :templateid").add(NOACCESSCHECK);
    }
}
