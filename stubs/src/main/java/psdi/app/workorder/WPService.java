/* Stand-in for the host platform's planned service line of a work order object. */
package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class WPService extends Mbo implements WPServiceRemote
{
    public WPService(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
