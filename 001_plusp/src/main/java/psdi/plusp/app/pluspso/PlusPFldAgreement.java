/*
 * Field class that checks an agreement reference against PLUSPAGREEMENT by org, agreement and
 * revision, and maps lookup results back, with revisionnum filling revnum.
 */
package psdi.plusp.app.pluspso;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusPFldAgreement extends MAXTableDomain {

	public PlusPFldAgreement(MboValue mbv) {
		super(mbv);
        setRelationship("PLUSPAGREEMENT","orgid=:orgid and agreement=:agreement and revisionnum=:revnum");
        
		String[] target= {"orgid","agreement","revnum"};
		String[] source= {"orgid","agreement","revisionnum"};
		
        setLookupKeyMapInOrder(target,source);
        }

}
