/* Stand-in for the host platform's logger: writes through java.util.logging. */
package psdi.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MXLogger
{
    private final Logger logger;

    MXLogger(String name)
    {
        logger = Logger.getLogger(name);
    }

    public void debug(Object message)
    {
        logger.log(Level.FINE, String.valueOf(message));
    }

    public void error(Object message)
    {
        logger.log(Level.SEVERE, String.valueOf(message));
    }
}
