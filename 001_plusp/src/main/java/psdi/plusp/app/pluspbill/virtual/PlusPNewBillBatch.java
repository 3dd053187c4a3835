package psdi.plusp.app.pluspbill.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

/**
 * This class contains the non-persistent record that is used when a user
 * creates a New Bill Batch.
 */
public class PlusPNewBillBatch extends NonPersistentMbo implements PlusPNewBillBatchRemote
{

    public PlusPNewBillBatch(MboSet ms) throws MXException, RemoteException
    {
        super(ms);
        String orgid = getInsertOrganization();
        // The insert organization is written with the same flags used for other copied values.
        setValue("orgid", orgid, 11L);
        System.out.println("----[DEBUG]---- PlusPNewBillBatch - constructor");
    }
    
    /* (non-Javadoc)
     * @see psdi.mbo.NonPersistentMbo#init()
     */
    @Override
    public void init()
    {
        // A failing base init is only printed, so the record is still created.
        try {
			super.init();
		} catch (MXException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * A new batch is billable only when the agreement has no batch that is
     * in progress, reviewed or prebilled.
     */
    public boolean isBillable() throws MXException, RemoteException {
        System.out.println("----[DEBUG]---- PlusPNewBillBatch.isBillable()");
    	MboSetRemote batchSet = this.getMboSet("$PLUSPBILLBATCH", "PLUSPBILLBATCH");
    	StringBuffer expression = new StringBuffer();
    	
    	// Single quotes in the agreement are doubled so the value stays one SQL literal.
    	expression.append("agreement = '");
    	expression.append(this.getString("agreement").replace("'", "''"));
    	expression.append("' and status in (");
    	// Each status is turned into its external list so synonyms of these statuses also match.
    	expression.append(getTranslator().toExternalList("PLUSPBILLBATCHST","INPROGRESS"));
    	expression.append(",");
    	expression.append(getTranslator().toExternalList("PLUSPBILLBATCHST","REVIEWED"));
    	expression.append(",");
    	expression.append(getTranslator().toExternalList("PLUSPBILLBATCHST","PREBILL"));
    	expression.append(")");
    	
    	batchSet.setWhere(expression.toString());
    	batchSet.reset();
    	
    	// Any matching open batch blocks a new one; an agreement with none is billable.
    	if(batchSet.count() > 0)
    		return false;

    	return true;
    }

}
