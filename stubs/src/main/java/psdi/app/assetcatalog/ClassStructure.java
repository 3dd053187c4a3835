/* Stand-in for the host platform's classification object. */
package psdi.app.assetcatalog;

import java.util.HashMap;
import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class ClassStructure extends Mbo implements ClassStructureRemote
{
    public ClassStructure(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    /* The use-with flags of a classification and the object each one stands for. */
    protected String[] useWiths = {"usewithassets"};
    protected static HashMap useWithsHash = new HashMap(java.util.Map.of("usewithassets", "ASSET"));
    protected static HashMap useWithsHashView = new HashMap(java.util.Map.of("usewithassets", "ASSET"));
}
