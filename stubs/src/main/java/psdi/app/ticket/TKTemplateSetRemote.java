/* Stand-in for the host platform's remote view of a set of TKTemplate objects. */
package psdi.app.ticket;

import psdi.mbo.MboSetRemote;

public interface TKTemplateSetRemote extends MboSetRemote
{
}
