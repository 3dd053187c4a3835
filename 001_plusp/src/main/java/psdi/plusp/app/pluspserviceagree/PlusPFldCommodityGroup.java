/*
 * Restricts the commodity group lookup to groups flagged as services whose servicetype is an
 * internal value of BOTH or PROVIDE in synonymdomain.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;

public class PlusPFldCommodityGroup extends psdi.plusp.app.pluspcustagree.PlusPFldCommodityGroup
{
    public PlusPFldCommodityGroup(MboValue mbv) throws RemoteException
    {
    	// filtering the service group list browser
    	super(mbv, null, "isservice = :yes and servicetype in (select maxvalue from synonymdomain where value ='BOTH' or value='PROVIDE')");
    }
}
