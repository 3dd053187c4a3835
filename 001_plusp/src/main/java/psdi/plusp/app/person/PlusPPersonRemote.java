package psdi.plusp.app.person;

import psdi.app.person.PersonRemote;

/**
 * Remote interface of PlusPPerson.
 */
public interface PlusPPersonRemote extends PersonRemote
{
}
