/* Stand-in for the host platform's planned material line of a work order object. */
package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class WPMaterial extends Mbo implements WPMaterialRemote
{
    public WPMaterial(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
