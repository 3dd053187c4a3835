/*
 * Extends the person phone and email dialog so that, before its non-persistent setup, the user
 * sees a message box when the parent record has unsaved changes.
 */
package psdi.plusp.webclient.beans.pluspper;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.person.PhoneEmailBean;
import psdi.webclient.system.controller.Utility;

public class PlusPPhoneEmailBean extends PhoneEmailBean
{

    public PlusPPhoneEmailBean()
    {
    }

    protected boolean setupNonPersistent()
        throws MXException, RemoteException
    {
        MboRemote mbo = parent.getMbo();
        // The message does not stop setup; the base method's result is returned either way.
        if(mbo != null && mbo.toBeSaved())
            Utility.showMessageBox(sessionContext.getCurrentEvent(), new MXApplicationException("jspmessages", "cancelactionsave"));
        return super.setupNonPersistent();
    }
}
