/* Stand-in for the host platform's open web application: its app bean, the list (results) bean, the other beans and controls, and the open dialogs. */
package psdi.webclient.system.controller;

import java.rmi.RemoteException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;

public class AppInstance
{
    private final SessionContext sessionContext;
    private final String appName;
    private final AppBean appBean;
    private final DataBean resultsBean = new DataBean();
    private final ControlInstance appHandler;
    private final Map<String, ControlInstance> controls = new HashMap<>();
    private final Deque<String> dialogs = new ArrayDeque<>();
    private boolean onListTab;
    private boolean appLinkMode;

    /**
     * An application on the main object mboName; the results bean lists the same set as the app bean.
     */
    public AppInstance(SessionContext sessionContext, String appName, String mboName, AppBean appBean)
    {
        this.sessionContext = sessionContext;
        this.appName = appName;
        this.appBean = appBean;
        appBean.bind(this, appName, null, null, mboName);
        resultsBean.bind(this, "results", appBean, null, null);
        appHandler = addControl(new ControlInstance(appName, appBean));
        addControl(new ControlInstance("results", resultsBean));
    }

    /**
     * Opens the application in its session, as the UI does when the user starts it.
     */
    public void open() throws MXException, RemoteException
    {
        sessionContext.setCurrentApp(this);
        appBean.initializeApp();
    }

    public ControlInstance addControl(ControlInstance control)
    {
        controls.put(control.getId(), control);
        return control;
    }

    /**
     * Adds a bean under an id: with a relationship it shows that set of the parent's current record,
     * with only a parent it shares the parent's set, and with neither it uses its own set.
     */
    public DataBean addBean(String id, DataBean bean, DataBean parent, String relationship) throws MXException, RemoteException
    {
        bean.bind(this, id, parent, relationship, null);
        addControl(new ControlInstance(id, bean));
        bean.start();
        return bean;
    }

    /**
     * Opens a dialog: its bean is added as by addBean and its page becomes the current page.
     */
    public DataBean openDialog(String id, DataBean bean, DataBean parent, String relationship) throws MXException, RemoteException
    {
        dialogs.push(id);
        return addBean(id, bean, parent, relationship);
    }

    public void closeDialog()
    {
        if (!dialogs.isEmpty())
            dialogs.pop();
    }

    public String getId()
    {
        return appName;
    }

    public String getApp()
    {
        return appName;
    }

    public AppBean getAppBean()
    {
        return appBean;
    }

    public DataBean getResultsBean()
    {
        return resultsBean;
    }

    public DataBean getDataBean(String id)
    {
        ControlInstance control = controls.get(id);
        return control == null ? null : control.getDataBean();
    }

    /**
     * The control of that id; no id means the application itself.
     */
    public ControlInstance getControl(String id)
    {
        ControlInstance control = id == null ? appHandler : controls.get(id);
        if (control == null)
            throw new IllegalArgumentException("No control " + id + " in application " + appName);
        return control;
    }

    public ControlInstance getAppHandler()
    {
        return appHandler;
    }

    public String getCurrentPageId()
    {
        return dialogs.isEmpty() ? appName : dialogs.peek();
    }

    public SessionContext getSessionContext()
    {
        return sessionContext;
    }

    public boolean onListTab()
    {
        return onListTab;
    }

    public void setOnListTab(boolean onListTab)
    {
        this.onListTab = onListTab;
    }

    public boolean inAppLinkMode()
    {
        return appLinkMode;
    }

    public void setAppLinkMode(boolean appLinkMode)
    {
        this.appLinkMode = appLinkMode;
    }
}
