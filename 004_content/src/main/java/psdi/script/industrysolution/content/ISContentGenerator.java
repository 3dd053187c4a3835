package psdi.script.industrysolution.content;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

import psdi.configure.CommonShell;
import psdi.configure.ScriptReader;
import psdi.configure.SysDataElement;
import psdi.configure.TableElement;
import psdi.configure.UpgConstants;
import psdi.configure.Util;

/**
 * Script tool to create XML file of metadata containing changes made in one Maximo database
 * compared to another.
 * <ul>Parameters:
 * <li> a new database alias name (-a parameter)
 * <li> u new database user name (-u parameter)
 * <li> p new database user password (-p parameter)
 * <li> f properties filename (-f parameter)
 * <li> k props dir (-k parameter)
 * </ul>
 *
 */
public class ISContentGenerator extends CommonShell implements UpgConstants
{
    public static final String[] PLUSSYSDATATABLES = {"ACTIONSCFG", "DUMMY_TABLE", "FACONFIG", "INBXCONFIG", "LAYOUT", "MAXSESSION", "SCCONFIG", "SKSCHEDULER", "TASKSCHEDULER", "MAXSESSION", "LOGINTRACKING", "RESULTSETCOLS", "KPIGCONFIG", "RSCONFIG"};

    public static final String[] PLUSLASTTABLES = {"SCTEMPLATE", "MAXGROUP", "LONGDESCRIPTION"};


    Driver driverOld = null;
    Driver driverNew = null;
    String inFileNameDefault = "UpgCodes.xml";
    File inputFile = null;

    //Maximo connections and access to data
    Connection cOld = null;
    Connection cNew = null;
    Util uOld = null;
    Util uNew = null;
    TreeMap oldTables = null;
    TreeMap newTables = null;

    //Output document and directories
    Element docElement = null;
    Document metaDoc = null;
    String calloutSubdir = null;
    String outdir = null;
    String outFileNameDefault = "ISContentDoc.xml";
    String langCode = "en";

    //Used to trace all tables that may need alternate keys. It's a set, so no table will appear duplicated
    private Set warningTables = new TreeSet();

    public ISContentGenerator()
    {
        setXmlOut(true);
    }

    /**
     * Search database for differences between old and new data and create generator file
     */
    public void process() throws Exception
    {
        getMetadata();
        docElement = new Element("document");
        metaDoc =  new Document(docElement);
        docElement.setAttribute(new Attribute("docid", "ISContentGenerator"));
        // A null upgrade version is stored as an empty attribute so setAttribute gets a value.
        String oldUpg = uOld.getMaxUpgVersion();
        if (oldUpg == null)
        {
            oldUpg = "";
        }
        String newUpg = uNew.getMaxUpgVersion();
        if (newUpg == null)
        {
            newUpg = "";
        }

        docElement.setAttribute(new Attribute("newmaxupg", newUpg));
        docElement.setAttribute(new Attribute("oldmaxupg", oldUpg));

        // If the comparison fails, the tables completed so far are still written before the
        // exception is passed on.
        try
        {
            compareTableMeta();
            compareData();
        }
        catch (Exception e)
        {
            // write out partial result for completed tables
            writeOutputFile();
            throw e;
        }
        writeOutputFile();
    }


    /**
     * Write out final config file
     */
    public void writeOutputFile() throws Exception
    {
        showMsg("Writing output file " + outputFile.getPath());
        final XMLOutputter outputter = new XMLOutputter("   ", true, "UTF-8");
        outputter.output(metaDoc, out);
    }


    /**
     * Write message to System.out
     *
     * @param   msg mesage to write to System.out.
     */
    public void showMsg(String msg)
    {
        System.out.println(msg);
    }

    /**
     * Get metadata for tables on new and old databases to identify tables to process.
     */
    public void getMetadata() throws Exception
    {
        showMsg("Load metadata");
        oldTables = uOld.getObjectMeta(null, false, false, false, true, true, true, false);
        newTables = uNew.getObjectMeta(null, false, false, false, true, true, true, false);
    }


