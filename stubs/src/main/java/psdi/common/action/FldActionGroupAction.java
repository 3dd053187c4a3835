/* Stand-in for the host platform's field class FldActionGroupAction: a group member must be an action. */
package psdi.common.action;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldActionGroupAction extends MAXTableDomain
{
    public FldActionGroupAction(MboValue mbv)
    {
        super(mbv);
        setRelationship("ACTION", "action = :member");
    }
}
