/*
 * Builds a summary of the owner's bill lines, one row per status. setupMbos first adds six rows in
 * the fixed order HOLD, WAPPR, APPROVED, DISPUTE, RESOLVED, REMOVED, each starting with a zero
 * count and zero total. It then walks the PLUSPBILLBATCH_BILLLINE relationship and translates each
 * line's status to its internal value. The line and its matching row go to updateMbo, which adds
 * one to the row's item count and the line's billedprice to the row's total.
 */
package psdi.plusp.app.pluspbill.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

public class PlusPLineStatusSummarySet extends NonPersistentMboSet implements PlusPLineStatusSummarySetRemote
{

    public PlusPLineStatusSummarySet(MboServerInterface ms) throws MXException, RemoteException
    {
        super(ms);
    }

    @Override
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusPLineStatusSummary(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see psdi.mbo.MboSet#setupMbos()
     */
    public void setupMbos() throws MXException, RemoteException
    {
        /*
         * First create a line for each of our statuses.
         */
        MboRemote holdMbo = this.addAtEnd();
        // The label is the message for the status key in the pluspservprov group, so the displayed
        // text can differ from the internal value used for matching below.
        holdMbo.setValue("linestatus",
                this.getMessage("pluspservprov", "HOLD"));
        holdMbo.setValue("itemcount", 0);
        holdMbo.setValue("totalbillprice", 0.0);

        MboRemote wapprMbo = this.addAtEnd();
        wapprMbo.setValue("linestatus",
                this.getMessage("pluspservprov", "WAPPR"));
        wapprMbo.setValue("itemcount", 0);
        wapprMbo.setValue("totalbillprice", 0.0);

        MboRemote apprMbo = this.addAtEnd();
        apprMbo.setValue("linestatus",
                this.getMessage("pluspservprov", "APPROVED"));
        apprMbo.setValue("itemcount", 0);
        apprMbo.setValue("totalbillprice", 0.0);

        MboRemote disputeMbo = this.addAtEnd();
        disputeMbo.setValue("linestatus",
                this.getMessage("pluspservprov", "DISPUTE"));
        disputeMbo.setValue("itemcount", 0);
        disputeMbo.setValue("totalbillprice", 0.0);

        MboRemote resolvedMbo = this.addAtEnd();
        resolvedMbo.setValue("linestatus",
                this.getMessage("pluspservprov", "RESOLVED"));
        resolvedMbo.setValue("itemcount", 0);
        resolvedMbo.setValue("totalbillprice", 0.0);

        MboRemote removedMbo = this.addAtEnd();
        removedMbo.setValue("linestatus",
                this.getMessage("pluspservprov", "REMOVED"));
        removedMbo.setValue("itemcount", 0);
        removedMbo.setValue("totalbillprice", 0.0);

        /*
         * Now get the set of Bill Line records associated with this batch and
         * iterate through them to update the correct summary line record.
         */
        MboRemote batch = this.getOwner();
        // The set needs an owner here; with none, batch is null and this call fails. The
        // relationship name decides which lines get counted.
        MboSetRemote lines = batch.getMboSet("PLUSPBILLBATCH_BILLLINE");

        for (MboRemote line = lines.moveFirst(); line != null; line = lines
                .moveNext())
        {
            // Matching on the internal value from each line's own status list sends synonyms to
            // their base status's row. A status outside the six reaches no row and is left out of
            // every count.
            String lineStatus = getTranslator().toInternalString(((StatefulMboRemote) line).getStatusListName(),
                    line.getString("status"), line);
            if (lineStatus.equalsIgnoreCase("hold"))
            {
                updateMbo(line, holdMbo);
            }
            else if (lineStatus.equalsIgnoreCase("wappr"))
            {
                updateMbo(line, wapprMbo);
            }
            else if (lineStatus.equalsIgnoreCase("approved"))
            {
                updateMbo(line, apprMbo);
            }
            else if (lineStatus.equalsIgnoreCase("dispute"))
            {
                updateMbo(line, disputeMbo);
            }
            else if (lineStatus.equalsIgnoreCase("resolved"))
            {
                updateMbo(line, resolvedMbo);
            }
            else if (lineStatus.equalsIgnoreCase("removed"))
            {
                updateMbo(line, removedMbo);
            }

        }

    }

    /**
     * Adds one line to a row by reading its current values back, so repeated calls accumulate. For
     * example, a row at count 2 and total 150.0, given a line with billedprice 25.5, becomes count
     * 3 and total 175.5.
     */
    private void updateMbo(MboRemote line, MboRemote mbo) throws RemoteException, MXException
    {
        int itemCount = mbo.getInt("itemcount");
        mbo.setValue("itemcount", itemCount + 1);

        double lineValue = line.getDouble("billedprice");
        double mboValue = mbo.getDouble("totalbillprice");
        mbo.setValue("totalbillprice", mboValue + lineValue);
    }
}
