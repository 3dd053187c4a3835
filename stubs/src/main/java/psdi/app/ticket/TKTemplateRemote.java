/* Stand-in for the host platform's remote view of a TKTemplate. */
package psdi.app.ticket;

import psdi.mbo.MboRemote;

public interface TKTemplateRemote extends MboRemote
{
}
