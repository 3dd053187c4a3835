/* Stand-in for the host platform's server event: a topic and the object it is about. */
package psdi.server.event;

public class EventMessage
{
    private final String topic;
    private final Object eventObject;

    public EventMessage(String topic, Object eventObject)
    {
        this.topic = topic;
        this.eventObject = eventObject;
    }

    public String getTopic()
    {
        return topic;
    }

    public Object getEventObject()
    {
        return eventObject;
    }
}
