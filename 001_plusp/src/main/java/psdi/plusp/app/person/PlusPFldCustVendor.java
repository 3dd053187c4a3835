/*
 * Field class for a person's customer/vendor value, where one lookup serves both customer and
 * company records by switching its relationship, key map and list criteria between a customer mode
 * and a vendor mode. The isLookUpCustomer flag holds the current mode; the constructor starts in
 * customer mode, and changeLookUp() flips the settings and the flag together. validate() and
 * smartFind() try customers first and fall back to vendors. validate() always returns to customer
 * mode afterwards, while smartFind() does so unless it returns a vendor result. Choosing a row
 * fills the person's type and name fields from the chosen record.
 */
package psdi.plusp.app.person;

import java.rmi.RemoteException;

import psdi.app.company.Company;
import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plusp.app.pluspcust.PlusPCustomer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Class to control the Person Custom / Vendor Lookup
 */
public class PlusPFldCustVendor extends MAXTableDomain
{
  
  public PlusPFldCustVendor( MboValue mbv )
  {
    super( mbv );
    setDefaultCustomer( );
  }
  
  public void setValueFromLookup( MboRemote sourceMbo ) throws MXException, RemoteException
  {
    // After the inherited key copy, the source record's class decides the type: a customer row
    // writes CUSTOMER, its name and its customer number; a company row writes VENDOR and its name;
    // anything else only clears pluspcustomer.
    super.setValueFromLookup( sourceMbo );
    MboRemote personMbo = getMboValue( ).getMbo( );
    if ( sourceMbo instanceof PlusPCustomer )
    {
      personMbo.setValue( "pluspcustvndtype", "CUSTOMER", 11L );
      personMbo.setValue( "pluspcustvndname", sourceMbo.getString( "name" ), 11L );
      personMbo.setValue( "pluspcustomer", sourceMbo.getString( "customer" ), 11L );
    }
    else if ( sourceMbo instanceof Company )
    {
      personMbo.setValue( "pluspcustvndtype", "VENDOR", 11L );
      personMbo.setValue( "pluspcustvndname", sourceMbo.getString( "name" ), 11L );
    }
    else
    {
      personMbo.setValueNull( "pluspcustomer" );
    }
  }
  
  /**
   * True while the lookup points at customers; it must stay in step with the settings that
   * changeLookUp applies.
   */
  boolean isLookUpCustomer = true;
  
  // switches the lookup between customers and vendors
  private void changeLookUp( )
  {
    if ( isLookUpCustomer )
    {
      setDefaultVendor( );
    }
    else
    {
      setDefaultCustomer( );
    }
    isLookUpCustomer = !isLookUpCustomer;
  }
  
  private void setDefaultCustomer( )
  {
    setRelationship( "PLUSPCUSTOMER", "customer=:pluspcustvendor" );

    String[] target = {"pluspcustvendor"};
    String[] source = {"customer"};
     // Inactive customers are excluded: any status listed under INACTIVE in the PLUSPCUSTSTATUS
     // synonym domain is filtered out of the list.
     setListCriteria("status not in (select value from synonymdomain where maxvalue='INACTIVE' and domainid='PLUSPCUSTSTATUS')" );
     
    setLookupKeyMapInOrder( target, source );
  }
  
  private void setDefaultVendor( )
  {
    setRelationship( "COMPANIES", "company=:pluspcustvendor" );
    // Vendor mode maps two keys, so the company's orgid also lands in pluspcompanyorgid; the list
    // criteria are cleared so the customer status filter does not apply to companies.
    String[] target = { "pluspcompanyorgid", "pluspcustvendor" };
    String[] source = { "orgid", "company" };
    setListCriteria( null );
    setLookupKeyMapInOrder( target, source );
  }
  
  @Override
  public void action( ) throws MXException, RemoteException
  {
    super.action( );
    // if the user clears pluspcustvendor, the person becomes internal
    // and pluspcustvndname is cleared
    MboRemote personMbo = getMboValue( ).getMbo( );
    if ( getMboValue( ).isNull( ) )
    {
      personMbo.setValue( "pluspcustvndtype", "INTERNAL", 11L );
      getMboValue( ).getMbo( ).setValue( "pluspcustvndname", "", 11L );
    }
  }
  
  @Override
  public MboSetRemote smartFind( String str, boolean validation ) throws MXException, RemoteException
  {
    // try customers first, then vendors; the customer lookup is restored afterwards
    MboSetRemote res = super.smartFind( str, validation );
    if ( res == null || res.isEmpty( ) )
    {
      changeLookUp( );
      MboSetRemote vendorRes = super.smartFind( str, validation );
      if ( vendorRes != null && !vendorRes.isEmpty( ) )
      {
        return vendorRes;
      }
    }
    // Restores customer mode when the vendor search also came back empty, and returns the empty or
    // null customer result.
    if ( !isLookUpCustomer )
    {
      changeLookUp( );
    }
    return res;
  }
  
  @Override
  public void validate( ) throws MXException, RemoteException
  {
    try
    {
      super.validate( );
    }
    catch ( MXApplicationException ex )
    {
      // A failed customer check switches to vendor mode and validates again; if that also fails,
      // its exception propagates, and the finally block still restores customer mode.
      changeLookUp( );
      super.validate( );
    }
    finally
    {
      if ( !isLookUpCustomer )
      {
        changeLookUp( );
      }
    }
  }
}
