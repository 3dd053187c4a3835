/*
 * Adds a pluspusewithso use-with column, tied to PLUSPSALESORDER, to the classification record.
 * The constructor adds the column to each instance, and init registers its mappings once per class
 * loader.
 */
package psdi.plusp.app.assetcatalog;

import java.rmi.RemoteException;

import psdi.app.assetcatalog.ClassStructure;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPClassStructure extends ClassStructure implements
		PlusPClassStructureRemote {

	public PlusPClassStructure(MboSet ms) throws MXException, RemoteException {

		super(ms);

		// Builds an array one slot longer than the inherited names and puts pluspusewithso in the
		// last slot. For example, three inherited names give four slots.
		String[] temp = new String[useWiths.length + 1];

		for (int i = 0; i < temp.length; i++) {
			if (i > useWiths.length - 1) {
				temp[i] = "pluspusewithso";
			} else {
				temp[i] = useWiths[i];
			}
		}

		useWiths = temp;
	}

	private static boolean isStaticVarsLoaded = Boolean.FALSE;

	/**
	 * Initializes
	 */
	@Override
	public void init() throws MXException {

		super.init();

		// Because the flag is static, only the first init call adds the two map entries.
		if (!isStaticVarsLoaded) {
			isStaticVarsLoaded = Boolean.TRUE;
			useWithsHash.put("pluspusewithso", "PLUSPSALESORDER");
			useWithsHashView.put("pluspusewithso", "PLUSPSALESORDER");
		}
	}

}
