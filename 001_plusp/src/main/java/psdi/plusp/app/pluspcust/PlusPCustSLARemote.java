package psdi.plusp.app.pluspcust;

import psdi.mbo.MboRemote;

/**
 * Remote interface of PlusPCustSLA.
 */
public interface PlusPCustSLARemote extends MboRemote
{
}
