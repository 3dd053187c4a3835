/* Stand-in for the host platform's field class whose values must exist in another object (a table domain) and which lists them. */
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class MAXTableDomain extends MboValueAdapter
{
    private String objectName;
    private String relationWhere;
    private String listCriteria;
    private String errorGroup = "system";
    private String errorKey = "notvalid";
    private String[] targetKeys;
    private String[] sourceKeys;
    private final java.util.List<String[]> conditionalWheres = new java.util.ArrayList<>();
    private final java.util.Map<String, String[][]> keyMaps = new java.util.HashMap<>();
    private String[] notAllowNull = new String[0];

    public MAXTableDomain(MboValue mbv)
    {
        super(mbv);
    }

    public void setRelationship(String objectName, String where)
    {
        this.objectName = objectName;
        this.relationWhere = where;
    }

    /* Values are checked against, and listed from, the rows of a value list of the domain object (SYNONYMDOMAIN by default). */
    public void setDomainId(String domainId)
    {
        String id = domainId == null ? "" : domainId.toUpperCase().replace("'", "''");
        setRelationship(objectName == null ? "SYNONYMDOMAIN" : objectName, "domainid = '" + id + "' and value = :" + getMboValue().getName());
        setListCriteria("domainid = '" + id + "'");
    }

    /* The list is narrowed by the where clause whenever the named field of this object has a value. */
    public void addConditionalListWhere(String attribute, String condition, String where)
    {
        String clause = where.contains("=") || where.contains(":") ? where : condition;
        conditionalWheres.add(new String[] {attribute, clause});
    }

    public void clearConditionalListWhere()
    {
        conditionalWheres.clear();
    }

    /* Fields that a lookup never clears. */
    public void setNotAllowNullAttrs(String[] attributes)
    {
        notAllowNull = attributes;
    }

    /* The fields copied from a looked-up row of the given object. */
    public void setKeyMap(String object, String[] target, String[] source)
    {
        keyMaps.put(object.toUpperCase(), new String[][] {target, source});
    }

    /* The list rows whose key field (the source key paired with this field) matches the value (exactly, or containing it). */
    public MboSetRemote smartFind(String value, boolean exact) throws MXException, RemoteException
    {
        MboSetRemote list = getList();
        if (list != null)
        {
            int key = targetKeys == null ? 0 : Math.max(0, java.util.Arrays.asList(targetKeys).indexOf(getMboValue().getName().toLowerCase()));
            list.setQbe(sourceKeys == null ? getMboValue().getName() : sourceKeys[key], exact ? "=" + value : value);
            list.reset();
        }
        return list;
    }

    public MboSetRemote smartFill(String value, boolean exact) throws MXException, RemoteException
    {
        return smartFind(value, exact);
    }

    public void setListCriteria(String criteria)
    {
        listCriteria = criteria;
    }

    public String getListCriteria()
    {
        return listCriteria;
    }

    public void setErrorMessage(String group, String key)
    {
        errorGroup = group;
        errorKey = key;
    }

    public void setLookupKeyMapInOrder(String[] target, String[] source)
    {
        targetKeys = target;
        sourceKeys = source;
    }

    /* The rows of the domain object that match the relationship, formatted against this field's object. */
    public MboSetRemote getMboSet() throws MXException, RemoteException
    {
        return domainSet(relationWhere);
    }

    private MboSetRemote domainSet(String where) throws MXException, RemoteException
    {
        Mbo mbo = getMboValue().getMbo();
        MboSetRemote set = mbo.getMboServer().getMboSet(objectName, mbo.getUserInfo());
        set.setOwner(mbo);
        set.setRelationship(new SqlFormat(mbo, where).format());
        return set;
    }

    /* A non-empty value must match a row of the domain object. */
    public void validate() throws MXException, RemoteException
    {
        if (objectName == null || getMboValue().isNull())
        {
            return;
        }
        if (getMboSet().isEmpty())
        {
            throw new MXApplicationException(errorGroup, errorKey, new Object[] {getMboValue().getMboValueInfo().getTitle(), getMboValue().getString()});
        }
    }

    public MboSetRemote getList() throws MXException, RemoteException
    {
        if (objectName == null)
        {
            return null;
        }
        StringBuilder where = new StringBuilder(listCriteria == null || listCriteria.isEmpty() ? "1=1" : "(" + listCriteria + ")");
        for (String[] cw : conditionalWheres)
        {
            if (!getMboValue().getMbo().isNull(cw[0]))
            {
                where.append(" and (").append(cw[1]).append(')');
            }
        }
        return domainSet(where.toString());
    }

    public boolean hasList()
    {
        return objectName != null;
    }

    /* Copies the mapped source fields of the chosen row into this object's target fields. */
    public void setValueFromLookup(MboRemote source) throws MXException, RemoteException
    {
        String[][] map = keyMaps.get(source.getName());
        String[] target = map != null ? map[0] : targetKeys == null ? new String[] {getMboValue().getName()} : targetKeys;
        String[] from = map != null ? map[1] : sourceKeys == null ? new String[] {getMboValue().getName()} : sourceKeys;
        for (int i = 0; i < target.length; i++)
        {
            if (!source.isNull(from[i]) || !java.util.Arrays.asList(notAllowNull).contains(target[i]))
            {
                getMboValue().getMbo().setValue(target[i], source.getString(from[i]));
            }
        }
    }
}
