/* Stand-in for the host platform's remote view of a classification. */
package psdi.app.assetcatalog;

import psdi.mbo.MboRemote;

public interface ClassStructureRemote extends MboRemote
{
}
