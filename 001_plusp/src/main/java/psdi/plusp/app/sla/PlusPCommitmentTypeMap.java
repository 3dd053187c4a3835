/*
 * Static lookup tables that map each commitment type to its field specs and each object name to
 * the commitment types it allows, with fallback entries for any key not listed. A field spec is
 * one flag character followed by an attribute name. getFieldName and isRequired split that spec
 * apart, and getFieldNamesForType strips the flag across a whole list. Both lookups fall back to
 * the same catch-all entries, so callers always get a list back.
 */
package psdi.plusp.app.sla;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlusPCommitmentTypeMap
{
	private static final String OTHER_TYPES = "_AllOtherTypes";
	private static final String OTHER_OBJECTS = "_AllOtherObjects";
	/**
	 * Keyed by commitment type. The four listed types share one list instance, so changing it
	 * through one key changes it for all four.
	 */
	static HashMap fieldsMap = new HashMap();
	static HashMap typesMap = new HashMap();
	
	// Fields per commitment type (leading '1' = required, '0' = optional) and commitment types per object
	static
	{
		// In a spec such as "1value", '1' marks a required field and '0' an optional one.
		ArrayList fields = new ArrayList(2);
		fields.add("1value");
		fields.add("1unitofmeasure");
		fieldsMap.put("RESPONSE",fields);
		fieldsMap.put("RESOLUTION",fields);		
		fieldsMap.put("CONTACT",fields);
		fieldsMap.put("DELIVERY",fields);	
		fields = new ArrayList(2);
		fields.add("0value");
		fields.add("0unitofmeasure");
		fields.add("0timeperiod");
		// Any type not listed, including "OTHER", gets all three fields as optional.
		fieldsMap.put(OTHER_TYPES,fields);
		ArrayList types = new ArrayList(4);
		types.add("CONTACT");
		types.add("RESPONSE");
		types.add("RESOLUTION");
		types.add("OTHER");
		typesMap.put("TICKET",types);
		types = new ArrayList(3);
		types.add("RESPONSE");
		types.add("RESOLUTION");
		types.add("OTHER");
		typesMap.put("WORKORDER",types);
		types = new ArrayList(5);
		types.add("AVAILABILITY");
		types.add("RELIABILITY");
		types.add("DOWNTIME");
		types.add("CAPACITY");
		types.add("OTHER");
		typesMap.put("ASSET",types);
		typesMap.put("LOCATION",types);
		types = new ArrayList(3);
		types.add("DELIVERY");
		types.add("OTHER");
		typesMap.put("CONTRACT",types);
		typesMap.put("PO",types);
		types = new ArrayList(3);
		types.add("OTHER");		
		typesMap.put(OTHER_OBJECTS,types);
	}
	
	/**
	 * A null or unknown type falls through to the _AllOtherTypes list. The stored list itself is
	 * returned.
	 */
	static List getFieldsForType(String commitmentType)
	{
		List fields = null;
		if (commitmentType != null)
		{
			fields = (List) fieldsMap.get(commitmentType);			
		}
		if (fields == null)
		{
			fields = (List) fieldsMap.get(OTHER_TYPES);
		}
			
		return (fields);
		
	}
	
	/**
	 * For example, "RESPONSE" gives [value, unitofmeasure], and "XYZ" gives [value, unitofmeasure,
	 * timeperiod].
	 */
	static List getFieldNamesForType(String commitmentType)
	{
		List fields = getFieldsForType(commitmentType);		
		ArrayList fieldNames = new ArrayList(fields.size());
		for (int n = 0; n < fields.size(); n++)
		{
			String field = (String) fields.get(n);
			fieldNames.add(getFieldName(field));
		}
		return fieldNames;
	}
	
	static String getFieldName(String field)
	{
		return(field.substring(1));
	}
	
	static boolean isRequired(String field)
	{
		// Only a leading '0' means optional. Any other first character counts as required.
		if (field.charAt(0) == '0')
			return false;
		else
			return true;
	}
	
	/**
	 * An unknown object name, for example "SR", yields just [OTHER].
	 */
	public static List getTypesForObject(String objectName)
	{
		List types = null;
		if (objectName != null)
		{
			types = (List) typesMap.get(objectName);
		}
		if (types == null)
		{
			types = (List) typesMap.get(OTHER_OBJECTS);
		}		
		return (types);	
	}	

	
}
