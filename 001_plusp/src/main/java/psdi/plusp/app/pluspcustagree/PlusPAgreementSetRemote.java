package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPAgreementSet.
 */
public interface PlusPAgreementSetRemote extends MboSetRemote
{
}
