/*
 * Remote interface for the customer-location set, declaring no methods of its own.
 */
package psdi.plusp.app.location;

import psdi.mbo.MboSetRemote;

public interface PlusPCustLocSetRemote extends MboSetRemote
{
}
