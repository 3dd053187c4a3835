/*
 * Domain for pluspsourceapp that checks the value against the app column of MAXAPPS and fills the
 * field from the chosen lookup row.
 */
package psdi.plusp.app.escalation;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusPFldSourceApp extends MAXTableDomain
{
	public PlusPFldSourceApp(MboValue mbv)
	{
		super(mbv);
		setRelationship("MAXAPPS", "app = :pluspsourceapp");
		String[] target = { "pluspsourceapp" };
		String[] source = { "app" };
		setLookupKeyMapInOrder(target, source);
	}
} // PlusPFldSourceApp
