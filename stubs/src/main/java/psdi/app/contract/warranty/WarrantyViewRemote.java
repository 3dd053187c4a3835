/* Stand-in for the host platform's remote view of a WarrantyView. */
package psdi.app.contract.warranty;

import psdi.mbo.MboRemote;

public interface WarrantyViewRemote extends MboRemote
{
}
