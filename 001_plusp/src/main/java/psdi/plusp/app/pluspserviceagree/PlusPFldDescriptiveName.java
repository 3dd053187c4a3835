/*
 * Validates a descriptive name against PLUSPAPPLFLD and copies the chosen descriptivename on
 * lookup. It clears the record's value whenever the name changes and limits the list to entries
 * for the owner's object.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldDescriptiveName extends MAXTableDomain
{
    public PlusPFldDescriptiveName(MboValue mbv)
    {
        super(mbv);
        setRelationship("PLUSPAPPLFLD", "descriptivename=:descriptivename");        
        String[] target = new String[1];
        target[0] = "descriptivename";
        String[] source = new String[1];
        source[0] = "descriptivename";
        setLookupKeyMapInOrder(target, source);
    }
    
    public void action() throws MXException, RemoteException
    {
        super.action();
        // This empties the field, so a value entered under the previous name is not kept with the
        // new one.
        getMboValue("value").setValueNull(3L);
    }
    
    public MboSetRemote getList() throws MXException, RemoteException
    {
        MboRemote owner = getMboValue().getMbo().getOwner();
        if (owner != null)
        {
            // With an owner whose objectname is WORKORDER, the criteria becomes
            // object='WORKORDER'; without an owner, no criteria is set here.
            setListCriteria(new StringBuffer().append("object='").append(owner.getString("objectname")).append("'").toString());
        }
        return super.getList();
    }
}
