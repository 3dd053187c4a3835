/* Stand-in for the host platform's application service: a named service of the server, reached through MXServer.lookup. */
package psdi.server;

import java.rmi.RemoteException;

public class AppService implements AppServiceRemote
{
    private MXServer mxServer;

    public AppService() throws RemoteException
    {
    }

    public AppService(MXServer mxServer) throws RemoteException
    {
        this.mxServer = mxServer;
    }

    public MXServer getMXServer() throws RemoteException
    {
        return mxServer == null ? MXServer.getMXServer() : mxServer;
    }
}
