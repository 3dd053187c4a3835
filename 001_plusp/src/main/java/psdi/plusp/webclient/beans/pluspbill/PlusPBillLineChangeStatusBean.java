/*
 * Dialog bean that guards the loading of data for changing bill line statuses. getMboSetRemote
 * first checks the STATUS signature option on the app's current record. If access is denied, it
 * shows the refusal and returns null. It then scans the current record's own set and throws
 * preBillBatchIsAPPROVED if any record is REVIEWED, so the dialog data never loads. execute
 * highlights the row before the default handling and returns 1.
 */
package psdi.plusp.webclient.beans.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;

public class PlusPBillLineChangeStatusBean extends DataBean {
  

  protected MboSetRemote getMboSetRemote() throws MXException, RemoteException {
    
	  DataBean msb = app.getAppBean();
	  
	  MboRemote mbo = null;
	  boolean statusREVIEWED = false;
	  String status ="";
	  MboRemote mboInBatch = null;
	  MboSetRemote mboset = null;
	  try {
		  mbo = msb.getMbo();
		
	      mbo.sigOptionAccessAuthorized("STATUS");
	 
		  statusREVIEWED=false;
		  status="";
		  mboInBatch=null;
		  mboset=null;
	  } catch (MXException mxe) 
	  {
		  Utility.showMessageBox(sessionContext.getCurrentEvent(), mxe);
		  return null;
	  }
		      
	  try {
		  	mboset = mbo.getThisMboSet();
		} catch (RemoteException e2) {
			e2.printStackTrace();
		}
		int mbosetCount = mboset.count();
		System.out.println("\n----[DEBUG]---- PlusPBillLineChangeStatusBean - mbosetCount = "+mbosetCount);
		// status changes are refused once any line in the set is REVIEWED
		for(int i = 0; i < mbosetCount; i++ )
		{
			mboInBatch = mboset.getMbo(i);
			// The raw stored value is compared case-insensitively as is, with no translation to an
			// internal value.
			status = mboInBatch.getMboValueData("status").getData();
			if(status.compareToIgnoreCase("REVIEWED")== 0)
			{
				statusREVIEWED=true;
				break;
			}
		}
		if(statusREVIEWED)
		{
			String errParams[] = new String[1];
			throw new psdi.util.MXApplicationException("pluspservprov", "preBillBatchIsAPPROVED");
		}
	
	return super.getMboSetRemote();
  }

	@Override
	public synchronized int execute() throws MXException, RemoteException {
		highlightrow();
		super.execute();
		return 1;
	}
	
	
}
