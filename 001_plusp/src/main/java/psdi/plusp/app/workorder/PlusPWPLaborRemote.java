package psdi.plusp.app.workorder;

import psdi.app.workorder.WPLaborRemote;

/**
 * Remote interface of PlusPWPLabor, a planned labor line.
 */
public interface PlusPWPLaborRemote extends WPLaborRemote
{
}
