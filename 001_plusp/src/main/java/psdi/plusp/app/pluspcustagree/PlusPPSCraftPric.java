/*
 * Holds one craft rate row of a price schedule revision and locks or unlocks its fields from the
 * agreement's status. At init it reads the status from the owner's owner, converts it to an
 * internal value and passes that to fieldAccessForStatus. That method sets flag 7L on five craft
 * rate fields and on vendor. Add copies keys from the immediate owner, save stamps that owner's
 * change user and date, and delete first checks the owning service agreement.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfo;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSession;

public class PlusPPSCraftPric extends PlusPPriceSchedRevDup implements PlusPPSCraftPricRemote
{
  public PlusPPSCraftPric(MboSet ms)
    throws MXException, RemoteException
  {
    super(ms);
  }

  public void init() throws MXException {
    super.init();

   // we need to set access flags based on the status of the agreement
    try {
      PlusPAgreement  ag = null;
      MboRemote owner = this.getOwner();
      if(owner != null){
        // Status comes from two levels up, the owner of the owning record; if either level is
        // missing or the grandparent is not a PlusPAgreement, no flags change.
        owner = owner.getOwner();
        if(owner instanceof PlusPAgreement){
          ag = (PlusPAgreement)owner;
          String status_ext =  ag.getString("status");
          String status =  ag.toInternalAgreeStatus(status_ext);
          // A null internal status leaves every flag as the superclass set it.
          if(status != null)
            fieldAccessForStatus(status);
        }
      }
    } catch(RemoteException e ) {
      throw new MXApplicationException("system", "remoteexception");
    }
  }

  public void add() 
    throws MXException, RemoteException 
  {
    super.add();
	MboRemote owner = this.getOwner();
	this.setValue("priceschedule",owner.getString("priceschedule"),NOACCESSCHECK);
	this.setValue("orgid",owner.getString("orgid"),NOACCESSCHECK);
	this.setValue("agreement",owner.getString("agreement"),NOACCESSCHECK);
	this.setValue("revisionnum",owner.getInt("revisionnum"),NOACCESSCHECK);
	this.setValue("sanum",owner.getString("sanum"),11L);
    this.setValue("internal","true",10L);
  }



    public void fieldAccessForStatus(String status) throws  RemoteException, MXException{
	// for reference, here are the possible statuses: DRAFT, WAPPR, PNDREV, APPR, REVISED, EXPIRE, SUSPND, CANCEL, CLOSE, WSTART
      String[] fieldnames = {"craft","internal","extlabor","rate","skilllevel"};

      // Matching ignores case, and a status in neither list leaves the five fields' flags
      // untouched, although vendor is still set below.
      if((status.equalsIgnoreCase("APPR") || status.equalsIgnoreCase("EXPIRE") || status.equalsIgnoreCase("SUSPND") || status.equalsIgnoreCase("CANCEL") || status.equalsIgnoreCase("CLOSE") || status.equalsIgnoreCase("WSTART") || status.equalsIgnoreCase("REVISED"))){
        setFieldFlag(fieldnames, 7L, true);
       } else  if(status.equalsIgnoreCase("DRAFT") || status.equalsIgnoreCase("WAPPR") || status.equalsIgnoreCase("PNDREV")){
        setFieldFlag(fieldnames, 7L, false);
      }
      // Vendor is flagged from extlabor, not from status: extlabor true clears the flag, while
      // false or an empty extlabor sets it.
      if(!this.isNull("extlabor")){
        boolean external = this.getBoolean("extlabor");
        setFieldFlag("vendor", 7L, !external );
      } else{
        setFieldFlag("vendor", 7L, true );
      }

  }


  protected void save()
    throws MXException, RemoteException
  {
    MboRemote parent = this.getOwner();
    String userName = this.getUserName();
    parent.setValue("changeby",userName,11L);
    Date today = MXSession.getSession().getDate();
    parent.setValue("changedate",today,11L);
    super.save();
  }


  protected boolean skipCopyField(MboValueInfo mvi)
    throws  RemoteException, MXException
  {
    // The row id, agreement and SA number are left out of copies, and other fields follow the
    // superclass rule.
    if(mvi.getName().equalsIgnoreCase("PLUSPPSCRAFTPRICID")){
      return true;
    } else if(mvi.getName().equalsIgnoreCase("AGREEMENT")) {
      return true;
    } else if(mvi.getName().equalsIgnoreCase("SANUM")){
      return true;
    }
    return super.skipCopyField(mvi);
  }

 public void canDelete()
    throws MXException, RemoteException
  {
    super.canDelete();
    MboRemote owner = this.getOwner();
    if(owner instanceof PlusPServiceAgreementRemote){
      PlusPServiceAgreementRemote agree = (PlusPServiceAgreementRemote)owner;
      agree.isActive(true);
    }
  }  
}
