package psdi.plusp.app.assetcatalog;

import psdi.app.assetcatalog.ClassStructureSetRemote;

/**
 * Remote interface for PlusPClassStructureSet; declares nothing beyond ClassStructureSetRemote.
 */
public interface PlusPClassStructureSetRemote extends ClassStructureSetRemote {

}
