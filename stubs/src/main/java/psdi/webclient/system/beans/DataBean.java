/* Stand-in for the host platform's web UI data bean: a business object set, its current row and the table state, as a page section shows them. */
package psdi.webclient.system.beans;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueData;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.BitFlag;
import psdi.util.MXException;
import psdi.util.MXSystemException;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.BoundControl;
import psdi.webclient.system.controller.SessionContext;
import psdi.webclient.system.controller.WebClientEvent;

public class DataBean
{
    public static final int EVENT_HANDLED = 1;

    protected AppInstance app;
    protected SessionContext sessionContext;
    protected DataBean parent;
    protected MboSetRemote mboSetRemote;
    protected BitFlag tableStateFlags = new BitFlag();
    protected Hashtable boundInputs;
    protected String smartFillValue;

    private String id;
    private String relationship;
    private String mboName;
    private String appWhere;
    private String returnAttribute;
    private int currentRow;
    private boolean refreshNeeded;
    private final Map<String, String> defaultValues = new HashMap<>();

    /**
     * Places the bean in its application; called when the application adds the bean.
     */
    public void bind(AppInstance app, String id, DataBean parent, String relationship, String mboName)
    {
        this.app = app;
        this.sessionContext = app.getSessionContext();
        this.id = id;
        this.parent = parent;
        this.relationship = relationship;
        if (mboName != null)
            this.mboName = mboName;
    }

    /**
     * A bean sharing its parent's set starts on the parent's current record, others on the first.
     */
    protected void initialize() throws MXException, RemoteException
    {
        currentRow = parent != null && relationship == null && mboName == null ? parent.currentRow : 0;
    }

    /**
     * The bean is shown for the first time: its initialize runs.
     */
    public void start() throws MXException, RemoteException
    {
        initialize();
    }

    public String getId()
    {
        return id;
    }

    public DataBean getParent()
    {
        return parent;
    }

    public UserInfo getUserInfo() throws MXException, RemoteException
    {
        return sessionContext.getMXSession().getUserInfo();
    }

    /**
     * The set shown: a bean on a relationship follows the parent's current record.
     */
    public MboSetRemote getMboSet() throws MXException, RemoteException
    {
        boolean followsParent = parent != null && relationship != null;
        MboSetRemote set = (mboSetRemote != null && !followsParent) ? mboSetRemote : getMboSetRemote();
        if (set != mboSetRemote)
        {
            mboSetRemote = set;
            if (parent == null || set != parent.mboSetRemote)
                currentRow = 0;
            if (set instanceof NonPersistentMboSetRemote)
                setupNonPersistent();
        }
        return mboSetRemote;
    }

    /**
     * Builds the set: the parent record's related set, the parent's own set, or a new set of the
     * bean's object for the application.
     */
    protected MboSetRemote getMboSetRemote() throws MXException, RemoteException
    {
        if (parent != null && relationship != null)
        {
            MboRemote owner = parent.getMbo();
            return owner == null ? null : owner.getMboSet(relationship);
        }
        if (parent != null && mboName == null)
            return parent.getMboSet();
        MboSetRemote set = MXServer.getMXServer().getMboSet(mboName, getUserInfo());
        set.setApp(app.getApp());
        if (appWhere != null)
            set.setAppWhere(appWhere);
        return set;
    }

    /**
     * A non-persistent set gets one empty row to edit.
     */
    protected boolean setupNonPersistent() throws MXException, RemoteException
    {
        if (mboSetRemote.isEmpty())
            mboSetRemote.add();
        return true;
    }

    public void setMboName(String mboName)
    {
        this.mboName = mboName;
    }

    public void setAppWhere(String where) throws MXException, RemoteException
    {
        appWhere = where;
        if (mboSetRemote != null)
            mboSetRemote.setAppWhere(where);
    }

    /**
     * The current record; the set's own current position is kept on it, as the page shows it.
     */
    public MboRemote getMbo() throws MXException, RemoteException
    {
        MboSetRemote set = getMboSet();
        MboRemote mbo = set == null ? null : set.getMbo(currentRow);
        if (mbo != null && set.getCurrentPosition() != currentRow)
            set.moveTo(currentRow);
        return mbo;
    }

    public MboRemote getMbo(int row) throws MXException, RemoteException
    {
        MboSetRemote set = getMboSet();
        return set == null || row < 0 ? null : set.getMbo(row);
    }

    public int getCurrentRow()
    {
        return currentRow;
    }

    public void setCurrentRow(int row) throws MXException, RemoteException
    {
        currentRow = row;
        getMboSet().moveTo(row);
    }

