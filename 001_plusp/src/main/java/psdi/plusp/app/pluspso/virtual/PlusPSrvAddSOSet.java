/*
 * Set of non-persistent service-address records for sales orders. Its save writes nothing. It also
 * reports that its parent is not null and supplies no record from an address system. Its one real
 * task is finding a location in a hierarchy that carries a ServiceAddressCode.
 */
package psdi.plusp.app.pluspso.virtual;

import java.rmi.RemoteException;

import psdi.app.location.Location;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.txn.MXTransaction;
import psdi.util.MXException;

public class PlusPSrvAddSOSet extends NonPersistentMboSet implements PlusPSrvAddSOSetRemote
{
    public PlusPSrvAddSOSet(MboServerInterface ms) throws MXException, RemoteException
    {
        super(ms);
    }
    
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusPSrvAddSO(ms);
    }
    
    /**
     * Left empty, so saving a transaction stores none of these records.
     */
    public void saveTransaction(MXTransaction txn) throws MXException, RemoteException
    {
    }
    
    public boolean hasParentNull()
    {
        return false;
    }
    
    public MboRemote getMboFromAddressSystem(){
    	return null;
    }
    
    // Searches the location's ancestors for one that has a ServiceAddressCode
    public MboRemote getServiceAddressCodeFromAncestor(Location locationMbo) throws RemoteException, MXException{
        String srvAddCode = null;
        MboRemote mboRemote=null;
        MboSetRemote parents = null;
        Location locWithSrvAddCode = locationMbo;
        if (locWithSrvAddCode != null) {
         	srvAddCode = locWithSrvAddCode.getString("ServiceAddressCode");
        	// A blank or whitespace-only code counts as missing. A location that has a code skips
        	// the search and is returned itself.
        	if(srvAddCode == null || srvAddCode.trim().length() == 0){
        		parents = locationMbo.getParents();
            	int mbosetCount = parents.count();
            	// Each parent is tested in order, and the first one with a non-blank code is
            	// returned at once.
            	for(int i = 0;i < mbosetCount; i++){
            		mboRemote = parents.getMbo(i);
        			if(mboRemote != null ){
            			srvAddCode = mboRemote .getMboValueData("ServiceAddressCode").getData();
                		if(srvAddCode != null && srvAddCode.trim().length() != 0){
                			return mboRemote;		             	
                		}                           
                		if (mboRemote!=null)
                        {
                			// A parent without a code is searched recursively. The loop then goes
                			// on, so a later parent's result replaces an earlier one.
                			locWithSrvAddCode=(Location)getServiceAddressCodeFromAncestor((Location)mboRemote);
                        }
                	}
            	}
       
        	}
        } 	
        // With no parents, the original location is returned even though it has no code, and a
        // null location gives null. For example, if a location's two parents both lack a code, the
        // result is whatever the search from the second parent returned.
        return locWithSrvAddCode;
    }
}
