/* Stand-in for the host platform's SLA key performance indicator object. */
package psdi.app.sla;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;
import psdi.util.MXException;

public class SLAKPI extends Mbo implements SLAKPIRemote
{
    public SLAKPI(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    /* The SLA's new number (its key sanum) goes to the KPI. */
    public void propagateKeyValue(String keyName, String keyValue) throws MXException, RemoteException
    {
        if (keyName.equalsIgnoreCase("sanum"))
        {
            setValue("slanum", keyValue, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
        }
    }
}
