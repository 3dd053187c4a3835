/*
 * Service address record. The constructor sets a flag on streetaddress when the PLUSPSTREETADDRDET
 * setting reads REQUIRED, and add fills an empty, editable addresscode with an auto key. Copying
 * skips addresscode, canDelete blocks removal while any location uses the code, and
 * buildStreetAddress copies the street parts from another record.
 */
package psdi.plusp.app.pluspserviceaddress;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueInfo;
import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPServiceAddress extends Mbo implements PlusPServiceAddressRemote {

    public PlusPServiceAddress(MboSet ms) throws MXException, RemoteException {
        super(ms);
        // Read with an empty organization argument, unlike getMaxVarSTREETADDRDETAIL. The test is
        // case-sensitive, so only the exact value REQUIRED sets the flag.
        String maxVarSTREETADDRDETAIL = getMboServer().getMaxVar().getString("PLUSPSTREETADDRDET","");
        if(maxVarSTREETADDRDETAIL != null && maxVarSTREETADDRDETAIL.equals("REQUIRED")){
            setFieldFlag("streetaddress", 7L, true);
        }
    }
    
    public MboRemote duplicate() throws MXException, RemoteException {
        return this.copy();
    }
    
    protected boolean skipCopyField(MboValueInfo mvi)throws RemoteException, MXException {
        String mviName = mvi.getName();
        // The match ignores case; every other field is copied by copy(), and duplicate() returns
        // that copy.
        if (mviName.equalsIgnoreCase("addresscode")){
            return true;
        }
        return false;
    }
    
    /**
     * If any location is associated with the service address code, 
     * the service address must not be deleted.
     * The locations are joined in comma separated form and shown to
     * the user in the message.
     * @throws MXException, RemoteException
     */
    public void canDelete()
        throws MXException, RemoteException{
        super.canDelete();
        // The relationship binds :addresscode from this record, so it lists the locations whose
        // serviceaddresscode equals this address's code.
        MboSetRemote locSet = getMboSet("$LOCATIONS", "LOCATIONS", "serviceaddresscode=:addresscode");
        String locations = "";
        // Names are joined with a comma and a space, with no separator after the last one:
        // locations A, B and C give "A, B, C".
        for (int i = 0; i < locSet.count(); i++) {
            if(i==locSet.count()-1){
            locations += locSet.getMbo(i).getString("location");
            }
            else{
            locations += locSet.getMbo(i).getString("location") + ", ";
            }
        }
        // When no location refers to the code, the string stays empty and deletion goes ahead.
        // Otherwise the message receives the address code and the joined list.
        if(locations.length()>0){
            throw new MXApplicationException("pluspserviceaddress", "deleteNotAllowed",new Object[]{getMboValue("addresscode").getString(),locations});
        }
    }
    
    
    public void generateAutoKey()
        throws RemoteException, MXException
    {
    
        // Only a record not yet saved can get a key; on a saved record this throws CantGenAutoKey
        // with the object name.
        if(toBeAdded())
        {
            MboValue addr = getMboValue("addresscode");
            boolean isNull = addr.isNull();
            boolean isReadonly = addr.isReadOnly();
            // A value already entered, or a read-only field, is left as it is.
            if(isNull && !isReadonly)
            {
                addr.autoKey();
            }
        } else
        {
            Object param[] = {
                getName()
            };
            throw new MXAccessException("access", "CantGenAutoKey", param);
        }
    }
    
    public void add()
        throws MXException, RemoteException
    {
        try {
            // The key is generated only after the parent's add has run. Both kinds of exception
            // are printed and then rethrown unchanged, so callers still see the failure.
            super.add();
            generateAutoKey();
        }
        catch(RemoteException e) {
            e.printStackTrace();
            throw e;
        }
        catch(MXException e) {
            e.printStackTrace();
            throw e;
        }
    }
    
    
    /**
     * Looks up the setting for the organization from getInsertOrganization. If the lookup fails,
     * the stack trace is printed and the empty string is returned instead of throwing.
     */
    public String getMaxVarSTREETADDRDETAIL() throws MXException, RemoteException {
        String STREETADDRDETAIL = "";
        try {
            STREETADDRDETAIL = getMboServer().getMaxVar().getString("PLUSPSTREETADDRDET",getInsertOrganization());
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
        catch (MXException e) {
            e.printStackTrace();
        }
        return STREETADDRDETAIL;
    }
    
    public void buildStreetAddress(MboRemote address) throws MXException, RemoteException { 
        // The six street parts are copied first, then the combined streetaddress, each from the
        // same-named field of address with the same flag. A null address fails with a
        // NullPointerException on the first read.
        setValue("staddrnumber",address.getString("staddrnumber"),2L);
        setValue("staddrdirprfx",address.getString("staddrdirprfx"),2L);
        setValue("staddrstreet",address.getString("staddrstreet"),2L);
        setValue("staddrsttype",address.getString("staddrsttype"),2L);
        setValue("staddrdirsfx",address.getString("staddrdirsfx"),2L);
        setValue("staddrunitnum",address.getString("staddrunitnum"),2L);
        setValue("streetaddress",address.getString("streetaddress"),2L);
    }
}
