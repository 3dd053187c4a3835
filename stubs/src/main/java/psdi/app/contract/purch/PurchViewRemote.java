/* Stand-in for the host platform's remote view of a PurchView. */
package psdi.app.contract.purch;

import psdi.mbo.MboRemote;

public interface PurchViewRemote extends MboRemote
{
}
