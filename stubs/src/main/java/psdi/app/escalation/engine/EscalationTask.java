/* Stand-in for the host platform's escalation task: runs an escalation instance on the records its condition matches. */
package psdi.app.escalation.engine;

import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import psdi.common.action.Action;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXSystemException;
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

    /* For each escalation of the instance, runs its points on each record of its object that meets its condition, then saves the records. */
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
            MboSetRemote points = esc.getMboSet("ESCREFPOINT");
            for (int r = 0; records.getMbo(r) != null; r++)
            {
                for (int p = 0; points.getMbo(p) != null; p++)
                {
                    runPoint(points.getMbo(p), records.getMbo(r));
                }
            }
            records.save();
            if (logger != null)
            {
                logger.debug(taskName + " " + instanceName + ": " + records.count() + " record(s) escalated by " + esc.getString("escalation"));
            }
        }
    }

    /* The point's action runs on the record, and each of its notifications is logged as sent to its role. */
    private void runPoint(MboRemote point, MboRemote record) throws MXException, RemoteException
    {
        MboRemote action = point.isNull("action") ? null : point.getMboSet("ACTION").getMbo(0);
        if (action != null)
        {
            ((Action) action).executeAction(record);
        }
        MboSetRemote notes = point.getMboSet("ESCNOTIFICATION");
        for (int n = 0; notes.getMbo(n) != null; n++)
        {
            MboRemote note = notes.getMbo(n);
            // This stub only inserts a commlog row for each notification, with the role id as the
            // recipient; on the platform, escalation notifications send the communication through
            // their template to the people the role resolves to.
            String sql = "insert into commlog (ownertable, ownerid, sendto, subject, message, createdate) values (?, ?, ?, ?, ?, ?)";
            try (PreparedStatement ps = MXServer.getMXServer().getDBConnection().prepareStatement(sql))
            {
                ps.setString(1, record.getName());
                ps.setLong(2, record.getUniqueIDValue());
                ps.setString(3, note.getString("roleid"));
                ps.setString(4, note.getString("subject"));
                ps.setString(5, note.getString("message"));
                ps.setTimestamp(6, new java.sql.Timestamp(MXServer.getMXServer().getDate().getTime()));
                ps.executeUpdate();
            }
            catch (SQLException e)
            {
                throw new MXSystemException("system", "sql", new Object[] {"commlog"}, e);
            }
        }
    }
}
