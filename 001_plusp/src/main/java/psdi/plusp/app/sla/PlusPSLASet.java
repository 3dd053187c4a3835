/*
 * Selects service level agreements for a record. getMatchSet narrows this set to the agreements
 * the finder returns. apply gives the set to a finder to apply to a subject. getWhereClause builds
 * a filter of active agreements for the parent's object that are not yet recorded against it. New
 * members of the set are created as PlusPSLA.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import psdi.app.sla.SLASet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.Translate;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementSetRemote;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementUtil;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusPSLASet extends SLASet implements PlusPSLASetRemote,
		PlusPServiceAgreementSetRemote {
	public String getTranslatedActiveStatus(MboRemote mbo) throws MXException,
			RemoteException {
		return PlusPServiceAgreementUtil.getTranslatedActiveStatus(mbo, this);
	}

	public PlusPSLASet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 * Joins the finder's agreement numbers into one quoted list, so SA1 and SA2 give sanum in
	 * ('SA1','SA2'). With no matches it returns null and leaves this set's filter unchanged;
	 * otherwise it requeries this same set and returns it.
	 */
	public MboSetRemote getMatchSet(MboRemote mbo) throws MXException,
			RemoteException {
		PlusPSLAFinder slaFinder = new PlusPSLAFinder();
		List slas = slaFinder.getFilteredSA(this, mbo);
		Iterator it = slas.iterator();
		String slawhere = "";
		int i = 0;
		for (; it.hasNext();) {
			MboRemote sla = (MboRemote) it.next();
			if (i == 0)
				slawhere = (new StringBuffer()).append(slawhere).append("'")
						.append(sla.getString("sanum")).append("'").toString();
			else
				slawhere = (new StringBuffer()).append(slawhere).append(",'")
						.append(sla.getString("sanum")).append("'").toString();
			i++;
		}

		if (slawhere.equals(""))
			return null;
		slawhere = (new StringBuffer()).append("sanum in (").append(slawhere)
				.append(")").toString();
		setWhere(slawhere);
		reset();
		return this;
	}

	public String[] apply(MboRemote subject) throws MXException, RemoteException {
		PlusPSLAFinder slaFinder = new PlusPSLAFinder((Mbo) getMbo(0));
		return slaFinder.applySLAs(this, subject);
	}

	public String getActiveStatus() {
		return "ACTIVE";
	}

	public String getWhereClause(MboRemote parentMbo) throws MXException,
			RemoteException {
		String uidName = PlusPSLAUtil.getUniqueKeyFieldName(parentMbo);
		Translate tr = MXServer.getMXServer().getMaximoDD().getTranslator();
		String apprStatus = tr.toExternalDefaultValue("SLASTATUS",
				"ACTIVE", parentMbo);
		// Internal ACTIVE is first translated to the external SLASTATUS value. For a parent whose
		// unique id is 42, the subquery ends in ownerid = 42, which excludes agreements already in
		// slarecords under the parent's super type.
		String whereClause = (new StringBuffer()).append(" objectname = '").append(parentMbo.getName())
				.append("'").append(" and status = '").append(apprStatus)
				.append("' ").append(" and sanum NOT IN ( select slanum from slarecords ")
				.append(" where ownertable = '").append(PlusPSLAUtil.getSuperType(parentMbo))
				.append("'").append(" and ownerid = ").append(parentMbo.getLong(uidName)).append(") ").toString();
		return whereClause;
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusPSLA(ms);
	}

	public boolean canAddMoreThanOneSLA() throws MXException, RemoteException {
		// The single-SLA setting is read against the owner's owner; when that setting equals 1,
		// this returns false.
		MboRemote mbo = this.getOwner().getOwner();
		if (PlusPSLAUtil.singleSLA((Mbo) mbo))
			return false;
		else
			return true;
	}

}
