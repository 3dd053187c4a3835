/* Stand-in for the host platform's field class whose values come from a numeric value list (numericdomain). */
package psdi.mbo;

public class NumericDomain extends MAXTableDomain
{
    public NumericDomain(MboValue mbv)
    {
        super(mbv);
        setRelationship("NUMERICDOMAIN", null);
        setDomainId(mbv.getMboValueInfo().getDomainId());
        setLookupKeyMapInOrder(new String[] {mbv.getName()}, new String[] {"value"});
    }
}
