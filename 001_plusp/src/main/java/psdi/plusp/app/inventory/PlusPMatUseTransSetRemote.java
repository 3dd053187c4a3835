package psdi.plusp.app.inventory;

import psdi.app.inventory.MatUseTransSetRemote;

/**
 * Remote interface of PlusPMatUseTransSet.
 */
public interface PlusPMatUseTransSetRemote extends MatUseTransSetRemote
{
}
