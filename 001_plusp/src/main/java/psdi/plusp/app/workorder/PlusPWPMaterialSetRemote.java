package psdi.plusp.app.workorder;

import psdi.app.workorder.WPMaterialSetRemote;

/**
 * Remote interface of PlusPWPMaterialSet.
 */
public interface PlusPWPMaterialSetRemote extends WPMaterialSetRemote
{
}
