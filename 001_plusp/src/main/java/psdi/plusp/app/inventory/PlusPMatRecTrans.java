package psdi.plusp.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.MatRecTrans;
import psdi.app.inventory.MatRecTransRemote;
import psdi.mbo.MboSet;
import psdi.plusp.app.pluspcustagree.PlusPAgreementFinder;
import psdi.util.MXException;

public class PlusPMatRecTrans extends MatRecTrans implements MatRecTransRemote {
	public PlusPMatRecTrans(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	public void save() throws MXException, RemoteException {
        //Get the real Work Order from refwo and set it as the work order reference
        setWOReference(PlusPAgreementFinder.getWOLineOwner(this, "refwo"));
        super.save();
	}	
}
