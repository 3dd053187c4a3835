/* Stand-in for the host platform's SLA commitment object. */
package psdi.app.sla;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;
import psdi.util.MXException;

public class SLACommitments extends Mbo implements SLACommitmentsRemote
{
    public SLACommitments(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    /* The SLA's new number (its key sanum) goes to the commitment. */
    public void propagateKeyValue(String keyName, String keyValue) throws MXException, RemoteException
    {
        if (keyName.equalsIgnoreCase("sanum"))
        {
            setValue("slanum", keyValue, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
        }
    }
}
