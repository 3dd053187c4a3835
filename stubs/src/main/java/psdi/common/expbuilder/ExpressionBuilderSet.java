/* Stand-in for the host platform's set of expression builder records (kept in memory, one for each builder dialog). */
package psdi.common.expbuilder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

public class ExpressionBuilderSet extends NonPersistentMboSet
{
    public ExpressionBuilderSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new ExpressionBuilder(ms);
    }
}
