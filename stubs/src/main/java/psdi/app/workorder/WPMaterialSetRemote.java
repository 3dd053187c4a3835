/* Stand-in for the host platform's remote view of a set of WPMaterial objects. */
package psdi.app.workorder;

import psdi.mbo.MboSetRemote;

public interface WPMaterialSetRemote extends MboSetRemote
{
}
