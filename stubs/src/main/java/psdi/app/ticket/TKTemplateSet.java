/* Stand-in for the host platform's set of ticket templates. */
package psdi.app.ticket;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Each row it makes is a TKTemplate.
 */
public class TKTemplateSet extends MboSet implements TKTemplateSetRemote
{
    public TKTemplateSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new TKTemplate(ms);
    }
}
