/* Stand-in for the host platform's planned labor line of a work order object. */
package psdi.app.workorder;

import psdi.util.MXException;
import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class WPLabor extends Mbo implements WPLaborRemote
{
    public WPLabor(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    /* Line cost = hours x rate; the line cost's field class acts on it. */
    protected void setLineCost() throws MXException, RemoteException
    {
        setValue("linecost", getDouble("laborhrs") * getDouble("rate"), NOACCESSCHECK);
    }

    public void refreshRate() throws MXException, RemoteException
    {
        setLineCost();
    }
}
