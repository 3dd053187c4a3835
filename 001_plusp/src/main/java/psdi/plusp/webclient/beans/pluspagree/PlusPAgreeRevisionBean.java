package psdi.plusp.webclient.beans.pluspagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plusp.app.pluspcustagree.PlusPAgreementRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusPAgreeRevisionBean extends DataBean
{

	public PlusPAgreeRevisionBean()
	{
	}

	/**
	 * OK button pressed in Revision dialog
	 */
	public synchronized int execute() throws MXException, RemoteException
	{
		// get the data from the dialog
		MboRemote mbo = getMbo();
		// Validating first means bad dialog input stops here, before any revision is created.
		mbo.validate();
		
		// call the revision method on the agreement
		PlusPAgreementRemote agmt = ((PlusPAgreementRemote)this.parent.getMbo());
		PlusPAgreementRemote newAgmt = agmt.reviseAgreement(mbo.getString("comments"), mbo.getString("comments_longdescription"));
		
		// save and navigate to the new revision
		long agmtid = newAgmt.getUniqueIDValue();
		parent.save();
		// Repositions the parent onto the new revision using the ID captured before the save.
		parent.getMboForUniqueId(agmtid);
		
		// orient the gui to the new revision
		sessionContext.queueRefreshEvent();
		
		return(1);
	}

}
