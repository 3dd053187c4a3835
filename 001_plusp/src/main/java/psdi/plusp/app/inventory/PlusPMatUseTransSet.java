/*
 * Material-use set that makes every record it creates a PlusPMatUseTrans, which the material field
 * classes rely on when they cast the owning Mbo to that type.
 */
package psdi.plusp.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.MatUseTransSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetListenable;
import psdi.util.MXException;

public class PlusPMatUseTransSet extends MatUseTransSet implements PlusPMatUseTransSetRemote, MboSetListenable 
{		
	public PlusPMatUseTransSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PlusPMatUseTrans(ms);
	}
}
