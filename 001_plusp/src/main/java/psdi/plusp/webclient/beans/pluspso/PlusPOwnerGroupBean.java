/*
 * After the standard owner group selection, records the change in the sales order's history. The
 * entry holds the changing user, the insert site and organization, the session date, the order
 * number and the chosen person group, with the owner left null. Nothing is written without a
 * current sales order, and the base result is returned unchanged.
 */
package psdi.plusp.webclient.beans.pluspso;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.plusp.app.pluspso.PlusPSalesOrderRemote;
import psdi.security.UserInfo;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.beans.common.OwnerGroupBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusPOwnerGroupBean extends OwnerGroupBean
{
	public int selectrecord()  
	throws MXException, RemoteException
	{
		// The base selection runs first, and its result is returned in every case.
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
			
			// Get the ownergroup
			String owner = null;
			WebClientEvent event = sessionContext.getCurrentEvent();
			int row = getRowIndexFromEvent(event);
			// The group is read from the selected row of this bean's own set.
			String ownergroup = getMbo(row).getString("persongroup");
			
			// A null owner with a group marks a group change; the person owner bean does the
			// reverse.
			salesOrderMbo.insertOwnerHistory(ownerchangeby, salesordernum, siteid, orgid, owndate, owner, ownergroup);					
		}
		return returnSuper;
	}

}
