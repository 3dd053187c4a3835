/* Stand-in for the host platform's tool transaction object. */
package psdi.app.tool;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class ToolTrans extends Mbo implements ToolTransRemote
{
    public ToolTrans(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
