/* Stand-in for the host platform's remote view of a set of RelatedSLA objects. */
package psdi.app.sla;

import psdi.mbo.MboSetRemote;

public interface RelatedSLASetRemote extends MboSetRemote
{
}
