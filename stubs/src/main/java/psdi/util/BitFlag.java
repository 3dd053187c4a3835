/* Stand-in for the host platform's bit flag holder. */
package psdi.util;

public class BitFlag
{
    private long flags;

    public BitFlag()
    {
    }

    public BitFlag(long flags)
    {
        this.flags = flags;
    }

    public void setFlag(long flag, boolean state)
    {
        flags = state ? flags | flag : flags & ~flag;
    }

    public boolean isFlagSet(long flag)
    {
        return (flags & flag) == flag;
    }

    public long getFlags()
    {
        return flags;
    }
}
