/* Stand-in for the host platform's web UI session: the user's session, the open application, the event being handled and the messages shown. */
package psdi.webclient.system.controller;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.util.MXSystemException;
import psdi.webclient.system.beans.DataBean;

public class SessionContext
{
    private final MXSession mxSession;
    private final Map<String, String> requestParameters = new HashMap<>();
    private HttpServletRequest request;
    private AppInstance currentApp;
    private WebClientEvent currentEvent;
    private ControlHandler currentEventHandler;
    private final List<WebClientEvent> queuedEvents = new ArrayList<>();
    private final List<MXException> messages = new ArrayList<>();
    private int refreshCount;
    private boolean longOpStarted;

    public SessionContext(MXSession mxSession)
    {
        this.mxSession = mxSession;
    }

    public MXSession getMXSession()
    {
        return mxSession;
    }

    /**
     * The request of the event: it only answers getParameter, from the parameters put here.
     */
    public HttpServletRequest getRequest()
    {
        if (request == null)
        {
            // Every method but getParameter returns null here, unlike a servlet container's
            // request. A method with a primitive return, such as getContentLength, throws
            // NullPointerException through this proxy.
            request = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                    new Class<?>[] { HttpServletRequest.class },
                    (proxy, method, args) -> "getParameter".equals(method.getName()) ? requestParameters.get(args[0]) : null);
        }
        return request;
    }

    public void setRequestParameter(String name, String value)
    {
        requestParameters.put(name, value);
    }

    public AppInstance getCurrentApp()
    {
        return currentApp;
    }

    public void setCurrentApp(AppInstance app)
    {
        this.currentApp = app;
    }

    public String getCurrentPageId()
    {
        return currentApp == null ? null : currentApp.getCurrentPageId();
    }

    public WebClientEvent getCurrentEvent()
    {
        return currentEvent;
    }

    public ControlHandler getCurrentEventHandler()
    {
        return currentEventHandler;
    }

    /**
     * Handles an event as the UI does: "dialogclose" closes the open dialog; any other type calls the
     * target bean's public method of that name (exact, else ignoring case) and returns its result,
     * or 0 when the bean has no such method. The target is a control or bean id of the current
     * application; none means the application bean.
     */
    public int handleEvent(WebClientEvent event) throws MXException, RemoteException
    {
        WebClientEvent previousEvent = currentEvent;
        ControlHandler previousHandler = currentEventHandler;
        currentEvent = event;
        try
        {
            if ("dialogclose".equalsIgnoreCase(event.getType()))
            {
                currentApp.closeDialog();
                return 1;
            }
            ControlInstance control = currentApp.getControl(event.getTargetId());
            currentEventHandler = control;
            return invoke(control.getDataBean(), event.getType());
        }
        finally
        {
            currentEvent = previousEvent;
            currentEventHandler = previousHandler;
        }
    }

    /**
     * Fires an event of the given type at a bean or control of the current application.
     */
    public int fireEvent(String type, String targetId, Object value) throws MXException, RemoteException
    {
        return handleEvent(new WebClientEvent(type, targetId, value, this));
    }

    private static int invoke(DataBean bean, String methodName) throws MXException, RemoteException
    {
        Method method = null;
        for (Method m : bean.getClass().getMethods())
        {
            if (m.getParameterCount() == 0 && m.getReturnType() == int.class && m.getName().equalsIgnoreCase(methodName)
                    && (method == null || m.getName().equals(methodName)))
                method = m;
        }
        if (method == null)
            return 0;
        try
        {
            return (Integer) method.invoke(bean);
        }
        catch (InvocationTargetException e)
        {
            Throwable cause = e.getTargetException();
            if (cause instanceof MXException)
                throw (MXException) cause;
            if (cause instanceof RemoteException)
                throw (RemoteException) cause;
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            throw new MXSystemException("system", "unknownerror", cause);
        }
        catch (IllegalAccessException e)
        {
            throw new MXSystemException("system", "unknownerror", e);
        }
    }

    public void queueEvent(WebClientEvent event)
    {
        queuedEvents.add(event);
    }

    public List<WebClientEvent> getQueuedEvents()
    {
        return queuedEvents;
    }

    public void queueRefreshEvent()
    {
        refreshCount++;
    }

    public int getRefreshCount()
    {
        return refreshCount;
    }

    public void addMessage(MXException message)
    {
        messages.add(message);
    }

    /**
     * The messages and warnings shown to the user so far, oldest first.
     */
    public List<MXException> getMessages()
    {
        return messages;
    }

    public boolean haslongOpStarted()
    {
        return longOpStarted;
    }

    /**
     * Runs a long operation: the event goes to the bean again, this time with the long operation
     * started, and the result is returned when it ends.
     */
    public int runLongOp(DataBean bean, WebClientEvent event) throws MXException, RemoteException
    {
        WebClientEvent previousEvent = currentEvent;
        longOpStarted = true;
        currentEvent = event;
        try
        {
            return invoke(bean, event.getType());
        }
        finally
        {
            longOpStarted = false;
            currentEvent = previousEvent;
        }
    }
}
