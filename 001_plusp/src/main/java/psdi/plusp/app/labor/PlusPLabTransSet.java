/*
 * Labor transaction set that creates PlusPLabTrans records and can copy labor rows into itself.
 */
package psdi.plusp.app.labor;

import java.rmi.RemoteException;

import psdi.app.labor.LabTransSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetListenable;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class PlusPLabTransSet extends LabTransSet implements PlusPLabTransSetRemote, MboSetListenable 
{		
	public PlusPLabTransSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PlusPLabTrans(ms);
	}
	
	/**
	 * Copies contractnum, vendor, skilllevel, craft and laborcode from the given labor set through
	 * the inherited copy. The two arrays are paired by index, so any new field must go at the same
	 * position in both.
	 */
	public void copyLaborToLabTransSet(MboSetRemote laborSet) throws MXException, RemoteException
	{		
		String[] srcAttributes = {"contractnum",
								  "vendor",
								  "skilllevel",
								  "craft",
								  "laborcode"};
		
		String[] destAttributes = { "contractnum",
								    "vendor",
								    "skilllevel",
								    "craft",
								    "laborcode"};   	

		copy(laborSet,srcAttributes,destAttributes);
	}
	
}
