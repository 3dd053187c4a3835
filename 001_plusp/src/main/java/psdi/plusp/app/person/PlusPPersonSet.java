/*
 * Person set that makes the framework create PlusPPerson rows, so every person added through this
 * set starts with the INTERNAL customer/vendor type.
 */
package psdi.plusp.app.person;

import java.rmi.RemoteException;

import psdi.app.person.PersonSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Custom MboSet for Person
 * 
 */

public class PlusPPersonSet extends PersonSet implements PlusPPersonSetRemote
{
  
  public PlusPPersonSet( MboServerInterface ms )
      throws MXException, RemoteException
  {
    super( ms );
  }
  
  protected Mbo getMboInstance( MboSet ms ) throws MXException, RemoteException
  {
    return new PlusPPerson( ms );
  }
}
