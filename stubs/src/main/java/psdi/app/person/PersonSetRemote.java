/* Stand-in for the host platform's remote view of a set of Person objects. */
package psdi.app.person;

import psdi.mbo.MboSetRemote;

public interface PersonSetRemote extends MboSetRemote
{
}
