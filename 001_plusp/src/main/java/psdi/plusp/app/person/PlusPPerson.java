/*
 * Person record whose add() runs the standard initialisation and then sets pluspcustvndtype to
 * INTERNAL on every new person.
 */
package psdi.plusp.app.person;

import java.rmi.RemoteException;

import psdi.app.person.Person;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Person with customer / vendor type
 * 
 */

public class PlusPPerson extends Person implements PlusPPersonRemote
{
  
  public PlusPPerson( MboSet ms )
      throws MXException, RemoteException
  {
    super( ms );
  }
  
  @Override
  public void add( ) throws MXException, RemoteException
  {
    super.add( );
    setValue( "pluspcustvndtype", "INTERNAL", 11L );
  }
  
}
