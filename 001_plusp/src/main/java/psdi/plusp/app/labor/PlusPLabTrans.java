/*
 * Labor transaction extended with customer billing. Adding a line zeros its bill price and copies
 * geocode, customer currency, customer PO and the agreement fields from its owner.
 * updateActualLabPrice prefers the work order from getLineOwer(false) and falls back to the ticket
 * from getLineOwer(true), then passes that record's first price schedule to PluspPriceCalculator.
 * getLineOwer resolves the billing owner from ticketid, refwo, siteid and the Mbo owner, searching
 * activities, combined work orders or the top owner's shared sets. save pushes price changes into
 * both owners' actlab sums.
 */
package psdi.plusp.app.labor;

import java.rmi.RemoteException;

import psdi.app.common.MboSetEnumeration;
import psdi.app.labor.LabTrans;
import psdi.app.labor.virtual.LabTransEnterBy;
import psdi.app.workorder.WORemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plusp.app.pluspcustagree.PlusPAgreementFinder;
import psdi.plusp.app.pluspcustagree.PluspPriceCalculator;
import psdi.plusp.app.ticket.PlusPTicketRemote;
import psdi.plusp.app.workorder.PlusPWORemote;
import psdi.util.MXException;

public class PlusPLabTrans extends LabTrans implements PlusPLabTransRemote 
{
	public PlusPLabTrans(MboSet ms) throws MXException, RemoteException 
	{
		super(ms);
	}

    public void init() throws MXException {
        super.init();
        PlusPAgreementFinder.adjustBillingReadOnlyState(this);
    }

	public void add() throws MXException, RemoteException 
	{
		super.add();
		setValue("pluspbillprice", 0.0, 11L);
		//pluspcustomer
        MboRemote owner = (MboRemote) getOwner();
        if (owner != null) {
            //pluspgeocode
            //pluspcustcurcode
            if (owner.isBasedOn("workorder") || owner.isBasedOn("ticket")) {
                setValue("pluspgeocode", owner.getString("pluspgeocode"), 11L);
                String whereclause = "customer = :pluspcustomer";
                MboSetRemote customerSet = owner.getMboSet("$WO_CUSTOMER", "PLUSPCUSTOMER", whereclause);
                MboRemote customer = customerSet.getMbo(0);
                if (customer != null) {
                    setValue("pluspcustcurcode", customer.getString("currencycode"), 11L);
                }
                //pluspcustponum
                setValue("pluspcustponum", owner.getString("pluspcustponum"), 11L);
            }
            //pluspagreement
            //plusprevnum
            //plusppricesched
            //pluspcustomer
            String PREFIX = PlusPAgreementFinder.getFieldPrefix(owner);
            // LabTransEnterBy owners are excluded. Every other owner has its prefix-named
            // agreement, revnum, pricesched and customer read unconditionally, unlike
            // PlusPMatUseTrans, which first checks that the field exists.
            if (!(owner instanceof LabTransEnterBy)) {
                setValue("pluspagreement", owner.getString(PREFIX + "agreement"), 11L);
                setValue("plusprevnum", owner.getString(PREFIX + "revnum"), 11L);
                setValue("plusppricesched", owner.getString(PREFIX + "pricesched"), 11L);
                setValue("pluspcustomer", owner.getString(PREFIX + "customer"), 11L);
            }
        }
	}
	
	public void updateActualLabPrice() throws RemoteException, MXException{
	    //recalculate the labour price with the price schedule of the line owner (workorder or ticket)
        MboRemote owner = getLineOwer(false);
        if(owner==null){
            owner = getLineOwer(true);
            if(owner==null){
                return;
            }
        }
        
        MboRemote ps = null;
        if(owner.isBasedOn("workorder")){
            PlusPWORemote wo = (PlusPWORemote) owner;
            MboSetRemote psSet = wo.getMboSet("PLUSPPRICESCHED");
            ps = psSet.getMbo(0);
            PluspPriceCalculator.recalculateLaborPrice(this, ps);
        }else if(owner.isBasedOn("ticket")){
            PlusPTicketRemote ticket = (PlusPTicketRemote) owner;  
            // For a ticket line with an activity, the schedule comes from the work order whose
            // wonum equals activity on the same site. If that lookup fails, or the record is not a
            // PlusPWORemote, nothing is repriced and the ticket's own schedule is not used.
            if(!this.isNull("activity")){
                //if activity is not null only workorder can have price schedule linked
                String whereClause = "wonum=:activity and siteid=:siteid";
                MboSetRemote activitySet = getMboSet("$LABTRANS_WOACTIVITY", "WORKORDER", whereClause);
                MboRemote activity = activitySet.getMbo(0);
                if(activity!=null && activity instanceof PlusPWORemote){
                    ps = activity.getMboSet("PLUSPPRICESCHED").getMbo(0);
                    PluspPriceCalculator.recalculateLaborPrice(this, ps);
                }
            }else{
                MboSetRemote psSet = ticket.getMboSet("PLUSPPRICESCHED");
                ps = psSet.getMbo(0);
                PluspPriceCalculator.recalculateLaborPrice(this, ps);
            }
        }
	}	
	
