/* Stand-in for the host platform's SLA helpers: object base types, target date fields of commitments and list clauses. */
package psdi.app.sla;

import psdi.server.MaxVarServiceRemote;
import psdi.server.MXServer;
import psdi.mbo.Mbo;
import java.rmi.RemoteException;

import psdi.app.common.DateUtility;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetInfo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.Translate;
import psdi.util.MXException;

public class SLAUtil
{
    public static boolean isNull(String s)
    {
        return s == null || s.trim().isEmpty();
    }

    public static MboSetInfo getLocalMboSetInfo(MboRemote mbo) throws RemoteException
    {
        return mbo.getThisMboSet().getMboSetInfo();
    }

    /* The object the given one is based on (itself when it extends none). */
    public static String getSuperType(Mbo mbo)
    {
        return mbo.getMboSetInfo().getBaseMboInfo().getObjectName();
    }

    public static String getUniqueKeyFieldName(MboSetInfo info)
    {
        return info.getUniqueIDName();
    }

    /* attr in (list), the list being a comma separated list of quoted values. */
    public static String getInPhrase(String attribute, String list)
    {
        return attribute + " in (" + (isNull(list) ? "''" : list) + ")";
    }

    /* attr not in (the values of setAttr over the rows of the set), or an always-true clause for an empty set. */
    public static String buildExcludingWhere(String attribute, String setAttribute, MboSetRemote set) throws MXException, RemoteException
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; set.getMbo(i) != null; i++)
        {
            sb.append(sb.length() == 0 ? "" : ",").append('\'').append(set.getMbo(i).getString(setAttribute).replace("'", "''")).append('\'');
        }
        return sb.length() == 0 ? "1=1" : attribute + " not in (" + sb + ")";
    }

    /* The target date field that a commitment type (internal value) sets on a ticket or work order; null for other types and objects. */
    public static String getTargetFieldName(String mboType, MboRemote commitment, Translate tr) throws MXException, RemoteException
    {
        String type = tr.toInternalString("COMMITMENTTYPE", commitment.getString("type"));
        String key = mboType.toUpperCase() + "." + (type == null ? commitment.getString("type") : type);
        return java.util.Map.of("TICKET.CONTACT", "targetcontactdate", "TICKET.RESPONSE", "targetstart", "TICKET.RESOLUTION", "targetfinish",
                "WORKORDER.RESPONSE", "targstartdate", "WORKORDER.RESOLUTION", "targcompdate").get(key);
    }

    /* Positive when the first commitment is the more stringent (its time is the shorter), negative when the second is; one without a value never is. */
    public static int compareCommitment(MboRemote c1, MboRemote c2, Translate tr) throws MXException, RemoteException
    {
        if (c1.isNull("value") || c2.isNull("value"))
        {
            return Boolean.compare(c2.isNull("value"), c1.isNull("value"));
        }
        return Double.compare(minutes(c2, tr), minutes(c1, tr));
    }

    /* The commitment's time in minutes; its unit is read through the list, or as stored when the list lacks it. */
    private static double minutes(MboRemote c, Translate tr) throws MXException, RemoteException
    {
        String uom = tr.toInternalString("SLACOMMITMENTSUOM", c.getString("unitofmeasure"));
        return DateUtility.convertToMinutes(c.getDouble("value"), uom == null ? c.getString("unitofmeasure") : uom);
    }

    public static boolean singleSLA(Mbo mbo) throws MXException, RemoteException
    {
        return maxVarIsOne(mbo, "APPLYSINGLESLA");
    }

    public static boolean useRanking(Mbo mbo) throws MXException, RemoteException
    {
        return maxVarIsOne(mbo, "USESLARANKING");
    }

    /* The variable for the object's organization or site (by its maxvartype) equals 1. */
    private static boolean maxVarIsOne(Mbo mbo, String name) throws MXException, RemoteException
    {
        MaxVarServiceRemote mv = MXServer.getMXServer().getMaxVar();
        String type = mv.getMaxVarType(name);
        String where = type.equalsIgnoreCase("ORG") ? mbo.getString("orgid") : type.equalsIgnoreCase("SITE") ? mbo.getString("siteid") : "";
        return mv.getInt(name, where) == 1;
    }
}
