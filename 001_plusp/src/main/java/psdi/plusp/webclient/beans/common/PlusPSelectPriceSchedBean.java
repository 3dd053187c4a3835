/*
 * Lookup bean that lists the price schedules for the record two bean levels up and applies the one
 * the user picks. The list shows either all schedules that match that record or a narrower set
 * from PlusPAgreementFinder, depending on whether plusppsfilter is 'ALL'. getMboSetRemote rebuilds
 * the list only when the wanted mode differs from the one last built, refreshPS rebuilds it when
 * the filter changes, and selectrecord applies the chosen schedule and closes the dialog.
 */
package psdi.plusp.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusp.app.pluspcustagree.PlusPAgreementFinder;
import psdi.plusp.app.pluspcustagree.PlusPPriceSchedSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.beans.LookupBean;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusPSelectPriceSchedBean extends LookupBean
{
    /**
     * showAll is the mode wanted and fetchedAll the mode the set was last built for; starting them
     * unequal forces a build on the first getMboSetRemote call.
     */
    protected boolean showAll = false;
    protected boolean fetchedAll = true;


    public MboSetRemote getMboSetRemote()
        throws MXException, RemoteException
    {
        if(fetchedAll != showAll)
        {

            if (parent != null)
            {
                // The mode comes from plusppsfilter on the grandparent bean, as refreshPS reads it.
                showAll = getParent().getParent().getString("plusppsfilter").equalsIgnoreCase("ALL");

                setMboName("PLUSPPRICESCHED");

                MboRemote parentMbo = parent.getParent().getMbo();
                // With no owner record the set is returned unbuilt and fetchedAll is left
                // unchanged, so the next call tries again.
                if (parentMbo == null)
                {
                    return mboSetRemote;
                }

                // This call also creates mboSetRemote on first use, so it has to come before the
                // where clause is set on it.
                String whereClause = getPriceSchedWhereClause(parentMbo, showAll);
                mboSetRemote.setWhere(whereClause);
                mboSetRemote.setOrderBy("ranking");
                mboSetRemote.reset();

                // Recording the mode just built makes later calls skip the rebuild until showAll
                // changes.
                fetchedAll = showAll;

                setCurrentRow(0);
            }
        }
        return mboSetRemote;
    }

    /**
     * The clause for all schedules comes from a temporary set. In ALL mode that clause is returned
     * as it is. In filtered mode mboSetRemote is first loaded with it, ordered by ranking, and the
     * finder then derives the narrower clause from that set. On first use this also creates the
     * lookup set and makes parent return sanum.
     */
    protected String getPriceSchedWhereClause(MboRemote parentMbo, boolean showAll)
        throws MXException, RemoteException
    {
        String whereClause = "";

        PlusPPriceSchedSetRemote mboSetPSTemp = (PlusPPriceSchedSetRemote) parentMbo.getMboSet("$" + parentMbo.getName() +
                                                                                                "_PRICESCHED_TEMP",
                                                                                                "PLUSPPRICESCHED",
                                                                                                "");
        String whereClauseAll = mboSetPSTemp.getWhereClause(parentMbo);

        if(mboSetRemote == null)
        {
            parent.setReturnAttribute("sanum");
            mboSetRemote = parentMbo.getMboSet("$" + parentMbo.getName() + "_PLUSPPRICESCHED", "PLUSPPRICESCHED", "");
        }

        if (!showAll)
        {
            mboSetRemote.setWhere(whereClauseAll);
            mboSetRemote.setOrderBy("ranking");
            mboSetRemote.reset();

            PlusPAgreementFinder finder = new PlusPAgreementFinder();
            whereClause = finder.getFilteredWhereClause(mboSetRemote, parentMbo, "");
        }
        else
        {
            whereClause = whereClauseAll;
        }
        return whereClause;
    }

    /**
     * Rebuilds only when the filter mode changed and the set already exists; with no owner record
     * the clause ' 1=2 ' matches no rows, giving an empty list. showAll is updated and the change
     * and refresh events fire even when nothing was rebuilt.
     */
    public int refreshPS()
        throws MXException, RemoteException
    {
        DataBean bean = getParent().getParent();
        boolean all = bean.getString("plusppsfilter").equalsIgnoreCase("ALL");
        if(all != showAll && mboSetRemote != null)
        {
            showAll = all;

            String whereClause = " 1=2 ";
            MboRemote parentMbo = parent.getParent().getMbo();
            if (parentMbo != null)
            {
                whereClause = getPriceSchedWhereClause(parentMbo, showAll);
            }

            mboSetRemote.setWhere(whereClause);
            mboSetRemote.setOrderBy("ranking");
            mboSetRemote.reset();
            getMboSet();
        }
        showAll = all;
        structureChangedEvent(this);
        dataChangedEvent(this);
        sessionContext.queueRefreshEvent();
        return EVENT_HANDLED;

    }

    /**
     * checkConditions and applyPS act on the owner record, so an MXException from them leaves the
     * dialog open. A row with no Mbo still closes the dialog without applying anything.
     */
    public int selectrecord()
        throws MXException
    {
        WebClientEvent event = this.sessionContext.getCurrentEvent();
        int row = getRowIndexFromEvent(event);

        try {
            MboRemote ps = getMbo(row);
            if(ps != null)
            {
                PlusPAgreementFinder finder = new PlusPAgreementFinder();
                MboRemote mboRemote = parent.getParent().getMbo();
                finder.checkConditions(mboRemote);

                finder.applyPS(mboRemote, ps);
                parent.reloadTable();

                setModifyPSFlags(mboRemote);
            }
            Utility.sendEvent(new WebClientEvent("dialogclose", app.getCurrentPageId(), null, sessionContext));
            sessionContext.queueRefreshEvent();
        }
        catch (RemoteException ex)
        {
            handleRemoteException(ex);
        }
        return EVENT_HANDLED;
    }

    /**
     * Hook run after a schedule is applied; it does nothing here, and subclasses can override it.
     */
    protected void setModifyPSFlags(MboRemote mboRemote)
        throws RemoteException, MXException
    {
    }




}
