/*
 * Lets a user set a transaction line's class by typing a hierarchy path. validate resolves the
 * path through the ASSETCATALOG service and writes the matching classstructureid. initValue shows
 * the path of the class already on the line. The class structure id field fills the path when the
 * id changes.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.app.assetcatalog.AssetCatalogServiceRemote;
import psdi.app.assetcatalog.FldClassStructureHierarchyPath;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldGBTransHierarchyPath 
	extends FldClassStructureHierarchyPath
{

	public PlusPFldGBTransHierarchyPath(MboValue mbv) throws MXException {
		super(mbv);
		setRelationship("CLASSSTRUCTURE", "classstructureid=:classstructureid");
		String[] source = {"classstructureid"};
		String[] target = {"classstructureid"};
		setLookupKeyMapInOrder(target, source);
	}
	
	public void validate() throws MXException, RemoteException {
		// An empty path clears classstructureid. The parent's validate is never called, so this
		// lookup is the whole check.
		if (getMboValue().isNull()) {
			getMboValue("classstructureid").setValueNull( 3L );			
		} else {
			AssetCatalogServiceRemote assetCatalogServiceRemote = 
				(AssetCatalogServiceRemote) MXServer.getMXServer().lookup("ASSETCATALOG");
			MboRemote mboRemote = 
				assetCatalogServiceRemote.getClassStructureFromPath(getMboValue().getMbo().getUserInfo(), getMboValue().getString());
			// A path that matches no class structure raises invalidPath with the typed text as its
			// argument.
			if (mboRemote == null) {
				Object[] obj = {getMboValue().getString()};
				throw new MXApplicationException("assetcatalog", "invalidPath", obj);
			}
			getMboValue("classstructureid").setValue(mboRemote.getString("classstructureid"), 3L);
		}
	}
	
	public void initValue() throws MXException, RemoteException
	{
		// When the line has no related class structure, the path is left unset.
		MboSetRemote mboSetRemote = getMboValue().getMbo().getMboSet("CLASSSTRUCTURE");
		MboRemote mboRemote = mboSetRemote.getMbo(0);	
		if (mboRemote != null) {
			getMboValue().setValue(mboRemote.getString("hierarchyPath"), 11L);
		} 
	}

}
