/* Stand-in for the host platform's work order object. */
package psdi.app.workorder;

import psdi.util.MXException;
import psdi.mbo.SqlFormat;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboRemote;
import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.StatusHandler;
import psdi.mbo.StatefulMbo;

public class WO extends StatefulMbo implements WORemote
{
    public WO(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    private static final String[][] SHOW_LINES = {{"SHOWPLANLABOR", "WPLABOR"}, {"SHOWPLANMATERIAL", "WPMATERIAL"},
        {"SHOWPLANSERVICE", "WPSERVICE"}, {"SHOWPLANTOOL", "WPTOOL"}, {"SHOWACTUALLABOR", "LABTRANS"},
        {"SHOWACTUALMATERIAL", "MATUSETRANS"}, {"SHOWACTUALSERVICE", "SERVRECTRANS"}, {"SHOWACTUALTOOL", "TOOLTRANS"}};
    private final java.util.Map<String, MboSetRemote> shown = new java.util.HashMap<>();

    /* The planned and actual lines shown (SHOWPLAN..., SHOWACTUAL...): a set built once that follows the lines' relationship. */
    public MboSetRemote getMboSet(String name) throws MXException, RemoteException
    {
        for (String[] s : SHOW_LINES)
        {
            if (s[0].equalsIgnoreCase(name))
            {
                MboSetRemote set = shown.get(s[0]);
                if (set == null)
                {
                    set = s[0].startsWith("SHOWPLAN") ? new psdi.app.workorder.virtual.ShowPlanMboSet(this, s[0], s[1])
                            : new psdi.app.workorder.virtual.ShowActualMboSet(this, s[0], s[1]);
                    set.setOwner(this);
                    shown.put(s[0], set);
                }
                return set;
            }
        }
        return super.getMboSet(name);
    }

    protected StatusHandler getStatusHandler()
    {
        return new StatusHandler(this);
    }

    /* The status history, where the object has one (WOSTATUS). */
    protected psdi.mbo.MboSetRemote getStatusHistory() throws MXException, RemoteException
    {
        return getMboSetInfo().getRelationInfo("WOSTATUS") == null ? null : getMboSet("WOSTATUS");
    }

    public String getStatusListName()
    {
        return "WOSTATUS";
    }

    private MboRemote findWO(String name, String where, String value) throws MXException, RemoteException
    {
        SqlFormat sf = new SqlFormat(this, where);
        sf.setObject(1, "WORKORDER", "wonum", value);
        return getMboSet(name, "WORKORDER", sf.format()).getMbo(0);
    }

    /* The work order of the given number in this work order's site. */
    public WORemote getWOforWonum(String wonum) throws MXException, RemoteException
    {
        return wonum.equals(getString("wonum")) ? this : (WORemote) findWO("$wonum_" + wonum, "wonum = :1 and siteid = :siteid", wonum);
    }

    /* The task of this work order with the given task id. */
    public WORemote getWOforTask(String taskId) throws MXException, RemoteException
    {
        SqlFormat sf = new SqlFormat(this, "parent = :wonum and siteid = :siteid and taskid = :1");
        sf.setObject(1, "WORKORDER", "taskid", taskId);
        return (WORemote) getMboSet("$task_" + taskId, "WORKORDER", sf.format()).getMbo(0);
    }

    /* This work order or its child with the given number, or null. */
    public MboRemote getWoFromCombined(String wonum) throws MXException, RemoteException
    {
        return wonum.equals(getString("wonum")) ? this : findWO("$child_" + wonum, "wonum = :1 and parent = :wonum and siteid = :siteid", wonum);
    }

    /* Fills the location from the asset when only the asset is given. */
    public void applyAssetLoc(boolean calcSafetyPlan) throws MXException, RemoteException
    {
        if (!isNull("assetnum") && isNull("location"))
        {
            MboRemote asset = getMboSet("$asset", "ASSET", "assetnum = :assetnum and siteid = :siteid").getMbo(0);
            if (asset != null)
            {
                setValue("location", asset.getString("location"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
            }
        }
    }

    /* A copy is a new work order: it keeps the number and status its add() gave it. */
    protected boolean skipCopyField(psdi.mbo.MboValueInfo mvi) throws RemoteException, MXException
    {
        return java.util.Arrays.asList("WONUM", "STATUS", "STATUSDATE", "HISTORYFLAG").contains(mvi.getName());
    }

    /* Approved once out of waiting-for-approval (and not cancelled). */
    public boolean isApproved() throws MXException, RemoteException
    {
        String s = getInternalStatus();
        return s != null && !s.equals("WAPPR") && !s.equals("CAN");
    }

    /* A closed work order is never being edited as history here. */
    public boolean isWOInEditHist() throws MXException, RemoteException
    {
        // Always false in this stub, even for a work order in history. The platform's work order
        // reports true while a history work order is being edited.
        return false;
    }

    /* The description of the work order's class in the WOCLASS list. */
    public String getWOClassDescription(WORemote wo) throws MXException, RemoteException
    {
        SqlFormat sf = new SqlFormat(this, "domainid = 'WOCLASS' and value = :1");
        sf.setObject(1, "WORKORDER", "woclass", wo.getString("woclass"));
        MboRemote s = getMboSet("$woclass", "SYNONYMDOMAIN", sf.format()).getMbo(0);
        return s == null ? wo.getString("woclass") : s.getString("description");
    }

    /* Adds a tool cost to the actual tool cost of the work order. */
    public void incrActToolCost(double cost, boolean outside) throws MXException, RemoteException
    {
        setValue("acttoolcost", getDouble("acttoolcost") + cost, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
    }
}
