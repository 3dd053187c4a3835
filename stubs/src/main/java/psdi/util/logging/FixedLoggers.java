/* Stand-in for the host platform's named fixed loggers. */
package psdi.util.logging;

public interface FixedLoggers
{
    MXLogger CRONTASKLOGGER = MXLoggerFactory.getLogger("crontask");
}
