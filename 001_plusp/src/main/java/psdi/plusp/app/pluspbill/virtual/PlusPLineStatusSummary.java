package psdi.plusp.app.pluspbill.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

/**
 * This class represents a summary of bill line statuses so that we can
 * display a grouped total of each bill line status for a particular bill batch.
 */

public class PlusPLineStatusSummary extends NonPersistentMbo implements PlusPLineStatusSummaryRemote
{

    /**
     * Holds one status with its line count and summed billed price for a batch.
     */
    public PlusPLineStatusSummary(MboSet ms) throws MXException, RemoteException
    {
        super(ms);

    }

}