	/**
	 * Returns the ticket (wantsTicket true) or the work order (false) that owns this line for
	 * billing, or null. Example: ticketid is blank, refwo is WO1, and the owner work order's
	 * combined set holds WO1 with internal class ACTIVITY, origrecordid T1 and origrecordclass C;
	 * the ticket lookup then returns ticket T1 of class C.
	 */
	public MboRemote getLineOwer(boolean wantsTicket) throws RemoteException, MXException{
        //get owner!
        MboRemote owner = (MboRemote)this.getOwner();
        MboRemote temp = null;
        //labour-ticket-ticketspec-wo
        if(wantsTicket){
            String ticketid=this.getString("ticketid");
            // A blank ticketid means the ticket is reached either directly as a TICKET owner or
            // through an activity work order named by refwo whose origrecordid and origrecordclass
            // point back to it.
            if(ticketid.trim().length()==0){
                if(owner!=null && owner.isBasedOn("TICKET")){
                    return owner;
                }else{
                    /***
                     * the following scenarios need to be handled
                     * workorder->workorder
                     * workorder->activity(wo)->ticket-ticketspec(x)
                     * activity(wo)->ticket-ticketspec(y)
                     * ticket->ticketspec(x)
                     * ticket->ticketspec(y)
                     */
                    //workorder->workorder
                    //workorder->activity(wo)->ticket-ticketspec(x)
                    if(!this.isNull("refwo")){
                        if(owner!=null && owner.isBasedOn("WORKORDER")){
                            //workorder->workorder
                            //workorder->activity(wo)->ticket-ticketspec(x)
                            WORemote wo=(WORemote)owner;
                            MboRemote wofound=wo.getWoFromCombined(this.getString("refwo"));
                            // The woclass is translated to its internal value, so the ACTIVITY
                            // test holds for any synonym of that value.
                            if(wofound!=null && "ACTIVITY".equals(this.getTranslator().toInternalString("WOCLASS",wofound.getString("woclass")))){
                                if(!wofound.isNull("origrecordid") && !wofound.isNull("origrecordclass")){
                                    return wofound.getMboSet("$origTicket","TICKET","ticketid=:origrecordid and class=:origrecordclass").getMbo(0);
                                }
                            }
                        }else{
                            // With no work order owner, the lookup uses the top owner's set, or
                            // this line's own set when it has no owner, and goes through that
                            // set's shared WORKORDER set.
                            MboSet owningSet=null; 
                            if(owner!=null){
                                owningSet=(MboSet)PlusPAgreementFinder.getTopOwner(owner).getThisMboSet();
                            }else{
                                owningSet=(MboSet)this.getThisMboSet();
                            }
                            //activity(wo)->ticket-ticketspec(y)
                            SqlFormat sqf=new SqlFormat(this,"wonum = :1 and siteid = :2");
                            sqf.setObject(1,"WORKORDER","WONUM",this.getString("refwo"));
                            sqf.setObject(2,"WORKORDER","SITEID",this.getString("siteid"));
                            MboRemote foundWO=owningSet.getSharedMboSet("WORKORDER",sqf.format()).getMbo(0);
                            if(foundWO!=null && "ACTIVITY".equals(this.getTranslator().toInternalString("WOCLASS",foundWO.getString("woclass")))){
                                if(!foundWO.isNull("origrecordid") && !foundWO.isNull("origrecordclass")){
                                    //foundWO is formed by activity already so find the ticket through the following clause
                                    return foundWO.getMboSet("$origTicket","TICKET","ticketid=:origrecordid and class=:origrecordclass").getMbo(0);
                                }
                            }
                        }
                    }
                }
            }else{
                // With ticketid set, the owner is returned only if it is a ticket with the same
                // ticketid. Otherwise the ticket is fetched by ticketid and ticketclass, and a
                // missing ticket gives null.
                if(owner!=null && owner.isBasedOn("TICKET") && owner.getString("ticketid").equals(ticketid)){
                    //labour-ticketspec-ticket the owner is ticket
                    return owner;
                }else{
                    //find top owner(ticket) by topowner's associated mboset
                    MboSet owningSet=null; 
                    if(owner!=null){
                        owningSet=(MboSet)PlusPAgreementFinder.getTopOwner(owner).getThisMboSet();
                    }else{
                        owningSet=(MboSet)this.getThisMboSet();
                    }
                    //labour-ticketspec only,need to get the ticket from labtrans
                    SqlFormat sqf=new SqlFormat(this,"ticketid = :1 and class = :2");
                    sqf.setObject(1,"TICKET","TICKETID",this.getString("ticketid"));
                    sqf.setObject(2,"TICKET","CLASS",this.getString("ticketclass"));
                    return owningSet.getSharedMboSet("TICKET",sqf.format()).getMbo(0);
                }
            }
        }else{
            //get owner wo
            String refwo=this.getString("refwo");
            // A blank refwo returns null before any lookup, so such lines never get a work-order
            // price schedule.
            if(refwo.trim().length()==0){
                //if the refwo is null then if not workorder's labour no price schedule can found either,return directly
                return temp;
            }
            // Under a ticket, only its WOACTIVITY records are searched for a wonum equal to refwo.
            // If none matches, null is returned without trying the shared WORKORDER set.
            if(owner!=null && owner.isBasedOn("TICKET")){
                //workorder must be the wo created from ticket
                MboSetEnumeration mse=new MboSetEnumeration(owner.getMboSet("WOACTIVITY"));
                while(mse.hasMoreElements()){
                    MboRemote element=mse.nextMbo();
                    if(element.getString("wonum").equals(refwo)){
                        return element;
                    }
                }
            }else if(owner!=null && owner.isBasedOn("WORKORDER") && owner.getString("wonum").equals(refwo)){
                //workorder->workorder
               temp=owner; 
            }else{
                // first find the wo or activity from the wo using WORemote
                if(owner!=null && owner.isBasedOn("WORKORDER")){
                    // getWoFromCombined is tried first against the owner's combined work orders;
                    // the shared-set query below runs only when it returns null.
                    WORemote wo=(WORemote)owner;
                    MboRemote foundwo=wo.getWoFromCombined(this.getString("refwo"));
                    if(foundwo!=null){
                        return foundwo;
                    }
                }
                MboSet owningSet=null; 
                if(owner!=null){
                    owningSet=(MboSet)PlusPAgreementFinder.getTopOwner(owner).getThisMboSet();
                }else{
                    owningSet=(MboSet)this.getThisMboSet();
                }
                //labour-workorder only,need to get the workorder from labtrans
                SqlFormat sqf=new SqlFormat(this,"wonum = :1 and siteid = :2");
                sqf.setObject(1,"WORKORDER","WONUM",this.getString("refwo"));
                sqf.setObject(2,"WORKORDER","SITEID",this.getString("siteid"));
                // The first record matching wonum and siteid becomes the result, or null when
                // there is none.
                temp=owningSet.getSharedMboSet("WORKORDER",sqf.format()).getMbo(0);
            }
        }
        return temp;
	}
    
    protected void save() throws MXException, RemoteException {
        super.save();
        // Sums are refreshed only for new or deleted lines, or when plusplineprice or
        // pluspbillprice changed, so unrelated edits leave owner totals alone.
        if (toBeAdded() || getMboValue("plusplineprice").isModified() || getMboValue("pluspbillprice").isModified() || toBeDeleted()) {
            // Both the ticket owner and the work-order owner are updated, since a line can count
            // toward each; a null from getLineOwer is passed to updateOwnerPriceSum as is.
            PlusPAgreementFinder.updateOwnerPriceSum(this, getLineOwer(true), "actlab", true);
            PlusPAgreementFinder.updateOwnerPriceSum(this, getLineOwer(false), "actlab", true);
        }
    }
}
