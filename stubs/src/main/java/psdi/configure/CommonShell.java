/*
 * Stand-in for the host platform's command-line shell of its configuration tools: reads the
 * parameters and the properties file, opens the database, and drives a tool's setup, its out file
 * and its end.
 */
package psdi.configure;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import psdi.util.MXException;

public abstract class CommonShell
{
    public static final String PROPERTIES_FILE = "maximo.properties";

    private static final Pattern SESSION_DATE_FORMAT =
        Pattern.compile("(?i)\\s*alter\\s+session\\s+set\\s+nls_date_format\\s*=\\s*('[^']*')\\s*");

    protected Connection con = null;
    protected Driver driver = null;
    protected Util util = null;
    protected int dbIn = 999;
    protected String sYes = "1";
    protected String sNo = "0";
    protected PrintStream out = null;
    protected File outputFile = null;
    protected boolean log = true;
    protected boolean execute = true;
    protected boolean xmlOut = false;

    public void setXmlOut(boolean xmlOut)
    {
        this.xmlOut = xmlOut;
    }

    /** The directory the tool runs from. */
    public String getRootDirName()
    {
        return new File(System.getProperty("user.dir")).getAbsolutePath();
    }

    /**
     * Reads the parameters (-f properties file, -k its directory, -l log directory), opens the
     * database of the properties file, then calls setupInstance, createOutfile and
     * endSetupInstance in that order.
     */
    public void setup(HashMap params) throws Exception
    {
        String propfile = (String)params.get("-f");
        String propdir = (String)params.get("-k");
        String logdir = (String)params.get("-l");
        setupFromPropfile(propfile, null, null, null, getRootDirName(), propdir);
        setupInstance(params);
        String outputDir = logdir == null || logdir.isEmpty() ? getRootDirName() : logdir;
        createOutfile(outputDir, getClass().getSimpleName() + ".log");
        endSetupInstance(outputDir, outputFile == null ? null : outputFile.getName(), params);
    }

    /**
     * Opens the database named by the properties file (looked for in propdir, then at the class
     * root); a database alias, user or password given here replaces the file's.
     */
    public void setupFromPropfile(String propfile, String dbalias, String user, String password,
        String rootDirName, String propdir) throws Exception
    {
        Properties props = readProperties(propfile, propdir);
        String url = dbalias != null ? dbalias : props.getProperty("mxe.db.url");
        // A properties file without mxe.db.driver gets the H2 driver in this stub, a database the
        // platform itself does not support.
        String driverName = props.getProperty("mxe.db.driver", "org.h2.Driver");
        driver = (Driver)Class.forName(driverName).getDeclaredConstructor().newInstance();
        DriverManager.registerDriver(driver);
        con = DriverManager.getConnection(url, user != null ? user : props.getProperty("mxe.db.user"),
            password != null ? password : props.getProperty("mxe.db.password"));
        con.setAutoCommit(false);
        util = new Util(con, null, null, true);
        dbIn = util.dbIn;
        sYes = util.getYes();
        sNo = util.getNo();
    }

    static Properties readProperties(String propfile, String propdir) throws Exception
    {
        String name = propfile == null || propfile.isEmpty() ? PROPERTIES_FILE : propfile;
        File file = propdir == null ? new File(name) : new File(propdir, name);
        Properties props = new Properties();
        try (InputStream in = file.exists() ? new FileInputStream(file)
            : CommonShell.class.getResourceAsStream("/" + name))
        {
            if (in == null)
            {
                throw new Exception("Properties file " + file.getPath() + " not found.");
            }
            props.load(in);
        }
        String override = System.getProperty("mxe.db.url");
        if (override != null)
        {
            props.setProperty("mxe.db.url", override);
        }
        return props;
    }

    public abstract void setupInstance(HashMap params) throws Exception;

    public void endSetupInstance(String outputDir, String outfile, HashMap params) throws Exception
    {
    }

    /** Opens the tool's out file, to which its messages go. */
    public void createOutfile(String outputDir, String outfile) throws Exception
    {
        new File(outputDir).mkdirs();
        outputFile = new File(outputDir, outfile);
        out = new PrintStream(new FileOutputStream(outputFile), true, "UTF8");
    }

    public File getOutfile()
    {
        return outputFile;
    }

    public void process() throws Exception
    {
    }

    public void showMsg(String msg)
    {
        System.out.println(msg);
        if (out != null)
        {
            out.println(msg);
        }
    }

    public void showMXException(MXException e)
    {
        showMsg(" " + e.getErrorGroup() + "#" + e.getErrorKey() + ": " + e.getMessage());
    }

    /**
     * Runs one statement on the tool's connection. A session date format statement for Oracle sets
     * the session's date format, which the stand-in database keeps as a session variable.
     */
    public void doSql(String sql) throws Exception
    {
        if (log)
        {
            showMsg(sql);
        }
        if (!execute)
        {
            return;
        }
        Matcher m = SESSION_DATE_FORMAT.matcher(sql);
        if (m.matches() && Util.isH2(con))
        {
            sql = "SET @NLS_DATE_FORMAT = " + m.group(1);
        }
        try (Statement s = con.createStatement())
        {
            s.execute(sql);
        }
    }

    public void doCommit() throws Exception
    {
        con.commit();
    }

    /**
     * Turns Oracle forms into SQL Server ones: seq.nextval into the next value of the sequence,
     * nvl into isnull and sysdate into getdate().
     */
    public static String reformatForSqlsvr(Connection con, String sql)
    {
        return sql.replaceAll("(?i)\\b(\\w+)\\.nextval\\b", "next value for $1")
            .replaceAll("(?i)\\bnvl\\s*\\(", "isnull(")
            .replaceAll("(?i)\\bsysdate\\b", "getdate()");
    }

    /** Commits, or rolls back on errors, then closes the out file, the connection and the driver. */
    public void endProcess(boolean errors) throws Exception
    {
        if (out != null)
        {
            out.close();
        }
        if (con != null)
        {
            if (errors)
            {
                con.rollback();
            }
            else
            {
                con.commit();
            }
            con.close();
        }
        if (driver != null)
        {
            DriverManager.deregisterDriver(driver);
        }
    }
}
