/* Stand-in for the host platform's field of a business object: typed value, flags and the field classes that validate it. */
package psdi.mbo;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class MboValue
{
    /**
     * Date text is parsed here only in these fixed patterns, tried in order, and convert() reads
     * numbers only with a period as the decimal point once commas are dropped, whereas the
     * platform's own field parses input by the user's locale.
     */
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "MM/dd/yyyy HH:mm", "MM/dd/yyyy"};

    private final Mbo mbo;
    private final MboValueInfo info;
    private Object value;
    private Object previous;
    private long flags;
    private boolean modified;
    final List<MboValueAdapter> adapters = new ArrayList<>();

    MboValue(Mbo mbo, MboValueInfo info)
    {
        this.mbo = mbo;
        this.info = info;
        if (info.isRequired())
        {
            flags = MboConstants.REQUIRED;
        }
    }

    public Mbo getMbo()
    {
        return mbo;
    }

    public MboValueInfo getMboValueInfo()
    {
        return info;
    }

    public String getName()
    {
        return info.getName();
    }

    public String getAttributeName()
    {
        return info.getName();
    }

    Object getObject()
    {
        return value;
    }

    /* Sets the value as read from the database, with no checks and no change mark. */
    void load(Object v) throws MXException
    {
        if (v instanceof Number)
        {
            Number n = (Number) v;
            v = info.isYorn() ? (Object) (n.intValue() != 0) : info.isInteger() ? (Object) n.longValue() : (Object) n.doubleValue();
        }
        value = v instanceof String ? convert((String) v) : v instanceof Date ? new Date(((Date) v).getTime()) : v;
        previous = value;
    }

    public boolean isNull()
    {
        return value == null || value instanceof String && ((String) value).isEmpty();
    }

    public String getString()
    {
        return format(info, value);
    }

    public int getInt()
    {
        return (int) getLong();
    }

    public long getLong()
    {
        return value instanceof Number ? ((Number) value).longValue() : value instanceof Boolean ? ((Boolean) value ? 1 : 0) : 0;
    }

    public float getFloat()
    {
        return (float) getDouble();
    }

    public double getDouble()
    {
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    public Date getDate()
    {
        return value instanceof Date ? (Date) value : null;
    }

    public boolean getBoolean()
    {
        return Boolean.TRUE.equals(value) || value instanceof Number && ((Number) value).intValue() != 0;
    }

    public MaxType getPreviousValue()
    {
        return new MaxType(info, previous);
    }

    public MaxType getCurrentValue()
    {
        return new MaxType(info, value);
    }

    void clean()
    {
        modified = false;
        previous = value;
    }

    /* Fills the field with the next key of its autokey (named in the metadata, else after the field). */
    public void autoKey() throws MXException, RemoteException
    {
        String name = info.getAutoKeyName() == null ? info.getName() : info.getAutoKeyName();
        setValue(psdi.server.MXServer.getMXServer().nextAutoKey(name), MboConstants.NOCHECKS);
    }

    /* Fills the field with the next id of its table. */
    public void generateUniqueID() throws MXException, RemoteException
    {
        MboSetInfo set = mbo.getMboSetInfo();
        setValue((double) psdi.server.MXServer.getMXServer().nextSequence(set.getEntityName(), info.getColumnName()), MboConstants.NOCHECKS);
    }

    public boolean isModified()
    {
        return modified;
    }

    public void setFlag(long flag, boolean state)
    {
        flags = state ? flags | flag : flags & ~flag;
    }

    public boolean isFlagSet(long flag)
    {
        return (flags & flag) == flag;
    }

    public void setReadOnly(boolean state)
    {
        setFlag(MboConstants.READONLY, state);
    }

    public boolean isReadOnly()
    {
        return isFlagSet(MboConstants.READONLY) || mbo.isFlagSet(MboConstants.READONLY);
    }

    public void setRequired(boolean state)
    {
        setFlag(MboConstants.REQUIRED, state);
    }

    public boolean isRequired()
    {
        return isFlagSet(MboConstants.REQUIRED);
    }

    public void setValue(String v) throws MXException, RemoteException
    {
        setValue(v, 0L);
    }

    public void setValue(String v, long accessModifier) throws MXException, RemoteException
    {
        set(convert(v), accessModifier);
    }

    public void setValue(double v) throws MXException, RemoteException
    {
        setValue(v, 0L);
    }

    public void setValue(double v, long accessModifier) throws MXException, RemoteException
    {
        set(info.isInteger() ? (Object) (long) v : (Object) v, accessModifier);
    }

    public void setValue(long v, long accessModifier) throws MXException, RemoteException
    {
        set(info.isInteger() ? (Object) v : (Object) (double) v, accessModifier);
    }

    public void setValue(boolean v) throws MXException, RemoteException
    {
        setValue(v, 0L);
    }

    public void setValue(boolean v, long accessModifier) throws MXException, RemoteException
    {
        set(v, accessModifier);
    }

    public void setValue(Date v) throws MXException, RemoteException
    {
        setValue(v, 0L);
    }

    public void setValue(Date v, long accessModifier) throws MXException, RemoteException
    {
        set(v, accessModifier);
    }

    public void setValueNull() throws MXException, RemoteException
    {
        setValueNull(0L);
    }

    public void setValueNull(long accessModifier) throws MXException, RemoteException
    {
        set(null, accessModifier);
    }

    void restore(Object v)
    {
        value = v;
    }

    /* Sets a value of this field's type (as held by another field) through the usual checks. */
    void setObject(Object v, long accessModifier) throws MXException, RemoteException
    {
        set(v instanceof String ? convert((String) v) : v, accessModifier);
    }

    /* Clears the value with no checks. */
    public void _setValueNull()
    {
        value = null;
        modified = true;
    }

    public String getColumnTitle()
    {
        return info.getTitle();
    }

    /* Runs the field classes' validate(). */
    public void validate() throws MXException, RemoteException
    {
        for (MboValueAdapter a : adapters)
        {
            a.validate();
        }
    }

    /* Checks access, stores the value (a field not stored, or the value it already has, does not make a stored object changed; clearing an empty field does nothing), then runs the field classes' validate() and action() unless told not to. */
    private void set(Object v, long accessModifier) throws MXException, RemoteException
    {
        if (mbo == null)
        {
            return; // a field reached through a relationship that has no row: there is nothing to set
        }
        if ((accessModifier & MboConstants.NOACCESSCHECK) == 0 && isReadOnly())
        {
            throw new MXAccessException("access", "readonly", new Object[] {info.getTitle()});
        }
        if (v instanceof String && info.getLength() > 0 && ((String) v).length() > info.getLength() && !info.isDate())
        {
            throw new MXApplicationException("system", "toolong", new Object[] {info.getTitle(), v});
        }
        if (v == null && value == null)
        {
            return; // clearing an empty field changes nothing, so no field class runs
        }
        Object old = value;
        previous = old;
        value = v;
        modified = true;
        if ((info.isPersistent() || !mbo.getMboSetInfo().isPersistent()) && !java.util.Objects.equals(old, v))
        {
            mbo.setModified(true);
        }
        try
        {
            if ((accessModifier & MboConstants.NOVALIDATION) == 0)
            {
                for (MboValueAdapter a : adapters)
                {
                    a.validate();
                }
            }
            if ((accessModifier & MboConstants.NOACTION) == 0)
            {
                for (MboValueAdapter a : adapters)
                {
                    a.action();
                }
            }
        }
        catch (MXException | RuntimeException e)
        {
            value = old; // a value refused in validate() or action() does not stand
            throw e;
        }
        if (info.isKey())
        {
            mbo.propagateKey(info.getName(), getString());
        }
        ((MboSet) mbo.getThisMboSet()).reportModified(mbo);
    }

    /* Converts a string to this field's type: text as given (upper-cased for UPPER), numbers, dates and yes/no. */
    Object convert(String s) throws MXException
    {
        if (s == null || s.isEmpty())
        {
            return null;
        }
        String t = info.getMaxType();
        try
        {
            if (info.isInteger())
            {
                return (long) Double.parseDouble(s.replace(",", ""));
            }
            if (info.isNumeric())
            {
                return Double.parseDouble(s.replace(",", ""));
            }
        }
        catch (NumberFormatException e)
        {
            throw new MXApplicationException("system", "notnumber", new Object[] {info.getTitle(), s});
        }
        if (info.isYorn())
        {
            return s.equalsIgnoreCase("Y") || s.equals("1") || s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes");
        }
        if (info.isDate())
        {
            for (String f : DATE_FORMATS)
            {
                try
                {
                    return new SimpleDateFormat(f).parse(s);
                }
                catch (ParseException e)
                {
                    // try the next format
                }
            }
            throw new MXApplicationException("system", "notdate", new Object[] {info.getTitle(), s});
        }
        return t.equals("UPPER") ? s.toUpperCase() : t.equals("LOWER") ? s.toLowerCase() : s;
    }

    /**
     * Output here uses fixed forms (ISO-style dates, Y/N, a period decimal point), whereas the
     * platform's getString() formats values by the user's locale.
     */
    static String format(MboValueInfo info, Object v)
    {
        if (v == null)
        {
            return "";
        }
        if (v instanceof Boolean)
        {
            return (Boolean) v ? "Y" : "N";
        }
        if (info.isYorn() && v instanceof Number)
        {
            return ((Number) v).intValue() != 0 ? "Y" : "N";
        }
        if (v instanceof Date)
        {
            return new SimpleDateFormat(info.getMaxType().equals("DATE") ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").format((Date) v);
        }
        if (v instanceof Double)
        {
            return info.getScale() > 0 ? String.format(java.util.Locale.ROOT, "%." + info.getScale() + "f", v)
                    : java.math.BigDecimal.valueOf((Double) v).stripTrailingZeros().toPlainString();
        }
        return v.toString();
    }
}
