/* Stand-in for the host platform's field class FldDatePair. */
package psdi.app.sla;

import psdi.util.MXException;
import java.util.Date;
import java.rmi.RemoteException;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.MboValue;

public class FldDatePair extends MboValueAdapter
{
    public FldDatePair(MboValue mbv)
    {
        super(mbv);
    }

    /* True unless both dates are set and this field's date is after (when it is the start) or before (when it is the end) the other. */
    protected boolean validateDates(String thisAttribute, String otherAttribute, boolean thisIsStart) throws MXException, RemoteException
    {
        Date a = getMboValue(thisAttribute).getDate();
        Date b = getMboValue(otherAttribute).getDate();
        return a == null || b == null || (thisIsStart ? !a.after(b) : !a.before(b));
    }
}
