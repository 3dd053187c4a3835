package psdi.plusp.app.pluspbill;

/**
 * Remote interface of PlusPPreBillBatch, a pre-bill batch.
 */
public interface PlusPPreBillBatchRemote extends PlusPBillBatchRemote
{
}
