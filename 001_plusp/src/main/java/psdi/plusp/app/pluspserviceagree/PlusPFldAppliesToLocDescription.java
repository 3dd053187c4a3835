/*
 * Keeps the description of an applies-to location record in step with its location field. After
 * the framework initializes or validates the value, the owning record rebuilds its own description
 * when it is based on PLUSPAPPLLOC.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldAppliesToLocDescription extends MAXTableDomain
{
    public PlusPFldAppliesToLocDescription(MboValue mbv)
    {
        super(mbv);
    }
    
    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        setDescription();
    }

    public void validate() throws MXException, RemoteException
    {
        super.validate();
        setDescription();
    }

    /**
     * Both guards return quietly when no value or record is attached, so a call made before the
     * field is bound changes nothing.
     */
    private void setDescription() throws RemoteException, MXException
    {
        MboValue mboValue = getMboValue();
        if (mboValue == null) return;
        MboRemote mbo = mboValue.getMbo();
        if (mbo == null) return;
        if (mbo.isBasedOn("PLUSPAPPLLOC"))
        {
            ((PlusPAppliesToLocRemote) mbo).setDescription();
        }
    }
}
