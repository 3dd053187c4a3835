/*
 * Applies a response plan to a ticket, work order or sales order. It rejects closed subjects and
 * subjects that already have a PLUSPRPRECORDS row, then takes the first plan from getFilteredSA.
 * Before replacing an existing ticket template or job plan it may throw a yes/no/cancel question,
 * which ends the call. Otherwise it adds the record row and copies owner, vendor, group, job plan
 * and plan number onto the subject, then applies the ticket template. If the plan has an
 * escalation, it saves the record row, points the escalation's condition at this plan's records
 * and runs it once. It returns the plan number, or one empty string when the user declines.
 */
package psdi.plusp.app.plusprespplan;

import java.rmi.RemoteException;
import java.util.List;

import psdi.app.escalation.engine.EscalationTask;
import psdi.app.ticket.TKTemplateRemote;
import psdi.app.ticket.TKTemplateSetRemote;
import psdi.app.ticket.TicketRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMboRemote;
import psdi.mbo.Translate;
import psdi.plusp.app.pluspserviceagree.PlusPFinder;
import psdi.plusp.app.sla.PlusPSLAUtil;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.util.logging.MXLogger;
import psdi.util.logging.MXLoggerFactory;

public class PlusPRPFinder extends PlusPFinder {

	public PlusPRPFinder() {
		super();
	}

