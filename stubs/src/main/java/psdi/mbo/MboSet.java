/* Stand-in for the host platform's business object set: rows of one object selected by SQL, added, changed and saved. */
package psdi.mbo;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.txn.MXTransaction;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class MboSet implements MboSetRemote, MboConstants
{
    private static final Pattern KEY_PAIR = Pattern.compile("(\\w+)\\s*=\\s*(?::(\\w+)|'([^']*)'|(\\d+)\\b)");

    private final MboServerInterface server;
    private MboSetInfo info;
    private UserInfo userInfo;
    private Mbo owner;
    private String relationName;
    private String relationship;
    private String relationExpr;
    private String where;
    private String appWhere;
    private String orderBy;
    private final Map<String, String> qbe = new LinkedHashMap<>();
    private boolean qbeExact;
    private List<Mbo> rows;
    private int current = -1;
    private long flags;
    private MXTransaction txn;
    private String app;
    private final List<MboSetListener> listeners = new ArrayList<>();
    private final List<MXException> warnings = new ArrayList<>();
    private final Map<String, MboSetRemote> shared = new java.util.HashMap<>();
    private boolean reporting;

    public MboSet(MboServerInterface ms) throws RemoteException
    {
        server = ms;
    }

    /* Gives the set its object and user; the server calls this before init(). */
    protected void setMboSetInfo(String objectName, UserInfo ui) throws MXException, RemoteException
    {
        info = server.getMaximoDD().getMboSetInfo(objectName);
        if (info == null)
        {
            throw new MXSystemException("system", "noobject", new Object[] {objectName});
        }
        userInfo = ui;
    }

    public void init() throws MXException, RemoteException
    {
    }

    /* The rows of a set kept in memory, as its init() (or its owner's) built them for display, leave nothing to save. */
    void cleanRows()
    {
        if (this instanceof NonPersistentMboSet && rows != null)
        {
            for (Mbo m : rows)
            {
                m.clean();
            }
        }
    }

    /**
     * In this stub, the set of any object builds plain Mbo rows. Maximo, unlike this, declares
     * getMboInstance abstract in MboSet, and each object's set class supplies its own row class.
     */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new Mbo(ms);
    }

    public MboServerInterface getMboServer()
    {
        return server;
    }

    public String getName()
    {
        return info == null ? null : info.getObjectName();
    }

    public boolean isBasedOn(String objectName)
    {
        return info != null && info.isBasedOn(objectName);
    }

    public MboSetInfo getMboSetInfo()
    {
        return info;
    }

    public MboValueInfo getMboValueInfoStatic(String attribute)
    {
        return info == null ? null : info.getMboValueInfo(attribute);
    }

    public UserInfo getUserInfo()
    {
        return userInfo;
    }

    public MboRemote getOwner()
    {
        return owner;
    }

    public void setOwner(MboRemote owner) throws MXException, RemoteException
    {
        this.owner = (Mbo) owner;
        if (userInfo == null && owner != null)
        {
            userInfo = this.owner.getUserInfo();
        }
    }

    public String getRelationName()
    {
        return relationName;
    }

    public void setRelationName(String name)
    {
        relationName = name;
    }

    public String getRelationship()
    {
        return relationship;
    }

    public void setRelationship(String where)
    {
        relationship = where;
    }

    /* The unformatted where clause of the relationship, whose attr = :attr (from the owner) and attr = literal pairs a new row takes before its add(). */
    void setRelationExpr(String expr)
    {
        relationExpr = expr;
    }

    public void setWhere(String where)
    {
        this.where = where;
    }

    public String getWhere()
    {
        return where;
    }

    public void setAppWhere(String where)
    {
        appWhere = where;
    }

    public void setOrderBy(String orderBy)
    {
        this.orderBy = orderBy;
    }

    public void setQbe(String attribute, String value)
    {
        qbe.put(attribute.toUpperCase(), value);
    }

    public void setQbeExactMatch(boolean exact)
    {
        qbeExact = exact;
    }

    public String getApp()
    {
        return app;
    }

    public void setApp(String app)
    {
        this.app = app;
    }

    public void setFlag(long flag, boolean state)
    {
        flags = state ? flags | flag : flags & ~flag;
    }

    public boolean isFlagSet(long flag)
    {
        return (flags & flag) == flag;
    }

    public boolean isReadOnly()
    {
        return isFlagSet(READONLY);
    }

    /* Drops the fetched rows; the next access selects them again. */
    public void reset() throws MXException, RemoteException
    {
        rows = null;
        current = -1;
    }

    public void clear() throws MXException, RemoteException
    {
        rows = new ArrayList<>();
        current = -1;
    }

    public void close() throws MXException, RemoteException
    {
        reset();
    }

    private Connection conn() throws RemoteException
    {
        return MXServer.getMXServer().getDBConnection();
    }

    /* The rows, selected on first use. */
    protected List<Mbo> rows() throws MXException, RemoteException
    {
        if (rows == null)
        {
            rows = newRowList();
            try
            {
                fetch(rows);
            }
            catch (MXException | RemoteException | RuntimeException e)
            {
                rows = null;
                throw e;
            }
        }
        return rows;
    }

    protected List<Mbo> newRowList()
    {
        return new ArrayList<>();
    }

    /* Selects the rows by relationship, where, app where and QBE clauses, each row built by getMboInstance. */
    protected void fetch(List<Mbo> into) throws MXException, RemoteException
    {
        if (info == null || !info.isPersistent())
        {
            return;
        }
        List<Object> args = new ArrayList<>();
        StringBuilder w = new StringBuilder();
        for (String clause : new String[] {info.viewWhere, relationship, where, appWhere, appendToWhere()})
        {
            if (clause != null && !clause.trim().isEmpty())
            {
                w.append(w.length() == 0 ? "" : " and ").append('(').append(clause).append(')');
            }
        }
        for (Map.Entry<String, String> e : qbe.entrySet())
        {
            appendQbe(w, args, e.getKey(), e.getValue());
        }
        String t = info.getEntityName();
        String sql = "select " + t + ".*, " + t + "._rowid_ as stub_rowid from " + t
                + (w.length() == 0 ? "" : " where " + w) + (orderBy == null || orderBy.isEmpty() ? "" : " order by " + orderBy);
        List<Mbo> fetched = new ArrayList<>();
        try (PreparedStatement ps = conn().prepareStatement(sql))
        {
            for (int i = 0; i < args.size(); i++)
            {
                ps.setObject(i + 1, args.get(i));
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                Mbo m = getMboInstance(this);
                for (MboValue mv : m.values().values())
                {
                    if (mv.getMboValueInfo().isPersistent())
                    {
                        mv.load(rs.getObject(mv.getMboValueInfo().getColumnName()));
                    }
                }
                m.rowId = rs.getLong("stub_rowid");
                m.clean(); // what the object's constructor set is replaced by the stored row
                fetched.add(m);
            }
        }
        catch (SQLException e)
        {
            throw new MXSystemException("system", "sql", new Object[] {sql}, e);
        }
        into.addAll(fetched);
        for (Mbo m : fetched)
        {
            m.attachFieldClasses();
            m.initialize();
        }
    }

    /* An extra clause a subclass adds to every selection; none by default. */
    public String appendToWhere() throws MXException, RemoteException
    {
        return null;
    }

    /* A QBE value on a field of a relationship (rel.attr) keeps the rows that have a related row matching it. */
    private void appendQbe(StringBuilder w, List<Object> args, String attribute, String value) throws MXException, RemoteException
    {
        int dot = attribute.indexOf('.');
        RelationInfo ri = dot < 0 ? null : info.getRelationInfo(attribute.substring(0, dot));
        MboSetInfo child = ri == null ? null : info.getDataDictionary().getMboSetInfo(ri.getDest());
        if (child != null && value != null && !value.isEmpty())
        {
            StringBuilder inner = new StringBuilder();
            MboSet cs = new MboSet(server);
            cs.info = child;
            cs.qbeExact = qbeExact;
            cs.appendQbe(inner, args, attribute.substring(dot + 1), value);
            String join = ri.getSqlExpr().replaceAll(":(\\w+)", info.getEntityName() + ".$1");
            w.append(w.length() == 0 ? "" : " and ").append("exists (select 1 from ").append(child.getEntityName())
                    .append(" c where (").append(join).append(") and ").append(inner.length() == 0 ? "1=1" : inner).append(')');
            return;
        }
        MboValueInfo mvi = info.getMboValueInfo(attribute);
        if (value == null || value.isEmpty() || mvi == null || !mvi.isPersistent())
        {
            return;
        }
        w.append(w.length() == 0 ? "" : " and ").append('(');
        String[] parts = !qbeExact ? value.split(",") : new String[] {value.startsWith("=") ? value : "=" + value};
        for (int i = 0; i < parts.length; i++)
        {
            appendQbeTerm(w.append(i == 0 ? "" : " or "), args, mvi, parts[i].trim());
        }
        w.append(')');
    }

    /* One term of a QBE list: an operator (=, !=, <, <=, >, >=) and a value, or a value to find within the field. */
    private void appendQbeTerm(StringBuilder w, List<Object> args, MboValueInfo mvi, String term) throws MXException
    {
        Matcher om = Pattern.compile("(?s)^(<=|>=|!=|<|>|=)?\\s*(.*)$").matcher(term);
        om.matches();
        String op = om.group(1) == null ? "" : om.group(1);
        String v = om.group(2);
        if (mvi.isNumeric() || mvi.isYorn() || mvi.isDate() || !op.isEmpty())
        {
            Object o = new MboValue(null, mvi).convert(v);
            w.append(mvi.getColumnName()).append(op.isEmpty() ? " = " : op.equals("!=") ? " <> " : " " + op + " ").append('?');
            args.add(o instanceof Boolean ? ((Boolean) o ? 1 : 0) : o instanceof Date ? new java.sql.Timestamp(((Date) o).getTime()) : o);
        }
        else
        {
            w.append("upper(").append(mvi.getColumnName()).append(") like ?");
            args.add("%" + v.toUpperCase() + "%");
        }
    }

    /**
     * This stub gets the count by fetching every row into memory. Maximo's count(), by contrast,
     * asks the database for the number of rows without loading them.
     */
    public int count() throws MXException, RemoteException
    {
        return rows().size();
    }

    public int getSize() throws RemoteException
    {
        return rows == null ? 0 : rows.size();
    }

    public boolean isEmpty() throws MXException, RemoteException
    {
        return rows().isEmpty();
    }

    public MboRemote getMbo() throws RemoteException
    {
        return rows == null || current < 0 || current >= rows.size() ? null : rows.get(current);
    }

    public MboRemote getMbo(int index) throws MXException, RemoteException
    {
        return index < 0 || index >= rows().size() ? null : rows().get(index);
    }

    public MboRemote moveTo(int index) throws MXException, RemoteException
    {
        current = Math.max(-1, Math.min(index, rows().size()));
        return getMbo();
    }

    public MboRemote moveFirst() throws MXException, RemoteException
    {
        return moveTo(0);
    }

    public MboRemote moveNext() throws MXException, RemoteException
    {
        return moveTo(current + 1);
    }

    public MboRemote movePrev() throws MXException, RemoteException
    {
        return moveTo(current - 1);
    }

    public MboRemote moveLast() throws MXException, RemoteException
    {
        return moveTo(rows().size() - 1);
    }

    public int getCurrentPosition()
    {
        return current;
    }

    public void canAdd() throws MXException
    {
    }

    public MboRemote add() throws MXException, RemoteException
    {
        return add(0L);
    }

    public MboRemote add(long accessModifier) throws MXException, RemoteException
    {
        return addAtIndex(accessModifier, -1);
    }

    public MboRemote addAtEnd() throws MXException, RemoteException
    {
        return addAtEnd(0L);
    }

    public MboRemote addAtEnd(long accessModifier) throws MXException, RemoteException
    {
        return addAtIndex(accessModifier, -1);
    }

    /* Builds a new row: defaults (where its constructor set no value), keys from the owner, autokeys and unique id, then the object's add() and init(). */
    public MboRemote addAtIndex(long accessModifier, int index) throws MXException, RemoteException
    {
        if ((accessModifier & NOACCESSCHECK) == 0)
        {
            canAdd();
        }
        List<Mbo> list = rows();
        Mbo m = getMboInstance(this);
        m.setToBeAdded(true);
        current = index < 0 || index > list.size() ? list.size() : index;
        list.add(current, m);
        for (MboValue mv : m.values().values())
        {
            if (mv.isNull()) // a value the object's constructor set stands
            {
                mv.load(defaultValue(mv.getMboValueInfo()));
            }
        }
        if (owner != null && relationExpr != null)
        {
            // a site bound from the owner brings the owner's organization with it
            Matcher km = KEY_PAIR.matcher(relationExpr.replaceAll("(?i)\\bsiteid\\s*=\\s*:siteid\\b", "$0 and orgid = :orgid"));
            while (km.find())
            {
                MboValue mv = m.values().get(km.group(1).toUpperCase());
                MboValue ov = km.group(2) == null ? null : owner.values().get(km.group(2).toUpperCase());
                Object v = ov != null ? ov.getObject() : km.group(3) != null ? km.group(3) : km.group(4);
                if (mv != null && v != null)
                {
                    mv.load(v);
                }
            }
        }
        String id = info == null ? null : info.getUniqueIDName();
        if (id != null && info.isPersistent())
        {
            m.getMboValue(id).load(MXServer.getMXServer().nextSequence(info.getEntityName(), id));
        }
        m.attachFieldClasses();
        m.add();
        m.initialize();
        return m;
    }

    /* The metadata default: &SYSDATE&, &USERNAME&, &PERSONID&, &AUTOKEY& (autokey table) or a literal. */
    private Object defaultValue(MboValueInfo mvi) throws MXException, RemoteException
    {
        String d = mvi.getDefaultValue();
        if (d == null || d.isEmpty())
        {
            return null;
        }
        switch (d.toUpperCase())
        {
            case "&SYSDATE&":
                return server.getDate();
            case "&USERNAME&":
                return userInfo == null ? null : userInfo.getUserName();
            case "&PERSONID&":
                return userInfo == null ? null : userInfo.getPersonId();
            case "&AUTOKEY&":
                return MXServer.getMXServer().nextAutoKey(mvi.getAutoKeyName() == null ? mvi.getName() : mvi.getAutoKeyName());
            default:
                return new MboValue(null, mvi).convert(d);
        }
    }

    /* Takes the row out of the set without deleting it from the database. */
    public void remove(MboRemote mbo) throws MXException, RemoteException
    {
        if (rows != null && rows.remove(mbo))
        {
            current = Math.min(current, rows.size() - 1);
        }
    }

    public void deleteAll() throws MXException, RemoteException
    {
        deleteAll(0L);
    }

    public void deleteAll(long accessModifier) throws MXException, RemoteException
    {
        for (Mbo m : rows())
        {
            m.delete(accessModifier);
        }
    }

    public void undeleteAll() throws MXException, RemoteException
    {
        for (Mbo m : rows())
        {
            m.undelete();
        }
    }

    public Vector getSelection() throws MXException, RemoteException
    {
        Vector<MboRemote> v = new Vector<>();
        for (Mbo m : rows())
        {
            if (m.isSelected())
            {
                v.add(m);
            }
        }
        return v;
    }

    public void select(int index) throws MXException, RemoteException
    {
        MboRemote m = getMbo(index);
        if (m != null)
        {
            m.select();
        }
    }

    public void selectAll() throws MXException, RemoteException
    {
        for (Mbo m : rows())
        {
            m.select();
        }
    }

    public void unselectAll() throws MXException, RemoteException
    {
        for (Mbo m : rows())
        {
            m.unselect();
        }
    }

    /* A row outside the set, for calling its methods and reading its metadata. */
    public MboRemote getZombie() throws MXException, RemoteException
    {
        Mbo m = getMboInstance(this);
        m.setZombie();
        return m;
    }

    /* The row with the given unique id: from the rows in memory, else read from the database. */
    public MboRemote getMboForUniqueId(long id) throws MXException, RemoteException
    {
        String idName = info.getUniqueIDName();
        for (Mbo m : rows())
        {
            if (m.getLong(idName) == id)
            {
                return m;
            }
        }
        MboSetRemote s = server.getMboSet(getName(), userInfo);
        s.setWhere(info.getMboValueInfo(idName).getColumnName() + " = " + id);
        return s.getMbo(0);
    }

    /* A set of another object with the given where clause, shared by every caller of this set. */
    public MboSetRemote getSharedMboSet(String objectName, String where) throws MXException, RemoteException
    {
        String key = objectName.toUpperCase() + "|" + where;
        MboSetRemote s = shared.get(key);
        if (s == null)
        {
            s = server.getMboSet(objectName, userInfo);
            s.setWhere(where);
            shared.put(key, s);
        }
        return s;
    }

    public Translate getTranslator()
    {
        return info.getDataDictionary().getTranslator();
    }

    public void remove(int index) throws MXException, RemoteException
    {
        remove(getMbo(index));
    }

    public String getMessage(String group, String key)
    {
        return info.getDataDictionary().getMessage(group, key);
    }

    public void addWarning(MXException warning)
    {
        warnings.add(warning);
    }

    public MXException[] getWarnings()
    {
        return warnings.toArray(new MXException[0]);
    }

    /* Copies every row into the target set. */
    public void copy(MboSetRemote target) throws MXException, RemoteException
    {
        for (Mbo m : new ArrayList<>(rows()))
        {
            m.copy(target);
        }
    }

    /* Adds a row to this set for each selected row of the source (every row when none is selected), copying the listed fields. */
    public void copy(MboSetRemote source, String[] sourceAttributes, String[] attributes) throws MXException, RemoteException
    {
        Vector picked = source.getSelection();
        if (picked.isEmpty())
        {
            for (int i = 0; source.getMbo(i) != null; i++)
            {
                picked.add(source.getMbo(i));
            }
        }
        for (Object o : picked)
        {
            Mbo m = (Mbo) add();
            m.copyValue((MboRemote) o, sourceAttributes, attributes, NOACCESSCHECK);
        }
    }

    /* Deletes the row in the database now (a new row is just dropped) and takes it out of the set. */
    public void deleteAndRemove(MboRemote mbo) throws MXException, RemoteException
    {
        Mbo m = (Mbo) mbo;
        m.delete();
        if (!m.toBeAdded() && info.isPersistent())
        {
            try
            {
                List<Object> args = new ArrayList<>();
                write("delete from " + info.getEntityName() + " where " + keyClause(m, args), args, m);
            }
            catch (SQLException e)
            {
                throw new MXSystemException("system", "sql", new Object[] {info.getEntityName()}, e);
            }
        }
        remove(m);
    }

    public void cleanup() throws MXException, RemoteException
    {
        reset();
    }

    public MboValueData getMboValueData(String attribute) throws MXException, RemoteException
    {
        if (info.getMboValueInfo(attribute) == null)
        {
            throw new psdi.util.MXApplicationException("system", "noattribute", new Object[] {getName(), attribute});
        }
        MboRemote m = getMbo();
        return m == null ? null : m.getMboValueData(attribute);
    }

    public void addListener(MboSetListener listener)
    {
        listeners.add(listener);
    }

    public void removeListener(MboSetListener listener)
    {
        listeners.remove(listener);
    }

    /* Tells the listeners that a row changed. */
    public void reportModifiedMbo(MboRemote modifiedMbo) throws MXException, RemoteException
    {
        for (MboSetListener l : new ArrayList<>(listeners))
        {
            l.modifiedMbo(modifiedMbo);
        }
    }

    public double sum(String attribute) throws MXException, RemoteException
    {
        double s = 0;
        for (Mbo m : rows())
        {
            s += m.toBeDeleted() ? 0 : m.getDouble(attribute);
        }
        return s;
    }

    public double min(String attribute) throws MXException, RemoteException
    {
        double s = Double.MAX_VALUE;
        for (Mbo m : rows())
        {
            s = m.toBeDeleted() ? s : Math.min(s, m.getDouble(attribute));
        }
        return s == Double.MAX_VALUE ? 0 : s;
    }

    /* A change made while the set reports a change is not reported again. */
    void reportModified(Mbo mbo) throws MXException, RemoteException
    {
        if (!reporting)
        {
            reporting = true;
            try
            {
                reportModifiedMbo(mbo);
            }
            finally
            {
                reporting = false;
            }
        }
    }

    /* True when a row, or a set related to a row, has changes to save. */
    public boolean toBeSaved()
    {
        if (rows == null)
        {
            return false;
        }
        for (Mbo m : rows)
        {
            if (m.toBeSaved())
            {
                return true;
            }
            for (MboSetRemote r : m.relatedSets())
            {
                if (((MboSet) r).toBeSaved())
                {
                    return true;
                }
            }
        }
        return false;
    }

    public MXTransaction getMXTransaction()
    {
        if (txn == null)
        {
            txn = new MXTransaction();
            txn.add(this);
        }
        return txn;
    }

    public void save() throws MXException, RemoteException
    {
        save(0L);
    }

    public void save(long accessModifier) throws MXException, RemoteException
    {
        MXTransaction t = getMXTransaction();
        txn = null;
        t.save();
    }

    /* Validates and runs save() on each changed row, and puts the changed related and shared sets into the transaction
       (the shared sets of the owners' sets too, which a row's save() may have changed after they were validated). */
    public void validateTransaction(MXTransaction t) throws MXException, RemoteException
    {
        if (rows == null)
        {
            return;
        }
        for (Mbo m : new ArrayList<>(rows))
        {
            if (m.toBeSaved() && !(m.toBeAdded() && m.toBeDeleted()))
            {
                m.validate();
                m.save();
            }
        }
        for (MboSet o = this; o != null; o = o.owner == null ? null : (MboSet) o.owner.getThisMboSet())
        {
            for (MboSetRemote s : o.shared.values())
            {
                if (((MboSet) s).toBeSaved())
                {
                    t.add(s);
                }
            }
        }
        for (Mbo m : rows)
        {
            for (MboSetRemote r : m.relatedSets())
            {
                if (((MboSet) r).toBeSaved())
                {
                    t.add(r);
                }
            }
        }
    }

    /* Writes the inserts, updates and deletes of the changed rows. */
    public void saveTransaction(MXTransaction t) throws MXException, RemoteException
    {
        if (rows == null || info == null || !info.isPersistent())
        {
            return;
        }
        try
        {
            for (Mbo m : rows)
            {
                if (m.toBeDeleted())
                {
                    if (!m.toBeAdded())
                    {
                        List<Object> args = new ArrayList<>();
                        write("delete from " + info.getEntityName() + " where " + keyClause(m, args), args, m);
                    }
                }
                else if (m.toBeAdded())
                {
                    insert(m);
                }
                else if (m.isModified())
                {
                    update(m);
                }
            }
        }
        catch (SQLException e)
        {
            throw new MXSystemException("system", "sql", new Object[] {info.getEntityName()}, e);
        }
    }

    private String keyClause(Mbo m, List<Object> args)
    {
        String id = info.getUniqueIDName();
        args.add(id == null ? m.rowId : m.values().get(id).getObject());
        return id == null ? "_rowid_ = ?" : info.getMboValueInfo(id).getColumnName() + " = ?";
    }

    private void insert(Mbo m) throws SQLException
    {
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (MboValue mv : m.values().values())
        {
            if (mv.getMboValueInfo().isPersistent())
            {
                cols.append(cols.length() == 0 ? "" : ", ").append(mv.getMboValueInfo().getColumnName());
                marks.append(marks.length() == 0 ? "?" : ", ?");
                args.add(jdbc(mv.getObject()));
            }
        }
        write("insert into " + info.getEntityName() + " (" + cols + ") values (" + marks + ")", args, m);
    }

    private void update(Mbo m) throws SQLException
    {
        StringBuilder sets = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (MboValue mv : m.values().values())
        {
            if (mv.getMboValueInfo().isPersistent() && mv.isModified())
            {
                sets.append(sets.length() == 0 ? "" : ", ").append(mv.getMboValueInfo().getColumnName()).append(" = ?");
                args.add(jdbc(mv.getObject()));
            }
        }
        if (sets.length() > 0)
        {
            write("update " + info.getEntityName() + " set " + sets + " where " + keyClause(m, args), args, m);
        }
    }

    private static Object jdbc(Object v)
    {
        return v instanceof Boolean ? ((Boolean) v ? 1 : 0) : v instanceof Date ? new java.sql.Timestamp(((Date) v).getTime()) : v;
    }

    private void write(String sql, List<Object> args, Mbo m) throws SQLException
    {
        try (PreparedStatement ps = MXServer.getMXServer().getDBConnection().prepareStatement(sql))
        {
            for (int i = 0; i < args.size(); i++)
            {
                ps.setObject(i + 1, args.get(i));
            }
            ps.executeUpdate();
        }
        catch (RemoteException e)
        {
            throw new SQLException(e);
        }
    }

    /* After the commit: deleted rows leave the set and the others are clean again. */
    public void commitTransaction(MXTransaction t) throws MXException, RemoteException
    {
        if (rows == null)
        {
            return;
        }
        for (Iterator<Mbo> it = rows.iterator(); it.hasNext();)
        {
            Mbo m = it.next();
            if (m.toBeDeleted())
            {
                it.remove();
            }
            m.clean();
        }
        current = Math.min(current, rows.size() - 1);
    }
}
