/*
 * Status-change record for a bill line, held only in memory. When it is added under an owner, it
 * copies the owner's unique id, current status, batch number, line number, organization and both
 * description fields. It stamps the server date, then sets field flags on the copied line number,
 * organization and date.
 */
package psdi.plusp.app.pluspbill.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusPLineStatus extends NonPersistentMbo implements NonPersistentMboRemote
{
    /**
     * Fields that receive flag value 7 at the end of add(). Adding a name here applies that flag
     * to it as well.
     */
    private static final String[] alwaysReadOnly = { "LINENUM", "ORGID" };

    public PlusPLineStatus(MboSet ms) throws MXException, RemoteException
    {
        super(ms);
    }

    /*
     * (non-Javadoc)
	 *
	 * @see psdi.mbo.Mbo#add()
     */
    public void add() throws MXException, RemoteException
    {
        super.add();

        MboRemote owner = getOwner();

        // A record added with no owner keeps only what super.add() set, and gets none of the
        // copied values or field flags.
        if (owner != null)
        {

            long flags = 11;
            // The as-of date comes from the server's clock rather than from the client.
            Date currentDT = MXServer.getMXServer().getDate();
            String status = owner.getString("status");
            String billBatchNum = owner.getString("billbatchnum");
            int lineNum = owner.getInt("linenum");
            String orgID = owner.getString("orgid");

            // copy the bill line's values into the status change record
            setValue("PLUSPBILLLINEID", owner.getUniqueIDValue(), flags);
            setValue("ASOFDATE", currentDT, flags);
            setValue("CURSTATUS", status, flags);
            setValue("BILLBATCHNUM", billBatchNum, flags);
            setValue("LINENUM", lineNum, flags);
            setValue("ORGID", orgID, flags);
            setValue("DESCRIPTION", owner.getString("description"), flags);
            setValue("DESCRIPTION_LONGDESCRIPTION", owner.getString("description_longdescription"), flags);

            // Flags are applied only after all values have been copied. LINENUM and ORGID get 7,
            // and asofdate gets 8.
            setFieldFlag(alwaysReadOnly, 7L, true);
            setFieldFlag("asofdate", 8L, true);
        }
    }
}
