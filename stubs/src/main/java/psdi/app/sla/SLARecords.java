/* Stand-in for the host platform's SLA applied to a record object. */
package psdi.app.sla;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class SLARecords extends Mbo implements SLARecordsRemote
{
    public SLARecords(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
