/*
 * Holds one asset-use row of a price schedule revision. On add it copies its keys from the owning
 * record, and on save it stamps that owner's change user and date. On delete it first checks the
 * owning service agreement. Copies leave out the row id, agreement and SA number, and validation
 * ties a fixed price to a transaction type.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfo;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSession;

public class PlusPPSAssetUse extends PlusPPriceSchedRevDup implements MboConstants, PlusPPSAssetUseRemote
{
  public PlusPPSAssetUse(MboSet ms)
     throws MXException, RemoteException
  {
     super(ms);
  }

  public void add() 
    throws MXException, RemoteException 
  {
    super.add();
	// Every key comes from the immediate owner, which is dereferenced unchecked, so add assumes
	// the row was created under an owner that carries priceschedule, orgid, agreement, revisionnum
	// and sanum.
	MboRemote owner = this.getOwner();
	this.setValue("priceschedule",owner.getString("priceschedule"),NOACCESSCHECK);
	this.setValue("orgid",owner.getString("orgid"),NOACCESSCHECK);
	this.setValue("agreement",owner.getString("agreement"),NOACCESSCHECK);
	this.setValue("revisionnum",owner.getInt("revisionnum"),NOACCESSCHECK);
	this.setValue("sanum",owner.getString("sanum"),11L);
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

  public void save()
    throws MXException, RemoteException
  {
      MboRemote parent = this.getOwner();
      String userName = this.getUserName();
      // The owner's changeby and changedate are updated on every save of this row, before
      // super.save() runs.
      parent.setValue("changeby",userName, 11L);
      Date today = MXSession.getSession().getDate();
      parent.setValue("changedate",today,11L);
      super.save();
  }


  protected boolean skipCopyField(MboValueInfo mvi)
    throws MXException, RemoteException
  {
    // Names are matched without regard to case, these three fields are never carried into a copy,
    // and all other fields defer to the superclass rule.
    if(mvi.getName().equalsIgnoreCase("PLUSPPSASSETUSEID")){
      return true;
    } else if(mvi.getName().equalsIgnoreCase("AGREEMENT")) {
      return true;
    } else if(mvi.getName().equalsIgnoreCase("SANUM")){
      return true;
    }
    return super.skipCopyField(mvi);
  }

  public void appValidate()
    throws MXException, RemoteException
  {
    super.appValidate();
    // For example, fixedprice 100 with an empty transtype fails with pluspagree/notNullTransType,
    // while an empty fixedprice needs no transtype.
    if (!this.isNull("fixedprice") && this.isNull("transtype"))
    {
      throw new MXApplicationException("pluspagree","notNullTransType");
    }
  }




}
