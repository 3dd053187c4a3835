/*
 * Chooses the synonym domain for a status field from the owning record's type, so response plans,
 * SLAs and price schedules each get their own status list.
 */
package psdi.plusp.app.pluspserviceagree;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;
import psdi.plusp.app.pluspcustagree.PlusPPriceSched;
import psdi.plusp.app.plusprespplan.PlusPResponsePlan;
import psdi.plusp.app.sla.PlusPSLA;

public class PlusPFldStatus extends SynonymDomain {

	public PlusPFldStatus(MboValue mbv)
	{
		super(mbv);
		Mbo mbo = getMboValue().getMbo();
		// Types are tested in this order; a record of none of these types gets no domain id from
		// this constructor.
		if(mbo instanceof PlusPResponsePlan){
			setDomainId("PLUSPRPSTATUS");
		}
		else if(mbo instanceof PlusPSLA){
			setDomainId("SLASTATUS");
		}
		else if(mbo instanceof PlusPPriceSched){
			setDomainId("PLUSPAGREESTATUS");
		}
	}
	
	
}
