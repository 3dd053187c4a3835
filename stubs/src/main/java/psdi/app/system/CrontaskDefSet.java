/* Stand-in for the host platform's set of cron task definitions. */
package psdi.app.system;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Rows come from getMboInstance as the nested CrontaskDef, which adds nothing to Mbo.
 */
public class CrontaskDefSet extends MboSet implements CrontaskDefSetRemote
{
    public CrontaskDefSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new CrontaskDef(ms);
    }

    /* A cron task definition. */
    public static class CrontaskDef extends Mbo implements CrontaskDefRemote
    {
        public CrontaskDef(MboSet ms) throws RemoteException
        {
            super(ms);
        }
    }
}
