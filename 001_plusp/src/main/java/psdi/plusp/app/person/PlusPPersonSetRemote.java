package psdi.plusp.app.person;

import psdi.app.person.PersonSetRemote;

/**
 * Remote interface of PlusPPersonSet.
 */
public interface PlusPPersonSetRemote extends PersonSetRemote
{
}
