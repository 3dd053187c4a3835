/* Stand-in for the host platform's communication template object. */
package psdi.common.commtmplt;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class CommTemplate extends Mbo
{
    public CommTemplate(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
