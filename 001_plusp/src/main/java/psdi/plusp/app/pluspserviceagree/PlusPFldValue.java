/*
 * Works out which domain the value attribute of an applies-to condition belongs to, using the
 * owner's objectname and its PLUSPAPPLFLD definition, and switches the lookup to that domain.
 * determineIfHasValueList runs in the constructor and again before each getList, smartFill and
 * validate. As a result, the relationship, list criteria, domain id, objectName and hasValuelist
 * are refreshed from current data each time. When no domain is found, the lookup points at a
 * criterion that matches nothing and validation is skipped.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusPFldValue extends MAXTableDomain {

    /**
     * Name of the domain table in use, such as NUMERICDOMAIN; smartFill reads it.
     */
    String objectName = "SYNONYMDOMAIN";
    
    public PlusPFldValue(MboValue mbv)
        throws RemoteException, MXException
    {
        super(mbv);
        // This runs before the key maps below are registered, and the field initializers have
        // already run by this point.
        this.determineIfHasValueList();
        String targets[] = {
            "value"
        };
        String fields[] = {
            "value"
        };
        // Each of these three domain tables maps its value column onto value.
        setKeyMap("SYNONYMDOMAIN", targets, fields);
        setKeyMap("ALNDOMAIN", targets, fields);
        setKeyMap("NUMERICDOMAIN", targets, fields);
        
    }

    /**
     * Java runs this initializer before the constructor body, so the false here does not undo the
     * result of the constructor's call.
     */
    boolean hasValuelist = false;
    
    private String determineIfHasValueList()
        throws RemoteException, MXException
    {
        hasValuelist = false;
        // The field's record must be an applies-to condition or the cast fails. With no owner,
        // hasValuelist stays false, the relationship is left as it was, and null is returned.
        PlusPAppliesToCondRemote condition = (PlusPAppliesToCondRemote)getMboValue().getMbo();
        MboRemote appToMbo = condition.getOwner();
        if(appToMbo == null)
            return null;
        String objectname = appToMbo.getString("objectname");
        MboSetRemote appToFldSet = condition.getMboSet("PLUSPAPPLFLD");
        // Only the first PLUSPAPPLFLD row whose object equals the owner's objectname is used.
        SqlFormat objectSqf = new SqlFormat(condition, "object = :1");
        objectSqf.setObject(1, "PLUSPAPPLFLD", "OBJECT", objectname);
        appToFldSet.setWhere(objectSqf.format());
        appToFldSet.reset();
        String domainid = null;
        MboRemote applToFld = appToFldSet.getMbo(0);
        // A filled targetcolumn_1 names an attribute of the owner object directly; otherwise the
        // relationship chain is walked from level 1.
        if(applToFld != null)
            if(!applToFld.isNull("targetcolumn_1"))
                domainid = getDomainID(objectname, applToFld.getString("targetcolumn_1"));
            else
                domainid = deepRetrieveDomainID(applToFld, 1, objectname);
        if(domainid == null || domainid.trim().equals(""))
        {
            objectName = "SYNONYMDOMAIN";
            // The condition 1=2 matches no row, so the lookup and the lookup-based validation both
            // come up empty.
            setRelationship("SYNONYMDOMAIN", "1=2");
            setListCriteria("1=2");
            setDomainId(null);
        } else
        {
            hasValuelist = true;
            // get domaintype of domainid
            Mbo mbo = getMboValue().getMbo();
            SqlFormat domainSqf = new SqlFormat(mbo, "domainid = :1");
            domainSqf.setObject(1, "MAXDOMAIN", "DOMAINID", domainid);
            String domainWhere = domainSqf.format();
            MboSetRemote mboset = mbo.getMboSet("$domaintype", "MAXDOMAIN", domainWhere);
            MboRemote maxdm = mboset.getMbo(0);
            // The domaintype followed by DOMAIN names the table, e.g. ALN gives ALNDOMAIN, and the
            // same domainid clause serves as both relationship and list criteria.
            setRelationship((new StringBuffer()).append(maxdm.getString("domaintype")).append("DOMAIN").toString(), domainWhere);
            objectName = (new StringBuffer()).append(maxdm.getString("domaintype")).append("DOMAIN").toString();
            setListCriteria(domainWhere);
            setDomainId(domainid);
        }
        return domainid;
    }

    public MboSetRemote getList()
        throws MXException, RemoteException
    {
        determineIfHasValueList();
        MboSetRemote valuelist = super.getList();
        return valuelist;
    }

    private String deepRetrieveDomainID(MboRemote applToFld, int retrievalNumber, String objectname)
        throws RemoteException, MXException
    {
        // At most levels 1 to 3 are tried; beyond that, null means no domain was found.
        if(retrievalNumber > 3)
            return null;
        String targetCAttr = (new StringBuffer("targetcolumn_")).append(retrievalNumber).toString();
        String childAttr = (new StringBuffer("child_")).append(retrievalNumber).toString();
        String parentAttr = (new StringBuffer("parent_")).append(retrievalNumber).toString();
        String relShipAttr = (new StringBuffer("relationship_")).append(retrievalNumber).toString();
        String parent = applToFld.getString(parentAttr);
        String relationship = applToFld.getString(relShipAttr);
        String child = applToFld.getString(childAttr).toUpperCase();
        SqlFormat relSqf = new SqlFormat(applToFld, "name = :1 and parent = :2");
        relSqf.setObject(1, "MAXRELATIONSHIP", "NAME", relationship);
        relSqf.setObject(2, "MAXRELATIONSHIP", "PARENT", parent);
        MboSetRemote mboSet = applToFld.getMboSet((new StringBuffer("$MaxRelationship")).append(retrievalNumber).toString(), "MAXRELATIONSHIP", relSqf.format());
        MboRemote maxRelationship = mboSet.getMbo(0);
        // A level is accepted only when the relationship exists, its parent equals the current
        // object, its child equals child_n uppercased, and targetcolumn_n is set. Otherwise the
        // walk moves to the next level with child_n as the object, e.g. level 2 is checked against
        // child_1.
        if(maxRelationship == null || !parent.equals(objectname) || !maxRelationship.getString("child").equals(child) || applToFld.isNull(targetCAttr))
        {
            String nextObject = child;
            retrievalNumber++;
            return deepRetrieveDomainID(applToFld, retrievalNumber, nextObject);
        } else
        {
            String column = applToFld.getString(targetCAttr);
            // The domain comes from the MAXATTRIBUTE row of the object reached at this level.
            String domainid = getDomainID(objectname, column);
            return domainid;
        }
    }

    private String getDomainID(String objectname, String attributename)
        throws RemoteException, MXException
    {
        SqlFormat attrSqf = new SqlFormat(getMboValue().getMbo(), "objectname = :1 and attributename = :2");
        attrSqf.setObject(1, "MAXATTRIBUTE", "OBJECTNAME", objectname);
        attrSqf.setObject(2, "MAXATTRIBUTE", "ATTRIBUTENAME", attributename);
        MboSetRemote mboSet = getMboValue().getMbo().getMboSet("$MaxAttribute", "MAXATTRIBUTE", attrSqf.format());
        // An attribute with no MAXATTRIBUTE row gives null, which leads to the no-list branch.
        if(!mboSet.isEmpty())
        {
            MboRemote attribute = mboSet.getMbo(0);
            return attribute.getString("domainid");
        } else
        {
            return null;
        }
    }

    public MboSetRemote smartFill(String value, boolean exact)
        throws MXException, RemoteException
    {
        determineIfHasValueList();
        // Without a list, null is returned; numeric domains always match exactly, whatever the
        // caller passed.
        return hasValuelist ? super.smartFill(value, "NUMERICDOMAIN".equalsIgnoreCase(objectName) ? true : exact) : null;
    }

    /**
     * The value is only validated when a value list exists.
     */
    public void validate()
        throws MXException, RemoteException
    {
        determineIfHasValueList();
        if(hasValuelist)
            super.validate();
    }

    /**
     * The empty body means a call here does nothing.
     */
    public void chooseActualDomainValues()
        throws MXException, RemoteException
    {
    }
    
}
