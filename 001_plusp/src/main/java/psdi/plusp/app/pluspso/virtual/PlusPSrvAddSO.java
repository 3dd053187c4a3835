/*
 * Non-persistent record used in a service-address step for sales orders. Its add does nothing
 * beyond the base class.
 */
package psdi.plusp.app.pluspso.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

public class PlusPSrvAddSO extends NonPersistentMbo implements PlusPSrvAddSORemote
{
    public PlusPSrvAddSO(MboSet ms) throws MXException, RemoteException
    {
        super(ms);
    }
    
    public void add() throws MXException, RemoteException
    {
        super.add();   
    }
}
