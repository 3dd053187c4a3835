/* Stand-in for the host platform's field class whose values come from a value list (alndomain). */
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

public class ALNDomain extends MAXTableDomain
{
    public ALNDomain(MboValue mbv)
    {
        super(mbv);
        setRelationship("ALNDOMAIN", null);
        setDomainId(mbv.getMboValueInfo().getDomainId());
        setLookupKeyMapInOrder(new String[] {mbv.getName()}, new String[] {"value"});
    }

    /* The value-list rows of the relationship that hold this field's value. */
    public MboSetRemote getMboSet() throws MXException, RemoteException
    {
        MboSetRemote set = super.getMboSet();
        set.setQbeExactMatch(true);
        set.setQbe("value", getMboValue().getString());
        return set;
    }
}
