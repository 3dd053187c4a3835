/*
 * Copies an address onto the parent bean's customer record when the dialog is confirmed, based on
 * two checkbox flags on this bean's record. With copybillingaddress set, the record's own bill-to
 * fields are copied into its business address fields. Otherwise, with copyparentsbusaddr set, the
 * business address of the customer returned by customerParent is copied. A missing parent
 * customer, or no checked flag, raises an application error. Only a completed copy or a handled
 * remote error reaches the standard execute.
 */
package psdi.plusp.webclient.beans.pluspcust;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plusp.app.pluspcust.PlusPCustomerRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusPCustCopyToBusinessAddressCheckboxBean extends DataBean
{
  public PlusPCustCopyToBusinessAddressCheckboxBean()
  {
    super();
  }

  public int execute() throws MXException, RemoteException
  {
    try
    {
      MboRemote mboRemote = getMbo();
      MboRemote mboRemoteParent = getParent().getMbo();
      String streetAddress = "";
      String addressline2 = "";
      String city = "";
      String region = "";
      String stateprov = "";
      String postalcode = "";
      String country = "";
      String county = "";
      boolean copyBillingAddress = mboRemote.getBoolean("copybillingaddress");
      boolean copyParentsBusinessAddress = mboRemote.getBoolean("copyparentsbusaddr");
      // The billing flag is tested first, so when both boxes are checked the bill-to address is
      // used and the parent's address is ignored.
      if (copyBillingAddress)
      {
        streetAddress = mboRemoteParent.getString("BILLTOSTREETADD");
        addressline2 = mboRemoteParent.getString("BILLTOADDRESSLINE2");
        city = mboRemoteParent.getString("BILLTOCITY");
        region = mboRemoteParent.getString("BILLTOREGION");
        stateprov = mboRemoteParent.getString("BILLTOSTATEPROV");
        postalcode = mboRemoteParent.getString("BILLTOPOSTALCODE");
        country = mboRemoteParent.getString("BILLTOCOUNTRY");
        county = mboRemoteParent.getString("BILLTOCOUNTY");

        // All eight fields are written unconditionally, so empty bill-to values replace whatever
        // the business address held.
        mboRemoteParent.setValue("streetAddress", streetAddress);
        mboRemoteParent.setValue("addressline2", addressline2);
        mboRemoteParent.setValue("city", city);
        mboRemoteParent.setValue("region", region);
        mboRemoteParent.setValue("stateprov", stateprov);
        mboRemoteParent.setValue("postalcode", postalcode);
        mboRemoteParent.setValue("country", country);
        mboRemoteParent.setValue("county", county);
      }
      else if (copyParentsBusinessAddress)
      {
        // The cast requires the parent bean's record to be a customer. customerParent supplies the
        // source of the copy, and null means there is nothing to copy from.
        PlusPCustomerRemote customer = (PlusPCustomerRemote) mboRemoteParent;

        PlusPCustomerRemote customerParent = (PlusPCustomerRemote) customer.customerParent();
        if (customerParent != null)
        {
          streetAddress = customerParent.getString("STREETADDRESS");
          addressline2 = customerParent.getString("ADDRESSLINE2");
          city = customerParent.getString("CITY");
          region = customerParent.getString("REGION");
          stateprov = customerParent.getString("STATEPROV");
          postalcode = customerParent.getString("POSTALCODE");
          country = customerParent.getString("COUNTRY");
          county = customerParent.getString("COUNTY");

          mboRemoteParent.setValue("streetAddress", streetAddress);
          mboRemoteParent.setValue("addressline2", addressline2);
          mboRemoteParent.setValue("city", city);
          mboRemoteParent.setValue("region", region);
          mboRemoteParent.setValue("stateprov", stateprov);
          mboRemoteParent.setValue("postalcode", postalcode);
          mboRemoteParent.setValue("country", country);
          mboRemoteParent.setValue("county", county);
        }
        else
        {
          throw new MXApplicationException("pluspservprov", "copyToBusinessAddressDoNotHaveParent");
        }
      }
      else
      {
        // Throw an exception, rule valid only if one is true.
        throw new MXApplicationException("pluspservprov", "copyToBusinessAddressMustSelectOne");
      }

    }
    catch (RemoteException e)
    {
      // Remote failures are passed to handleRemoteException and execution continues to
      // super.execute. Application errors thrown above propagate instead and skip it.
      handleRemoteException(e);
    }

    super.execute();
    return 1;
  }

}
