/* Stand-in for the host platform's server side seen by business objects: sets, data dictionary, system variables, date. */
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.security.UserInfo;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXException;

public interface MboServerInterface
{
    MboSetRemote getMboSet(String objectName, UserInfo userInfo) throws MXException, RemoteException;

    DataDictionary getMaximoDD();

    MaxVarServiceRemote getMaxVar() throws RemoteException;

    Date getDate() throws RemoteException;
}
