package psdi.plusp.app.pluspcust;

import psdi.mbo.MboRemote;

/**
 * Remote interface of PlusPCustContact.
 */
public interface PlusPCustContactRemote extends MboRemote
{
}