    /**
     * Compare tables and columns between the new database and older version.
     */
    public void compareTableMeta() throws Exception
    {
        showMsg("Compare table data");


        for (Iterator i = newTables.keySet().iterator(); i.hasNext(); )
        {
            String tbname = (String)i.next();

            HashMap newTable = (HashMap)newTables.get(tbname);
            HashMap oldTable = (HashMap)oldTables.get(tbname);

            TableElement table = new TableElement(tbname, newTable, oldTable);
            // A table present in both databases is written only if its attributes or columns
            // differ; new tables, and tables with any other status, are always written.
            if (table.getAttributeValue("status").equals("OLDANDNEW"))
            {
                List attrList = table.getChildren("ATTRIBUTE");
                Element colHeader = table.getChild("COLUMNS");
                List colList = new ArrayList();
                if (colHeader != null)
                {
                    colList = colHeader.getChildren("COLUMN");
                }
                if (!attrList.isEmpty() || !colList.isEmpty())
                {
                    docElement.addContent(table);
                }

            }

            else
            {
                docElement.addContent(table);
            }
        }
        for (Iterator i = oldTables.keySet().iterator(); i.hasNext(); )
        {
            String tbname = (String)i.next();

            HashMap newTable = (HashMap)newTables.get(tbname);
            HashMap oldTable = (HashMap)oldTables.get(tbname);




            // The second pass adds only tables that are absent or empty on the new database, so
            // tables found in both databases are not added twice.
            if (newTable == null || newTable.isEmpty())
            {
                TableElement table = new TableElement(tbname, newTable, oldTable);
                docElement.addContent(table);
            }
        }

        // Codes are merged after both passes so that every TABLE element in the output can pick
        // them up.
        copyTableAndColumnCodes();
    }

     /**
     * Copy table and column code information from other xml to this output xml
     */
    private void copyTableAndColumnCodes() throws Exception
    {

        // Without an existing input file, no codes are merged and the output keeps only the
        // generated values.
        if (inputFile == null || !inputFile.exists())
        {
            return;
        }
        showMsg("Reading input file " + inputFile.getPath());
        Element codeRoot = openXML(calloutSubdir, inputFile);

        List codeTables = new LinkedList();
        if (codeRoot != null)
        {
            codeTables = codeRoot.getChildren("TABLE");
            // A null root leaves codeTables as an empty list, so no table finds a match.
            if (codeTables == null)
            {
                return;
            }
        }


        List outTables = docElement.getChildren("TABLE");
        Iterator i = outTables.iterator();

        while (i.hasNext())
        {
            Element outTable = (Element) i.next();
            String tableName = outTable.getAttributeValue("tbname");

            Element codeTable = getListTable(codeTables, tableName);
            if (codeTable == null)
            {
                continue;
            }
            //copy attributes and their new/old values.  But not tbname attribute.
            List attrs = codeTable.getAttributes();
            Iterator attrIter = attrs.iterator();

            while (attrIter.hasNext())
            {
                Attribute attr = (Attribute) attrIter.next();
                // tbname is the key used to match tables, so it is not overwritten.
                if (!attr.getName().equals("tbname"))
                {
                    outTable.setAttribute(attr.getName(), attr.getValue());
                }
            }

            //copy the columns of this table and their sub-elements
            Element outColEl = outTable.getChild("COLUMNS");
            List outCols = new LinkedList();
            if (outColEl != null)
            {
                outCols = outColEl.getChildren("COLUMN");
            }


            Element codeColEl = codeTable.getChild("COLUMNS");
            List codeCols = new LinkedList();
            if (codeColEl != null)
            {
                codeCols = codeColEl.getChildren("COLUMN");
            }

            Iterator colIter = outCols.iterator();

            while (colIter.hasNext())
            {
                Element outCol = (Element) colIter.next();
                String columnName = outCol.getAttributeValue("name");

                Element codeCol = getListColumn(codeCols, columnName);
                if (codeCol == null)
                {
                    continue;
                }

                //copy all attributes and values from codeCol IF they are not 'tbname' or 'name'
                List colAttrs = codeCol.getAttributes();
                Iterator colAttrIter = colAttrs.iterator();
                while (colAttrIter.hasNext())
                {
                    Attribute colAttr = (Attribute)colAttrIter.next();
                    if (!colAttr.getName().equals("tbname") &&
                            !colAttr.getName().equals("name"))
                    {
                        outCol.setAttribute(colAttr.getName(), colAttr.getValue());
                    }
                }

                //copy sub elements attributes
                List codeAttrs = codeCol.getChildren("ATTRIBUTE");
                List outAttrs = outCol.getChildren("ATTRIBUTE");
                Iterator codeAttrIter = codeAttrs.iterator();
                while (codeAttrIter.hasNext())
                {
                    Element attr = (Element)codeAttrIter.next();
                    // Attribute names are upper cased before matching, so an input name in any
                    // case merges with the upper case output name. A missing name attribute throws
                    // a NullPointerException.
                    String attrName = attr.getAttributeValue("name").toUpperCase();
                    String attrValue = attr.getAttributeValue("new");

                    //look for an existing output attribute with the same name
                    Element existingAttr = null;
                    for (Iterator outAttrIter = outAttrs.iterator(); outAttrIter.hasNext(); )
                    {
                        Element candidate = (Element)outAttrIter.next();
                        if (attrName.equals(candidate.getAttributeValue("name")))
                        {
                            existingAttr = candidate;
                            break;
                        }
                    }
                    if (existingAttr != null)
                    {
                        // An existing output attribute keeps its "old" value and only takes the
                        // input's "new" value.
                        existingAttr.setAttribute("new", attrValue);
                    }

                    else
                    {
                        Element outAttr = new Element("ATTRIBUTE");
                        outAttr.setAttribute("name", attrName);
                        outAttr.setAttribute("new", attrValue);

                        // The new element is added to the live child list of outCol, so it becomes
                        // part of the output document.
                        outAttrs.add(outAttr);
                    }
                }

            }
        }
    }


