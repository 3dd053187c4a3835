package psdi.plusp.app.pluspcust;

import psdi.mbo.MboRemote;

/**
 * Remote interface of PlusPCustStatus.
 */
public interface PlusPCustStatusRemote extends MboRemote
{
}
