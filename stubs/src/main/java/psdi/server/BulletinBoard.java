/* Stand-in for the host platform's bulletin board: named flags posted while some work is under way. */
package psdi.server;

import java.util.HashSet;
import java.util.Set;

public class BulletinBoard
{
    private final Set<String> posted = new HashSet<>();

    public synchronized void post(String message)
    {
        posted.add(message);
    }

    public synchronized void remove(String message)
    {
        posted.remove(message);
    }

    public synchronized boolean isPosted(String message)
    {
        return posted.contains(message);
    }
}
