/*
 * Stand-in for the host platform's update tool: opens the database of the properties file and
 * constructs the upgrade steps named on the command line, in order, each writing its log to
 * standard output. A short name such as V600_06 is a step of psdi.serviceprovider.en.
 */
package psdi.configure;

import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import org.h2.tools.RunScript;

public class UpdateDB
{
    public static void main(String[] args) throws Exception
    {
        Properties props = CommonShell.readProperties(null, null);
        Class.forName(props.getProperty("mxe.db.driver", "org.h2.Driver"));
        try (Connection con = DriverManager.getConnection(props.getProperty("mxe.db.url"),
            props.getProperty("mxe.db.user"), props.getProperty("mxe.db.password")))
        {
            con.setAutoCommit(false);
            if (!new Util(con, null, null, true).nativeTableExists("MAXOBJECT"))
            {
                RunScript.execute(con, new InputStreamReader(UpdateDB.class.getResourceAsStream("/psdi/stub/base_schema.sql")));
                con.commit();
            }
            run(con, args, System.out);
        }
    }

    static void run(Connection con, String[] steps, PrintStream out) throws Exception
    {
        for (String step : steps)
        {
            String className = step.contains(".") ? step : "psdi.serviceprovider.en." + step;
            out.println("---- " + className);
            try
            {
                Class.forName(className).getConstructor(Connection.class, PrintStream.class).newInstance(con, out);
            }
            catch (InvocationTargetException e)
            {
                throw (Exception)e.getCause();
            }
        }
    }
}