    private HashMap getIndex(TreeMap indexes, String tableName, TreeMap keysToFind)
            throws Exception
    {
        //The reason we have to iterate all indexes, instead of taking directly, is because we want to
        //fetch the index that has the same of similar columns to the keysToFind.  Also, sequence order
        //is important.  Using 'like' could produce wrong results.

        for (Iterator i = indexes.keySet().iterator(); i.hasNext();)
        {
            String ixname = (String)i.next();
            HashMap newIndex = (HashMap)indexes.get(ixname);
            String tbname = (String)newIndex.get("TBNAME");
            if (tbname.equals(tableName))
            {
                TreeMap columns = (TreeMap)newIndex.get("$MAXSYSKEYS");
                if (sameKeys(columns, keysToFind))
                {
                    return newIndex;
                }
            }
        }
        return null;
    }

    private boolean sameKeys(TreeMap source, TreeMap object) throws Exception
    {
        // Maps of different sizes never match. This check also keeps objectIter from running out
        // before sourceIter.
        if (source.size() != object.size())
        {
            return false;
        }

        Iterator sourceIter = source.keySet().iterator();
        Iterator objectIter = object.keySet().iterator();
        boolean matching = true;
        while (sourceIter.hasNext() && matching)
        {
            String sourceKeyNum = (String)sourceIter.next();
            HashMap sourceMap = (HashMap)source.get(sourceKeyNum);
            String objectKeyNum = (String)objectIter.next();
            HashMap objectMap = (HashMap)object.get(objectKeyNum);

            // Both maps are walked in their own sorted key order, so two maps match only when each
            // position has the same COLSEQ and COLNAME. A missing COLSEQ or COLNAME value throws a
            // NullPointerException.
            matching = (((String)objectMap.get("COLSEQ")).equals(((String)sourceMap.get("COLSEQ"))));
            matching = matching && (((String)objectMap.get("COLNAME")).equals(((String)sourceMap.get("COLNAME"))));
        }

        return matching;
    }


    /**
     * Compares data between database tables that have the same name.  Captures new rows added
     * to the table (compared to older table), and any changed column attributes.
     */
    public void compareData() throws Exception
    {
        showMsg("Compare Content data");


        warningTables.clear();

        long start = System.currentTimeMillis();

        for (Iterator i = newTables.keySet().iterator(); i.hasNext(); )
        {
            String tbname = (String)i.next();
            HashMap newTable = (HashMap)newTables.get(tbname);

            // Only persistent, non-system tables that hold rows on the new database are compared
            // here; tables in PLUSLASTTABLES are skipped so they can be compared after every other
            // table below.
            boolean persistent = ((String)newTable.get("PERSISTENT")).equals(sYes);

            if (persistent && !isSystemTable(tbname) && !uNew.tableIsEmpty(tbname) && !isLastTables(tbname))
            {
                System.out.println("Comparing table [" + tbname + "]");

                long init = System.currentTimeMillis();
                executeCompareData(tbname);
                long end = System.currentTimeMillis();

                System.out.println("Compared in " + formatTime((end - init) / 1000L));
            }
        }

        // PLUSLASTTABLES are always compared, in array order, after all other tables, even when
        // they are empty on the new database or not persistent.
        for (int idx = 0; idx <  PLUSLASTTABLES.length; idx++)
        {
            System.out.println("Comparing table [" + PLUSLASTTABLES[idx] + "]");

            long init = System.currentTimeMillis();
            executeCompareData(PLUSLASTTABLES[idx]);
            long end = System.currentTimeMillis();

            System.out.println("Compared in " + formatTime((end - init) / 1000L));
        }

        long finish = System.currentTimeMillis();

        System.out.println("Comparation time: " + formatTime((finish - start) / 1000L));

        // We need to alert the user if any of the generated tables use the primarycolseq. If
        // do then they should be added to the list of alternate keys since it can become wrong
        // after altering the displays or applying fixpacks.
        if (warningTables.isEmpty()) return;
        System.out.println("[WARNING] Some of generated tables have their primarycolseq's based on a sequence field.");
        System.out.println("\t Please make sure you don't have to add the appropriate alternate key in file alternatekey.properties");
        System.out.println("\t Tables identified: ");
        for (java.util.Iterator it = warningTables.iterator(); it.hasNext(); )
            System.out.println("\t\t - " + it.next());        
    }

