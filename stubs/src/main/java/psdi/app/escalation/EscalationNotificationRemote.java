/* Stand-in for the host platform's remote view of a escalation notification. */
package psdi.app.escalation;

import psdi.common.commtmplt.CommTemplate;
import psdi.util.MXException;
import java.rmi.RemoteException;
import psdi.mbo.MboRemote;

public interface EscalationNotificationRemote extends MboRemote
{
    CommTemplate createCommTemplate(boolean freeForm) throws MXException, RemoteException;
}
