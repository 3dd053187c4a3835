package psdi.plusp.app.pluspbill;

/**
 * Remote interface of PlusPPreBillLineSet.
 */
public interface PlusPPreBillLineSetRemote extends PlusPBillLineSetRemote
{
}
