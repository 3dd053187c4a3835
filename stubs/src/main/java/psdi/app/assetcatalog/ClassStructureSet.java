/* Stand-in for the host platform's set of classification objects. */
package psdi.app.assetcatalog;

import psdi.mbo.MboRemote;
import java.util.HashMap;
import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class ClassStructureSet extends MboSet implements ClassStructureSetRemote
{
    public ClassStructureSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new ClassStructure(ms);
    }

    /* The use-with flag attribute of each object. */
    protected static HashMap useWithHash = new HashMap(java.util.Map.of("ASSET", "usewithassets"));
    private MboRemote originatingObject;

    public String getUseWith(String objectName)
    {
        return (String) useWithHash.get(objectName.toUpperCase());
    }

    /* The object the classification is being chosen for. */
    public void setOriginatingObject(MboRemote mbo) throws MXException, RemoteException
    {
        originatingObject = mbo;
    }
}
