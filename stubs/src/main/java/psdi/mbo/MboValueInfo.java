/* Stand-in for the host platform's attribute metadata: one maxattribute row. */
package psdi.mbo;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

public class MboValueInfo implements Serializable
{
    private final String objectName;
    private final String name;
    private final String columnName;
    private final String maxType;
    private final int length;
    private final int scale;
    private final boolean required;
    private final boolean persistent;
    private final String defaultValue;
    private final String className;
    private final String domainId;
    private final String title;
    private final String autoKeyName;
    private final boolean key;

    MboValueInfo(ResultSet rs) throws SQLException
    {
        objectName = rs.getString("objectname").toUpperCase();
        name = rs.getString("attributename").toUpperCase();
        String column = rs.getString("columnname");
        columnName = column == null ? name : column.toUpperCase();
        maxType = rs.getString("maxtype").toUpperCase();
        length = rs.getInt("length");
        scale = rs.getInt("scale");
        required = rs.getInt("required") == 1;
        persistent = rs.getInt("persistent") == 1;
        defaultValue = rs.getString("defaultvalue");
        className = rs.getString("classname");
        domainId = rs.getString("domainid");
        String t = rs.getString("title");
        title = t == null ? name : t;
        autoKeyName = rs.getString("autokeyname");
        key = rs.getObject("primarykeycolseq") != null;
    }

    public String getObjectName()
    {
        return objectName;
    }

    public String getName()
    {
        return name;
    }

    public String getAttributeName()
    {
        return name;
    }

    public String getColumnName()
    {
        return columnName;
    }

    public String getMaxType()
    {
        return maxType;
    }

    public int getLength()
    {
        return length;
    }

    public int getScale()
    {
        return scale;
    }

    public boolean isRequired()
    {
        return required;
    }

    public boolean isPersistent()
    {
        return persistent;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public String getClassName()
    {
        return className;
    }

    public String getDomainId()
    {
        return domainId;
    }

    public String getTitle()
    {
        return title;
    }

    public String getAutoKeyName()
    {
        return autoKeyName;
    }

    public boolean isKey()
    {
        return key;
    }

    boolean isNumeric()
    {
        return "INTEGER SMALLINT BIGINT DECIMAL AMOUNT FLOAT DURATION".contains(maxType);
    }

    boolean isInteger()
    {
        return "INTEGER SMALLINT BIGINT".contains(maxType);
    }

    boolean isDate()
    {
        return "DATE DATETIME TIME".contains(maxType);
    }

    boolean isYorn()
    {
        return "YORN".equals(maxType);
    }
}
