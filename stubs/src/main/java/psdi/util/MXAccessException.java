/* Stand-in for the host platform's access (read-only / not allowed) error. */
package psdi.util;

public class MXAccessException extends MXApplicationException
{
    public MXAccessException(String errorGroup, String errorKey)
    {
        super(errorGroup, errorKey);
    }

    public MXAccessException(String errorGroup, String errorKey, Object[] params)
    {
        super(errorGroup, errorKey, params);
    }
}
