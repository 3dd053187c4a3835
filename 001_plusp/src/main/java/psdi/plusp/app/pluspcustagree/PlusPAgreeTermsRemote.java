package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MboRemote;

/**
 * Remote interface of PlusPAgreeTerms.
 */
public interface PlusPAgreeTermsRemote extends MboRemote
{
}
