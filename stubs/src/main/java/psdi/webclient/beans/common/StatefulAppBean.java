/* Stand-in for the host platform's web UI application bean of records that have a status. */
package psdi.webclient.beans.common;

import psdi.webclient.system.beans.AppBean;

public class StatefulAppBean extends AppBean
{
}
