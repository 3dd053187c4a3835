/* Stand-in for the host platform's remote view of a business object set. */
package psdi.mbo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import psdi.security.UserInfo;
import psdi.txn.MXTransaction;
import psdi.util.MXException;

public interface MboSetRemote extends Remote
{
    String getName() throws RemoteException;

    boolean isBasedOn(String objectName) throws RemoteException;

    MboSetInfo getMboSetInfo() throws RemoteException;

    UserInfo getUserInfo() throws RemoteException;

    MboRemote getOwner() throws RemoteException;

    void setOwner(MboRemote owner) throws MXException, RemoteException;

    String getRelationName() throws RemoteException;

    void setRelationName(String name) throws MXException, RemoteException;

    String getRelationship() throws RemoteException;

    void setRelationship(String where) throws MXException, RemoteException;

    void setWhere(String where) throws MXException, RemoteException;

    void setAppWhere(String where) throws MXException, RemoteException;

    void setOrderBy(String orderBy) throws MXException, RemoteException;

    void setQbe(String attribute, String value) throws MXException, RemoteException;

    void setQbeExactMatch(boolean exact) throws MXException, RemoteException;

    void reset() throws MXException, RemoteException;

    void clear() throws MXException, RemoteException;

    void close() throws MXException, RemoteException;

    int count() throws MXException, RemoteException;

    int getSize() throws RemoteException;

    boolean isEmpty() throws MXException, RemoteException;

    MboRemote getMbo() throws RemoteException;

    MboRemote getMbo(int index) throws MXException, RemoteException;

    MboRemote moveFirst() throws MXException, RemoteException;

    MboRemote moveNext() throws MXException, RemoteException;

    MboRemote movePrev() throws MXException, RemoteException;

    MboRemote moveLast() throws MXException, RemoteException;

    MboRemote moveTo(int index) throws MXException, RemoteException;

    int getCurrentPosition() throws RemoteException;

    MboRemote add() throws MXException, RemoteException;

    MboRemote add(long accessModifier) throws MXException, RemoteException;

    MboRemote addAtEnd() throws MXException, RemoteException;

    MboRemote addAtEnd(long accessModifier) throws MXException, RemoteException;

    MboRemote addAtIndex(long accessModifier, int index) throws MXException, RemoteException;

    void remove(MboRemote mbo) throws MXException, RemoteException;

    void deleteAll() throws MXException, RemoteException;

    void deleteAll(long accessModifier) throws MXException, RemoteException;

    void undeleteAll() throws MXException, RemoteException;

    void save() throws MXException, RemoteException;

    void save(long accessModifier) throws MXException, RemoteException;

    boolean toBeSaved() throws RemoteException;

    boolean isReadOnly() throws RemoteException;

    void setFlag(long flag, boolean state) throws RemoteException;

    boolean isFlagSet(long flag) throws RemoteException;

    Vector getSelection() throws MXException, RemoteException;

    void selectAll() throws MXException, RemoteException;

    void unselectAll() throws MXException, RemoteException;

    void select(int index) throws MXException, RemoteException;

    MboRemote getZombie() throws MXException, RemoteException;

    MXTransaction getMXTransaction() throws RemoteException;

    MboValueInfo getMboValueInfoStatic(String attribute) throws RemoteException;

    double sum(String attribute) throws MXException, RemoteException;

    double min(String attribute) throws MXException, RemoteException;

    String getApp() throws RemoteException;

    MboRemote getMboForUniqueId(long id) throws MXException, RemoteException;

    MboValueData getMboValueData(String attribute) throws MXException, RemoteException;

    void copy(MboSetRemote target) throws MXException, RemoteException;

    void copy(MboSetRemote source, String[] sourceAttributes, String[] attributes) throws MXException, RemoteException;

    void deleteAndRemove(MboRemote mbo) throws MXException, RemoteException;

    void cleanup() throws MXException, RemoteException;

    void setApp(String app) throws RemoteException;
}
