package psdi.plusp.app.person;

import psdi.app.person.PhoneRemote;

/**
 * Remote interface of PlusPPhone.
 */
public interface PlusPPhoneRemote extends PhoneRemote
{
}
