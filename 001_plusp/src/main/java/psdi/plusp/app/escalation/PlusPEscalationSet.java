/*
 * Escalation set whose records are created as PlusPEscalation, so each one gets that class's
 * source-app defaults on add and its on-demand cron handling.
 */
package psdi.plusp.app.escalation;

import java.rmi.RemoteException;

import psdi.app.escalation.EscalationSet;
import psdi.app.escalation.EscalationSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * A custom <b>Escalation</b> set
 */
public class PlusPEscalationSet extends EscalationSet implements EscalationSetRemote
{

	public PlusPEscalationSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PlusPEscalation(ms);
	}
}
