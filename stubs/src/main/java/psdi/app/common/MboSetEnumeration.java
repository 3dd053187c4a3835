/* Stand-in for the host platform's enumeration over the rows of a set. */
package psdi.app.common;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class MboSetEnumeration
{
    private final MboSetRemote set;
    private int next;

    public MboSetEnumeration(MboSetRemote set)
    {
        this.set = set;
    }

    public boolean hasMoreElements() throws MXException, RemoteException
    {
        return set.getMbo(next) != null;
    }

    public MboRemote nextMbo() throws MXException, RemoteException
    {
        return set.getMbo(next++);
    }
}
