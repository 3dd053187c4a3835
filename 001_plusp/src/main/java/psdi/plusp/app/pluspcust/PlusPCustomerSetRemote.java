/*
 * Remote interface for the customer set, declaring nothing beyond MboSetRemote.
 */
package psdi.plusp.app.pluspcust;

import psdi.mbo.MboSetRemote;

public interface PlusPCustomerSetRemote extends MboSetRemote {

}
