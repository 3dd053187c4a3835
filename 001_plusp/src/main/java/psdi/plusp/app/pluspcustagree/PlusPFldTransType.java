package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.StatefulMbo;
import psdi.mbo.SynonymDomain;
import psdi.util.MXException;

/**
* Trans type domain. Keeps the flags of the fixed amount field (fixedprice for
* asset management and asset use schedules) in step with the trans type and
* the status of the owning agreement.
*/

public class PlusPFldTransType extends SynonymDomain
{
	private String fixedField="fixedamount";
	public PlusPFldTransType(MboValue mv) throws RemoteException
	{
		super(mv);
		this.setDomainId("PLUSPGBTRANSTYPE");
		// Asset management and asset use schedules keep the fixed value in fixedprice; every other
		// record uses fixedamount.
		if(getMboValue().getMbo().isBasedOn("PLUSPPSASSETMGT") || getMboValue().getMbo().isBasedOn("PLUSPPSASSETUSE")){
			fixedField="fixedprice";
		}
	}

	/**
	 * Makes transtype read-only when there is no fixed amount or the agreement
	 * is not in an editable status.
	 */
	public void initValue() throws MXException, RemoteException
	{
		super.initValue();

		MboValue mv = getMboValue();
		String status = this.getInternalStatus(mv);
		// DRAFT, WAPPR and PNDREV are the editable statuses; any other status, including the empty
		// one returned when no agreement owner is found, flags transtype.
		if(this.getMboValue(fixedField).isNull() || (!"DRAFT".equals(status) && !"WAPPR".equals(status) && !"PNDREV".equals(status)) ){
			mv.getMbo().setFieldFlag("transtype", 7L, true);
		}
	}

	/**
	 * Updates the fixed field flags depending on the value of the transtype.
	 */
	public void action() throws MXException,  RemoteException
	{
		super.action();
		MboValue mbv=getMboValue();
		String status = this.getInternalStatus(getMboValue());
		// Clearing transtype also empties the fixed field and flags transtype again.
		if(mbv.isNull()){ //transtype is null, clear fixedField
			mbv.getMbo().setFieldFlag(fixedField, 8L, false);
			mbv.getMbo().setValueNull(fixedField);
			mbv.getMbo().setFieldFlag("transtype", 7L, true);
			mbv.setFlag(8L,false);
		} else if (!"DRAFT".equals(status) && !"WAPPR".equals(status) && !"PNDREV".equals(status)){
			mbv.getMbo().setFieldFlag(fixedField, 8L, true);
			mbv.setFlag(8L,true);
		}
	}
	
	/**
	 * Returns an empty status when there is no value or no agreement anywhere up the owner chain.
	 */
	private String getInternalStatus(MboValue mbv)throws RemoteException,  MXException {
		if (mbv == null)
			return "";
		MboRemote custagmt = this.getAgreementOwner(mbv.getMbo());

		if (custagmt != null)
			return ((StatefulMbo) custagmt).getInternalStatus();

		return "";
	}

	/**
	 * Walks up the owners until it reaches a PLUSPAGREEMENT record, and returns null past the top
	 * of the chain.
	 */
	private MboRemote getAgreementOwner(MboRemote mbo) throws RemoteException {
		if (mbo == null)
			return null;

		if (mbo.isBasedOn("PLUSPAGREEMENT"))
			return mbo;

		return getAgreementOwner(mbo.getOwner());
	}
	
	/**
	 * Lists only the ACTUAL trans types.
	 */
	public MboSetRemote getList() throws MXException, RemoteException
	{

		MboSetRemote statusList = super.getList();

		int numStatus = statusList.count(); // all values in the domain

		// The loop runs backward so removing an entry does not shift the indexes still to be
		// visited.
		for (int i = numStatus - 1; i >= 0; i--)
		{
			MboRemote statum = statusList.getMbo(i);

			if( statum != null && !"ACTUAL".equals(statum.getString("maxvalue")))
			{
				statusList.remove(statum);
			}
		}

		return statusList;
	}
}
