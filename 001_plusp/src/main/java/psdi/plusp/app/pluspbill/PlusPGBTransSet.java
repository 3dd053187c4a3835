/*
 * Set of billing transaction lines that builds PlusPGBTrans rows and tells registered
 * MboSetListener objects when a row is added, removed or reported as modified. It also holds an
 * alreadyCallRemovePS flag that callers set and read.
 */
package psdi.plusp.app.pluspbill;

public



class PlusPGBTransSet extends psdi.mbo.MboSet
    implements PlusPGBTransSetRemote, psdi.mbo.MboSetListenable
{

    public PlusPGBTransSet(psdi.mbo.MboServerInterface ms)
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        super(ms);
    }

    protected psdi.mbo.Mbo getMboInstance(psdi.mbo.MboSet ms)
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        return new PlusPGBTrans(ms);
    }

    /**
     * Kept in a HashSet, so a listener registered twice is notified once, and the notification
     * order is unspecified.
     */
    java.util.Set listeners = new java.util.HashSet();

    public void addListener(psdi.mbo.MboSetListener l)
    {
        listeners.add(l);
    }

    public void removeListener(psdi.mbo.MboSetListener l)
    {
        listeners.remove(l);
    }

    public void reportModifiedMbo(psdi.mbo.MboRemote modifiedMbo)
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        java.util.Iterator e = listeners.iterator();
        while (e.hasNext()) 
        {
            psdi.mbo.MboSetListener l = (psdi.mbo.MboSetListener)e.next();
            l.modifiedMbo(modifiedMbo);
        }
    }

    public psdi.mbo.MboRemote addAtIndex(long accessModifier, int index)
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        // Listeners are told after the parent add, and they get the cursor position rather than
        // the requested index.
        psdi.mbo.MboRemote mbo = super.addAtIndex(accessModifier, index);
        java.util.Iterator e = listeners.iterator();
        while (e.hasNext()) 
        {
            psdi.mbo.MboSetListener l = (psdi.mbo.MboSetListener)e.next();
            l.addedMbo(mbo, getCurrentPosition());
        }
        return mbo;
    }

    public void remove(psdi.mbo.MboRemote mbo)
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        // Listeners are told after the parent removal, and they get the cursor position as it
        // stands after removal.
        super.remove(mbo);
        java.util.Iterator e = listeners.iterator();
        while (e.hasNext()) 
        {
            psdi.mbo.MboSetListener l = (psdi.mbo.MboSetListener)e.next();
            l.removedMbo(mbo, getCurrentPosition());
        }
    }

    /**
     * Defaults to false and changes only through the setter; this set never reads it for its own
     * logic.
     */
    private boolean alreadyCallRemovePS = false;

    public void setAlreadyCallRemovePS(boolean value)
        throws java.rmi.RemoteException
    {
        alreadyCallRemovePS = value;
    }

    public boolean isAlreadyCallRemovePS()
    {
        return alreadyCallRemovePS;
    }

}
