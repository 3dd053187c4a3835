package psdi.plusp.app.workorder;

import psdi.app.workorder.WPServiceRemote;

/**
 * <div class="en">
 * Work Order Work Plan Service MBO Remote interface.
 * </div>
 */

public interface PlusPWPServiceRemote extends WPServiceRemote {

}