	/**
	 * ownerSet is the plan set used for filtering and for messages. The subject must be a
	 * StatefulMboRemote or the status cast fails, and it must also be a TicketRemote whenever a
	 * ticket template is applied.
	 */
	public String[] applyRP(MboSet ownerSet, MboRemote subject)throws MXException, RemoteException{
		Translate tr = MXServer.getMXServer().getMaximoDD().getTranslator();
		boolean isSalesOrder = PlusPSLAUtil.getSuperType(subject)
				.equals( "PLUSPSALESORDER");
		boolean isWO = PlusPSLAUtil.getSuperType(subject)
				.equals( "WORKORDER");
		boolean hasJP = PlusPSLAUtil.getLocalMboSetInfo(subject)
				.getMboValueInfo("JPNUM") != null;

		// Comparing the internal status value means any external synonym of a status starting with
		// CLOSE, such as CLOSE or CLOSED, is rejected.
		String status = tr.toInternalString(((StatefulMboRemote)subject).getStatusListName(), subject.getString("status"), subject);
		if(status.toUpperCase().startsWith("CLOSE")){
			throw new MXApplicationException("pluspservprov",
													"rpSubjectClosed",
													new String[] { isSalesOrder  ? "Sales Order" : subject.getName()});
		}
		MboSetRemote rpRecords = subject.getMboSet("PLUSPRPRECORDS");

		// The message parameter is the subject's object name; sales orders use the literal "Sales
		// Order" instead.
		String appnames[]={subject.getName()};
		//If application already exists
		if(rpRecords.count()> 0)
			throw new MXApplicationException("pluspservprov",
					"rpAlreadyApplied",
					isSalesOrder ? new String[]{"Sales Order"} : appnames);
		// Only the first plan in the filtered list is used, so the ordering of the inherited
		// getFilteredSA decides which plan wins when several match.
		List rpSet = getFilteredSA(ownerSet,subject);

		MboRemote rp = null;

		if(!rpSet.isEmpty())
			rp = (MboRemote)rpSet.get(0);

		if(rp == null)
			throw new MXApplicationException("pluspservprov", "rpNotFound");

		String rpTicketID = rp.getString("APPLYTKTEMPLATE");

		// The answer is read once up front because it is used twice: in the switch below and again
		// when deciding whether to apply the template.
		int ticketUserInput = MXApplicationYesNoCancelException.getUserInput(
				"ticketAlreadyApplied", MXServer.getMXServer(),
				ownerSet.getUserInfo());

		// The question is raised only for SR, problem and incident subjects that already hold a
		// templateid; other subject types leave mboToBeApplied null and skip it.
		if(rpTicketID!=null){
			Object[] mboToBeApplied = null;
			if(subject.isBasedOn("SR"))
				mboToBeApplied = new Object[] {ownerSet.getMessage("pluspservprov",
				"sr")};
			else if(subject.isBasedOn("PROBLEM"))
				mboToBeApplied = new Object[] {ownerSet.getMessage("pluspservprov",
				"problem")};
			else if(subject.isBasedOn("INCIDENT"))
				mboToBeApplied = new Object[] {ownerSet.getMessage("pluspservprov",
				"incident")};

			if (mboToBeApplied != null && !subject.isNull("templateid")) {
				switch (ticketUserInput) {
				// A result of -1 throws the question, and 16 returns before anything is written,
				// not even the record row. Any other value falls through and the apply continues.
				case -1:
					throw new MXApplicationYesNoCancelException(
							"ticketAlreadyApplied",
							"pluspresp",
							"ticketAlreadyApplied",
							mboToBeApplied);
				case 16:
					return new String[]{""};
				default:
					break;
				}
		    }
		}

		int jobPlanUserInput = MXApplicationYesNoCancelException.getUserInput(
				"jobPlanAlreadyApplied", MXServer.getMXServer(),
				ownerSet.getUserInfo());

		// The job plan question applies only when the subject's object has a JPNUM attribute and
		// the subject already has a job plan.
		if(hasJP){
		String rpJobPlanID = rp.getString("APPLYJOBPLAN");
		if(rpJobPlanID!=null){
			Object[] mboToBeApplied = new Object[] {ownerSet.getMessage("pluspservprov",
			"WO")};
		    if (!subject.isNull("JPNUM")) {
			switch (jobPlanUserInput) {
			case -1:
				throw new MXApplicationYesNoCancelException(
						"jobPlanAlreadyApplied",
						"pluspresp",
						"jobPlanAlreadyApplied",
						mboToBeApplied);
			case 16:
				return new String[]{""};
			default:
				break;
			}
		    }
		}
		}

		// The record row is added only after both questions have passed, so a pending or declined
		// question leaves the subject unchanged.
		MboRemote rprec = rpRecords.add();
		rprec.setValue("responseplan", rp.getString("sanum"), 3L);
		// Work orders have a responseplan attribute, while other subjects may only have
		// pluspresponseplan. The static attribute info of the subject's set decides which one is
		// written.
		String subjectRPAttribute = "responseplan";
		if (subject.getThisMboSet().getMboValueInfoStatic(subjectRPAttribute) == null)
			subjectRPAttribute = "pluspresponseplan";

		if (isWO || isSalesOrder) {
			subject.setValue(subjectRPAttribute, rp.getString("sanum"),11L);
			if (isWO) {
			    if (!rp.isNull("AssignOwnerGroup"))
			        subject.setValue("persongroup", rp.getString("AssignOwnerGroup"), 11L);
			}
		}
		if (!rp.isNull("assignowner") )
			subject.setValue("owner", rp.getString("assignowner"), 11L);
		if (!rp.isNull("assignvendor") )
			subject.setValue("vendor", rp.getString("assignvendor"), 11L);
		if (!rp.isNull("assignownergroup") )
			subject.setValue("ownergroup", rp.getString("assignownergroup"), 11L);
		// A job plan answer of 8 leaves jpnum alone. If setting jpnum fails, the error becomes an
		// invalidJP warning on the plan's set and the apply still continues.
		if(hasJP && !rp.isNull("applyjobplan") && jobPlanUserInput != 8){
		    try {
		 	subject.setValue("jpnum", rp.getString("applyjobplan"), 2L);
		    }
		    catch(MXException e){
		 	((MboSet)rp.getThisMboSet()).addWarning(new
		 			MXApplicationException("pluspresp", "invalidJP"));
		    }
		}
		if(!rp.isNull("sanum"))
			subject.setValue(subjectRPAttribute, rp.getString("sanum"),11L);

		// The template is found by rewhering the subject's TKTEMPLATE relationship to the plan's
		// template id and taking the first row; the ticket then applies it.
		if (!rp.isNull("applytktemplate") && ticketUserInput != 8) {
			TicketRemote tk = (TicketRemote)subject;

			TKTemplateSetRemote tktemplateSet = (TKTemplateSetRemote)subject.getMboSet("TKTEMPLATE");
			SqlFormat templateWhere = new SqlFormat(subject, "templateid = :1");
			templateWhere.setObject(1, "TKTEMPLATE", "TEMPLATEID", rp.getString("applytktemplate"));
			tktemplateSet.setWhere(templateWhere.format());
			tktemplateSet.reset();
			TKTemplateRemote templateMbo = (TKTemplateRemote) tktemplateSet.getMbo(0);
			tk.applyTemplate(templateMbo);
		}
		MboSetRemote escalationSet = rp.getMboSet("ESCALATION");
		// Execute associated escalation.
		if (escalationSet.count() > 0) {
			MXLogger taskLogger = MXLoggerFactory.getLogger("PLUSPRESP");
			EscalationTask task = new EscalationTask();

			MboRemote escalation = escalationSet.getMbo(0);
			// The escalation finds the subject through its PLUSPRPRECORDS row, so the row is stored first.
			rpRecords.save();
			// The condition selects non-history tickets or work orders whose ids appear in
			// PLUSPRPRECORDS for this plan. The escalation therefore covers every subject this
			// plan was applied to, not only the current one.
			SqlFormat c1Format = new SqlFormat(rp, "historyflag=0 and ticketuid in (select ownerid from PLUSPRPRECORDS where ownertable= 'TICKET'  and responseplan= :1 )");
			c1Format.setObject(1, "PLUSPRPRECORDS", "RESPONSEPLAN", rp.getString("sanum"));
			String c1 = c1Format.format();
			SqlFormat c2Format = new SqlFormat(rp, "historyflag=0 and workorderid in (select ownerid from PLUSPRPRECORDS where ownertable= 'WORKORDER'  and responseplan= :1 )");
			c2Format.setObject(1, "PLUSPRPRECORDS", "RESPONSEPLAN", rp.getString("sanum"));
			String c2 = c2Format.format();
			String cond = "";
			// Subjects whose super type is TICKET get the ticket condition; any other type, sales
			// orders included, gets the work order condition.
			if(PlusPSLAUtil.getSuperType(subject).equals("TICKET"))
			  cond=c1;
			else
			  cond=c2;
			escalation.setValue("CONDITION", cond, 11L);
			escalationSet.save();

			task.setLogger(taskLogger);
			task.setUserInfo(rp.getUserInfo());
			// Runs the escalation's named cron instance now, under the plan's user info.
			task.performTask("ESCALATION", escalation
					.getString("instancename"));
		}
	    // The returned name is the same plan chosen above, re-read from the list.
	    String rpname[]={((MboRemote)rpSet.get(0)).getString("sanum")};

        return rpname;
	}
}
