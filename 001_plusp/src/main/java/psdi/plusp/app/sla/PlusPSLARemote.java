package psdi.plusp.app.sla;

import psdi.app.sla.SLARemote;

/**
 * Remote interface of PlusPSLA, a service level agreement.
 */
public interface PlusPSLARemote extends SLARemote
{
}
