package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/**
 * Remote interface of PlusPAppliesToCond, a condition an agreement applies to.
 */
public interface PlusPAppliesToCondRemote extends MboRemote
{
    /**
     * The three ways to add a condition: a plain row, a group, or a subgroup.
     */
    public void newRow() throws MXException, RemoteException;

    public void newGroup() throws MXException, RemoteException;

    public void newSubGroup() throws MXException, RemoteException;
}