    private String formatTime(long seconds)
    {
        // Minutes wrap at 60 and hours do not, e.g. 3725 seconds gives "01:02:05" and 360000
        // seconds gives "100:00:00".
        int minutes = (int)(seconds / 60L) % 60;
        String _minutes = minutes > 9 ? minutes + "" : "0" + minutes;
        // The cast to int happens before the division, so values above the int range overflow.
        int hours = (int)seconds / 3600;
        String _hours = hours > 9 ? hours + "" : "0" + hours;
        seconds %= 60L;
        String _seconds = seconds > 9 ? seconds + "" : "0" + seconds;
        return _hours + ":" + _minutes + ":" + _seconds;
    }

    private void executeCompareData(String tbname)
            throws SQLException, Exception, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException
    {
        //build records from new database
        TreeMap newCol = uNew.getAttributeMeta(tbname, false, false, true, false, false, null);

        //build records from old database
        TreeMap oldCol = uOld.getAttributeMeta(tbname, false, false, true, false, false, null);

        //collect key columns for alt. review keys from new database
        TreeMap keyCols = getKeyColumns(tbname);

        //build data  from new database
        TreeMap newData = new TreeMap();
        TreeMap newColumns = (TreeMap)newCol.get("$MAXATTRIBUTES");
        if (!newColumns.isEmpty())
        {
            String sql = uNew.buildSelectStatement(tbname, newColumns, true, false);
            newData = getData(newColumns, keyCols, sql, cNew);
        }

        //build data from old database
        TreeMap oldData = new TreeMap();
        TreeMap oldColumns = (TreeMap)oldCol.get("$MAXATTRIBUTES");
        if (!oldColumns.isEmpty())
        {
            String sql = uOld.buildSelectStatement(tbname, oldColumns, true, false);
            oldData = getData(oldColumns, keyCols, sql, cOld);
        }
        //use a table specific data element class if one exists, else the generic one
        SysDataElement element = null;
        String className = null;
        try
        {
            className = "psdi.script.industrysolution.content.ISDataElement" + tbname;
            Class cls = Class.forName(className);
            Class parameterTypes[] = new Class[] {
                 Class.forName("java.lang.String"),
                 Class.forName("java.util.TreeMap"),
                 Class.forName("java.util.TreeMap"),
                 Class.forName("java.util.TreeMap"),
                 Class.forName("java.util.TreeMap"),
                 Class.forName("java.util.TreeMap"),
                 Class.forName("java.io.File"),
                 Class.forName("psdi.configure.Util")
            };
            Constructor ctor = cls.getConstructor(parameterTypes);
            Object argList[] =
			{ tbname, newCol, oldCol, newData, oldData, keyCols, inputFile,
					uNew };
            // The table specific class must have a public constructor taking exactly these eight
            // argument types and must be an ISDataElement; otherwise the reflection call or the
            // cast fails instead of falling back.
            element = (ISDataElement) ctor.newInstance(argList);
        }

        catch (ClassNotFoundException e)
        {
            // The generic ISDataElement is used only when no class named ISDataElement plus the
            // table name exists.
            element = new ISDataElement(tbname, newCol, oldCol, newData, oldData, keyCols, inputFile, uNew);
        }
        List keys = element.getChildren("KEY");
        // A table is written to the output only when at least one KEY element came out of the
        // comparison.
        if (!keys.isEmpty())
        {
            docElement.addContent(element);
            // while we are at, let's consolidate a list of tables that need to
            // use an alternate key. For new tables the appropriate key needs to
            // be added to the alternate keys at the time of creation.
            if (ISContentAlternateKey.needsForAlternateKey(tbname, uOld) &&
                !ISContentAlternateKey.hasAlternateKey(tbname))
                warningTables.add(tbname.toUpperCase());
        }
    }

