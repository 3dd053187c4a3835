/* Stand-in for the host platform's general ledger account format: segments separated by '-', '?' marking an unset segment. */
package psdi.mbo;

public class GLFormat
{
    private final String[] segments;

    public GLFormat(String account, String orgId)
    {
        segments = account == null ? new String[0] : account.split("-", -1);
    }

    /* Fills the unset segments of this account from the same segments of the other account. */
    public void mergeString(String other)
    {
        String[] o = other == null ? new String[0] : other.split("-", -1);
        for (int i = 0; i < segments.length && i < o.length; i++)
        {
            if (segments[i].isEmpty() || segments[i].matches("\\?+"))
            {
                segments[i] = o[i];
            }
        }
    }

    public String toDisplayString()
    {
        return String.join("-", segments);
    }
}
