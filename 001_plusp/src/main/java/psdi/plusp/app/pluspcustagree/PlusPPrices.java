/*
 * Price row business object. Its add() has an empty body and never calls super.add(), so adding a
 * row runs no parent add logic.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPPrices extends Mbo implements PlusPPricesRemote {
	public PlusPPrices(MboSet ms) throws RemoteException {
		super(ms);		
	}

	public void add()throws MXException, RemoteException {
	}
}
