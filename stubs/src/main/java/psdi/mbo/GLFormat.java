/* Stand-in for the host platform's general ledger account format: segments separated by '-', '?' marking an unset segment. */
package psdi.mbo;

public class GLFormat
{
    private String[] segments;

    public GLFormat(String account, String orgId)
    {
        segments = account == null ? new String[0] : account.split("-", -1);
    }

    /* Fills the unset segments of this account (and the ones it lacks) from the set segments of the other account. */
    public void mergeString(String other)
    {
        String[] o = other == null ? new String[0] : other.split("-", -1);
        String[] merged = java.util.Arrays.copyOf(segments, Math.max(segments.length, o.length));
        for (int i = 0; i < o.length; i++)
        {
            if ((merged[i] == null || merged[i].isEmpty() || merged[i].matches("\\?+")) && !o[i].isEmpty() && !o[i].matches("\\?+"))
            {
                merged[i] = o[i];
            }
        }
        segments = merged;
    }

    public String toDisplayString()
    {
        return String.join("-", segments);
    }
}
