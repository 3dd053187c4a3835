/* Stand-in for the host platform's remote view of a service level agreement. */
package psdi.app.sla;

import psdi.mbo.StatefulMboRemote;

public interface SLARemote extends StatefulMboRemote
{
}
