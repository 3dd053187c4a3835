package psdi.plusp.app.pluspcust;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPCustSLASet.
 */
public interface PlusPCustSLASetRemote extends MboSetRemote
{
}
