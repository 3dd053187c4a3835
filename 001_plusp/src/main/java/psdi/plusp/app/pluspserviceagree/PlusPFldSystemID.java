/*
 * Validates a system id against LOCSYSTEM rows of the record's site. Its lookup lists only systems
 * found among the ancestors of the record's location. On init, the field gets flag 7L unless
 * includechildren is true.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldSystemID extends MAXTableDomain {

    public PlusPFldSystemID(MboValue mbv)
        throws RemoteException, MXException
    {
        super(mbv);
        setRelationship("LOCSYSTEM", "siteid = :siteid and systemid = :systemid");
        // The locancestor subquery keeps only systems that hold the record's location.
        setListCriteria("siteid = :siteid and systemid in (select systemid from locancestor where location = :location)");
        
        String args1[] = {"systemid"};
        String args2[] = {"systemid"};
        setLookupKeyMapInOrder(args1, args2);
    }


	public void init()
		throws MXException, RemoteException
	{
		super.init();
		
		// This runs after the base init, so the flag set here is not overwritten by it.
		setReadOnlyIfNotIncludeChildren();
	}

	private void setReadOnlyIfNotIncludeChildren()
		throws MXException, RemoteException
	{
		// the field is read-only unless includechildren is set
		boolean setReadOnly = !getMboValue("includechildren").getBoolean();
		getMboValue().setFlag(7L, setReadOnly);
	}



   
}
