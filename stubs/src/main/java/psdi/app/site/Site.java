/* Stand-in for the host platform's site object. */
package psdi.app.site;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class Site extends Mbo
{
    public Site(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
