/*
 * Remote interface for the customer service, adding no methods to AppServiceRemote.
 */
package psdi.plusp.app.pluspcust;

import psdi.server.AppServiceRemote;

public interface PlusPCustomerServiceRemote extends AppServiceRemote {
}
