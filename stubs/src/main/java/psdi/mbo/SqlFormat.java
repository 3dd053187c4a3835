/* Stand-in for the host platform's where-clause formatter: fills :n parameters, :attr values of an object, :yes/:no and :&user& style variables. */
package psdi.mbo;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class SqlFormat
{
    private final MboRemote mbo;
    private final UserInfo userInfo;
    private final String sql;
    private final Map<Integer, String> params = new HashMap<>();

    public SqlFormat(MboRemote mbo, String sql)
    {
        this.mbo = mbo;
        this.userInfo = mbo == null ? null : ((Mbo) mbo).getUserInfo();
        this.sql = sql == null ? "" : sql;
    }

    public SqlFormat(String sql)
    {
        this((UserInfo) null, sql);
    }

    public SqlFormat(UserInfo userInfo, String sql)
    {
        this.mbo = null;
        this.userInfo = userInfo;
        this.sql = sql == null ? "" : sql;
    }

    /* Parameter n takes the value typed as the given attribute of the given object. */
    public void setObject(int n, String objectName, String attribute, String value) throws MXException
    {
        MboSetInfo info = server().getMaximoDD().getMboSetInfo(objectName);
        MboValueInfo mvi = info == null ? null : info.getMboValueInfo(attribute);
        if (value == null || value.isEmpty() || mvi == null || !(mvi.isNumeric() || mvi.isYorn() || mvi.isDate()))
        {
            params.put(n, literal(value == null || value.isEmpty() ? null : value));
            return;
        }
        params.put(n, literal(new MboValue(null, mvi).convert(value)));
    }

    public void setLong(int n, long value)
    {
        params.put(n, literal(value));
    }

    public void setDate(int n, Date value)
    {
        params.put(n, literal(value));
    }

    public void setTimestamp(int n, Date value)
    {
        params.put(n, literal(value));
    }

    static String literal(Object v)
    {
        if (v == null)
        {
            return "null";
        }
        if (v instanceof Boolean)
        {
            return (Boolean) v ? "1" : "0";
        }
        if (v instanceof Date)
        {
            return "timestamp '" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) v) + "'";
        }
        if (v instanceof Double)
        {
            return java.math.BigDecimal.valueOf((Double) v).toPlainString();
        }
        if (v instanceof Number)
        {
            return v.toString();
        }
        return "'" + v.toString().replace("'", "''") + "'";
    }

    /* The clause with every :token outside quotes replaced by its SQL literal. */
    private static MXServer server() throws MXException
    {
        try
        {
            return MXServer.getMXServer();
        }
        catch (RemoteException e)
        {
            throw new MXSystemException("system", "remoteexception", e);
        }
    }

    public String format() throws MXException
    {
        StringBuilder out = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < sql.length(); i++)
        {
            char c = sql.charAt(i);
            if (c == '\'')
            {
                quoted = !quoted;
            }
            int j = i + 1;
            while (!quoted && c == ':' && j < sql.length() && (Character.isLetterOrDigit(sql.charAt(j)) || "_&.$".indexOf(sql.charAt(j)) >= 0))
            {
                j++;
            }
            if (j == i + 1)
            {
                out.append(c);
                continue;
            }
            out.append(resolve(sql.substring(i + 1, j)));
            i = j - 1;
        }
        return out.toString();
    }

    private String resolve(String token) throws MXException
    {
        String t = token.toLowerCase();
        if (Character.isDigit(t.charAt(0)))
        {
            String v = params.get(Integer.parseInt(t));
            if (v == null)
            {
                throw new MXSystemException("system", "sqlparam", new Object[] {token, sql});
            }
            return v;
        }
        switch (t)
        {
            case "yes":
                return "1";
            case "no":
                return "0";
            case "&user&":
            case "&username&":
                return literal(userInfo == null ? null : userInfo.getUserName());
            case "&personid&":
                return literal(userInfo == null ? null : userInfo.getPersonId());
            case "&date&":
            case "&datetime&":
            case "&sysdate&":
                return literal(server().getDate());
            default:
                break;
        }
        MboRemote target = mbo;
        if (t.startsWith("&owner&."))
        {
            target = ((Mbo) mbo).getOwner();
            t = t.substring("&owner&.".length());
        }
        if (target == null)
        {
            throw new MXSystemException("system", "sqlnoobject", new Object[] {token, sql});
        }
        return literal(((Mbo) target).getMboValue(t).getObject());
    }
}
