/* Stand-in for the host platform's snapshot of one field: its value as a string and its flags. */
package psdi.mbo;

import java.io.Serializable;

public class MboValueData implements Serializable
{
    private final String data;
    private final long flags;

    public MboValueData(String data, long flags)
    {
        this.data = data;
        this.flags = flags;
    }

    public String getData()
    {
        return data;
    }

    public boolean isNull()
    {
        return data == null || data.isEmpty();
    }

    /* The lookup of the field (none in the stand-in's metadata). */
    public String getLookupName()
    {
        return null;
    }

    public boolean isReadOnly()
    {
        return (flags & MboConstants.READONLY) == MboConstants.READONLY;
    }
}
