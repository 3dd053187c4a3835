/*
 * Copies a bill line's new status onto the ticket, work order or sales order that the line bills.
 * The bill batch is either the line's owner or is fetched through a relationship; if none is
 * found, nothing is copied. When the batch owns the line, the target is looked up by the line's
 * references, and it is only written if its batch and line-number columns point back at this line.
 * When some other record owns the line, that owner takes the status directly. The inherited action
 * runs last in every case.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.app.ticket.TicketRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

public class PlusPFldStatus extends MboValueAdapter
{

	/**
	 * Constructor
	 */
	public PlusPFldStatus(MboValue mbv)
	{
		super(mbv);
	}

	/**
	 * Sets the Status on the Ticket/Work Order/Sales Order to the Status of the Bill Line being updated
	 */
	public void action() throws MXException, RemoteException
	{
		PlusPBillBatchRemote billBatch = null;
		boolean isBasedOnBillBatch = false;
		PlusPBillLine billLine = (PlusPBillLine) getMboValue().getMbo();

		if (billLine.getOwner().isBasedOn("PLUSPBILLBATCH"))
		{
			isBasedOnBillBatch = true;
			billBatch = (PlusPBillBatch) billLine.getOwner();
		}
		else
		{
			PlusPBillBatchSetRemote billBatchSet = (PlusPBillBatchSetRemote) billLine.getMboSet("$PLUSPBILLLINE_BILLBATCH", "PLUSPBILLBATCH", "billbatchnum = :billbatchnum and orgid = :orgid");
			billBatch = (PlusPBillBatchRemote) billBatchSet.getMbo(0);
		}
		if (billBatch != null)
		{
			MboValue mbv = getMboValue();
			String statusListName = ((StatefulMbo) billLine).getStatusListName();
			// Both the previous and the new value are turned into internal values through the
			// line's own status list, and the copy only happens when both come back non-null.
			String oldStatus = getTranslator().toInternalString(statusListName, mbv.getPreviousValue().asString(), billLine);
			String status = getTranslator().toInternalString(statusListName, mbv.getString(), billLine);
			if (oldStatus != null && status != null)
			{
				if (isBasedOnBillBatch)
				{
					// Only one target is updated: REFWO wins over TICKETID, which wins over
					// SALESORDERNUM.
					if (!billLine.isNull("REFWO"))
					{	
						String whereClause = "orgid = :orgid and wonum = :refwo and woclass = :woclass and pluspbillbatch = :billbatchnum and pluspbblinenum = :linenum";
						MboSetRemote woSet = billLine.getMboSet("$PLUSPBILLWO", "WORKORDER", whereClause);
						// A non-zero count proves the work order is stamped with this batch and
						// line number; the set is then reloaded by wonum and class alone to get
						// the record to change.
						if (woSet.count() != 0)
						{
							whereClause = "orgid = :orgid and wonum = :refwo and woclass = :woclass";
							woSet = billLine.getMboSet("$PLUSPBILLWO2", "WORKORDER", whereClause);
							MboRemote wo = woSet.getMbo(0);
							// The default external value of the internal status is written, with
							// access, validation and action skipped, so the work order's own
							// status-field logic does not fire.
							wo.setValue("pluspbblinestatus", getTranslator().toExternalDefaultValue(((StatefulMboRemote) billLine).getStatusListName(), status, billLine), MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
						}
					}
					else if (!billLine.isNull("TICKETID"))
					{				
						String whereClause = "orgid = :orgid and ticketid = :ticketid and class = :ticketclass and pluspbillbatch = :billbatchnum and pluspbblinenum = :linenum";
						MboSetRemote tktSet = billLine.getMboSet("$PLUSPBILLTKT", "TICKET", whereClause);
						if (tktSet.count() != 0)
						{
											
							TicketRemote tkt = (TicketRemote) tktSet.getMbo(0);
							tkt.setValue("pluspbblinestatus", getTranslator().toExternalDefaultValue(((StatefulMboRemote) billLine).getStatusListName(), status, billLine), MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
						}
					}
					else if (!billLine.isNull("SALESORDERNUM"))
					{				
						String whereClause = "orgid = :orgid and salesordernum = :salesordernum and billbatch = :billbatchnum and bblinenum = :linenum";
						MboSetRemote soSet = billLine.getMboSet("$PLUSPBILLSO", "PLUSPSALESORDER", whereClause);
						if (soSet.count() != 0)
						{
											
							whereClause = "orgid = :orgid and salesordernum = :salesordernum";
							soSet = billLine.getMboSet("$PLUSPBILLSO", "PLUSPSALESORDER", whereClause);
							MboRemote so = soSet.getMbo(0);
							so.setValue("bblinestat", getTranslator().toExternalDefaultValue(((StatefulMboRemote) billLine).getStatusListName(), status, billLine), MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
						}
					}
				}
				else
				{
					// Here the owner gets the internal status with only the access check skipped,
					// so its field validation and action still run.
					MboRemote owner = billLine.getOwner();
					if (owner.isBasedOn("TICKET"))
						owner.setValue("pluspbblinestatus", status, MboConstants.NOACCESSCHECK);
					else if (billLine.getOwner().isBasedOn("WORKORDER"))
						owner.setValue("pluspbblinestatus", status, MboConstants.NOACCESSCHECK);
					else if (billLine.getOwner().isBasedOn("PLUSPSALESORDER"))
						owner.setValue("bblinestat", status, MboConstants.NOACCESSCHECK);
				}

			}
		}
		super.action();
	}
}
