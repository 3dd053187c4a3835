/*
 * Checks a response plan field against PLUSPRESPPLAN by sanum. It rejects the value when another
 * record in the same set already holds that plan. super.validate runs the domain check first, so
 * the first record from the relationship can be taken as the chosen plan.
 */
package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;

import psdi.app.common.MboSetEnumeration;
import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Field validator for the RESPONSEPLAN field. A response plan may only be
 * associated once within the current set.
 */
public class PlusPFldResponsePlan extends MAXTableDomain
{

	public PlusPFldResponsePlan(MboValue mbv) throws MXException,
			RemoteException
	{
		super(mbv);
		this.setRelationship("PLUSPRESPPLAN", "sanum=:responseplan");			
			
		String target[] = {"responseplan"};
		String source[] = { "sanum"};
		this.setLookupKeyMapInOrder(target, source);
		
	}

	/*
	 * (non-Javadoc)
	 * @see psdi.mbo.MAXTableDomain#validate()
	 */
	public void validate() throws MXException, RemoteException
	{
		super.validate();
		if( getMboValue().isNull())
		{
			return;
		}		
		// The chosen plan's sanum is compared, ignoring case, to the responseplan of every record
		// in the set.
		MboRemote selected = getMboSet().getMbo(0);
		MboRemote mbo = getMboValue().getMbo();
		MboSetEnumeration custRPSet = new MboSetEnumeration(getMboValue().getMbo().getThisMboSet());
		MboRemote mboElement = null;
		while((mboElement = custRPSet.nextMbo())!=null)
		{
			// The identity test skips the record being edited. For example, RP1 entered on a
			// second row fails when the first row holds rp1, and the error names the plan and that
			// row's customer.
			if(	(mbo==mboElement) == false && 
				selected.getString("sanum").equalsIgnoreCase(mboElement.getString("responseplan"))	
			)
			{
				throw new MXApplicationException(
						"pluspcustomer", 
						"respPlanAlreadyAssociated", new Object[]{selected.getString("sanum"), mboElement.getString("customer")});
			}
		}		
	}
}
