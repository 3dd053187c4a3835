/* Stand-in for the host platform's field class of the primary flag of a phone or e-mail: a new primary one makes the others not primary. */
package psdi.app.person;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class FldIsPrimary extends MboValueAdapter
{
    public FldIsPrimary(MboValue mbv)
    {
        super(mbv);
    }

    public void action() throws MXException, RemoteException
    {
        Mbo mbo = getMboValue().getMbo();
        if (getMboValue().getBoolean() && mbo instanceof Phone)
        {
            ((Phone) mbo).makeOtherNotPrimary();
        }
        else if (getMboValue().getBoolean() && mbo instanceof Email)
        {
            ((Email) mbo).makeOtherNotPrimary();
        }
    }
}
