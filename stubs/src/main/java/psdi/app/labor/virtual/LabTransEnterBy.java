/* Stand-in for the host platform's labor transaction entry-by dialog row object. */
package psdi.app.labor.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class LabTransEnterBy extends Mbo
{
    public LabTransEnterBy(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
