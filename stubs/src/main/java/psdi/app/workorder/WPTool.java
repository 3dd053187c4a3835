/* Stand-in for the host platform's planned tool line of a work order object. */
package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class WPTool extends Mbo implements WPToolRemote
{
    public WPTool(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
