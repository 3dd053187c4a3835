/* Stand-in for the host platform's remote view of one business object (a row of a set). */
package psdi.mbo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;

import psdi.security.UserInfo;
import psdi.util.MXException;

public interface MboRemote extends Remote
{
    String getName() throws RemoteException;

    boolean isBasedOn(String objectName) throws RemoteException;

    UserInfo getUserInfo() throws RemoteException;

    String getUserName() throws MXException, RemoteException;

    MboRemote getOwner() throws RemoteException;

    MboSetRemote getThisMboSet() throws RemoteException;

    MboValueData getMboValueData(String attribute) throws MXException, RemoteException;

    MboValueInfo getMboValueInfoStatic(String attribute) throws RemoteException;

    String getString(String attribute) throws MXException, RemoteException;

    int getInt(String attribute) throws MXException, RemoteException;

    long getLong(String attribute) throws MXException, RemoteException;

    float getFloat(String attribute) throws MXException, RemoteException;

    double getDouble(String attribute) throws MXException, RemoteException;

    Date getDate(String attribute) throws MXException, RemoteException;

    boolean getBoolean(String attribute) throws MXException, RemoteException;

    boolean isNull(String attribute) throws MXException, RemoteException;

    void setValue(String attribute, String value) throws MXException, RemoteException;

    void setValue(String attribute, String value, long accessModifier) throws MXException, RemoteException;

    void setValue(String attribute, int value) throws MXException, RemoteException;

    void setValue(String attribute, int value, long accessModifier) throws MXException, RemoteException;

    void setValue(String attribute, long value) throws MXException, RemoteException;

    void setValue(String attribute, long value, long accessModifier) throws MXException, RemoteException;

    void setValue(String attribute, float value) throws MXException, RemoteException;

    void setValue(String attribute, float value, long accessModifier) throws MXException, RemoteException;

    void setValue(String attribute, double value) throws MXException, RemoteException;

    void setValue(String attribute, double value, long accessModifier) throws MXException, RemoteException;

    void setValue(String attribute, boolean value) throws MXException, RemoteException;

    void setValue(String attribute, boolean value, long accessModifier) throws MXException, RemoteException;

    void setValue(String attribute, Date value) throws MXException, RemoteException;

    void setValue(String attribute, Date value, long accessModifier) throws MXException, RemoteException;

    void setValueNull(String attribute) throws MXException, RemoteException;

    void setValueNull(String attribute, long accessModifier) throws MXException, RemoteException;

    MboSetRemote getMboSet(String relationship) throws MXException, RemoteException;

    MboSetRemote getMboSet(String name, String objectName, String where) throws MXException, RemoteException;

    MboSetRemote getList(String attribute) throws MXException, RemoteException;

    void setFieldFlag(String attribute, long flag, boolean state) throws RemoteException;

    void setFieldFlag(String[] attributes, long flag, boolean state) throws RemoteException;

    void setFieldFlag(String[] attributes, boolean inclusive, long flag, boolean state) throws RemoteException;

    void setFlag(long flag, boolean state) throws RemoteException;

    boolean isFlagSet(long flag) throws RemoteException;

    long getUniqueIDValue() throws MXException, RemoteException;

    boolean toBeAdded() throws RemoteException;

    boolean toBeDeleted() throws RemoteException;

    boolean toBeSaved() throws RemoteException;

    boolean isNew() throws RemoteException;

    boolean isModified() throws RemoteException;

    boolean isModified(String attribute) throws MXException, RemoteException;

    void delete() throws MXException, RemoteException;

    void delete(long accessModifier) throws MXException, RemoteException;

    void undelete() throws MXException, RemoteException;

    MboRemote copy() throws MXException, RemoteException;

    MboRemote copy(MboSetRemote target) throws MXException, RemoteException;

    MboRemote copy(MboSetRemote target, long accessModifier) throws MXException, RemoteException;

    MboRemote duplicate() throws MXException, RemoteException;

    void select() throws MXException, RemoteException;

    void unselect() throws MXException, RemoteException;

    boolean isSelected() throws RemoteException;

    void validate() throws MXException, RemoteException;

    String getMessage(String group, String key) throws RemoteException;

    Translate getTranslator() throws RemoteException;

    MboServerInterface getMboServer() throws RemoteException;

    String getInsertSite() throws MXException, RemoteException;

    String getInsertOrganization() throws MXException, RemoteException;

    String getUniqueIDName() throws RemoteException;

    boolean isZombie() throws RemoteException;

    void copyValue(MboRemote source, String sourceAttribute, String attribute, long accessModifier) throws MXException, RemoteException;

    void copyValue(MboRemote source, String[] sourceAttributes, String[] attributes, long accessModifier) throws MXException, RemoteException;

    void startCheckpoint() throws MXException, RemoteException;

    void rollbackToCheckpoint() throws MXException, RemoteException;

    boolean sigOptionAccessAuthorized(String optionName) throws MXException, RemoteException;
}
