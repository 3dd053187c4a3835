/*
 * Validates a location against LOCATIONS by site and location, and copies orgid, siteid and
 * location back on lookup. The location then drives the include-children and system fields.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldLocation extends MAXTableDomain
{
    public PlusPFldLocation(MboValue mbv)
    {
        super(mbv);
        setRelationship("LOCATIONS", "siteid = :siteid and location = :location");
        String[] target = { "orgid", "siteid", "location" };
        String[] source = { "orgid", "siteid", "location" };
        setLookupKeyMapInOrder(target, source);
    }

    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        // With no location yet, includechildren gets flag 7 from the moment the record loads.
        if (getMboValue().isNull())
        {
            getMboValue("includechildren").setFlag(7L, true);
        }
    }

    public void action() throws MXException, RemoteException
    {
        MboRemote mbo = getMboValue().getMbo();
        if (mbo == null) return;

        setDescription();
        // Each location change resets includechildren to false and clears systemid with flag 7
        // set, so systemid opens again only through PlusPFldIncludeChildrenLoc. includechildren
        // keeps flag 7 only while the location is empty.
        mbo.setValue("includechildren", false, 11L);
        mbo.setFieldFlag("includechildren", 7L, getMboValue().isNull());
        mbo.setValueNull("systemid", 11L);
        mbo.setFieldFlag("systemid", 7L, true);
    }
    
    private void setDescription() throws RemoteException, MXException
    {
        MboRemote mbo = getMboValue().getMbo();
        if (mbo == null) return;
        if (mbo.isBasedOn("PLUSPAPPLLOC"))
        {
            ((PlusPAppliesToLocRemote) mbo).setDescription();
        }
    }
}
