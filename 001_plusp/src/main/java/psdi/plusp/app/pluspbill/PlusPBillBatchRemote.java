/*
 * Remote calls of a stateful bill batch record for building its lines, keeping its totals and
 * setting its revision number.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

/**
 * Remote interface of PlusPBillBatch, a bill batch with its lines and totals.
 */
public interface PlusPBillBatchRemote extends StatefulMboRemote
{
    /**
     * Returns a boolean, so callers can tell whether lines were created.
     */
    public boolean createBillLines() throws MXException, RemoteException;

    /**
     * Takes one bill line, an actual value and a new status; the other overload takes no
     * arguments.
     */
    public void updateBillBatchTotals(MboRemote billLine, String actual, String newStatus) throws RemoteException, MXException;

    public void updateBillBatchTotals() throws RemoteException, MXException;

    public void setRevisionNum() throws MXException, RemoteException;
}
