/* Stand-in for the host platform's remote view of a set of ClassStructure objects. */
package psdi.app.assetcatalog;

import psdi.mbo.MboSetRemote;

public interface ClassStructureSetRemote extends MboSetRemote
{
}
