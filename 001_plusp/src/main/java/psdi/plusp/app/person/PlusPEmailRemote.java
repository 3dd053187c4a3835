package psdi.plusp.app.person;

import psdi.app.person.EmailRemote;

/**
 * Remote interface of PlusPEmail.
 */
public interface PlusPEmailRemote extends EmailRemote
{
}
