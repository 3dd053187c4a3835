/* Stand-in for the host platform's business object: one row of a set, its typed fields, related sets and state. */
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class Mbo implements MboRemote, MboConstants
{
    private final MboSet set;
    private final Map<String, MboValue> values = new LinkedHashMap<>();
    private final Map<String, MboSetRemote> related = new HashMap<>();
    private long flags;
    private boolean toBeAdded;
    private boolean toBeDeleted;
    private boolean modified;
    private boolean selected;
    long rowId;
    private boolean zombie;
    private Map<String, Object> checkpoint;
    private final java.util.Set<String> initLater = new java.util.HashSet<>();

    public Mbo(MboSet ms) throws RemoteException
    {
        set = ms;
        MboSetInfo info = ms.getMboSetInfo();
        if (info != null)
        {
            for (Iterator<MboValueInfo> it = info.getAttributes(); it.hasNext();)
            {
                MboValueInfo mvi = it.next();
                values.put(mvi.getName(), new MboValue(this, mvi));
            }
        }
    }

    /* Attaches the field classes named in the metadata; called once the row's values are in place. */
    void attachFieldClasses() throws MXException
    {
        for (MboValue mv : values.values())
        {
            attachFieldClass(mv);
        }
    }

    private void attachFieldClass(MboValue mv) throws MXException
    {
        String cls = mv.getMboValueInfo().getClassName();
        if (cls != null && !cls.isEmpty())
        {
            try
            {
                Object a = Class.forName(cls).getConstructor(MboValue.class).newInstance(mv);
                mv.adapters.add((MboValueAdapter) a);
            }
            catch (ReflectiveOperationException e)
            {
                throw new MXSystemException("system", "fieldclass", new Object[] {cls}, e);
            }
        }
    }

    /* Runs the field classes' initValue() (for a field not stored of a stored object, on its first use) and init(), then the object's own init(). */
    void initialize() throws MXException, RemoteException
    {
        for (MboValue mv : values.values())
        {
            boolean later = !mv.getMboValueInfo().isPersistent() && getMboSetInfo().isPersistent();
            if (later)
            {
                initLater.add(mv.getName());
            }
            for (MboValueAdapter a : mv.adapters)
            {
                if (!later)
                {
                    a.initValue();
                }
                a.init();
            }
        }
        init();
        cleanDisplays();
    }

    /* The rows that init() built in the sets kept in memory under this object show values: they leave nothing to save. */
    void cleanDisplays()
    {
        for (MboSetRemote r : related.values())
        {
            ((MboSet) r).cleanRows();
        }
    }

    public void init() throws MXException
    {
    }

    public void add() throws MXException, RemoteException
    {
    }

    public void modify() throws MXException, RemoteException
    {
    }

    public void canDelete() throws MXException, RemoteException
    {
    }

    protected void save() throws MXException, RemoteException
    {
    }

    public void appValidate() throws MXException, RemoteException
    {
    }

    public void propagateKeyValue(String keyName, String keyValue) throws MXException, RemoteException
    {
    }

    /* Checks that every required field has a value; the first error found is thrown. */
    public void validate() throws MXException, RemoteException
    {
        if (toBeDeleted)
        {
            return;
        }
        java.util.Hashtable errors = validateAttributes();
        if (!errors.isEmpty())
        {
            throw (MXException) errors.values().iterator().next();
        }
        appValidate();
    }

    /* The errors of the fields, by attribute name: each required field without a value. */
    public java.util.Hashtable validateAttributes() throws RemoteException
    {
        java.util.Hashtable<String, MXException> errors = new java.util.Hashtable<>();
        for (MboValue mv : values.values())
        {
            if (mv.isRequired() && mv.isNull())
            {
                errors.put(mv.getName(), new MXApplicationException("system", "null", new Object[] {mv.getMboValueInfo().getTitle()}));
            }
        }
        return errors;
    }

    public boolean isZombie()
    {
        return zombie;
    }

    void setZombie()
    {
        zombie = true;
    }

    /* Remembers the field values, to go back to them with rollbackToCheckpoint(). */
    public void startCheckpoint()
    {
        checkpoint = new HashMap<>();
        for (MboValue mv : values.values())
        {
            checkpoint.put(mv.getName(), mv.getObject());
        }
    }

    public void rollbackToCheckpoint() throws MXException
    {
        if (checkpoint != null)
        {
            for (MboValue mv : values.values())
            {
                mv.restore(checkpoint.get(mv.getName()));
            }
            checkpoint = null;
        }
    }

    /* The position of this row in its set, or -1. */
    public int getFetchIndex() throws MXException, RemoteException
    {
        return set.rows().indexOf(this);
    }

    public void copyValue(MboRemote source, String sourceAttribute, String attribute, long accessModifier) throws MXException, RemoteException
    {
        MboValue from = ((Mbo) source).getMboValue(sourceAttribute);
        getMboValue(attribute).setObject(from.getObject(), accessModifier);
    }

    public void copyValue(MboRemote source, String[] sourceAttributes, String[] attributes, long accessModifier) throws MXException, RemoteException
    {
        for (int i = 0; i < attributes.length; i++)
        {
            copyValue(source, sourceAttributes[i], attributes[i], accessModifier);
        }
    }

    /* The set of the relationship if this object has already built it, else null. */
    public MboSetRemote getInstanciatedMboSet(String relationship)
    {
        return related.get(relationship.toUpperCase());
    }

    /* Called once for each related set this object builds. */
    public void initRelationship(String relationName, MboSetRemote mboSet) throws MXException, RemoteException
    {
    }

    /* True when one of the user's security groups is granted the option in the application of this object's set. */
    public boolean sigOptionAccessAuthorized(String optionName) throws MXException, RemoteException
    {
        return MXServer.getMXServer().isAuthorized(getUserInfo(), set.getApp(), optionName);
    }

    public String getUniqueIDName()
    {
        return getMboSetInfo() == null ? null : getMboSetInfo().getUniqueIDName();
    }

    public String getName()
    {
        return set.getName();
    }

    public boolean isBasedOn(String objectName)
    {
        return set.isBasedOn(objectName);
    }

    public MboSetInfo getMboSetInfo()
    {
        return set.getMboSetInfo();
    }

    public MboSetInfo getMboSetInfo(String objectName) throws RemoteException
    {
        return getMboServer().getMaximoDD().getMboSetInfo(objectName);
    }

    public UserInfo getUserInfo()
    {
        return set.getUserInfo();
    }

    public String getUserName() throws MXException, RemoteException
    {
        return getUserInfo() == null ? null : getUserInfo().getUserName();
    }

    public MboRemote getOwner()
    {
        return set.getOwner();
    }

    public MboSetRemote getThisMboSet()
    {
        return set;
    }

    public MboServerInterface getMboServer()
    {
        return set.getMboServer();
    }

    public Translate getTranslator()
    {
        return getMboSetInfo().getDataDictionary().getTranslator();
    }

    public String getMessage(String group, String key)
    {
        return getMboSetInfo().getDataDictionary().getMessage(group, key);
    }

    /* A field of this object, or rel.attr: that field of the relationship's first row (empty when there is none). */
    public MboValue getMboValue(String attribute) throws MXException
    {
        int dot = attribute.indexOf('.');
        if (dot > 0)
        {
            try
            {
                MboSet rs = (MboSet) getMboSet(attribute.substring(0, dot));
                Mbo first = (Mbo) rs.getMbo(0);
                MboValueInfo mvi = rs.getMboValueInfoStatic(attribute.substring(dot + 1));
                if (first == null && mvi != null)
                {
                    return new MboValue(null, mvi);
                }
                return ((Mbo) (first == null ? rs.getZombie() : first)).getMboValue(attribute.substring(dot + 1));
            }
            catch (RemoteException e)
            {
                throw new MXSystemException("system", "remoteexception", e);
            }
        }
        MboValue mv = values.get(attribute.toUpperCase());
        if (mv == null)
        {
            throw new MXSystemException("system", "noattribute", new Object[] {getName(), attribute});
        }
        if (initLater.remove(mv.getName()))
        {
            for (MboValueAdapter a : mv.adapters)
            {
                try
                {
                    a.initValue();
                }
                catch (RemoteException e)
                {
                    throw new MXSystemException("system", "remoteexception", e);
                }
            }
        }
        return mv;
    }

    public MboValueInfo getMboValueInfoStatic(String attribute)
    {
        MboSetInfo info = getMboSetInfo();
        return info == null ? null : info.getMboValueInfo(attribute);
    }

    public MboValueData getMboValueData(String attribute) throws MXException, RemoteException
    {
        MboValue mv = values.get(attribute.toUpperCase());
        return mv == null ? null : new MboValueData(mv.getString(), mv.isReadOnly() ? READONLY : 0L);
    }

    public String getString(String attribute) throws MXException, RemoteException
    {
        return getMboValue(attribute).getString();
    }

    public int getInt(String attribute) throws MXException, RemoteException
    {
        return getMboValue(attribute).getInt();
    }

    public long getLong(String attribute) throws MXException, RemoteException
    {
        return getMboValue(attribute).getLong();
    }

    public float getFloat(String attribute) throws MXException, RemoteException
    {
        return getMboValue(attribute).getFloat();
    }

    public double getDouble(String attribute) throws MXException, RemoteException
    {
        return getMboValue(attribute).getDouble();
    }

    public Date getDate(String attribute) throws MXException, RemoteException
    {
        return getMboValue(attribute).getDate();
    }

    public boolean getBoolean(String attribute) throws MXException, RemoteException
    {
        return getMboValue(attribute).getBoolean();
    }

    public boolean isNull(String attribute) throws MXException, RemoteException
    {
        return getMboValue(attribute).isNull();
    }

    public void setValue(String attribute, String value) throws MXException, RemoteException
    {
        setValue(attribute, value, 0L);
    }

    public void setValue(String attribute, String value, long accessModifier) throws MXException, RemoteException
    {
        getMboValue(attribute).setValue(value, accessModifier);
    }

    public void setValue(String attribute, int value) throws MXException, RemoteException
    {
        setValue(attribute, (long) value, 0L);
    }

    public void setValue(String attribute, int value, long accessModifier) throws MXException, RemoteException
    {
        setValue(attribute, (long) value, accessModifier);
    }

    public void setValue(String attribute, long value) throws MXException, RemoteException
    {
        setValue(attribute, value, 0L);
    }

    public void setValue(String attribute, long value, long accessModifier) throws MXException, RemoteException
    {
        getMboValue(attribute).setValue(value, accessModifier);
    }

    public void setValue(String attribute, float value) throws MXException, RemoteException
    {
        setValue(attribute, (double) value, 0L);
    }

    public void setValue(String attribute, float value, long accessModifier) throws MXException, RemoteException
    {
        setValue(attribute, (double) value, accessModifier);
    }

    public void setValue(String attribute, double value) throws MXException, RemoteException
    {
        setValue(attribute, value, 0L);
    }

    public void setValue(String attribute, double value, long accessModifier) throws MXException, RemoteException
    {
        getMboValue(attribute).setValue(value, accessModifier);
    }

    public void setValue(String attribute, boolean value) throws MXException, RemoteException
    {
        setValue(attribute, value, 0L);
    }

    public void setValue(String attribute, boolean value, long accessModifier) throws MXException, RemoteException
    {
        getMboValue(attribute).setValue(value, accessModifier);
    }

    public void setValue(String attribute, Date value) throws MXException, RemoteException
    {
        setValue(attribute, value, 0L);
    }

    public void setValue(String attribute, Date value, long accessModifier) throws MXException, RemoteException
    {
        getMboValue(attribute).setValue(value, accessModifier);
    }

    public void setValueNull(String attribute) throws MXException, RemoteException
    {
        setValueNull(attribute, 0L);
    }

    public void setValueNull(String attribute, long accessModifier) throws MXException, RemoteException
    {
        getMboValue(attribute).setValueNull(accessModifier);
    }

    /* The set of a named relationship (maxrelationship) with this object as owner, kept for the object's life. */
    public MboSetRemote getMboSet(String relationship) throws MXException, RemoteException
    {
        String name = relationship.toUpperCase();
        RelationInfo ri = getMboSetInfo() == null ? null : getMboSetInfo().getRelationInfo(name);
        if (ri == null)
        {
            MboSetRemote ms = related.get(name);
            if (ms == null)
            {
                throw new MXSystemException("system", "norelationship", new Object[] {getName(), relationship});
            }
            return ms;
        }
        return getMboSet(name, ri.getDest(), ri.getSqlExpr());
    }

    /* A set of every row of an object, kept under the given name. */
    public MboSetRemote getMboSet(String name, String objectName) throws MXException, RemoteException
    {
        return getMboSet(name, objectName, "");
    }

    /* A set of an object selected by a where clause formatted against this object, kept under the given name; its init() runs once it has its owner. */
    public MboSetRemote getMboSet(String name, String objectName, String where) throws MXException, RemoteException
    {
        String key = name.toUpperCase();
        String formatted = new SqlFormat(this, where).format();
        MboSet ms = (MboSet) related.get(key);
        if (ms != null && !formatted.equals(ms.getRelationship()) && !ms.toBeSaved())
        {
            ms.setRelationship(formatted);
            ms.reset();
        }
        if (ms == null)
        {
            ms = getMboServer().getMaximoDD().createMboSet(objectName, getUserInfo(), getMboServer());
            ms.setOwner(this);
            ms.setRelationName(key);
            ms.setRelationship(formatted);
            ms.setRelationExpr(where);
            related.put(key, ms);
            ms.init();
            ms.cleanRows();
            initRelationship(key, ms);
        }
        return ms;
    }

    /* A changed key goes to the rows already read into this object's related sets (propagateKeyValue). */
    void propagateKey(String keyName, String keyValue) throws MXException, RemoteException
    {
        for (MboSetRemote r : new java.util.ArrayList<>(related.values()))
        {
            for (int i = 0; i < r.getSize(); i++)
            {
                ((Mbo) r.getMbo(i)).propagateKeyValue(keyName, keyValue);
            }
        }
    }

    Iterable<MboSetRemote> relatedSets()
    {
        return related.values();
    }

    /* A zombie gets the attribute's field class when its list is first asked for. */
    public MboSetRemote getList(String attribute) throws MXException, RemoteException
    {
        MboValue mv = getMboValue(attribute);
        if (isZombie() && mv.adapters.isEmpty())
        {
            attachFieldClass(mv);
        }
        for (MboValueAdapter a : mv.adapters)
        {
            MboSetRemote list = a.getList();
            if (list != null)
            {
                return list;
            }
        }
        return null;
    }

    /* The rows of the attribute's value list that a typed value matches, as its table domain field class finds them; null when it has none. */
    public MboSetRemote smartFill(String attribute, String value, boolean exact) throws MXException, RemoteException
    {
        for (MboValueAdapter a : getMboValue(attribute).adapters)
        {
            if (a instanceof MAXTableDomain)
            {
                return ((MAXTableDomain) a).smartFill(value, exact);
            }
        }
        return null;
    }

    /* Sets the attribute from a row picked in its value list: through its table domain field class, else from the row's field of the same name. */
    public void setValueFromLookup(String attribute, MboRemote source) throws MXException, RemoteException
    {
        for (MboValueAdapter a : getMboValue(attribute).adapters)
        {
            if (a instanceof MAXTableDomain)
            {
                ((MAXTableDomain) a).setValueFromLookup(source);
                return;
            }
        }
        setValue(attribute, source.getString(attribute));
    }

    public void setFieldFlag(String attribute, long flag, boolean state)
    {
        MboValue mv = values.get(attribute.toUpperCase());
        if (mv != null)
        {
            mv.setFlag(flag, state);
        }
    }

    public void setFieldFlag(String[] attributes, long flag, boolean state)
    {
        for (String a : attributes)
        {
            setFieldFlag(a, flag, state);
        }
    }

    /* Sets the flag on the listed fields (inclusive) or on every other field (not inclusive). */
    public void setFieldFlag(String[] attributes, boolean inclusive, long flag, boolean state)
    {
        if (inclusive)
        {
            setFieldFlag(attributes, flag, state);
            return;
        }
        java.util.List<String> skip = new java.util.ArrayList<>();
        for (String a : attributes)
        {
            skip.add(a.toUpperCase());
        }
        for (MboValue mv : values.values())
        {
            if (!skip.contains(mv.getName()))
            {
                mv.setFlag(flag, state);
            }
        }
    }

    public void setFlag(long flag, boolean state)
    {
        flags = state ? flags | flag : flags & ~flag;
    }

    public boolean isFlagSet(long flag)
    {
        return (flags & flag) == flag;
    }

    public long getUniqueIDValue() throws MXException, RemoteException
    {
        String id = getMboSetInfo() == null ? null : getMboSetInfo().getUniqueIDName();
        return id == null ? 0L : getLong(id);
    }

    /* Reads the stored row again over this one where it differs (it was changed through another copy), then runs init() again. */
    public void reread() throws MXException, RemoteException
    {
        MboSetRemote stored = MXServer.getMXServer().getMboSet(getName(), getUserInfo());
        stored.setWhere(getMboSetInfo().getMboValueInfo(getUniqueIDName()).getColumnName() + " = " + getUniqueIDValue());
        Mbo row = (Mbo) stored.getMbo(0);
        if (row == null)
        {
            return;
        }
        boolean changed = false;
        for (MboValue mv : values.values())
        {
            Object v = row.values.get(mv.getName()).getObject();
            if (mv.getMboValueInfo().isPersistent() && !java.util.Objects.equals(v, mv.getObject()))
            {
                mv.load(v);
                changed = true;
            }
        }
        if (changed)
        {
            clean();
            init();
            cleanDisplays();
        }
    }

    public boolean toBeAdded()
    {
        return toBeAdded;
    }

    void setToBeAdded(boolean state)
    {
        toBeAdded = state;
    }

    public boolean toBeDeleted()
    {
        return toBeDeleted;
    }

    public boolean toBeSaved()
    {
        return toBeAdded || toBeDeleted || modified;
    }

    public boolean isNew()
    {
        return toBeAdded;
    }

    public boolean isModified()
    {
        return modified;
    }

    public boolean isModified(String attribute) throws MXException
    {
        return getMboValue(attribute).isModified();
    }

    /* Marks the object changed; the first change of a stored row runs modify(). */
    void setModified(boolean state) throws MXException, RemoteException
    {
        boolean first = state && !modified && !toBeAdded;
        modified = state;
        if (first)
        {
            modify();
        }
    }

    /* Clean again after a commit. */
    void clean()
    {
        toBeAdded = false;
        modified = false;
        for (MboValue mv : values.values())
        {
            mv.clean();
        }
    }

    Map<String, MboValue> values()
    {
        return values;
    }

    public void delete() throws MXException, RemoteException
    {
        delete(0L);
    }

    /* Marks the object for deletion after canDelete(); the row goes at the next save. */
    public void delete(long accessModifier) throws MXException, RemoteException
    {
        if ((accessModifier & NOACCESSCHECK) == 0)
        {
            if (isFlagSet(READONLY))
            {
                throw new MXApplicationException("access", "readonly", new Object[] {getName()});
            }
            canDelete();
        }
        toBeDeleted = true;
    }

    public void undelete() throws MXException, RemoteException
    {
        toBeDeleted = false;
    }

    public MboRemote copy() throws MXException, RemoteException
    {
        return copy(set, 0L);
    }

    public MboRemote copy(MboSetRemote target) throws MXException, RemoteException
    {
        return copy(target, 0L);
    }

    /* Adds a row to the target set and copies every persistent field not skipped by skipCopyField. */
    public MboRemote copy(MboSetRemote target, long accessModifier) throws MXException, RemoteException
    {
        Mbo copy = (Mbo) target.add(accessModifier);
        String id = getMboSetInfo().getUniqueIDName();
        for (MboValue mv : values.values())
        {
            MboValueInfo mvi = mv.getMboValueInfo();
            MboValue dest = copy.values.get(mvi.getName());
            if (dest != null && mvi.isPersistent() && !mvi.getName().equals(id) && !skipCopyField(mvi))
            {
                dest.load(mv.getObject());
            }
        }
        return copy;
    }

    protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException, MXException
    {
        return false;
    }

    public MboRemote duplicate() throws MXException, RemoteException
    {
        return copy();
    }

    public void select()
    {
        selected = true;
    }

    public void unselect()
    {
        selected = false;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public psdi.security.Profile getProfile()
    {
        // Each call gives a new, empty Profile in this stub, unrelated to the user; the platform
        // returns the profile of the user behind this object's UserInfo.
        return new psdi.security.Profile();
    }

    /* The organization or site a system variable is read for, by its maxvartype (empty for a system-wide one). */
    public String getOrgSiteForMaxvar(String varName) throws MXException, RemoteException
    {
        String type = getMboServer().getMaxVar().getMaxVarType(varName);
        return type.equalsIgnoreCase("ORG") ? getString("orgid") : type.equalsIgnoreCase("SITE") ? getString("siteid") : "";
    }

    public String getInsertSite() throws MXException, RemoteException
    {
        // In this stub the insert site is only this row's own SITEID field, or null when the
        // object has none; the platform gives the user's insert site from the profile.
        return values.containsKey("SITEID") ? getString("siteid") : null;
    }

    public String getInsertOrganization() throws MXException, RemoteException
    {
        return values.containsKey("ORGID") ? getString("orgid") : null;
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder(String.valueOf(getName())).append(' ');
        for (MboValue mv : values.values())
        {
            if (!mv.isNull())
            {
                sb.append(mv.getName().toLowerCase()).append('=').append(mv.getString()).append(' ');
            }
        }
        return sb.toString().trim();
    }
}
