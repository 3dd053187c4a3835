/*
 * When the field changes, this recomputes TOTALBILLED on the same record as PRETAXTOTAL plus
 * TOTALTAX.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Sets the total billed to the pre-tax total plus the total tax.
 */
public class PlusPFldPreTaxTotal extends MboValueAdapter
{

	public PlusPFldPreTaxTotal()
	{
		super();
	}

	public PlusPFldPreTaxTotal(MboValue mbv)
	{
		super(mbv);
	}

	@Override
	public void action() throws MXException, RemoteException
	{
		MboRemote asset = getMboValue().getMbo();
		// An empty field counts as zero, so a missing tax still gives a total; e.g. pre-tax 100
		// and tax 7.5 give 107.5, and pre-tax 100 with empty tax gives 100.
		double totalBilled = (asset.isNull("PRETAXTOTAL") ? 0 : asset.getDouble("PRETAXTOTAL")) + (asset.isNull("TOTALTAX") ? 0 : asset.getDouble("TOTALTAX"));
		// The total is written before super.action() runs, so the base action sees the updated
		// value.
		asset.setValue("TOTALBILLED", totalBilled, 2L);
		super.action();
	}
}
