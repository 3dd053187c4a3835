/* Stand-in for the host platform's material use transaction object. */
package psdi.app.inventory;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class MatUseTrans extends Mbo implements MatUseTransRemote
{
    public MatUseTrans(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
