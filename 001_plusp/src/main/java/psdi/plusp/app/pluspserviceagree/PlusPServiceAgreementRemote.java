package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

public interface PlusPServiceAgreementRemote extends StatefulMboRemote
{
    /**
     * Adds the locations selected in a selection dialog
     * @param locationSetRemote
     * @throws MXException
     * @throws RemoteException
     */
    public void addLocations(MboSetRemote locationSetRemote) throws MXException, RemoteException;
    
    /**
     * Adds the assets selected in a selection dialog
     * @param assetSetRemote
     * @throws MXException
     * @throws RemoteException
     */
    public void addAssets(MboSetRemote assetSetRemote) throws MXException, RemoteException;
    
    /**
     * Checks if contract status is set to ACTIVE
     * @param checkException
     * @throws MXException
     * @throws RemoteException
     */
    public boolean isActive(boolean checkException) throws MXException, RemoteException;
    
    /**
     * Checks if contract status is set to ACTIVE
     * @throws MXException
     * @throws RemoteException
     */
    public boolean isActive() throws MXException, RemoteException;
    
	
	/**
	   * Clears the classification and taxonomy path fields.
	   * @throws RemoteException
	   * @throws MXException
	   */
	public void clearClassification() throws RemoteException, MXException;
	
	 	/**
	   * Returns the name of the ID field for this object.
	   * @throws RemoteException
	   */
	  public String getIdField() throws RemoteException; 
	  
	  
	  /**
	   * Sets which fields are editable; the duplicate path passes null, so implementations must
	   * accept a null ticket id.
	   */
	  public void enableFields(String ticketUid) throws MXException, RemoteException;
}
