/* Stand-in for the host platform's web UI event: its type, target control or bean, value and the user's answer to a message. */
package psdi.webclient.system.controller;

public class WebClientEvent
{
    private final String type;
    private final String targetId;
    private Object value;
    private final SessionContext sessionContext;
    private int messageReturn = -1;

    public WebClientEvent(String type, String targetId, Object value, SessionContext sessionContext)
    {
        this.type = type;
        this.targetId = targetId;
        this.value = value;
        this.sessionContext = sessionContext;
    }

    public String getType()
    {
        return type;
    }

    public String getTargetId()
    {
        return targetId;
    }

    public Object getValue()
    {
        return value;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }

    public SessionContext getSessionContext()
    {
        return sessionContext;
    }

    /**
     * The button the user pressed on the message box this event answers, or -1 when none.
     */
    public int getMessageReturn()
    {
        return messageReturn;
    }

    public void setMessageReturn(int messageReturn)
    {
        this.messageReturn = messageReturn;
    }
}
