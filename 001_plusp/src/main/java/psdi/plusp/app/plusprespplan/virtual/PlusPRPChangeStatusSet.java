/*
 * Set behind the response-plan status-change dialog. Its rows are PlusPRPChangeStatus records.
 * getMboIntoSet loads the PLUSPRESPPLAN records whose sanum matches a given record, and
 * changeMboStatus applies the dialog's status and date to each plan passed to it.
 */
package psdi.plusp.app.plusprespplan.virtual;

import java.rmi.RemoteException;

import psdi.app.common.virtual.ChangeStatusSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plusp.app.plusprespplan.PlusPResponsePlanRemote;
import psdi.util.MXException;

public class PlusPRPChangeStatusSet extends ChangeStatusSet implements PlusPRPChangeStatusSetRemote {
    
    private boolean deactivateEsc = false;

    public PlusPRPChangeStatusSet(MboServerInterface ms) throws MXException, RemoteException {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusPRPChangeStatus(ms);
    }

    protected MboSetRemote getMboIntoSet(MboRemote mbo) throws MXException, RemoteException {
        // The :sanum binding is read from the passed record, so the set holds the response plans
        // that share that record's sanum.
        MboSetRemote changeAssetSet = getMboServer().getMboSet("PLUSPRESPPLAN", getUserInfo());
        SqlFormat sqf = new SqlFormat(mbo, "sanum = :sanum");
        changeAssetSet.setWhere(sqf.format());
        return changeAssetSet;
    }

    /**
     * rp must implement PlusPResponsePlanRemote; any other record type fails the cast with a
     * ClassCastException.
     */
    protected void changeMboStatus(MboRemote rp, MboRemote param) throws MXException, RemoteException {
        // The status and date come from the dialog record, and the plan's own changeStatus is
        // called with no memo.
        String status = param.getString("status");
        ((PlusPResponsePlanRemote)rp).changeStatus(status, param.getDate("changedate"), null);
    }
}