    public int count() throws MXException, RemoteException
    {
        MboSetRemote set = getMboSet();
        return set == null ? 0 : set.count();
    }

    /**
     * Index of the last row read, -1 for an empty set.
     */
    public int getLastFetchIndex() throws MXException, RemoteException
    {
        return count() - 1;
    }

    public boolean toBeSaved() throws MXException, RemoteException
    {
        MboSetRemote set = getMboSet();
        return set != null && set.toBeSaved();
    }

    public String getString(String attribute) throws MXException, RemoteException
    {
        MboRemote mbo = getMbo();
        return mbo == null ? "" : mbo.getString(attribute);
    }

    public Date getDate(String attribute) throws MXException, RemoteException
    {
        MboRemote mbo = getMbo();
        return mbo == null ? null : mbo.getDate(attribute);
    }

    public String getColumnString(int row, String attribute) throws MXException, RemoteException
    {
        return getMbo(row).getString(attribute);
    }

    public MboValueData getMboValueData(int row, String attribute) throws MXException, RemoteException
    {
        return getMbo(row).getMboValueData(attribute);
    }

    public void setValue(String attribute, String value) throws MXException
    {
        setValue(currentRow, attribute, value, 0L);
    }

    public void setValue(String attribute, String value, long accessModifier) throws MXException
    {
        setValue(currentRow, attribute, value, accessModifier);
    }

    public void setValue(int row, String attribute, String value, long accessModifier) throws MXException
    {
        try
        {
            getMbo(row).setValue(attribute, value, accessModifier);
            refreshNeeded = true;
        }
        catch (RemoteException e)
        {
            handleRemoteException(e);
        }
    }

    /**
     * Sets the attribute from a record picked in a lookup: its return attribute, else the same name.
     */
    public void setValue(String attribute, MboRemote lookupMbo) throws MXException, RemoteException
    {
        if (returnAttribute != null)
            setValue(attribute, lookupMbo.getString(returnAttribute));
        else
            ((psdi.mbo.Mbo) getMbo()).setValueFromLookup(attribute, lookupMbo);
        refreshNeeded = true;
    }

    /**
     * Remembers a default for rows added from now on.
     */
    public void setDefaultValue(String attribute, String value) throws MXException
    {
        defaultValues.put(attribute, value);
    }

    public void setQbe(String attribute, String expression) throws MXException
    {
        try
        {
            getMboSet().setQbe(attribute, expression);
        }
        catch (RemoteException e)
        {
            handleRemoteException(e);
        }
    }

    public void setReturnAttribute(String attributeName)
    {
        returnAttribute = attributeName;
    }

    public String getReturnAttribute()
    {
        return returnAttribute;
    }

    /**
     * The lookup of a field is opened: the field named by the event becomes the return attribute.
     */
    public int selectvalue() throws MXException, RemoteException
    {
        setReturnAttribute((String) sessionContext.getCurrentEvent().getValue());
        return EVENT_HANDLED;
    }

    /**
     * Reads the set again from its first record; a parent sharing the set starts over too.
     */
    public void reset() throws MXException, RemoteException
    {
        getMboSet().reset();
        currentRow = 0;
        if (parent != null && relationship == null && mboSetRemote == parent.mboSetRemote)
            parent.currentRow = 0;
    }

    /**
     * Adds a row at the end of the set, with the remembered defaults, and makes it current.
     */
    public int addrow() throws MXException
    {
        try
        {
            MboRemote mbo = getMboSet().addAtEnd();
            currentRow = indexOf(mbo);
            for (Map.Entry<String, String> entry : defaultValues.entrySet())
                mbo.setValue(entry.getKey(), entry.getValue());
            refreshNeeded = true;
        }
        catch (RemoteException e)
        {
            handleRemoteException(e);
        }
        return EVENT_HANDLED;
    }

    /**
     * Marks the row of the event for deletion, or takes the mark back, and makes it current.
     */
    public int toggledeleterow() throws MXException
    {
        try
        {
            int row = getRowIndexFromEvent(sessionContext.getCurrentEvent());
            MboRemote mbo = getMbo(row);
            if (mbo.toBeDeleted())
                mbo.undelete();
            else
                mbo.delete();
            currentRow = row;
            refreshNeeded = true;
        }
        catch (RemoteException e)
        {
            handleRemoteException(e);
        }
        return EVENT_HANDLED;
    }

    public int toggleselectrow() throws MXException, RemoteException
    {
        MboRemote mbo = getMbo(getRowIndexFromEvent(sessionContext.getCurrentEvent()));
        if (mbo.isSelected())
            mbo.unselect();
        else
            mbo.select();
        return EVENT_HANDLED;
    }

