/* Stand-in for the host platform's status rules of service level agreements. */
package psdi.app.sla;

import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;

public class SLAStatusHandler extends StatusHandler
{
    public SLAStatusHandler(StatefulMbo sm)
    {
        super(sm);
    }
}
