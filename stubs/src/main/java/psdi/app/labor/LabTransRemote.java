/* Stand-in for the host platform's remote view of a labor transaction. */
package psdi.app.labor;

import psdi.mbo.MboRemote;

public interface LabTransRemote extends MboRemote
{
}
