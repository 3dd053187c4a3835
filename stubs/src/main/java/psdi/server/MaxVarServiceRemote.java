/* Stand-in for the host platform's system variable service (maxvars). */
package psdi.server;

import java.rmi.RemoteException;

import psdi.util.MXException;

public interface MaxVarServiceRemote extends AppServiceRemote
{
    String getString(String varName, String orgOrSite) throws MXException, RemoteException;

    int getInt(String varName, String orgOrSite) throws MXException, RemoteException;

    String getMaxVarType(String varName) throws MXException, RemoteException;
}
