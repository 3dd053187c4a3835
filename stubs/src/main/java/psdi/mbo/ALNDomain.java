/* Stand-in for the host platform's field class whose values come from a value list (alndomain). */
package psdi.mbo;

public class ALNDomain extends MAXTableDomain
{
    public ALNDomain(MboValue mbv)
    {
        super(mbv);
        setRelationship("ALNDOMAIN", null);
        setDomainId(mbv.getMboValueInfo().getDomainId());
        setLookupKeyMapInOrder(new String[] {mbv.getName()}, new String[] {"value"});
    }
}
