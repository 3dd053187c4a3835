/* Stand-in for the host platform's field class whose values come from a synonym list (synonymdomain). */
package psdi.mbo;

public class SynonymDomain extends MAXTableDomain
{
    public SynonymDomain(MboValue mbv)
    {
        super(mbv);
        setRelationship("SYNONYMDOMAIN", null);
        setDomainId(mbv.getMboValueInfo().getDomainId());
        setLookupKeyMapInOrder(new String[] {mbv.getName()}, new String[] {"value"});
    }
}
