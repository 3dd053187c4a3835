/* Stand-in for the host platform's remote view of a set of WPLabor objects. */
package psdi.app.workorder;

import psdi.mbo.MboSetRemote;

public interface WPLaborSetRemote extends MboSetRemote
{
}
