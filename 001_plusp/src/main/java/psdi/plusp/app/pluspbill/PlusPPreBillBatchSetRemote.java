package psdi.plusp.app.pluspbill;

/**
 * Remote interface of PlusPPreBillBatchSet.
 */
public interface PlusPPreBillBatchSetRemote extends PlusPBillBatchSetRemote
{
}
