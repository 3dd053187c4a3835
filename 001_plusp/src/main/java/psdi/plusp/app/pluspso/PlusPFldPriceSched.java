/*
 * Field class tying an agreement reference to PLUSPAGREEMENT, with the lookup list limited to the
 * record's customer, and copying the agreement's price schedule onto a sales order after a change.
 */
package psdi.plusp.app.pluspso;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldPriceSched extends MAXTableDomain {

	public PlusPFldPriceSched(MboValue mbv) {
		super(mbv);
		setRelationship("PLUSPAGREEMENT", "orgid = :orgid and agreement=:agreement and revisionnum=:revnum");
		String[] target= {"orgid","agreement","revnum"};
		String[] source= {"orgid","agreement","revisionnum"};
		
        setLookupKeyMapInOrder(target,source);
        setListCriteria("customer=:customer");
	}
	
	public void action() throws MXException, RemoteException
	{
		super.action();
        MboRemote agreementMbo = this.getMboValue().getMbo();
        //Set the sales order's price schedule to the agreement's price schedule
        MboRemote soMbo  = this.getMboSet("PLUSPSALESORDER").getMbo(0);
        soMbo.setValue("PLUSPPRICESCHED.sanum", agreementMbo.getString("pricesched"));
	}

}
