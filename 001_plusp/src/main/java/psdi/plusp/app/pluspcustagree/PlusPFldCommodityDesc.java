package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * This field populates the description of Commodity based on the user selection
 * for Commodity
 */
public class PlusPFldCommodityDesc extends MboValueAdapter {
	public PlusPFldCommodityDesc(MboValue mbv) throws MXException {
		this(mbv, null);
	}
	private String longDesc = null;

	public PlusPFldCommodityDesc(MboValue mbv, String longDescField) throws MXException {
		super(mbv);
		if (longDescField != null)
			longDesc = longDescField; 
	}
	
	@Override
	public void initValue() throws MXException, RemoteException {
		super.initValue();
		getMboValue().setFlag(16L, true);
		// Default the description
		setDescription();
	}

	@Override
	public void action() throws MXException, RemoteException {
		super.action();
		// Default the description
		setDescription();
	}

	private void setDescription() throws RemoteException, MXException {
		MboValue mbv = this.getMboValue();
		MboRemote mbo = mbv.getMbo();
		String prefix = "commodity";
		
		// Service markup records keep their code in the "service" fields, so the lookup follows
		// that prefix.
		if (mbo.isBasedOn("PLUSPPSSERVMU"))
			prefix = "service";
		
		MboRemote commodity = null;

		// this means it is a commodity record and we need the description
		if (!getMboValue(prefix).isNull()) {
			MboSetRemote commSet = mbo.getMboSet("$commDesc", "COMMODITIES", "commodity=:" + prefix + " and parent is not null");
			commSet.reset();
			commodity = commSet.getMbo(0);
		// this means it is a group and we need the description
		} else if (!getMboValue(prefix + "group").isNull()) {
			MboSetRemote groupSet = mbo.getMboSet("$commGroupDesc", "COMMODITIES", "commodity=:" + prefix + "group and parent is null");
			groupSet.reset();
			commodity = groupSet.getMbo(0);
		}
		
		// When nothing matches, the current description is left unchanged.
		if (commodity != null) {
			mbv.setValue(commodity.getString("description"), 11L);
			// The long description is copied only when a target field was given to the
			// constructor.
			if (longDesc != null)
				getMboValue(longDesc).setValue(commodity.getString("description_longdescription"), 11L);
		}
	}
}
