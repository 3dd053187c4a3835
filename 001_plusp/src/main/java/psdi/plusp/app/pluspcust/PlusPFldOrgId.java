/*
 * Checks an ORGID field against the ORGANIZATION table and copies the matching organization's
 * orgid back on lookup.
 */
package psdi.plusp.app.pluspcust;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldOrgId extends MAXTableDomain
{
	
	public PlusPFldOrgId(MboValue mbv) throws MXException
	{
		super(mbv);
		
		String whereClause = "orgid = :orgid";
		setRelationship("ORGANIZATION", whereClause);
		// Target and source entries pair by position.
		String[] target = {"orgid"};
		String[] source = {"orgid"};
		this.setLookupKeyMapInOrder(target, source);		
	}	
}
