/*
 * Creates sets of the extended classification records and chooses the originating object that
 * drives use-with filtering. setOriginatingObject hands the parent class the object found by
 * findObjectUseWith, which checks in this order: a record whose name maps to a non-empty column in
 * useWithHash; for price schedules, SLAs and response plans with objectname set, a zombie of the
 * named object; for PLUSPPSASSETMGT, an ASSET zombie; otherwise it recurses into the owner chain.
 */
package psdi.plusp.app.assetcatalog;

import java.rmi.RemoteException;

import psdi.app.assetcatalog.ClassStructureSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusPClassStructureSet extends ClassStructureSet implements
		PlusPClassStructureSetRemote {

	/**
	 * The constructor
	 */
	public PlusPClassStructureSet(MboServerInterface ms) throws MXException,
			RemoteException {

		super(ms);
	}

	@Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusPClassStructure(ms);
	}

	private static boolean isStaticVarsLoaded = Boolean.FALSE;

	/**
	 * Initializes
	 */
	@Override
	public void init() throws MXException, RemoteException {

		super.init();

		// Adds the two mappings once, for the first set initialised. PLUSPGBTRANS reuses the
		// usewithassets column.
		if (!isStaticVarsLoaded) {
			isStaticVarsLoaded = Boolean.TRUE;
			useWithHash.put("PLUSPSALESORDER", "pluspusewithso");
			useWithHash.put("PLUSPGBTRANS", "usewithassets");
		}
	}

	@Override
	public void setOriginatingObject(MboRemote mboRemote) throws MXException,
			RemoteException {

		MboRemote originatingObject = findObjectUseWith(mboRemote);

		// If nothing in the owner chain qualifies, the given record itself is passed on.
		if (originatingObject != null) {
			super.setOriginatingObject(originatingObject);
		} else {
			super.setOriginatingObject(mboRemote);
		}
	}

	/**
	 * This method will return associated use with object of owner
	 */
	private MboRemote findObjectUseWith(MboRemote mboRemote)
			throws MXException, RemoteException {

		if (isObjectInUseWith(mboRemote)) {
			return mboRemote;
		} else if ((mboRemote.isBasedOn("PLUSPPRICESCHED") || mboRemote
				.isBasedOn("SLA") || mboRemote.isBasedOn("PLUSPRESPPLAN"))
				&& !mboRemote.isNull("objectname")) {
			String applyTo = mboRemote.getString("objectname");
			// Returns a zombie of the object type named in objectname, not the record itself.
			MboRemote applyMbo = MXServer.getMXServer()
					.getMboSet(applyTo, getUserInfo()).getZombie();
			return applyMbo;
		} else if(mboRemote.isBasedOn("PLUSPPSASSETMGT")) {
			return MXServer.getMXServer().getMboSet("ASSET", getUserInfo()).getZombie();
		} else {
			MboRemote owner = mboRemote.getOwner();

			if (owner == null) {
				return null;
			} else {
				MboRemote originatingObject = findObjectUseWith(owner);
				return originatingObject;
			}
		}
	}

	/**
	 * This method will check if object is contained in useWithHash
	 */
	private boolean isObjectInUseWith(MboRemote mboRemote)
			throws MXException, RemoteException {

		String s = (String) useWithHash.get(mboRemote.getName());

		// A name mapped to an empty string counts as not in use-with.
		if (s != null && !s.equals("")) {
			return true;
		} else {
			return false;
		}
	}
}
