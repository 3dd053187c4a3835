/*
 * Remote interface for the extended classification record; it adds no methods.
 */
package psdi.plusp.app.assetcatalog;

import psdi.app.assetcatalog.ClassStructureRemote;

public interface PlusPClassStructureRemote extends ClassStructureRemote {

}
