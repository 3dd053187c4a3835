/* Stand-in for the host platform's field class FldLocationServiceAddressCode. */
package psdi.app.location;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldLocationServiceAddressCode extends MAXTableDomain
{
    public FldLocationServiceAddressCode(MboValue mbv)
    {
        super(mbv);
    }
}
