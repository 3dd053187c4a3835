/* Stand-in for the host platform's typed value holder, as returned for a field's previous and current value. */
package psdi.mbo;

public class MaxType
{
    private final MboValueInfo info;
    private final Object value;

    MaxType(MboValueInfo info, Object value)
    {
        this.info = info;
        this.value = value;
    }

    public String asString()
    {
        return MboValue.format(info, value);
    }

    public double asDouble()
    {
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    public boolean isNull()
    {
        return value == null;
    }

    public String toString()
    {
        return asString();
    }
}
