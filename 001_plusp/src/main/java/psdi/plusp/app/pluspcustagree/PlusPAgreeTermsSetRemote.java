package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPAgreeTermsSet.
 */
public interface PlusPAgreeTermsSetRemote extends MboSetRemote
{
}
