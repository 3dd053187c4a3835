/* Stand-in for the host platform's web UI application bean of tickets (service requests, incidents, problems). */
package psdi.webclient.beans.servicedesk;

import psdi.webclient.beans.common.StatefulAppBean;

public class TicketAppBean extends StatefulAppBean
{
}
