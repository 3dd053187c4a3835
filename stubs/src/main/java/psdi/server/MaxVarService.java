/* Stand-in for the host platform's system variable service: values of maxvars, by organization or site when given. */
package psdi.server;

import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import psdi.util.MXException;
import psdi.util.MXSystemException;

public class MaxVarService extends AppService implements MaxVarServiceRemote
{
    public MaxVarService(MXServer mxServer) throws RemoteException
    {
        super(mxServer);
    }

    /* The value for the organization or site given, else the one set for neither; null when the variable is not set. */
    public String getString(String varName, String orgOrSite) throws MXException, RemoteException
    {
        String sql = "select varvalue from maxvars where upper(varname) = ? and (orgid = ? or siteid = ? or (orgid is null and siteid is null))"
                + " order by case when orgid is null and siteid is null then 1 else 0 end";
        try (PreparedStatement ps = getMXServer().getDBConnection().prepareStatement(sql))
        {
            ps.setString(1, varName.toUpperCase());
            ps.setString(2, orgOrSite);
            ps.setString(3, orgOrSite);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
        catch (SQLException e)
        {
            throw new MXSystemException("system", "sql", e);
        }
    }

    public int getInt(String varName, String orgOrSite) throws MXException, RemoteException
    {
        String v = getString(varName, orgOrSite);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v.trim());
    }

    /* SYSTEM, ORG or SITE, as recorded in maxvartype. */
    public String getMaxVarType(String varName) throws MXException, RemoteException
    {
        try (PreparedStatement ps = getMXServer().getDBConnection().prepareStatement("select vartype from maxvartype where upper(varname) = ?"))
        {
            ps.setString(1, varName.toUpperCase());
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : "SYSTEM";
        }
        catch (SQLException e)
        {
            throw new MXSystemException("system", "sql", e);
        }
    }
}
