/*
 * Controls which measurement fields of a transaction line can be edited, according to the
 * calculation type, while the owner is in WAPPR status. COUNT opens the class fields, KPI the KPI
 * fields and USAGE the meter fields. The other groups get flag 7 set and flag 8 cleared. On
 * action, their values are also nulled and linePrice is reset to zero. init applies the same flags
 * without clearing anything, and the lookup hides the FIXED calculation.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.StatefulMboRemote;
import psdi.mbo.SynonymDomain;
import psdi.util.MXException;

public class PlusPFldGBTransCalculation extends SynonymDomain {

	public PlusPFldGBTransCalculation(MboValue mbovalue) throws MXException, RemoteException 
	{
		super(mbovalue);		
	}
	
	public void init() throws MXException, RemoteException
	{
	    super.init();
        // Passing false keeps the values intact when a record loads; only the action path clears
        // fields.
        setFieldsReadOnly( false );		
	}
	
	public void action() throws MXException, RemoteException {
		super.action();
        setFieldsReadOnly(true);
        // linePrice is reset to zero after every calculation change, once the flags are set.
        getMboValue("linePrice").setValue(0.0d, 2L);
	}
	
	private void setFieldsReadOnly( boolean isAction )  throws MXException, RemoteException{
		
	    MboRemote owner = getMboValue().getMbo().getOwner();
	    // Without an owner, or with an owner that is not a StatefulMboRemote, no flags change.
	    if (owner == null)
	        return;
		    
	    if (owner instanceof StatefulMboRemote){
		    String status = owner.getString("status");
			StatefulMboRemote statefulMboRemote = (StatefulMboRemote) owner;
			String statusListName = statefulMboRemote.getStatusListName();
			String internalStatus = getTranslator().toInternalString(statusListName, status, owner);
			String calculation = getMboValue().getString();
	        
            // Under any other internal owner status, the flags are left untouched.
            if (internalStatus.equalsIgnoreCase("WAPPR")){
        		if (calculation.equalsIgnoreCase("COUNT")){
        	        setFieldsCount(false, isAction);
        	    	setFieldsKPI(true, isAction);
        	    	setFieldsUsage(true, isAction);
        		} else if (calculation.equalsIgnoreCase("KPI")){
        	        setFieldsCount(true, isAction);
        	    	setFieldsKPI(false, isAction);
        	    	setFieldsUsage(true, isAction);
        		} else if (calculation.equalsIgnoreCase("USAGE")){
        	    	setFieldsCount(true, isAction);
        	    	setFieldsKPI(true, isAction);
                    setFieldsUsage(false, isAction);
        		} else {
        	        setFieldsCount(true, isAction);
        	    	setFieldsKPI(true, isAction);
                    setFieldsUsage(true, isAction);
        		} 
        		// Only ENTERED clears flag 7 on lineprice; every other calculation sets it.
        		if ("ENTERED".equalsIgnoreCase(calculation)){
        		    getMboValue("lineprice").setFlag(7L, false);
                } else {
                    getMboValue("lineprice").setFlag(7L, true);
                }
            }
        }
	    
	}
	
	private void setFieldsCount( boolean readOnly, boolean isAction )  throws MXException, RemoteException{
	    // Example: on action with calculation KPI, this method is called with readOnly true. The
	    // four class fields are nulled with flag 11, then get flag 7 set and flag 8 cleared.
	    // During init the nulling is skipped.
	    if (readOnly && isAction){
    	    getMboValue("classStructureId").setValueNull( 11L );
    	    getMboValue("hierarchyPath").setValueNull( 11L );
    	    getMboValue("classCount").setValueNull( 11L );
    	    getMboValue("classCountTot").setValueNull( 11L );
	    }
	    String[] fields = {
	        "classStructureId",
	        "hierarchyPath",
	        "classCount",
	        "classCountTot"
	    };
	    getMboValue().getMbo().setFieldFlag(fields, 7L, readOnly);
	    getMboValue().getMbo().setFieldFlag(fields, 8L, !readOnly);
	}

    private void setFieldsKPI( boolean readOnly, boolean isAction )  throws MXException, RemoteException{
        if (readOnly && isAction){
    	    getMboValue("KPIName").setValueNull( 11L );
    	    getMboValue("KPIMeasurement").setValueNull( 11L );
        }
        String[] fields = {
            "KPIName",
            "KPIMeasurement"
        };
        getMboValue().getMbo().setFieldFlag(fields, 7L, readOnly);
        getMboValue().getMbo().setFieldFlag(fields, 8L, !readOnly);
    }
    
    private void setFieldsUsage( boolean readOnly, boolean isAction )  throws MXException, RemoteException{
        if (readOnly && isAction){
    	    getMboValue("meterName").setValueNull( 11L );
    	    getMboValue("meterReading").setValueNull( 11L );
    	    getMboValue("meterReadingTot").setValueNull( 11L );
        }
        String[] fields = {
            "meterName",
            "meterReading",
            "meterReadingTot"
        };
        getMboValue().getMbo().setFieldFlag(fields, 7L, readOnly);
        getMboValue().getMbo().setFieldFlag(fields, 8L, !readOnly);
    }
    
	public MboSetRemote getList() throws MXException, RemoteException{
		// Keeps PLUSPGBCALC rows whose maxvalue appears as the value of a PLUSPGBCALC row not
		// mapped to FIXED.
		setListCriteria("maxvalue in (select value from synonymdomain where maxvalue<>'FIXED' and domainid='PLUSPGBCALC') and domainid='PLUSPGBCALC'");
		return super.getList();
	}
}
