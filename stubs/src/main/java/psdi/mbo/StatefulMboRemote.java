/* Stand-in for the host platform's remote view of an object with a status. */
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.util.MXException;

public interface StatefulMboRemote extends MboRemote
{
    String getStatusListName() throws RemoteException;

    String getInternalStatus() throws MXException, RemoteException;

    void changeStatus(String status, Date date, String memo) throws MXException, RemoteException;

    void changeStatus(String status, Date date, String memo, long accessModifier) throws MXException, RemoteException;

    void changeMaxStatus(String status, Date date, String memo) throws MXException, RemoteException;
}
