/* Stand-in for the host platform's warning: an application error the user may acknowledge. */
package psdi.util;

public class MXApplicationWarningException extends MXApplicationException
{
    public MXApplicationWarningException(String errorGroup, String errorKey)
    {
        super(errorGroup, errorKey);
    }

    public MXApplicationWarningException(String errorGroup, String errorKey, Object[] params)
    {
        super(errorGroup, errorKey, params);
    }
}
