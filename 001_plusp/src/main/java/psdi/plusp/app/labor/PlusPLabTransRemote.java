package psdi.plusp.app.labor;

import psdi.app.labor.LabTransRemote;

/**
 * Remote interface of PlusPLabTrans, a priced labor transaction.
 */
public interface PlusPLabTransRemote extends LabTransRemote
{
}
