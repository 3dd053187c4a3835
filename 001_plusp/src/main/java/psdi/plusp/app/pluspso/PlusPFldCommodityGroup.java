/*
 * Field class for the commodity group: it checks the value against service commodities with no
 * parent whose servicetype is BOTH or PROVIDE, and when the group changes it clears a commodity
 * that is not a child of the new group.
 */
package psdi.plusp.app.pluspso;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusPFldCommodityGroup extends MAXTableDomain {
    
	public PlusPFldCommodityGroup(MboValue mbv) throws MXException {
		super(mbv);
		setRelationship("COMMODITIES", "commodity = :commoditygroup");
        // get servicetype synonym objects
        String type[] = {"BOTH","PROVIDE"};
        // Turns the internal BOTH and PROVIDE values into the external list that is spliced into
        // the list criteria below.
        String typecodes = getTranslator().toExternalList("SERVICETYPE", type, mbv.getMbo());
        // build list criteria
        String listcrit = "parent is null and isservice=:yes and servicetype in (" + typecodes + ")";
        // apply listcriteria
        setListCriteria(listcrit);
        // set lookupkeymap
        String target[] = {"commoditygroup"};
        String source[] = {"commodity"};
        setLookupKeyMapInOrder(target, source);
        // replace default error 
        setErrorMessage("commodity","invalidgroup");
	}
	
	public void action() throws MXException, RemoteException
	{
        // get mbo 
        MboRemote mbo = getMboValue().getMbo();
        // if commoditygroup empty then clear commodity
        if (mbo.isNull("commoditygroup"))
        {
            // An empty group always empties the commodity as well.
            mbo.setValueNull("commodity",11L);
        }
        // otherwise, if commodity is not null
        else if (!mbo.isNull("commodity"))
        {
            // verify that it is a child of commodity group
            SqlFormat sqf = new SqlFormat(mbo, "parent=:1 and commodity=:2");
            // Example: group G1 with commodity C5 keeps C5 only if COMMODITIES has a row with
            // parent G1 and commodity C5; a null or empty result sets commodity to null.
            sqf.setObject(1, "COMMODITIES", "PARENT", mbo.getString("commoditygroup"));
            sqf.setObject(2, "COMMODITIES", "COMMODITY", mbo.getString("commodity"));
            String whereclause = sqf.format();
            MboSetRemote commset = (MboSetRemote) mbo.getMboSet("$$ticket-commodity", "COMMODITIES", whereclause);
            if ( (commset == null) || (commset.isEmpty()) )
            {
                mbo.setValueNull("commodity",11L);
            }
        }
	}

}
