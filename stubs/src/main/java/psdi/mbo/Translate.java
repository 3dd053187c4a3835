/* Stand-in for the host platform's synonym translator: internal (maxvalue) <-> external (value) through synonymdomain. */
package psdi.mbo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import psdi.util.MXException;
import psdi.util.MXSystemException;

public class Translate
{
    private final Connection conn;

    Translate(Connection conn)
    {
        this.conn = conn;
    }

    private List<String> query(String sql, String domain, String value) throws MXException
    {
        List<String> out = new ArrayList<>();
        try (PreparedStatement ps = conn.prepareStatement(sql))
        {
            ps.setString(1, domain.toUpperCase());
            ps.setString(2, value);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                out.add(rs.getString(1));
            }
        }
        catch (SQLException e)
        {
            throw new MXSystemException("system", "sql", e);
        }
        return out;
    }

    /* The internal value of an external value, or null when the list has no such value. */
    public String toInternalString(String domain, String value) throws MXException
    {
        if (value == null)
        {
            return null;
        }
        List<String> found = query("select maxvalue from synonymdomain where upper(domainid) = ? and value = ?", domain, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The object is not used here, where the platform's translator uses the object's site and
     * organization to choose among synonyms defined at site or organization level.
     */
    public String toInternalString(String domain, String value, MboRemote mbo) throws MXException
    {
        return toInternalString(domain, value);
    }

    /* The default external value of an internal value (the first one when none is marked default). */
    public String toExternalDefaultValue(String domain, String internal, String siteId, String orgId) throws MXException
    {
        // siteId and orgId are not used in this query, where the platform's translator also
        // matches them against the site and organization of the synonym rows.
        List<String> found = query("select value from synonymdomain where upper(domainid) = ? and maxvalue = ?"
                + " order by defaults desc, value", domain, internal);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The object is not used here, where the platform takes the site and organization from it.
     */
    public String toExternalDefaultValue(String domain, String internal, MboRemote mbo) throws MXException
    {
        return toExternalDefaultValue(domain, internal, null, null);
    }

    /* Every external value of the internal values, quoted and comma separated for an SQL in-list. */
    public String toExternalList(String domain, String[] internals, MboRemote mbo) throws MXException
    {
        StringBuilder sb = new StringBuilder();
        for (String internal : internals)
        {
            for (String v : query("select value from synonymdomain where upper(domainid) = ? and maxvalue = ?", domain, internal))
            {
                sb.append(sb.length() == 0 ? "" : ",").append('\'').append(v.replace("'", "''")).append('\'');
            }
        }
        return sb.length() == 0 ? "''" : sb.toString();
    }

    public String toExternalList(String domain, String internal) throws MXException
    {
        return toExternalList(domain, new String[] {internal}, null);
    }

    public String toExternalList(String domain, String internal, MboRemote mbo) throws MXException
    {
        return toExternalList(domain, new String[] {internal}, mbo);
    }
}
