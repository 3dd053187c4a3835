package psdi.plusp.app.labor;

import psdi.app.labor.LabTransSetRemote;

/**
 * Remote interface of PlusPLabTransSet.
 */
public interface PlusPLabTransSetRemote extends LabTransSetRemote
{
}
