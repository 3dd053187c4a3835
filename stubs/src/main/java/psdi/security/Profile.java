/* Stand-in for the host platform's user profile: the organizations and sites the user may use (all of them here). */
package psdi.security;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class Profile
{
    private static String list(String sql) throws MXException, RemoteException
    {
        StringBuilder sb = new StringBuilder();
        try (Statement st = MXServer.getMXServer().getDBConnection().createStatement())
        {
            ResultSet rs = st.executeQuery(sql);
            while (rs.next())
            {
                sb.append(sb.length() == 0 ? "" : ",").append('\'').append(rs.getString(1).replace("'", "''")).append('\'');
            }
        }
        catch (SQLException e)
        {
            throw new MXSystemException("system", "sql", e);
        }
        return sb.toString();
    }

    public String getOrgsString() throws MXException, RemoteException
    {
        return list("select distinct orgid from site where orgid is not null");
    }

    public String getSitesString() throws MXException, RemoteException
    {
        return list("select siteid from site");
    }
}
