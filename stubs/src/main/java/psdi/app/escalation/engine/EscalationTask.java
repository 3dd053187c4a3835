/* Stand-in for the host platform's escalation task: runs an escalation instance by selecting the records its condition matches. */
package psdi.app.escalation.engine;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.logging.MXLogger;

public class EscalationTask
{
    private MXLogger logger;
    private UserInfo userInfo;

    public void setLogger(MXLogger logger)
    {
        this.logger = logger;
    }

    public void setUserInfo(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    /* Selects, for each escalation of the instance, the records of its object that meet its condition, and logs them. */
    public void performTask(String taskName, String instanceName) throws MXException, RemoteException
    {
        MboSetRemote escalations = MXServer.getMXServer().getMboSet("ESCALATION", userInfo);
        SqlFormat sf = new SqlFormat(userInfo, "instancename = :1");
        sf.setObject(1, "ESCALATION", "instancename", instanceName);
        escalations.setWhere(sf.format());
        for (int i = 0; escalations.getMbo(i) != null; i++)
        {
            MboRemote esc = escalations.getMbo(i);
            MboSetRemote records = MXServer.getMXServer().getMboSet(esc.getString("objectname"), userInfo);
            records.setWhere(esc.getString("condition"));
            if (logger != null)
            {
                logger.debug(taskName + " " + instanceName + ": " + records.count() + " record(s) meet " + esc.getString("escalation"));
            }
        }
    }
}
