/*
 * Location set that builds PlusPLocation members and, on save, pushes the current location's
 * service address data before the normal save.
 */
package psdi.plusp.app.location;

import java.rmi.RemoteException;

import psdi.app.location.LocationSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.plusp.app.location.virtual.PlusPSrvAddrSetRemote;
import psdi.util.MXException;

public class PlusPLocationSet extends LocationSet implements PlusPLocationSetRemote {

	public PlusPLocationSet(MboServerInterface ms) throws MXException,
			RemoteException {
		super(ms);
	}

	@Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusPLocation(ms);
	}

	/**
	 * Read and written only through the two methods below; nothing else in this set uses it.
	 */
	boolean newAddress = false;

	public void setNewAddress(boolean value)
	{
		newAddress=value;
	}
	public boolean getNewAddress()
	{
		return newAddress;
	}
	

	@Override
	public void save() throws MXException, RemoteException {
		MboRemote currMbo = this.getMbo();

		// Only the current record is handled, and with none the save goes ahead unchanged.
		// copyToServiceAddress runs before super.save so its changes are saved too.
		if(currMbo!=null) {			
			PlusPSrvAddrSetRemote addrSet = (PlusPSrvAddrSetRemote)currMbo.getMboSet("PLUSPSRVADD");
			addrSet.copyToServiceAddress(true);
		}
		super.save();
	}	
}
