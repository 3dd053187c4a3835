/*
 * Declares the remote operations a sales order record offers on top of the stateful status support
 * it inherits. These cover owner history, delete and history-edit checks, asset and location
 * coordination, street address handling, copying fields onto a billing transaction, and adding to
 * a fee price. Every method declares RemoteException, because each call may cross a remote
 * boundary.
 */
package psdi.plusp.app.pluspso;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboValue;
import psdi.mbo.StatefulMboRemote;
import psdi.plusp.app.pluspbill.PlusPGBTransRemote;
import psdi.util.MXException;

public interface PlusPSalesOrderRemote extends StatefulMboRemote
{
    static final String APPLYASSETLOC = "PLUSPSO.ApplyingAssetLoc";
    /**
     * A fixed English label, not a translated one.
     */
    static final String DISPLAYNAME = "Sales Order";
    
    void ownership()throws RemoteException, MXException;
    void insertOwnerHistory(String o_iName,String o_eName,String o_eCode,String o_as,Date edateTime,String edateInfo,String eDate)throws RemoteException, MXException;
    void canDelete() throws MXException, RemoteException;
    void editHistory() throws MXException, RemoteException;
    void applyAssetLoc() throws MXException, RemoteException;
    /**
     * The proposed asset and the site travel with the value being changed, and the implementation
     * returns its chosen actions as a string array.
     */
    String[] determineLocationAction(MboValue mbv, String proposedAssetNum, String siteID) throws MXException, RemoteException;
    String[] determineAssetNumAction(MboValue mbv, String proposedLocation, String siteID) throws MXException, RemoteException;
    void coordinateAssetLocChange(MboValue mbv,String asset,String location) throws RemoteException, MXException;
    void copyFieldsToPlusPGBTrans(PlusPGBTransRemote trans) throws MXException, RemoteException;
    boolean isWAppr()throws RemoteException, MXException;
    void modifyLocation() throws RemoteException, MXException;
    void resetAddressUserInput() throws RemoteException;
    void setStreetAddress() throws MXException, RemoteException;
    void setModifySOFlags(boolean modify)throws RemoteException, MXException;
    boolean removePS()throws RemoteException, MXException;
    void incrActFeePrice(double actFeePriceAdd) throws MXException, RemoteException;
}
