/* Stand-in for the host platform's remote view of a person email. */
package psdi.app.person;

import psdi.mbo.MboRemote;

public interface EmailRemote extends MboRemote
{
}
