/*
 * Builds a non-persistent price breakdown for a bill batch or a single bill line. Five category
 * rows (labor, material, service, tool, fees and charges) are added first, and each bill line's
 * related transaction sets are then summed into them. For a batch, every line in
 * PLUSPBILLBATCH_BILLLINE counts, and a Total row with the grand sums is added last. For a line,
 * only its own transactions count and no Total row is made. Running totals are kept in fields
 * shared by init and the calculatePrice helpers.
 */
package psdi.plusp.app.pluspbill.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

public class PlusPBillPriceSet extends NonPersistentMboSet implements PlusPBillPriceSetRemote
{
	/**
	 * Running sums across all categories and lines, reset to zero before each calculation; only
	 * the batch path writes them to a row.
	 */
	private double totalBillPrice;
	private double totalLineCost;

	/**
	 * Category rows that calculatePrice adds into; initMbos must create them before any
	 * calculatePrice call.
	 */
	private MboRemote labor;
	private MboRemote material;
	private MboRemote service;
	private MboRemote tool;
	private MboRemote fee;
	private MboRemote total;
	
	public PlusPBillPriceSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, java.rmi.RemoteException
	{
		return new PlusPBillPrice(ms);
	}
	
	public void init() throws MXException, RemoteException {
		
		final MboRemote owner = getOwner();
		if (owner != null) {
			// The rows are created before the sums because calculatePrice reads and rewrites their
			// current values.
			this.initMbos();
			this.totalBillPrice = 0.00;
			this.totalLineCost = 0.00;
			
			if(owner.isBasedOn("PLUSPBILLBATCH")) {
				
				MboSetRemote billLines = owner.getMboSet("PLUSPBILLBATCH_BILLLINE");							
				for(MboRemote mbo = billLines.moveFirst(); mbo != null; mbo = billLines.moveNext()) {
					this.calculatePrice(mbo);
				}
				
				// Added after the five category rows so it comes last; for example, labor 80 and
				// fees 20 give a Total billprice of 100.
				total = this.addAtEnd();
				total.setValue("transaction",getMessage("pluspservprov","Total"),MboConstants.NOACCESSCHECK);
				total.setValue("billprice",this.totalBillPrice,MboConstants.NOACCESSCHECK);
				total.setValue("linecost",this.totalLineCost,MboConstants.NOACCESSCHECK);				
			}
			else if(owner.isBasedOn("PLUSPBILLLINE")) {															
				this.calculatePrice(owner);				
			}
		}		
	}
	
	private void initMbos() throws RemoteException, MXException {				
		labor = this.addAtEnd();
		labor.setValue("transaction",getMessage("pluspservprov","Labor"),MboConstants.NOACCESSCHECK);
		
		material = this.addAtEnd();
		material.setValue("transaction",getMessage("pluspservprov","Material"),MboConstants.NOACCESSCHECK);
		
		service = this.addAtEnd();
		service.setValue("transaction",getMessage("pluspservprov","Service"),MboConstants.NOACCESSCHECK);
		
		tool = this.addAtEnd();
		tool.setValue("transaction",getMessage("pluspservprov","Tool"),MboConstants.NOACCESSCHECK);
		
		fee = this.addAtEnd();
		fee.setValue("transaction",getMessage("pluspservprov","FeesAndCharges"),MboConstants.NOACCESSCHECK);
	}
	
	private void calculatePrice(MboRemote billLine) throws MXException, RemoteException {
		
		this.calculatePrice(billLine,labor,"PLUSPBILLLINE_LABTRANS");
		this.calculatePrice(billLine,material,"PLUSPBILLLINE_MATUSETRANS");
		this.calculatePrice(billLine,service,"PLUSPBILLLINE_SERVRECTRANS");
		this.calculatePrice(billLine,tool,"PLUSPBILLLINE_TOOLTRANS");
		this.calculatePrice(billLine,fee,"PLUSPBILLLINE_GBT");
	}
	
	/**
	 * Sums one relationship's transactions for a line, then adds them to the category row and to
	 * the running totals. Fee rows from PLUSPBILLLINE_GBT use billprice and add no cost, while the
	 * others use pluspbillprice and linecost. For example, two labor rows priced 50 and 30, with
	 * costs 40 and 20, raise labor by 80 and 60.
	 */
	private void calculatePrice(MboRemote billLine, MboRemote billPrice, String relationshipName) throws MXException, RemoteException {
		
		MboSetRemote transSet = billLine.getMboSet(relationshipName);		
		double totalPrice = 0.00;
		double totalCost = 0.00;
		for (MboRemote trans = transSet.moveFirst(); trans != null; trans = transSet.moveNext()) {
			if(relationshipName.equals("PLUSPBILLLINE_GBT"))
				totalPrice += trans.getDouble("billprice");
			else {
				totalPrice += trans.getDouble("pluspbillprice");
				totalCost += trans.getDouble("linecost");
			}
		}
		
		// Adding to the row's current value lets a batch build up sums across lines, so a second
		// line's labor sums add onto the first line's.
		billPrice.setValue("billprice", (billPrice.getDouble("billprice") + totalPrice),MboConstants.NOACCESSCHECK);
		billPrice.setValue("linecost", (billPrice.getDouble("linecost") + totalCost),MboConstants.NOACCESSCHECK);
		
		this.totalBillPrice += totalPrice;
		this.totalLineCost += totalCost;
	}

	/**
	 * Recomputes a line's breakdown on demand. It appends five new category rows, resets the
	 * totals and sums only the owner's transactions. Nothing happens unless the owner is based on
	 * PLUSPBILLLINE.
	 */
	public void calculatePriceDetails() throws MXException, RemoteException {
		final MboRemote billLine = getOwner();
		
		if(billLine.isBasedOn("PLUSPBILLLINE")) {
			this.initMbos();
			this.totalBillPrice = 0.00;
			this.totalLineCost = 0.00;
			
			this.calculatePrice(billLine);
		}		
	}
	
	
	
}
