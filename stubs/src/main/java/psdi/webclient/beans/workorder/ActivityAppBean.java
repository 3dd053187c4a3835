/* Stand-in for the host platform's web UI application bean of work order activities. */
package psdi.webclient.beans.workorder;

import psdi.webclient.beans.common.StatefulAppBean;

public class ActivityAppBean extends StatefulAppBean
{
}