    /**
     * Get a TreeMap of row data from a database table, keyed by the key column values
     *
     * @param   tableCols TreeMap of attribute fields to be included in the data
     * @param   keyCols TreeMap of both the key column name and its sequence number
     * @param   sql SQL statement to execute
     * @param   dbCon database Connection to execute against
     * @return  TreeMap of data rows
     */
    public TreeMap getData(TreeMap tableCols, TreeMap keyCols, String sql, Connection dbCon) throws Exception
    {
        TreeMap allRows = new TreeMap();
        Statement stmt = null;
        try
        {
            stmt = dbCon.createStatement();
            ResultSet rs = stmt.executeQuery(sql);

            while (rs.next())
            {
                //Iterate rows found and collect data/attribute
                String key = "";
                HashMap values = new HashMap();
                for (Iterator i = tableCols.keySet().iterator(); i.hasNext();)
                {
                    String colkey = (String)i.next();
                    HashMap colInfo = (HashMap)tableCols.get(colkey);
                    String colName = (String)colInfo.get("COLUMNNAME");
                    String colValue = rs.getString(colName);
                    String colType = (String)colInfo.get("MAXTYPE");
                    if (colType.equals("CLOB"))
                    {
                        // The CLOB text replaces the value read by getString; a null CLOB keeps
                        // the value read by getString.
                        java.sql.Clob clob = rs.getClob(colName);
                        if (clob != null)
                        {
                            int clobLength = (int)(clob.length());
                            colValue = clob.getSubString(1,clobLength);
                        }
                    }
                    if ((colType.equals("DATETIME")) || (colType.equals("DATE")))
                    {
                       // Date values keep only the part before the first ".", so fractional
                       // seconds are dropped, e.g. "2001-02-03 04:05:06.0" becomes "2001-02-03
                       // 04:05:06". This depends on the session date format set in setup.
                       colValue = this.getLeading(colValue, ".");
                    }

                    if ((colType.equals("CRYPTO")) || (colType.equals("CRYPTOX"))) {
						// CRYPTO values are wrapped in single quotes, and null stays null.
						colValue = (colValue != null ? "'" + colValue + "'"
									: colValue);
					}


                    values.put(colName, colValue);

                }
                //Get key columns and values to build key.  Then add row data
                //to file object
                int keyIndex = 0;
                // With an empty keyCols map every row gets the empty key "", so only the last row
                // of the table survives in allRows.
                for (Iterator keyIter = keyCols.keySet().iterator();keyIter.hasNext();)
                {
                    String colseq = (String)keyIter.next();
                    String colName = (String)keyCols.get(colseq);

                    if (keyIndex > 0)
                    {
                        key += "|";
                    }
                    key += ((String)values.get(colName));
                    keyIndex++;
                }

                // Rows are keyed by their key column values joined with "|" in COLSEQ order, e.g.
                // values "A" and "10" give "A|10". Two rows with the same key values collapse to
                // the last one read, and a null key value appears as the text "null".
                allRows.put(key, values);
            }

        }
        finally
        {
            if (stmt != null)
            {
                stmt.close();
            }
        }
        return allRows;
    }

    private TreeMap getKeyColumns(String tableName) throws Exception
    {
        // check if this table requires alternate keys
        TreeMap result = ISContentAlternateKey.getAlternateKey(tableName);
        if (result != null)
            return result;

        //determine key columns from the table attributes
        HashMap objInfo = (HashMap)newTables.get(tableName);
        TreeMap attributes = (TreeMap)objInfo.get("$ATTRIBUTES");
        TreeMap columnAttrs = (TreeMap)attributes.get("$MAXATTRIBUTES");
        String uniqueColumnIndex = null;
        String uniqueColumnName = (String)objInfo.get("UNIQUECOLUMNNAME");
        if (uniqueColumnName != null && !uniqueColumnName.equals(""))
        {
            Object columns[] = { uniqueColumnName };
            // uniqueColumnIndex is computed but never used in building the returned keys.
            uniqueColumnIndex = uNew.nativeIndexExistsForColumns(tableName, columns);
        }
        // Keys come only from the new database attributes, and the same key columns are used to
        // key the old database rows.
        TreeMap keyColumns = uNew.getKeyColumns(null, columnAttrs, null);

        return keyColumns;
    }

    /**
     * Return first table element in list with given name
     *
     * @param   tables List of elements
     * @param   tableName name of the table to find
     * @return  table Element in list with given name
     */
    public Element getListTable(List tables, String tableName)
    {
        for (Iterator i = tables.iterator(); i.hasNext();)
        {
            Element tableElement = (Element)i.next();
            String testName = (String)tableElement.getAttributeValue("tbname");
            if (tableName.equals(testName))
            {
                return tableElement;
            }
        }
        return null;
    }

    /**
     * Return first column element in list with given name
     *
     * @param   list List of column elements
     * @param   name name of the column to find
     * @return  column Element in list with given name
     */
    public Element getListColumn(List list, String name)
    {
        for (Iterator i = list.iterator(); i.hasNext();)
        {
            Element element = (Element)i.next();
            String testName = (String)element.getAttributeValue("name");
            if (name.equals(testName))
            {
                return element;
            }
        }
        return null;
    }

