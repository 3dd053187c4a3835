/* Stand-in for the host platform's ticket template: the values a ticket takes when the template is applied to it. */
package psdi.app.ticket;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class TKTemplate extends Mbo implements TKTemplateRemote
{
    public TKTemplate(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
