/* Stand-in for the host platform's change-status dialog set of service level agreements. */
package psdi.app.sla.virtual;

import java.rmi.RemoteException;

import psdi.app.common.virtual.ChangeStatusSet;
import psdi.mbo.MboServerInterface;
import psdi.util.MXException;

public class SLAChangeStatusSet extends ChangeStatusSet implements SLAChangeStatusSetRemote
{
    public SLAChangeStatusSet(MboServerInterface ms) throws MXException, RemoteException
    {
        super(ms);
    }
}