    /**
     * Required CommonShell method
     *
     * @throw   Exception exception.
     */
    public void setup(HashMap params)  throws Exception
    {
        // Logging is forced with "-l" unless "-e" is given without "-E", "-l" or "-L".
        if ((!params.containsKey("-e")) || (params.containsKey("-E")) ||
            (params.containsKey("-l")) || (params.containsKey("-L")))
        {
            params.put("-l", "");
        }
        //assign default directory of <working dir>/../../applications/maximo/properties
        //if none has been passed on command line

        String rootDirName = getRootDirName();

        // Without "-k", or when "-K" is present, the properties directory is the default path
        // under the root directory.
        if ((!params.containsKey("-k")) || (params.containsKey("-K")))
        {
            String propdir = rootDirName + "/../../applications/maximo/properties";
            params.put("-k", propdir);
        }

        //let parent do command line
        super.setup(params);

        //Alter date format depending on database vendor (1 = Oracle, 2 = SQL Server)
        if (util.dbIn == 1)
        {
            doSql("ALTER SESSION SET NLS_DATE_FORMAT = 'YYYY-MM-DD HH24:MI:SS'");
        }

        else if (util.dbIn == 2)
        {
            doSql("SET DATEFORMAT ymd");
        }
    }

    /**
     * Build instance variables from parms passed in.  Open xml log file
     *
     * @param   params
     *          Parameters may contain:
     *          <li><b>-a</b>: new database alias
     *          <li><b>-u</b>: new database user name
     *          <li><b>-p</b>: new database user password
     *          <li><b>-f</b>: properties filename
     *          <li><b>-k</b>: props dir
     *          <p>Parameter values consist of any characters
     *          <p>Platform: All
     * @throw   Exception Any error condition.
     */
    public void setupInstance(HashMap params)  throws Exception
    {
        //don't log debug info, but execute statements
        this.log = false;
        this.execute = true;
        String userNew = null;
        String passwordNew = null;
        String dbaliasNew = null;
        String propfile = null;
        String propdir = null;

        for (Iterator i = params.keySet().iterator(); i.hasNext(); )
        {
            String paramName = (String)i.next();
            String paramValue = (String)params.get(paramName);

            if (paramName.equalsIgnoreCase("-a"))
            {
                if (paramValue.equals(""))
                {
                    throw new Exception("-a parameter was specified but no database alias was provided.");
                }
                dbaliasNew = paramValue;
            }

            else if (paramName.equalsIgnoreCase("-u"))
            {
                if (paramValue.equals(""))
                {
                    throw new Exception("-u parameter was specified but no username was provided.");
                }
                userNew = paramValue;
            }

            else if (paramName.equalsIgnoreCase("-p"))
            {
                if (paramValue.equals(""))
                {
                    throw new Exception("-p parameter was specified but no password was provided.");
                }
                passwordNew = paramValue;
            }

            else if (paramName.equalsIgnoreCase("-f"))
            {
                if (paramValue.equals(""))
                {
                    throw new Exception("-f parameter was specified but no properties filename was provided.");
                }
                propfile = paramValue;
            }

            else if (paramName.equalsIgnoreCase("-k"))
            {
                if (paramValue.equals(""))
                {
                    throw new Exception("-k parameter was specified but no properties directory was provided.");
                }
                propdir = paramValue;
            }
        }

        //keep the current connection as the old database, then configure new database connection
        driverOld = driver;
        cOld = con;
        uOld = util;

        setupFromPropfile(propfile, dbaliasNew, userNew, passwordNew, getRootDirName(), propdir);
        driverNew = driver;
        cNew = con;
        uNew = util;


        String rootDirName = getRootDirName();

        calloutSubdir = "content";

        // An output directory set earlier is kept. Otherwise it defaults to the content
        // subdirectory under the root classes tree.
        if (outdir == null)
        {
            outdir = rootDirName + "/classes/psdi/script/industrysolution/"
                    + calloutSubdir;
        }
        inputFile = new File(outdir, inFileNameDefault);

        uOld.setPrintStream(null);
        uNew.setPrintStream(null);
    }


    /**
     * Required CommonShell method
     *
     * @throw   Exception exception.
     */
    public void endSetupInstance(String outputDir, String outfile, HashMap params) throws Exception
    {
        String oldUpg = uOld.getMaxUpgVersion();

        if (oldUpg == null)
        {
            oldUpg = "";
        }

        String newUpg = uNew.getMaxUpgVersion();

        if (newUpg == null)
        {
            newUpg = "";
        }

        showMsg("Comparing database versions '" + oldUpg + "' and '" + newUpg + "'");
    }



