/* Stand-in for the host platform's remote view of a material receipt transaction. */
package psdi.app.inventory;

import psdi.mbo.MboRemote;

public interface MatRecTransRemote extends MboRemote
{
}
