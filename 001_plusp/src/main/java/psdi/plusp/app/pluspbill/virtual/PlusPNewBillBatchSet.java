/*
 * Set of in-memory records used to start a new bill batch, each created as a PlusPNewBillBatch.
 * That class's constructor sets orgid from the insert organization.
 */
package psdi.plusp.app.pluspbill.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

/**
 * This class represents the set of non-persistent records that are generated for
 * New Bill Batch.
 */
public class PlusPNewBillBatchSet extends NonPersistentMboSet implements PlusPNewBillBatchSetRemote
{

    public PlusPNewBillBatchSet(MboServerInterface ms) throws MXException, RemoteException
    {
        super(ms);
        System.out.println("----[DEBUG]---- PlusPNewBillBatchSet - constructor");
    }

    @Override
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        System.out.println("----[DEBUG]---- PlusPNewBillBatchSet.getMboInstance()");
        // Because orgid is set in the PlusPNewBillBatch constructor, every record this set creates
        // already has it before any other field is filled.
        return new PlusPNewBillBatch(ms);
    }

}
