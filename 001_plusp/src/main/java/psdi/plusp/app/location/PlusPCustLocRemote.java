/*
 * Remote interface for the customer-location record, adding no methods.
 */
package psdi.plusp.app.location;

import psdi.mbo.MboRemote;

public interface PlusPCustLocRemote extends MboRemote
{

}
