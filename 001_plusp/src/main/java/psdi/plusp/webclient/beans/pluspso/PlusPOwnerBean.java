/*
 * After the standard owner selection, records an owner change in the sales order's history. The
 * entry holds the changing user, the insert site and organization, the session date, the order
 * number and the chosen person, with the group left null. History is written only when the app has
 * a current sales order, and the base method's result is returned unchanged.
 */
package psdi.plusp.webclient.beans.pluspso;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboSetRemote;
import psdi.plusp.app.pluspso.PlusPSalesOrderRemote;
import psdi.security.UserInfo;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.beans.common.OwnerBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusPOwnerBean extends OwnerBean
{

	protected MboSetRemote getMboSetRemote() throws MXException, RemoteException
	{
		// Passes straight through to the base set.
		return super.getMboSetRemote();
	}
	
	public int selectrecord()  
	throws MXException, RemoteException
	{
		// The base selection runs before history is recorded, and its result is returned whether
		// or not history is written.
		int returnSuper = super.selectrecord();		
		// Create change Owner history record
		DataBean appBean = app.getAppBean();
		PlusPSalesOrderRemote salesOrderMbo = (PlusPSalesOrderRemote) appBean
				.getMbo();
		if(salesOrderMbo != null){
			UserInfo userInfo =  salesOrderMbo.getUserInfo();
			// c.ownerchangeby
			String ownerchangeby = userInfo.getUserName();
			// c.siteid
			String siteid = userInfo.getInsertSite();
			// c.orgid 
			String orgid = salesOrderMbo
					.getInsertOrganization(); 
			// c.owndate
			Date owndate = MXSession.getSession().getDate();
			// c.salesordernum
			String salesordernum = salesOrderMbo.getMboValueData("salesordernum").getData();
			
			// Get the owner
			WebClientEvent event = sessionContext.getCurrentEvent();
			// The person id is read from the row the selection event points at, in this bean's own
			// set rather than the sales order.
			int row = getRowIndexFromEvent(event);
			String owner = getMbo(row).getString("personid");
			String ownergroup = null;
			

			
			// A null group marks this entry as a person change; the group bean passes a null owner
			// instead.
			salesOrderMbo.insertOwnerHistory(ownerchangeby, salesordernum, siteid, orgid, owndate, owner, ownergroup);					
		}
		return returnSuper;
	}

}
