/*
 * Adds checks for service agreement, SLA and asset-management records on top of the standard
 * classification check. After the base validation, it confirms the classification may be used with
 * the record's effective object. Unless the record is an item, it then compares the
 * classification's orgid and siteid with the record's.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.app.assetcatalog.ClassStructureSet;
import psdi.app.assetcatalog.FldClassStructureId;
import psdi.app.item.ItemRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldServiceAgreementClassStructureId extends FldClassStructureId
{

  public PlusPFldServiceAgreementClassStructureId(MboValue mbv)
      throws MXException, RemoteException
  {
    super(mbv);
  }

  public void validate() throws MXException, RemoteException
  {
    super.validate();

    MboValue mbv = getMboValue();
    if (mbv.isNull())
    {
      return;
    }
    // The set is cast to ClassStructureSet so it can report which usage column applies to an
    // object, and its first row is taken as the chosen classification.
    ClassStructureSet set = (ClassStructureSet) getMboSet();
    MboRemote itemmbo = getMboValue().getMbo();
    MboRemote classmbo = getMboSet().getMbo(0);

    String classStructOrgId = classmbo.getString("orgid");
    String classStructSiteId = classmbo.getString("siteid");

    if (classmbo != null)
    {
      String objectname = itemmbo.getName();
      // PLUSPPSASSETMGT records count as ASSET, and agreements and SLAs use their own objectname
      // attribute; e.g. an SLA whose objectname is SR is checked as SR.
      if (itemmbo.isBasedOn("PLUSPPSASSETMGT"))
        objectname = "ASSET";
      else if (itemmbo.isBasedOn("PLUSPSERVAGREE")
          || itemmbo.isBasedOn("SLA"))
        objectname = itemmbo.getString("objectname");
      // getUseWith names a boolean column on the classification. An empty or null name means no
      // restriction; a false flag raises cannotBeUsed with the object name.
      String fieldname = set.getUseWith(objectname);
      if (fieldname != null && !fieldname.equals(""))
        if (classmbo.getBoolean(fieldname) == false)
        {
          Object params[] =
          { objectname };
          throw new MXApplicationException("assetcatalog",
              "cannotBeUsed", params);
        }
      // items skip the org and site checks
      if (itemmbo instanceof ItemRemote)
      {
        return;
      }
      // orgid verification
      if (!classmbo.isNull("orgid"))
      {
        String assetOrgId = "";
        try
        {
          // mbo does not define ORGID
          assetOrgId = itemmbo.getString("orgid");
        }
        catch (Exception ex)
        {
        }
        if (!assetOrgId.equals("") && !assetOrgId.equals(classStructOrgId))
        {
          Object[] params =
          { classStructOrgId, assetOrgId };
          throw new MXApplicationException("assetcatalog",
              "orgMisMatch", params);
        }
      }
      // siteid verification
      if (!classmbo.isNull("siteid"))
      {
        String assetSiteId = "";
        try
        {
          // mbo does not define SITEID
          assetSiteId = itemmbo.getString("siteid");
        }
        catch (Exception ex)
        {
        }
        if (!assetSiteId.equals("")
            && !assetSiteId.equals(classStructSiteId))
        {
          Object[] params =
          { classStructSiteId, assetSiteId };
          throw new MXApplicationException("assetcatalog",
              "siteMisMatch", params);
        }
      }
    }
  }
}
