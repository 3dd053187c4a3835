/* Stand-in for the host platform's remote view of a person phone. */
package psdi.app.person;

import psdi.mbo.MboRemote;

public interface PhoneRemote extends MboRemote
{
}
