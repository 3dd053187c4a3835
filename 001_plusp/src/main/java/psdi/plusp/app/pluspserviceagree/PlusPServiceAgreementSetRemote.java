/*
 * Remote interface for service agreement sets; the four constants hold the child relationship
 * names that PlusPServiceAgreementUtil deletes and copies by literal, and the two methods expose
 * match-set lookup and apply.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface PlusPServiceAgreementSetRemote extends MboSetRemote
{
	public static final String APPLIESTOCONDITIONS = "PLUSPAPPLCOND";
	public static final String APPLIESTOSERVICES = "PLUSPAPPLSERV";
	public static final String APPLIESTOLOCATIONS = "PLUSPAPPLLOC";
	public static final String APPLIESTOASSETS = "PLUSPAPPLASSET";

	public MboSetRemote getMatchSet(MboRemote mbr) throws MXException, RemoteException;

	public String[] apply(MboRemote mbr) throws MXException, RemoteException;
}
