/* Stand-in for the host platform's labor transaction object. */
package psdi.app.labor;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

/**
 * Only wraps Mbo here, unlike the platform's labor transaction, which also defaults and validates
 * its fields.
 */
public class LabTrans extends Mbo implements LabTransRemote
{
    public LabTrans(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
