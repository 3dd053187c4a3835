package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWOLoc;
import psdi.app.workorder.WO;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

/**
 * Field Mak Domain override for Work Order 'locationAND Asset'.
 * Re-implemented to filter based on task's user/cust.
 */

public class PlusPFldWOLoc extends FldWOLoc
{
    // tracks whether the location address prompt has already been raised
    private boolean locThrow;

    public PlusPFldWOLoc(MboValue mbv) throws MXException
    {
        super(mbv);
        // UPDATE MAK INFO SO ASSET AND LOCATION LOOKUPS
        // RETURN THE PROPER RELATIONSHIP/LOCATION
        String target[] =
            { "siteid", "location" };
        String source[] =
            { "siteid", "location" };
        setLookupKeyMapInOrder(target, source);
    }

    /**
     * Filters locations and defaults Contact Info. Location User set directly
     * on WO. Location Cust set based on Customer.
     */
    public MboSetRemote getList() throws MXException, RemoteException
    {
        MboSetRemote mboSetRemote = super.getList();
        MboValue mboValue = getMboValue();
        Mbo mbo = mboValue.getMbo();
        // Get owner of wo, if task
        if (!mbo.isNull("istask"))
        {
            // A null istask leaves the base list unfiltered.
            if (mbo.getBoolean("istask"))
            {
                // get the top level wo to access its customer
                MboRemote owner = mbo.getOwner();
                // Only a task whose owner is a work order is filtered, by that owner's customer.
                if (owner != null && owner instanceof WO)
                {
                    // filter the list down to those locs that match the customer
                    SqlFormat sql = new SqlFormat("location in ( select "
                        + "location from pluspcustloc" + " where customer =:1)");
                    sql.setObject(1, "PLUSPCUSTOMER", "CUSTOMER", owner.getString("pluspcustomer"));

                    mboSetRemote.setWhere(sql.format());
                    // reset re-runs the query so the new where clause takes effect.
                    mboSetRemote.reset();
                }
            }
        }
        return mboSetRemote;
    }

    public void validate() throws MXException, RemoteException
    {
        try
        {
            super.validate();
        }
        catch (MXApplicationYesNoCancelException e)
        {
            // The location/asset change prompt is passed on only while no address prompt of ours
            // is pending. Otherwise it is swallowed.
            if (e.getId().equals("wolocationasset_change") && !locThrow) // Not when we
                // throw
                throw e;
            // otherwise swallow the prompt and move on
        }
    }

    public void action() throws MXException, RemoteException
    {
        // Guard against the yes/no prompt
        try
        {
            super.action();
        }
        catch (MXApplicationYesNoCancelException e)
        {
            // On the first address prompt, set locThrow and pass the prompt on for the user's
            // answer. When the action runs again with the answer, locThrow is set and the prompt
            // is swallowed.
            if (e.getId().equals("workOrderRetainOrCopyLocationAddress") && !locThrow)
            {
                locThrow = true; // wait for input, when we come back, we
                // have it
                // its our turn to throw
                throw e;
            }
            // otherwise swallow the prompt and move on
        }
        // Cleared once the action completes, so the next location change prompts again. Any other
        // exception leaves locThrow as it was.
        locThrow = false; // reset after we know the field ratified its value
    }
}
