package psdi.plusp.app.pluspbill;

/**
 * Remote interface of PlusPPreBillLine, a line of a pre-bill batch.
 */
public interface PlusPPreBillLineRemote extends PlusPBillLineRemote
{
}
