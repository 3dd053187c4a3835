/* Stand-in for the host platform's remote view of a Item. */
package psdi.app.item;

import psdi.mbo.MboRemote;

public interface ItemRemote extends MboRemote
{
}
