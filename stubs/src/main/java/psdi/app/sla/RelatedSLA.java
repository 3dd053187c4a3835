/* Stand-in for the host platform's related SLA link object. */
package psdi.app.sla;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;
import psdi.util.MXException;

public class RelatedSLA extends Mbo implements RelatedSLARemote
{
    public RelatedSLA(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    /* The SLA's new number (its key sanum) goes to the link. */
    public void propagateKeyValue(String keyName, String keyValue) throws MXException, RemoteException
    {
        if (keyName.equalsIgnoreCase("sanum"))
        {
            setValue("parentslanum", keyValue, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
        }
    }
}
