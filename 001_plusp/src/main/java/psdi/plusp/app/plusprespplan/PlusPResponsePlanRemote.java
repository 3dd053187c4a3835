/*
 * Remote calls of a response plan, built on the service agreement remote interface: a status
 * change with date and memo, a check of one field value, and enabling calendar fields.
 */
package psdi.plusp.app.plusprespplan;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboValue;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementRemote;
import psdi.util.MXException;

/**
 * Remote interface of PlusPResponsePlan, a response plan.
 */
public interface PlusPResponsePlanRemote extends PlusPServiceAgreementRemote
{
    public void changeStatus(String newStatus, Date date, String memo) throws MXException, RemoteException;

    public void validateAgainstAppliesTo(MboValue mbovalue) throws MXException, RemoteException;

    public void enableCalendarFields() throws RemoteException, MXException;
}
