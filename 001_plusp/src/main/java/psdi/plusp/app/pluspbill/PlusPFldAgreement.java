/*
 * Validates and fills the agreement on a bill batch from approved agreement records, matched
 * through the PLUSPAGREEMENT relationship on orgid, agreement and revisionnum. The constructor
 * sets the lookup list and the key map. validate rejects an agreement that already has a batch in
 * an in-progress, reviewed or prebill status. action copies the payment terms, derives a default
 * bill end date from the agreement's cycle settings and then calls setRevisionNum on the batch.
 * getList rebuilds the list criteria on every call, so the list follows the current customer
 * value.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldAgreement extends MAXTableDomain {
	/**
	 * Passed to setNotAllowNullAttrs in the constructor; customer is the only attribute listed.
	 */
	private String[] notNullFields = {"customer"};
	public PlusPFldAgreement(MboValue mbv) throws MXException {
		super(mbv);
		this.setRelationship("PLUSPAGREEMENT", "orgid=:orgid AND agreement=:agreement AND revisionnum=:revisionnum");
		String status = this.getTranslator().toExternalList("PLUSPAGREESTATUS", "APPR",  mbv.getMbo());
		// A zombie record has no customer to bind, so its list drops the customer = :customer
		// filter and shows every approved agreement.
		if (mbv.getMbo().isZombie()) {
			this.setListCriteria("status in ("+status+")");
		} else {
			this.setListCriteria("status in ("+status+") and customer = :customer");
		}
		this.addConditionalListWhere("orgid", "orgid = :orgid", "1");
		String[] target = {"orgid", "revisionnum", "agreement"};
		String[] source = {"orgid", "revisionnum", "agreement"};
        setNotAllowNullAttrs( notNullFields );
		// Choosing an agreement copies orgid, revisionnum and agreement from the selected record
		// onto the batch, with the target and source arrays paired by position.
		this.setLookupKeyMapInOrder(target, source);
	}

	public void validate() throws MXException, RemoteException {
		super.validate();
		if (!getMboValue().isNull()) {
			Mbo billBatch = (Mbo)getMboValue().getMbo();
			// The named $PREVIOUSBATCHES set is reused and its where clause is replaced, so reset
			// is needed before count reflects the new filter.
			MboSetRemote batchSet = billBatch.getMboSet("$PREVIOUSBATCHES","PLUSPBILLBATCH");
			StringBuffer expression = new StringBuffer();
			expression.append("agreement = '");
			// Single quotes in the agreement value are doubled so that the value stays inside the
			// SQL string literal.
			expression.append(getMboValue().getString().replace("'", "''"));
			expression.append("' and status in (");
			expression.append(getTranslator().toExternalList("PLUSPBILLBATCHST", "INPROGRESS"));
			expression.append(",");
			expression.append(getTranslator().toExternalList("PLUSPBILLBATCHST", "REVIEWED"));
			expression.append(",");
			expression.append(getTranslator().toExternalList("PLUSPBILLBATCHST", "PREBILL"));
			expression.append(")");
			batchSet.setWhere(expression.toString());
			batchSet.reset();
			// Any matching batch in any of the three statuses blocks the value with the
			// agmtNotBillable error.
			if (batchSet.count()>0) {
				throw new MXApplicationException("pluspservprov", "agmtNotBillable");
			}
		}
	}

	public void action() throws MXException, RemoteException {
		super.action();
		boolean isnull=this.getMboValue().isNull();
		if (!isnull) {
			// The first record of the domain's relationship is the selected agreement, and its
			// payment terms are written onto the batch.
			MboSetRemote agreeSet=getMboSet();
			getMboValue().getMbo().setValue("PAYMENTTERMS",agreeSet.getMbo(0).getString("PAYMENTTERMS"));
		}

		// A default is derived only when the batch has no bill end date, so an entered date is
		// kept; the calendar starts from the server date.
		if (getMboValue("billenddate").isNull()) {

			MboSetRemote agreementSet = this.getMboSet();

			MboRemote agreementMbo = agreementSet.getMbo(0);
			if (agreementMbo != null) {

				Calendar cal = Calendar.getInstance();
				MXServer maxServer = MXServer.getMXServer();
				Date serverDate =  maxServer.getDate();
				cal.setTime(serverDate);

				// End-of-cycle agreements bill to a month end. On day 15 of a month, the date
				// moves back one month and then to that month's last day. On the month's last day
				// itself, today is used unchanged.
				if (agreementMbo.getBoolean("endbillcycle")) {
					if (cal.get(Calendar.DAY_OF_MONTH) != cal.getActualMaximum(Calendar.DAY_OF_MONTH)){
						setLastMonth(cal);
						cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
					}
					getMboValue().getMbo().setValue("billenddate", cal.getTime(), 2L);
				}
				else {
					// With no end-of-cycle flag and a null billendday, billenddate stays null.
					if (!agreementMbo.isNull("billendday")){
						int billEndDay = agreementMbo.getInt("billendday");
						int today = cal.get(Calendar.DAY_OF_MONTH);
						int lastDayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
						// Example with billEndDay 25: on day 10 the date becomes day 25 of the
						// previous month. With billEndDay 31 after a 30-day previous month, the
						// min gives day 30. If today is already the current month's last day, the
						// date stays today.
						if (today < billEndDay){
	   					// Treat this case as the bill end date is in previous month
							if (today != lastDayOfMonth) {
								setLastMonth(cal);
								cal.set(Calendar.DAY_OF_MONTH, Math.min(billEndDay, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
							}
						}
						else {
							// Here billEndDay is at most today, so it always fits in the current
							// month. For example, day 20 with billEndDay 5 gives day 5 of this
							// month.
							cal.set(Calendar.DAY_OF_MONTH, billEndDay);
						}
						getMboValue().getMbo().setValue("billenddate", cal.getTime(), 2L);
					}
				}
			}
		}

		((PlusPBillBatchRemote)getMboValue().getMbo()).setRevisionNum();
	}

	private void setLastMonth(Calendar cal){
		// Moves back one month, rolling over the year and clamping the day
		cal.add(Calendar.MONTH, -1);
	}

	/**
	 * The criteria are rebuilt each time the list opens. Without a customer, the list shows
	 * approved agreements whose customer has an active status. With a customer, it shows only that
	 * customer's approved agreements.
	 */
	public MboSetRemote getList() throws MXException, RemoteException{

		//
		// Return only active contracts.
		//
		String agreeStatus = getTranslator().toExternalList("PLUSPAGREESTATUS", "APPR",  getMboValue().getMbo());
		if (getMboValue("CUSTOMER").isNull()) {
			String custSstatus = getTranslator().toExternalList("PLUSPCUSTSTATUS", "ACTIVE");
			setListCriteria("status in ("+agreeStatus+") and customer in (select customer from pluspcustomer where status in ("+custSstatus+"))");
		} else {
			setListCriteria("status in ("+agreeStatus+") and customer = :customer");
		}
		return super.getList();
	}
}
