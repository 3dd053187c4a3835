/*
 * When the role of a new escalation notification is set, creates a free-form communication
 * template and links it through templateid. It sets flag 7 on templateid, clears it on subject and
 * message, and copies the template's subject and message in. Existing notifications are left
 * untouched.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.app.escalation.EscalationNotificationRemote;
import psdi.app.escalation.FldEscNotificatRole;
import psdi.common.commtmplt.CommTemplate;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldEscNotificationRole extends FldEscNotificatRole
{
    public PlusPFldEscNotificationRole(MboValue mbv)
    {
        super(mbv);
    }

    public void action() throws MXException, RemoteException
    {
        MboRemote mbo = (MboRemote) getMboValue().getMbo();
        EscalationNotificationRemote en = (EscalationNotificationRemote) (getMboValue().getMbo());
        // Only new records get a template, so a later role change on a saved notification creates
        // none.
        if (mbo.isNew())
        {
            CommTemplate ct = en.createCommTemplate(true);
            ct.setValue("freeform", true, 11L);
            mbo.setValue("templateid", ct.getString("templateid"), 11L);
            mbo.setFieldFlag("templateid", 7L, true);
            mbo.setFieldFlag("subject", 7L, false);
            mbo.setFieldFlag("message", 7L, false);
            
            mbo.setValue("subject", ct.getString("subject"), 11L);
            mbo.setValue("message", ct.getString("message"), 11L);            
        }
    }
}
