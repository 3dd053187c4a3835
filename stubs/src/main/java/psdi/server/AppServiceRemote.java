/* Stand-in for the host platform's remote view of an application service. */
package psdi.server;

import java.rmi.Remote;

public interface AppServiceRemote extends Remote
{
}
