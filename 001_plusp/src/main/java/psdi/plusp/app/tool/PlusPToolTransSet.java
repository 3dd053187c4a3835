/*
 * Tool transaction set that builds PlusPToolTrans records and keeps any work order owner in
 * woOwner. PlusPToolTrans.save reads woOwner: a billing-line-owned record in a set with a work
 * order owner saves through the inherited path, and otherwise charges the work order named in
 * refwo.
 */
package psdi.plusp.app.tool;

import java.rmi.RemoteException;

import psdi.app.tool.ToolTransSet;
import psdi.app.workorder.WORemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetListenable;
import psdi.util.MXException;

public class PlusPToolTransSet extends ToolTransSet implements PlusPToolTransSetRemote, MboSetListenable
{
    public PlusPToolTransSet(MboServerInterface ms) throws MXException, RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        // The line cost field action and PlusPToolTrans.save cast to these types, so records and
        // sets must come from here.
        return new PlusPToolTrans(ms);
    }

    // Set when the owner of this set is a work order
    WORemote woOwner = null;

    public void setOwner(MboRemote mbo) throws MXException, RemoteException
    {
        // A null or non-work-order owner leaves woOwner as it was.
        super.setOwner(mbo);
        // Only remember work order owners
        if (mbo != null && mbo instanceof WORemote)
            woOwner = (WORemote) mbo;
    }
} // PlusPToolTransSet
