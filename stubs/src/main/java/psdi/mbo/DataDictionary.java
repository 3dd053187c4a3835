/* Stand-in for the host platform's data dictionary: object metadata read from maxobject, maxattribute and maxrelationship. */
package psdi.mbo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DataDictionary
{
    private final Connection conn;
    private final Map<String, MboSetInfo> infos = new HashMap<>();
    private final Translate translator;

    public DataDictionary(Connection conn)
    {
        this.conn = conn;
        this.translator = new Translate(conn);
    }

    public Translate getTranslator()
    {
        return translator;
    }

    /* The text of a message (maxmessages), or group#key when there is none. */
    public String getMessage(String group, String key)
    {
        try (PreparedStatement ps = conn.prepareStatement("select value from maxmessages where msggroup = ? and msgkey = ?"))
        {
            ps.setString(1, group);
            ps.setString(2, key);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : group + "#" + key;
        }
        catch (SQLException e)
        {
            return group + "#" + key;
        }
    }

    /* A new set of the object, of the MboSet class named in maxobject.classname, ready for use. */
    public MboSetRemote newMboSet(String objectName, psdi.security.UserInfo userInfo, MboServerInterface server)
            throws psdi.util.MXException, java.rmi.RemoteException
    {
        return newMboSet(objectName, userInfo, server, null);
    }

    /* The same, with its owner (if any) set before its init() runs. */
    public MboSetRemote newMboSet(String objectName, psdi.security.UserInfo userInfo, MboServerInterface server, MboRemote owner)
            throws psdi.util.MXException, java.rmi.RemoteException
    {
        MboSetInfo info = getMboSetInfo(objectName);
        if (info == null)
        {
            throw new psdi.util.MXSystemException("system", "noobject", new Object[] {objectName});
        }
        MboSet set;
        try
        {
            String cls = info.getClassName() == null ? MboSet.class.getName() : info.getClassName();
            set = (MboSet) Class.forName(cls).getConstructor(MboServerInterface.class).newInstance(server);
        }
        catch (ReflectiveOperationException e)
        {
            throw new psdi.util.MXSystemException("system", "mbosetclass", new Object[] {info.getClassName()}, e);
        }
        set.setMboSetInfo(objectName, userInfo);
        if (owner != null)
        {
            set.setOwner(owner);
        }
        set.init();
        return set;
    }

    /* The metadata of an object, or null when maxobject has no such object. */
    public synchronized MboSetInfo getMboSetInfo(String objectName)
    {
        String name = objectName.toUpperCase();
        MboSetInfo info = infos.get(name);
        if (info == null && !infos.containsKey(name))
        {
            try
            {
                info = load(name);
            }
            catch (SQLException e)
            {
                throw new IllegalStateException("cannot read the metadata of " + name, e);
            }
            infos.put(name, info);
        }
        return info;
    }

    private MboSetInfo load(String name) throws SQLException
    {
        MboSetInfo info;
        try (PreparedStatement ps = conn.prepareStatement(
                "select entityname, classname, extendsobject, persistent from maxobject where upper(objectname) = ?"))
        {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            if (!rs.next())
            {
                return null;
            }
            info = new MboSetInfo(this, name, rs.getString(1), rs.getString(2), rs.getString(3), rs.getInt(4) == 1);
        }
        try (PreparedStatement ps = conn.prepareStatement(
                "select * from maxattribute where upper(objectname) = ? order by attributeno"))
        {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                MboValueInfo mvi = new MboValueInfo(rs);
                info.attributes.put(mvi.getName(), mvi);
            }
        }
        try (PreparedStatement ps = conn.prepareStatement("select uniquecolumnname from maxtable where upper(tablename) = ?"))
        {
            ps.setString(1, info.getEntityName());
            ResultSet rs = ps.executeQuery();
            if (rs.next() && rs.getString(1) != null)
            {
                info.uniqueIdName = rs.getString(1).toUpperCase();
            }
        }
        try (PreparedStatement ps = conn.prepareStatement(
                "select name, child, whereclause from maxrelationship where upper(parent) = ?"))
        {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                String rel = rs.getString(1).toUpperCase();
                info.relations.put(rel, new RelationInfo(rel, rs.getString(2).toUpperCase(), rs.getString(3)));
            }
        }
        return info;
    }
}
