/* Stand-in for the host platform's person phone object. */
package psdi.app.person;

import psdi.util.MXException;
import psdi.mbo.MboRemote;
import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class Phone extends Mbo implements PhoneRemote
{
    public Phone(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    /* Every other row of the set stops being the primary one. */
    public void makeOtherNotPrimary() throws MXException, RemoteException
    {
        for (int i = 0; getThisMboSet().getMbo(i) != null; i++)
        {
            MboRemote other = getThisMboSet().getMbo(i);
            if (other != this && other.getBoolean("isprimary"))
            {
                other.setValue("isprimary", false, NOCHECKS);
            }
        }
    }
}
