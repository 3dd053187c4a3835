/* Stand-in for the host platform's set of cron task instances. */
package psdi.app.system;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class CrontaskInstanceSet extends MboSet implements CrontaskInstanceSetRemote
{
    public CrontaskInstanceSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new CrontaskInstance(ms);
    }

    /* A cron task instance: one scheduled run of a cron task. */
    public static class CrontaskInstance extends Mbo implements CrontaskInstanceRemote
    {
        public CrontaskInstance(MboSet ms) throws RemoteException
        {
            super(ms);
        }
    }
}
