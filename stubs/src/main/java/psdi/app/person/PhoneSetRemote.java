/* Stand-in for the host platform's remote view of a set of Phone objects. */
package psdi.app.person;

import psdi.mbo.MboSetRemote;

public interface PhoneSetRemote extends MboSetRemote
{
}
