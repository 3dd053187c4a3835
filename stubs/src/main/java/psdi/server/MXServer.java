/* Stand-in for the host platform's server: opens the database of the properties file, installs the base schema and the product's data when missing, and serves sets, services, system variables and the date. */
package psdi.server;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import psdi.mbo.DataDictionary;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.util.MXAccessException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class MXServer implements MboServerInterface
{
    public static final String PROPERTIES = "maximo.properties";
    static final String BASE_SCHEMA = "psdi/stub/base_schema.sql";
    static final String PRODUCT_INSTALL = "psdi/plusp/install/plusp_install.sql";

    private static MXServer server;
    private static final psdi.server.event.EventTopicTree EVENTS = new psdi.server.event.EventTopicTree();
    private static final BulletinBoard BOARD = new BulletinBoard();

    private final Properties config = new Properties();
    private final Connection conn;
    private final Connection keys;
    private final DataDictionary dd;
    private final Map<String, AppServiceRemote> services = new HashMap<>();

    private MXServer() throws IOException, SQLException
    {
        try (InputStream in = MXServer.class.getClassLoader().getResourceAsStream(PROPERTIES))
        {
            if (in != null)
            {
                config.load(in);
            }
        }
        for (String key : new String[] {"mxe.db.url", "mxe.db.driver", "mxe.db.user", "mxe.db.password"})
        {
            if (System.getProperty(key) != null)
            {
                config.setProperty(key, System.getProperty(key));
            }
        }
        conn = DriverManager.getConnection(config.getProperty("mxe.db.url"), config.getProperty("mxe.db.user"),
                config.getProperty("mxe.db.password"));
        conn.setAutoCommit(false);
        keys = DriverManager.getConnection(config.getProperty("mxe.db.url"), config.getProperty("mxe.db.user"),
                config.getProperty("mxe.db.password"));
        try (Statement st = conn.createStatement())
        {
            ResultSet rs = st.executeQuery("select count(*) from information_schema.tables where upper(table_name) = 'MAXOBJECT'");
            rs.next();
            if (rs.getInt(1) == 0)
            {
                st.execute("runscript from 'classpath:/" + BASE_SCHEMA + "'");
                if (MXServer.class.getClassLoader().getResource(PRODUCT_INSTALL) != null)
                {
                    st.execute("runscript from 'classpath:/" + PRODUCT_INSTALL + "'");
                }
                conn.commit();
            }
        }
        dd = new DataDictionary(conn);
    }

    /* The one server of this process, started on first use. */
    public static synchronized MXServer getMXServer() throws RemoteException
    {
        if (server == null)
        {
            try
            {
                server = new MXServer();
            }
            catch (IOException | SQLException e)
            {
                throw new RemoteException("cannot start on the database of " + PROPERTIES, e);
            }
        }
        return server;
    }

    public static psdi.server.event.EventTopicTree getEventTopicTree()
    {
        return EVENTS;
    }

    public static BulletinBoard getBulletinBoard()
    {
        return BOARD;
    }

    /* True when a security group of the user (groupuser) is granted the option (applicationauth) in the application, or in any application when none is given. */
    public boolean isAuthorized(UserInfo userInfo, String app, String optionName) throws MXException
    {
        String sql = "select count(*) from applicationauth a join groupuser g on a.groupname = g.groupname"
                + " where upper(g.userid) = ? and upper(a.optionname) = ? and (? is null or upper(a.app) = ?)";
        try (PreparedStatement ps = conn.prepareStatement(sql))
        {
            ps.setString(1, userInfo == null ? null : userInfo.getUserName().toUpperCase());
            ps.setString(2, optionName.toUpperCase());
            ps.setString(3, app == null ? null : app.toUpperCase());
            ps.setString(4, app == null ? null : app.toUpperCase());
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1) > 0;
        }
        catch (SQLException e)
        {
            throw new MXSystemException("system", "sql", e);
        }
    }

    public Connection getDBConnection()
    {
        return conn;
    }

    public Properties getConfig()
    {
        return config;
    }

    public Date getDate()
    {
        // Gives this JVM's clock, where the platform's server gives the database server's current
        // date.
        return new Date();
    }

    public DataDictionary getMaximoDD()
    {
        return dd;
    }

    public UserInfo getSystemUserInfo()
    {
        return new UserInfo("SYSTEM", null);
    }

    public MboSetRemote getMboSet(String objectName, UserInfo userInfo) throws MXException, RemoteException
    {
        return dd.newMboSet(objectName, userInfo, this);
    }

    public MaxVarServiceRemote getMaxVar() throws RemoteException
    {
        return (MaxVarServiceRemote) lookup("MAXVARS");
    }

    /* The service of the given name: MAXVARS, or the class named for it in maxservice. */
    public synchronized AppServiceRemote lookup(String serviceName) throws RemoteException
    {
        String name = serviceName.toUpperCase();
        AppServiceRemote s = services.get(name);
        if (s == null)
        {
            try (PreparedStatement ps = conn.prepareStatement("select classname from maxservice where upper(servicename) = ?"))
            {
                ps.setString(1, name);
                ResultSet rs = ps.executeQuery();
                s = name.equals("MAXVARS") ? new MaxVarService(this)
                        : rs.next() ? (AppServiceRemote) Class.forName(rs.getString(1)).getConstructor(MXServer.class).newInstance(this) : null;
            }
            catch (SQLException | ReflectiveOperationException e)
            {
                throw new RemoteException("cannot start service " + name, e);
            }
            if (s == null)
            {
                throw new RemoteException("no service " + name);
            }
            services.put(name, s);
        }
        return s;
    }

    /* The next value of a table's id column, kept in maxsequence (started from the column's maximum), drawn as autokeys are. */
    public synchronized long nextSequence(String table, String column) throws MXException
    {
        try
        {
            PreparedStatement up = keys.prepareStatement("update maxsequence set maxreserved = maxreserved + 1 where upper(tbname) = ? and upper(name) = ?");
            up.setString(1, table.toUpperCase());
            up.setString(2, column.toUpperCase());
            if (up.executeUpdate() == 0)
            {
                PreparedStatement ins = keys.prepareStatement("insert into maxsequence (tbname, name, maxreserved) select ?, ?, coalesce(max("
                        + column + "), 0) + 1 from " + table);
                ins.setString(1, table.toUpperCase());
                ins.setString(2, column.toUpperCase());
                ins.executeUpdate();
            }
            PreparedStatement sel = keys.prepareStatement("select maxreserved from maxsequence where upper(tbname) = ? and upper(name) = ?");
            sel.setString(1, table.toUpperCase());
            sel.setString(2, column.toUpperCase());
            ResultSet rs = sel.executeQuery();
            rs.next();
            return rs.getLong(1);
        }
        catch (SQLException e)
        {
            throw new MXSystemException("system", "sql", new Object[] {table}, e);
        }
    }

    /* The next key of an autokey: its prefix followed by its seed, which then goes up by one on a connection of its own,
       committed at once, so that the rollback of a refused save does not give the key out again. */
    public synchronized String nextAutoKey(String autoKeyName) throws MXException
    {
        try
        {
            PreparedStatement sel = keys.prepareStatement("select seed, prefix from autokey where upper(autokeyname) = ?");
            sel.setString(1, autoKeyName.toUpperCase());
            ResultSet rs = sel.executeQuery();
            if (!rs.next())
            {
                throw new MXAccessException("access", "CantGenAutoKey", new Object[] {autoKeyName});
            }
            long seed = rs.getLong(1);
            String prefix = rs.getString(2);
            PreparedStatement up = keys.prepareStatement("update autokey set seed = seed + 1 where upper(autokeyname) = ?");
            up.setString(1, autoKeyName.toUpperCase());
            up.executeUpdate();
            return (prefix == null ? "" : prefix) + seed;
        }
        catch (SQLException e)
        {
            throw new MXSystemException("system", "sql", new Object[] {autoKeyName}, e);
        }
    }
}
