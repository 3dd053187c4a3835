/* Stand-in for the host platform's set of tool transaction objects. */
package psdi.app.tool;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class ToolTransSet extends MboSet implements ToolTransSetRemote
{
    public ToolTransSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new ToolTrans(ms);
    }
}
