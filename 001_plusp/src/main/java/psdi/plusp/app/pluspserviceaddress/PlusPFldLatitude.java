/*
 * Field validator that accepts an empty latitude or one from -90 to 90 inclusive, and raises a
 * different message for values above or below that range.
 */
package psdi.plusp.app.pluspserviceaddress;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldLatitude extends MAXTableDomain {

    public PlusPFldLatitude(MboValue mbv) {
        super(mbv);
    }

    /**
     * Defining the domain to validate the latitude between the ranges
     * @throws MXException
     * @throws RemoteException
     */
    public void validate() throws MXException, RemoteException {
        // super.validate() is not called, so only this range test applies to the field.
        MboValue latitude = getMboValue();
        if (latitude.isNull()) {
            return;
        }
        
        float latitudeFloat = latitude.getFloat();
        float maxLatitudeFloat = 90;
        float minLatitudeFloat = -90;
        
        // The bounds are inclusive: 90 and -90 pass, 90.5 raises addressLatitudeMax and -90.5
        // raises addressLatitudeMin.
        if (latitudeFloat > maxLatitudeFloat) {
            throw new MXApplicationException("pluspservprov", "addressLatitudeMax");
        }else if (latitudeFloat < minLatitudeFloat) {
            throw new MXApplicationException("pluspservprov", "addressLatitudeMin");
        }

        return;
    }
}