    public int highlightrow() throws MXException, RemoteException
    {
        setCurrentRow(getRowIndexFromEvent(sessionContext.getCurrentEvent()));
        return EVENT_HANDLED;
    }

    public void select(int row) throws MXException, RemoteException
    {
        getMbo(row).select();
    }

    public void selectAll() throws MXException, RemoteException
    {
        getMboSet().selectAll();
    }

    public void unselectAll() throws MXException
    {
        try
        {
            getMboSet().unselectAll();
        }
        catch (RemoteException e)
        {
            handleRemoteException(e);
        }
    }

    public Vector getSelection() throws MXException, RemoteException
    {
        return getMboSet().getSelection();
    }

    public boolean hasRecordsForAction() throws MXException, RemoteException
    {
        return count() > 0;
    }

    public BitFlag getTableStateFlags()
    {
        return tableStateFlags;
    }

    /**
     * The row an event is about: its value as a row number, else the current row.
     */
    public int getRowIndexFromEvent(WebClientEvent event)
    {
        Object value = event == null ? null : event.getValue();
        if (value instanceof Number)
            return ((Number) value).intValue();
        if (value instanceof String && ((String) value).trim().matches("\\d+"))
            return Integer.parseInt(((String) value).trim());
        return currentRow;
    }

    public void getDataForBoundInput(int row, String controlId, String attribute) throws MXException, RemoteException
    {
        setCurrentRow(row);
    }

    public void bindControl(BoundControl control)
    {
        if (boundInputs == null)
            boundInputs = new Hashtable();
        boundInputs.put(control.getId(), control);
        app.addControl(control);
    }

    /**
     * The value list of the attribute narrowed to the typed value.
     */
    public MboSetRemote smartFill(String attribute, String value, boolean exact) throws MXException, RemoteException
    {
        MboSetRemote found = ((psdi.mbo.Mbo) getMbo()).smartFill(attribute, value, exact);
        if (found != null)
            return found;
        MboSetRemote list = getMbo().getList(attribute);
        if (list != null)
        {
            list.setQbe(attribute, exact ? "=" + value : value);
            list.reset();
        }
        return list;
    }

    /**
     * Makes the record of that unique id current.
     */
    public MboRemote getMboForUniqueId(long uniqueId) throws MXException, RemoteException
    {
        MboRemote mbo;
        for (int i = 0; (mbo = getMbo(i)) != null; i++)
        {
            if (mbo.getUniqueIDValue() == uniqueId)
            {
                setCurrentRow(i);
                return mbo;
            }
        }
        return null;
    }

    protected int indexOf(MboRemote target) throws MXException, RemoteException
    {
        MboRemote mbo;
        for (int i = 0; (mbo = getMbo(i)) != null; i++)
        {
            if (mbo == target)
                return i;
        }
        return -1;
    }

    public void validate() throws MXException, RemoteException
    {
        MboRemote mbo = getMbo();
        if (mbo != null)
            mbo.validate();
    }

    /**
     * Saves the application's data: a bean in a parent saves through the parent.
     */
    public void save() throws MXException, RemoteException
    {
        if (parent != null)
            parent.save();
        else
            getMboSet().save();
    }

    public void save(MboRemote mbo) throws MXException, RemoteException
    {
        mbo.getThisMboSet().save();
    }

    /**
     * Dialog OK: closes the bean's dialog when it is the open one.
     */
    public int execute() throws MXException, RemoteException
    {
        if (id != null && id.equals(app.getCurrentPageId()))
            app.closeDialog();
        return EVENT_HANDLED;
    }

    public void handleRemoteException(RemoteException e) throws MXException
    {
        throw new MXSystemException("system", "remoteexception", e);
    }

    public boolean isRefreshNeeded()
    {
        return refreshNeeded;
    }

    public void fireDataChangedEvent()
    {
        // This stub only sets the flag, whereas the platform's bean also refreshes what the page
        // shows.
        refreshNeeded = true;
    }

    public void fireChildChangedEvent()
    {
        refreshNeeded = true;
    }

    public void structureChangedEvent(DataBean bean)
    {
        bean.refreshNeeded = true;
    }

    public void dataChangedEvent(DataBean bean)
    {
        bean.refreshNeeded = true;
    }

    public void refreshTable()
    {
        refreshNeeded = true;
    }

    public void reloadTable()
    {
        refreshNeeded = true;
    }

    public void invalidateTableData()
    {
        refreshNeeded = true;
    }
}
