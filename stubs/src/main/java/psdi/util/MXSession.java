/* Stand-in for the host platform's client session: the signed-in user, the locale and the server date. */
package psdi.util;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Locale;

import psdi.security.UserInfo;
import psdi.server.MXServer;

public class MXSession
{
    /**
     * One session is shared by the whole JVM, whereas the platform's getSession hands out a new
     * session on each call.
     */
    private static MXSession session;
    private UserInfo userInfo;

    public static synchronized MXSession getSession()
    {
        if (session == null)
        {
            session = new MXSession();
        }
        return session;
    }

    public Date getDate() throws RemoteException
    {
        return MXServer.getMXServer().getDate();
    }

    public Locale getLocale()
    {
        return Locale.getDefault();
    }

    public UserInfo getUserInfo() throws RemoteException
    {
        if (userInfo == null)
        {
            userInfo = MXServer.getMXServer().getSystemUserInfo();
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }
}