    /**
     * Create output xml file at <outdir>/<langCode>/ISContentDoc.xml
     *
     * @param   outputDir not used; the output directory is taken from outdir
     * @throw   Exception exception.
     */
    public void createOutfile(String outputDir, String outfile) throws Exception
    {
        // The outputDir and outfile arguments are ignored. The file always goes to
        // outdir/langCode/ISContentDoc.xml, and any missing directories are created.
        String metaDir = outdir + File.separator + langCode; //$NON-NLS-1$
        File dir = new File(metaDir);
        if(!dir.exists())
            dir.mkdirs();
        outputFile = new File(metaDir, outFileNameDefault);
        FileOutputStream fo = new FileOutputStream(outputFile);
        // Auto-flush is on, so the XML is written through as it is output.
        out = new PrintStream(fo, true, "UTF8");

    }


    public Element openXML(String directoryPath, String fileName) throws Exception
    {
        File xmlFile = new File(directoryPath, fileName);
        Element root = openXML(directoryPath, xmlFile);
        return root;
    }

    public Element openXML(String directoryPath, File file) throws Exception
    {
        SAXBuilder builder = new SAXBuilder(false);
        builder.setFactory(new ISConfigXMLFactory(directoryPath));
        Document document = builder.build(file);
        Element root = document.getRootElement();
        return root;
    }

    /**
     * Write any final information to file.  Close file.
     * Disconnect from new database.
     *
     * @throw   Exception exception.
     */
    public void endProcess() throws Exception
    {
        // The parent ends the old connection. Only the new connection and driver are closed and
        // deregistered here.
        super.endProcess(false);
        try
        {
            if (cNew != null)
            {
                cNew.close();
            }
            if (driverNew != null)
            {
                DriverManager.deregisterDriver(driverNew);
            }
        }
        catch (SQLException e)
        {
            throw new Exception("couldn't close/deregister new driver");
        }
    }

    /**
     * Executes a SQL string directly against the given Connection
     *
     * @param   dbCon Connection to execute sql against
     * @param   sql SQL string to execute
     * @throw   Exception Standard exception.
     */
    public void doSql(Connection dbCon, String sql) throws Exception
    {
        if (sql == null || sql.equals(""))
        {
            return;
        }

        Statement s = null;
        try
        {
            s = dbCon.createStatement();
            s.execute(sql);
        }

        catch (SQLException e)
        {
            System.out.println(sql);

            /* If the exception occurred on an attempt to commit, check the current value of
               TRANCOUNT. If TRANCOUNT is 0, ignore the exception. It means some other call to
               commit() within the same step caused the connection held by this method to be
               committed implicitly. */

            if (dbIn == 2 && sql.equalsIgnoreCase("COMMIT"))
            {
                Statement stmtX = null;
                ResultSet rsX = null;
                try
                {
                    stmtX  = dbCon.createStatement();
                    rsX = stmtX.executeQuery("select @@TRANCOUNT from dummy_table");
                    int trancount = 0;
                    if (rsX.next())
                    {
                        trancount = rsX.getInt(1);
                    }
                    if (trancount > 0)
                    {
                        throw e;
                    }
                }
                catch (Exception ex)
                {
                     throw e;
                }
                finally
                {
                    if (rsX != null)
                    {
                        rsX.close();
                    }
                    if (stmtX != null)
                    {
                        stmtX.close();
                    }
                }
            }
            else
            {
                throw e;
            }
        }
        finally
        {
            if (s != null)
            {
                s.close();
            }
        }
    }


    /**
     * Execute structure changes to given database.  Database will have all tables and attributes changed
     * to new database structure and can be used as a base of future directed diffs.
     *
     * @param   dbCon Connection to execute structure changes against
     * @param   inMetaFile file of alter/create/drop table sql statements with sql delimiters
     * @param   dbver Tells this method which database connection this is: 'old' or 'new'.  Used for informational messages only.
     * @throw   Exception Standard exception.
     */
    public void metaStructureChange(Connection dbCon, File inMetaFile, String dbver) throws Exception
    {
        if (dbver.equals("old"))
        {
            showMsg("Implementing schema changes to older database...");
        }
        else if (dbver.equals("new"))
        {
            showMsg("Implementing schema changes to newer database...");
        }

        if (inMetaFile != null && inMetaFile.exists())
        {
            showMsg("Reading schema changes from " + inMetaFile.getPath());

            FileInputStream fis = new FileInputStream(inMetaFile);
            InputStreamReader isr = new InputStreamReader(fis, "UTF8");
            Reader inReader = new BufferedReader(isr);
            ScriptReader reader = new ScriptReader(inReader);
            String sql = "";
            boolean keepReading = true;
            // Statements run in file order until the reader returns null. A failing statement
            // stops the loop and leaves the reader open.
            while (keepReading)
            {
                sql = reader.getNextSql();
                if (sql == null)
                {
                    keepReading = false;
                    continue;
                }
                else
                {
                    doSql(dbCon, sql);
                }
            }
            reader.close();
            showMsg("Schema changes completed.");
        }

        else
        {
            showMsg("No schema changes found!");
        }
    }

