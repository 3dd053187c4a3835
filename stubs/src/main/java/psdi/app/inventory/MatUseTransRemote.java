/* Stand-in for the host platform's remote view of a material use transaction. */
package psdi.app.inventory;

import psdi.mbo.MboRemote;

public interface MatUseTransRemote extends MboRemote
{
}
