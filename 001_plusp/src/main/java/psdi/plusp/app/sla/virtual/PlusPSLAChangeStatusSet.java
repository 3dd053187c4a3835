/*
 * Server-side set for SLA status changes that adds no behaviour of its own and only passes the
 * server interface to the inherited constructor.
 */
package psdi.plusp.app.sla.virtual;

import java.rmi.RemoteException;

import psdi.app.sla.virtual.SLAChangeStatusSet;
import psdi.app.sla.virtual.SLAChangeStatusSetRemote;
import psdi.mbo.MboServerInterface;
import psdi.util.MXException;

public class PlusPSLAChangeStatusSet extends SLAChangeStatusSet implements
		SLAChangeStatusSetRemote
{
	public PlusPSLAChangeStatusSet(MboServerInterface ms) throws MXException,
			RemoteException 
	{
		super(ms);
	}
}
