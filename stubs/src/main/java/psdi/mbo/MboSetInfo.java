/* Stand-in for the host platform's object metadata: a maxobject row with its attributes and relationships. */
package psdi.mbo;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MboSetInfo implements Serializable
{
    private final String objectName;
    private final String entityName;
    private final String className;
    private final String extendsObject;
    private final boolean persistent;
    final Map<String, MboValueInfo> attributes = new LinkedHashMap<>();
    final Map<String, RelationInfo> relations = new LinkedHashMap<>();
    private final DataDictionary dd;
    String uniqueIdName;
    /* The where clause of a view (maxview) that selects this object's rows from its table, or null. */
    String viewWhere;

    MboSetInfo(DataDictionary dd, String objectName, String entityName, String className, String extendsObject,
            boolean persistent)
    {
        this.dd = dd;
        this.objectName = objectName;
        this.entityName = entityName == null ? objectName : entityName.toUpperCase();
        this.className = className;
        this.extendsObject = extendsObject == null ? null : extendsObject.toUpperCase();
        this.persistent = persistent;
    }

    DataDictionary getDataDictionary()
    {
        return dd;
    }

    public String getObjectName()
    {
        return objectName;
    }

    public String getEntityName()
    {
        return entityName;
    }

    public String getClassName()
    {
        return className;
    }

    public boolean isPersistent()
    {
        return persistent;
    }

    public MboValueInfo getMboValueInfo(String attributeName)
    {
        return attributes.get(attributeName.toUpperCase());
    }

    public MboValueInfo getAttribute(String attributeName)
    {
        return getMboValueInfo(attributeName);
    }

    public Iterator<MboValueInfo> getAttributes()
    {
        return attributes.values().iterator();
    }

    public RelationInfo getRelationInfo(String name)
    {
        return relations.get(name.toUpperCase());
    }

    /* The info of the object this one extends, or this one when it extends none. */
    public MboSetInfo getBaseMboInfo()
    {
        return extendsObject == null ? this : dd.getMboSetInfo(extendsObject);
    }

    boolean isBasedOn(String name)
    {
        return objectName.equalsIgnoreCase(name) || extendsObject != null && getBaseMboInfo().isBasedOn(name);
    }

    /* The unique id attribute: maxtable.uniquecolumnname of the table, else the table name with an ID suffix, if present. */
    public String getUniqueIDName()
    {
        String name = uniqueIdName == null ? entityName + "ID" : uniqueIdName;
        return attributes.containsKey(name) ? name : null;
    }

    public String getName()
    {
        return objectName;
    }
}
