/* Stand-in for the host platform's set of SLA applied to a record objects. */
package psdi.app.sla;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class SLARecordsSet extends MboSet implements SLARecordsSetRemote
{
    public SLARecordsSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new SLARecords(ms);
    }
}
