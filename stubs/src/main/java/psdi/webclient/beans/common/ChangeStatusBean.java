/* Stand-in for the host platform's web UI change-status dialog bean. */
package psdi.webclient.beans.common;

import psdi.webclient.system.beans.DataBean;

public class ChangeStatusBean extends DataBean
{
}
