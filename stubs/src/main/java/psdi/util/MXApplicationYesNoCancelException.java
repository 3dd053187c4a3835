/* Stand-in for the host platform's yes/no/cancel question: thrown to ask, answered through the user's session. */
package psdi.util;

import psdi.security.UserInfo;

public class MXApplicationYesNoCancelException extends MXApplicationException
{
    public static final int NULL = -1;
    public static final int CANCEL = 4;
    public static final int YES = 8;
    public static final int NO = 16;

    private final String id;

    public MXApplicationYesNoCancelException(String id, String errorGroup, String errorKey)
    {
        this(id, errorGroup, errorKey, null);
    }

    public MXApplicationYesNoCancelException(String id, String errorGroup, String errorKey, Object[] params)
    {
        super(errorGroup, errorKey, params);
        this.id = id;
    }

    public String getId()
    {
        return id;
    }

    /* Records the user's answer to this question (NULL forgets it). */
    public void postUserInput(Object server, int input, UserInfo userInfo)
    {
        if (input == NULL)
        {
            userInfo.getUserInputs().remove(id);
        }
        else
        {
            userInfo.getUserInputs().put(id, input);
        }
    }

    /* The answer the user gave to the question with this id (taken once), or NULL when not asked yet. */
    public static int getUserInput(String id, Object server, UserInfo userInfo)
    {
        Integer answer = userInfo == null ? null : userInfo.getUserInputs().remove(id);
        return answer == null ? NULL : answer;
    }
}
