/*
 * Phone set that makes the framework build PlusPPhone rows, so each phone created through this set
 * gets the customer-contact person id and primary handling.
 */
package psdi.plusp.app.person;

import java.rmi.RemoteException;

import psdi.app.person.PhoneSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Custom MboSet for Phone
 * 
 */

public class PlusPPhoneSet extends PhoneSet implements PlusPPhoneSetRemote
{
  
  public PlusPPhoneSet( MboServerInterface ms )
      throws MXException, RemoteException
  {
    super( ms );
  }
  
  protected Mbo getMboInstance( MboSet ms ) throws MXException, RemoteException
  {
    return new PlusPPhone( ms );
  }

  }
