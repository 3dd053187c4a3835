package psdi.plusp.app.pluspcust;

import psdi.mbo.MboRemote;

/**
 * Remote interface of PlusPCustRP.
 */
public interface PlusPCustRPRemote extends MboRemote
{
}
