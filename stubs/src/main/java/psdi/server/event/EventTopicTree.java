/* Stand-in for the host platform's event topics: listeners registered per topic under a subscription id. */
package psdi.server.event;

import java.util.HashMap;
import java.util.Map;

public class EventTopicTree
{
    private final Map<String, Map<Integer, EventListener>> topics = new HashMap<>();
    private int lastId;

    public synchronized int register(String topic, EventListener listener)
    {
        topics.computeIfAbsent(topic, t -> new HashMap<>()).put(++lastId, listener);
        return lastId;
    }

    public synchronized void unregister(String topic, int subscriptionId)
    {
        Map<Integer, EventListener> listeners = topics.get(topic);
        if (listeners != null)
        {
            listeners.remove(subscriptionId);
        }
    }
}
