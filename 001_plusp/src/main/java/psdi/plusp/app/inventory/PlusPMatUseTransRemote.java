package psdi.plusp.app.inventory;

import psdi.app.inventory.MatUseTransRemote;

/**
 * Remote interface of PlusPMatUseTrans, a priced material use transaction.
 */
public interface PlusPMatUseTransRemote extends MatUseTransRemote
{
}
