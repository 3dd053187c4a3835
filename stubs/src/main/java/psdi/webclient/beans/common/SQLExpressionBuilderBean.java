/* Stand-in for the host platform's web UI expression builder dialog: the SQL typed by the user goes back to the parent's attribute. */
package psdi.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class SQLExpressionBuilderBean extends DataBean
{
    public MboRemote getExpressionBuilderMbo() throws MXException, RemoteException
    {
        return getMbo();
    }

    /**
     * Writes the built expression (usersql) into the parent's return attribute.
     */
    public void setExpression(MboRemote expressionMbo) throws MXException, RemoteException
    {
        if (parent != null && parent.getReturnAttribute() != null)
            parent.setValue(parent.getReturnAttribute(), expressionMbo.getString("usersql"));
    }
}
