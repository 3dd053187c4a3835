/* Stand-in for the host platform's remote view of a set of Email objects. */
package psdi.app.person;

import psdi.mbo.MboSetRemote;

public interface EmailSetRemote extends MboSetRemote
{
}
