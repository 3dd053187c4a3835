package psdi.plusp.app.workorder;

import psdi.app.workorder.WPMaterialRemote;

/**
 * Remote interface of PlusPWPMaterial, a planned material line.
 */
public interface PlusPWPMaterialRemote extends WPMaterialRemote
{
}
