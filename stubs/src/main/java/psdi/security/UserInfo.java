/* Stand-in for the host platform's signed-in user: name, person and the answers given to yes/no/cancel questions. */
package psdi.security;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UserInfo implements Serializable
{
    private final String userName;
    private final String personId;
    private final Map<String, Integer> userInputs = new HashMap<>();
    private boolean interactive = true;

    public UserInfo(String userName, String personId)
    {
        this.userName = userName;
        this.personId = personId;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getPersonId()
    {
        return personId;
    }

    /* False for batch work, where no question can be asked. */
    public boolean isInteractive()
    {
        return interactive;
    }

    public void setInteractive(boolean interactive)
    {
        this.interactive = interactive;
    }

    /* The user's default site (maxuser.defsite). */
    public String getInsertSite() throws java.rmi.RemoteException, psdi.util.MXException
    {
        try (java.sql.PreparedStatement ps = psdi.server.MXServer.getMXServer().getDBConnection()
                .prepareStatement("select defsite from maxuser where upper(userid) = ?"))
        {
            ps.setString(1, userName.toUpperCase());
            java.sql.ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
        catch (java.sql.SQLException e)
        {
            throw new psdi.util.MXSystemException("system", "sql", e);
        }
    }

    /* Answers keyed by question id; the UI stand-in puts the user's answer here before the call is repeated. */
    public Map<String, Integer> getUserInputs()
    {
        return userInputs;
    }
}
