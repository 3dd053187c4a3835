package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

/**
 * Agreement records whose status follows the PLUSPAGREESTATUS list: the revision flag that the
 * status handler reads, the status checks and the change of the children's status.
 */
public interface PluspAgreeStateful extends StatefulMboRemote
{
    /**
     * True while this record is being revised (or replaced by a newer revision).
     */
    public boolean isRevision() throws RemoteException;

    /**
     * Must be set before a status change, because the status handler is built with the flag.
     */
    public void setRevision(boolean isRevision) throws RemoteException;

    /**
     * Throws when the topmost agreement is in a status that allows no add, update or delete.
     */
    public void validateStatus() throws MXException, RemoteException;

    /**
     * Locks or unlocks the fields of this record for the given internal status.
     */
    public void fieldAccessForStatus(String status) throws MXException, RemoteException;

    /**
     * Applies a status change to the records below this one.
     */
    public void changeChildrenStatus(String status, Date date, String memo, long accessModifier)
            throws MXException, RemoteException;
}
