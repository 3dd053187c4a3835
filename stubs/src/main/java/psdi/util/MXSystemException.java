/* Stand-in for the host platform's system (database and runtime) error. */
package psdi.util;

public class MXSystemException extends MXException
{
    public MXSystemException(String errorGroup, String errorKey)
    {
        super(errorGroup, errorKey);
    }

    public MXSystemException(String errorGroup, String errorKey, Object[] params)
    {
        super(errorGroup, errorKey, params);
    }

    public MXSystemException(String errorGroup, String errorKey, Throwable cause)
    {
        super(errorGroup, errorKey, cause);
    }

    public MXSystemException(String errorGroup, String errorKey, Object[] params, Throwable cause)
    {
        super(errorGroup, errorKey, params, cause);
    }
}
