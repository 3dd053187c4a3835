/*
 * Field validator that accepts an empty longitude or one from -180 to 180 inclusive, and raises a
 * different message for values above or below that range.
 */
package psdi.plusp.app.pluspserviceaddress;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldLongitude extends MAXTableDomain {

    public PlusPFldLongitude(MboValue mbv) {
        super(mbv);
    }

    /**
     * Defining the domain to validate the Longitude between the ranges
     * @throws MXException
     * @throws RemoteException
     */
    public void validate() throws MXException, RemoteException {
        
        // super.validate() is not called, so only this range test applies to the field.
        MboValue longitude = getMboValue();
        if (longitude.isNull()) {
            return;
        }
        
        float longitudeFloat = longitude.getFloat();
        float maxLongitudeFloat = 180;
        float minLongitudeFloat = -180;
        
        // The bounds are inclusive: 180 and -180 pass, 180.5 raises addressLongitudeMax and -180.5
        // raises addressLongitudeMin.
        if (longitudeFloat > maxLongitudeFloat) {
            throw new MXApplicationException("pluspservprov", "addressLongitudeMax");
        }else if (longitudeFloat < minLongitudeFloat) {
            throw new MXApplicationException("pluspservprov", "addressLongitudeMin");
        }

        return;
    }
}
