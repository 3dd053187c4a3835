/*
 * Extends the standard phone record so that, when a phone is added under a customer contact owner,
 * it copies the owner's person id and decides whether the new phone becomes primary. add() asks
 * isFirstRecord() whether any other live phone is in the owner's PHONE set. If there is none,
 * makeOtherNotPrimary() clears the primary mark on the others and this phone is marked primary;
 * otherwise it is marked non-primary. Other owners keep the inherited behaviour.
 */
package psdi.plusp.app.person;

import java.rmi.RemoteException;

import psdi.app.person.Phone;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.plusp.app.pluspcust.PlusPCustContactRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Custom Attribute Phone 
 *
 */
public class PlusPPhone extends Phone implements PlusPPhoneRemote
{
  
  public PlusPPhone( MboSet ms )
      throws MXException, RemoteException
  {
    super( ms );
  }
  
  
  public void add()throws MXException, RemoteException{
      super.add();
    if(getOwner() instanceof PlusPCustContactRemote){
        // The person id is copied from the contact owner with NOACCESSCHECK, tying the phone to
        // the contact's person.
        setValue("Personid",getOwner().getString("personid"),NOACCESSCHECK);
        if(isFirstRecord()){
          makeOtherNotPrimary();
          setValue("isprimary",true,11L);
          setFieldFlag("isprimary",7L,true);
        }else{
          setValue("isprimary",false,11L);
        }  
      }
  }
    
  public void makeOtherNotPrimary()throws MXException, RemoteException {
    MboRemote owner=getOwner();
    MboSetRemote phones=null;
    if(owner instanceof PlusPCustContactRemote){
          phones=owner.getMboSet("PHONE");
          MboRemote phone=null;
          // Iterates until getMbo returns null; the reference check phone!=this keeps the new
          // record's own primary mark intact.
          for(int i=0;(phone = phones.getMbo(i))!=null;i++){
              if(phone!=this&&phone.getBoolean("isprimary")){
                  phone.setValue("isprimary",false,11L);
                  phone.setFieldFlag("isprimary",7L,false);
                  
              }
          }
      
    }else{
        super.makeOtherNotPrimary();
    }
  }
    
    private boolean isFirstRecord()throws MXException, RemoteException  {
      MboRemote owner=getOwner();
      MboSetRemote phones=null;
      if(owner instanceof PlusPCustContactRemote){
            phones=owner.getMboSet("PHONE");
            MboRemote phone=null;
            for(int i=0;(phone= phones.getMbo(i))!=null;i++){
                // Phones that are this record or are marked for deletion are ignored; for example,
                // this new phone plus one deleted phone gives true.
                if(phone==this||phone.toBeDeleted()){
                }else{
                    return false;
                }
            }
        }else{
            // Reached only when called under a non-contact owner, which add() never does.
            throw new MXApplicationException("person", "WrongOwner");
        }
      return true;
  }
}
