package psdi.plusp.app.person;

import psdi.app.person.PhoneSetRemote;

/**
 * Remote interface of PlusPPhoneSet.
 */
public interface PlusPPhoneSetRemote extends PhoneSetRemote
{
}
