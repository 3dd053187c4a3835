/* Stand-in for the host platform's virtual set showing the lines of one relationship of a work order (and, for the "all" form, of its child work orders); it follows adds and removals through the listener interface. */
package psdi.app.workorder.virtual;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetListenable;
import psdi.mbo.MboSetListener;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class ShowPlanMboSet extends MboSet implements MboSetListener
{
    protected Vector mboVec = new Vector();
    protected int addPosition;
    protected MboRemote currentWO;
    protected String relationship;
    private final boolean withChildren;

    public ShowPlanMboSet(MboRemote owner, String name, String relationship) throws RemoteException
    {
        this(owner, relationship, false);
    }

    ShowPlanMboSet(MboRemote owner, String relationship, boolean withChildren) throws RemoteException
    {
        super(owner.getMboServer());
        this.currentWO = owner;
        this.relationship = relationship;
        this.withChildren = withChildren;
        try
        {
            setMboSetInfo(relationship, owner.getUserInfo());
        }
        catch (MXException e)
        {
            throw new RemoteException("no object " + relationship, e);
        }
    }

    /* The lines are saved with the work order's relationship sets, not through this set. */
    public void saveTransaction(psdi.txn.MXTransaction txn)
    {
    }

    protected List<Mbo> newRowList()
    {
        mboVec = new Vector();
        return mboVec;
    }

    protected void fetch(List<Mbo> into) throws MXException, RemoteException
    {
        addLines(currentWO, into);
        if (withChildren)
        {
            MboSetRemote children = currentWO.getMboSet("$showchildren", "WORKORDER", "parent = :wonum and siteid = :siteid");
            for (int i = 0; children.getMbo(i) != null; i++)
            {
                addLines(children.getMbo(i), into);
            }
        }
    }

    private void addLines(MboRemote wo, List<Mbo> into) throws MXException, RemoteException
    {
        MboSetRemote lines = wo.getMboSet(relationship);
        if (lines instanceof MboSetListenable)
        {
            ((MboSetListenable) lines).addListener(this);
        }
        for (int i = 0; lines.getMbo(i) != null; i++)
        {
            into.add((Mbo) lines.getMbo(i));
        }
    }

    /* A new line is added through the work order's relationship, and this set takes it in at addPosition. */
    public MboRemote addAtIndex(long accessModifier, int index) throws MXException, RemoteException
    {
        addPosition = index < 0 ? rows().size() : index;
        MboRemote line = currentWO.getMboSet(relationship).add(accessModifier);
        addedMbo(line, addPosition);
        return line;
    }

    public void addedMbo(MboRemote mbo, int position) throws MXException, RemoteException
    {
        if (mboVec != null && !mboVec.contains(mbo))
        {
            mboVec.add(Math.min(Math.max(addPosition, 0), mboVec.size()), mbo);
        }
    }

    public void modifiedMbo(MboRemote mbo)
    {
    }

    public void removedMbo(MboRemote mbo, int position)
    {
        if (mboVec != null)
        {
            mboVec.remove(mbo);
        }
    }
}
