/* Stand-in for the host platform's SLA contract link object. */
package psdi.app.sla;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class SLAContract extends Mbo implements SLAContractRemote
{
    public SLAContract(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
