/* Stand-in for the host platform's company object. */
package psdi.app.company;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class Company extends Mbo
{
    public Company(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
