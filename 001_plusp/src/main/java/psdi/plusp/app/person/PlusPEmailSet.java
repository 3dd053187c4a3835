/*
 * Email set that makes the framework build PlusPEmail rows, so each email created through this set
 * gets the customer-contact person id and primary handling.
 */
package psdi.plusp.app.person;

import java.rmi.RemoteException;

import psdi.app.person.EmailSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Custom MboSet for Email
 * 
 */
public class PlusPEmailSet extends EmailSet implements PlusPEmailSetRemote
{
  
  public PlusPEmailSet( MboServerInterface ms ) throws MXException, RemoteException
  {
    super( ms );
  }
  
  protected Mbo getMboInstance( MboSet ms ) throws MXException, RemoteException
  {
    return new PlusPEmail( ms );
  }
  
}
