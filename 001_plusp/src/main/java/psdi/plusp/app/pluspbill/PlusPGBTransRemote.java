/*
 * Remote view of a billing transaction line, exposing price schedule apply and deselect, line
 * repricing, and lookup of the child fixed-price line.
 */
package psdi.plusp.app.pluspbill;

public interface PlusPGBTransRemote extends psdi.mbo.MboRemote
{

    public abstract void applyPS()
        throws psdi.util.MXException, java.rmi.RemoteException;

    public abstract void deselectPS()
        throws psdi.util.MXException, java.rmi.RemoteException;

    public abstract void updateLinePrice()
        throws java.rmi.RemoteException, psdi.util.MXException;

    public abstract psdi.mbo.MboRemote getChild(psdi.mbo.MboSetRemote mboset)
        throws psdi.util.MXException, java.rmi.RemoteException;
}
