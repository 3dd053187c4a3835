package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.sla.SLAUtil;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetInfo;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXException;

public class PlusPSLAUtil extends SLAUtil {

    public static final String APPLYTO_CALENDAR = "calendar";
    
    public static final String APPLYTO_SHIFT = "shift";
        
    public static final String APPLYTO_ORG = "calendarorgid";
	
	/**
	 * Returns the name of the unique key field of the Mbo's object.
	 */
	public static String getUniqueKeyFieldName(MboRemote mbo)
			throws RemoteException {
		MboSetInfo mboSetInfo = getLocalMboSetInfo(mbo);
		return getUniqueKeyFieldName(mboSetInfo);
	}

	/**
	 * Returns the name of the super type of a subject Mbo, or the Mbo name of
	 * the Mbo if it is not a subtype
	 */
	public static String getSuperType(MboRemote mbo) throws RemoteException {
		// Subtypes report the base object's name, so their records are matched under the base
		// table.
		MboSetInfo baseInfo = getLocalMboSetInfo(mbo).getBaseMboInfo();
		if (baseInfo != null) {
			return baseInfo.getName();
		} else {
			return mbo.getName();
		}
	}
	
	/**
	 * Returns the set info of the Mbo's object. Unless local objects are
	 * allowed, it is read from a new server-side set of the same object.
	 */
	public static MboSetInfo getLocalMboSetInfo(MboRemote mbo) throws RemoteException {
		MboRemote localSubject = null;
		String allowLocal = MXServer.getMXServer().getConfig().getProperty(
				"mxe.allowLocalObjects", "false");
		// Only "true", in any case, enables local objects. Any other or missing value reads the
		// set info from a new server-side set.
		boolean allowLocalObjects = Boolean.valueOf(allowLocal).booleanValue();
		if (allowLocalObjects) {
			localSubject = mbo;
		} else {
			try {
				MboSetRemote localSet = MXServer.getMXServer().getMboSet(
						mbo.getThisMboSet().getName(), mbo.getUserInfo());
				localSubject = localSet.getZombie();
			} catch (MXException e) {
				e.printStackTrace();
			}
		}				
		return localSubject.getThisMboSet().getMboSetInfo();
	}

	public static boolean useRanking(MboRemote mbo) throws MXException, RemoteException {
		return readMaxVar(mbo, "USESLARANKING");
	}

	public static boolean singleSLA(MboRemote mbo) throws MXException, RemoteException {
		return readMaxVar(mbo, "APPLYSINGLESLA");
	}

	/**
	 * Reads the variable for the mbo's org or site according to its type, or globally otherwise.
	 */
	private static boolean readMaxVar(MboRemote mbo, String key) throws MXException, RemoteException {
		MaxVarServiceRemote maxVar = (MaxVarServiceRemote) MXServer
				.getMXServer().lookup("MAXVARS");
		int i = 1;
		try {
			String varType = maxVar.getMaxVarType(key);
			if (varType.equalsIgnoreCase("ORG"))
				i = maxVar.getInt(key, mbo.getString("orgid"));
			else if (varType.equalsIgnoreCase("SITE"))
				i = maxVar.getInt(key, mbo.getString("siteid"));
			else
				i = maxVar.getInt(key, "");
		} catch (Exception e) {
		}
		if (i != 1)
			return false;
		else
			return true;
	}
	

}
