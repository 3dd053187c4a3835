/* Stand-in for the host platform's value formatter: the stored and displayed forms of yes/no values. */
package psdi.util;

import java.util.Locale;

public class MXFormat
{
    public static String getStoreNoValue()
    {
        return "0";
    }

    public static String getDisplayNoValue(Locale locale)
    {
        // The locale is ignored in this stub, unlike the platform, which gives that locale's own
        // no value.
        return "N";
    }
}
