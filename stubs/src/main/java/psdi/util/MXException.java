/* Stand-in for the host platform's base exception: carries a message group, a key and parameters. */
package psdi.util;

public class MXException extends Exception
{
    private final String errorGroup;
    private final String errorKey;
    private final Object[] params;

    public MXException(String errorGroup, String errorKey)
    {
        this(errorGroup, errorKey, null, null);
    }

    public MXException(String errorGroup, String errorKey, Object[] params)
    {
        this(errorGroup, errorKey, params, null);
    }

    public MXException(String errorGroup, String errorKey, Throwable cause)
    {
        this(errorGroup, errorKey, null, cause);
    }

    public MXException(String errorGroup, String errorKey, Object[] params, Throwable cause)
    {
        // The message is only group#key, any parameters and the cause's message, not the text the
        // platform looks up for that key.
        super(errorGroup + "#" + errorKey + (params == null ? "" : " " + java.util.Arrays.toString(params))
                + (cause == null ? "" : ": " + cause.getMessage()), cause);
        this.errorGroup = errorGroup;
        this.errorKey = errorKey;
        this.params = params;
    }

    public String getErrorGroup()
    {
        return errorGroup;
    }

    public String getErrorKey()
    {
        return errorKey;
    }

    public Object[] getParameters()
    {
        return params;
    }
}