    /**
     * Returns true if table name is a system table
     *
     * @param   tableName table name to check
     * @return  true if passed table name is a system table
     */
    public boolean isSystemTable(String tableName)
    {
        // System table names match case-sensitively, while isLastTables ignores case.
        for (int i = 0; i < SYSTEMTABLES.length; i++)
        {
            if (tableName.equals(SYSTEMTABLES[i]))
            {
                return true;
            }
        }

        for (int i = 0; i < PLUSSYSDATATABLES.length; i++)
        {
            if (tableName.equals(PLUSSYSDATATABLES[i]))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isLastTables(String tableName)
    {
        for (int i = 0; i < PLUSLASTTABLES.length; i++)
        {
            if (tableName.equalsIgnoreCase(PLUSLASTTABLES[i]))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Substitute one String for placeholder
     *
     * @param   source String to substitute into
     * @param   placeholder placeholder indicator
     * @param   replace String to insert into source
     * @return  altered String with substitution made
     */
    public String substitute(String source, String placeholder, String replace)
    {
        StringBuffer buffer = new StringBuffer(source);
        // Only the first occurrence is replaced. If the placeholder is absent, offset is -1 and
        // replace throws.
        int offset = buffer.indexOf(placeholder);
        buffer.replace(offset, offset + placeholder.length(), replace);
        return buffer.toString();
    }

    public String getLeading(String sourceString, String delimiters)
    {
        String nextToken = null;
        if (sourceString != null)
        {
            StringTokenizer tokenizer = new StringTokenizer(sourceString, delimiters);
            // Returns the text before the first delimiter character, or null for null input. A
            // string made only of delimiters, or an empty string, makes nextToken throw.
            nextToken = tokenizer.nextToken();
        }
        return nextToken;
    }

     /**
     *
     * Static method that serves as the start of the application.  Fetches
     * command line parms and instantiates the Class.  Each entry of argv is a parm in the
     * form of -xvalue where x is a letter indicating a control variable and
     * value is a String value of that control variable.
     * <ul>Parameters:
     * <li> a new database alias name (-a parameter)
     * <li> u new database user name (-u parameter)
     * <li> p new database user password (-p parameter)
     * <li> f properties filename (-f parameter)
     * <li> k props dir (-k parameter)
     * </ul>
     *
     * @param argv the set of parms
     */
    public static void main(String[] argv) throws Exception
    {
        HashMap params = new HashMap();
        //Log start time in log and debug file.
        System.out.print(new Date());
        System.out.println(" --- Starting ----"); //$NON-NLS-1$

        //Instantiate class so that tracing can work if exception occurs through exception handler

        ISContentGenerator BuildUpgMetadata = null;
        try
        {

            BuildUpgMetadata = new ISContentGenerator();

            //build parms hashmap and apply them to this instance
            for (int i = 0; i < argv.length; i++)
            {
                // Every argument must be at least two characters long, or substring throws.
                // "-help" is cut to "-h", so it triggers help the same way.
                String paramName = argv[i].substring(0, 2);
                String paramValue = argv[i].substring(2);
                if (paramValue == null || paramValue.length() <= 0)
                {
                    paramValue = "";
                }
                if (paramName.equalsIgnoreCase("-h") || paramName.equalsIgnoreCase("-help"))
                {
                    System.out.println("Usage : -f<properties filename> -a<new db alias> -u<new db username> -p<new db password> -h<help>\n");
                    System.out.println("Also see javadocs.");
                    System.exit(0);
                }

                params.put(paramName, paramValue);
            }

            //call setup
            BuildUpgMetadata.setup(params);
            //call process
            BuildUpgMetadata.process();
        }

        //catch any exception and dump log info.
        catch(Exception e)
        {
            //Don't throw an exception since app is already terminating.

               e.printStackTrace();
               // If the constructor failed, BuildUpgMetadata is still null and this line throws a
               // NullPointerException.
               BuildUpgMetadata.showMsg(e.getMessage());
        }
        finally
        {
            try
            {
                BuildUpgMetadata.endProcess();
            }

            catch (Exception e)
            {
            }
        }


        //exit to screen
        System.exit(0);
    }

}
