package psdi.plusp.app.person;

import psdi.app.person.EmailSetRemote;

/**
 * Remote interface of PlusPEmailSet.
 */
public interface PlusPEmailSetRemote extends EmailSetRemote
{
}
