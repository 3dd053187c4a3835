/*
 * Extends the standard email record so that, when an email is added under a customer contact
 * owner, it copies the owner's person id and decides whether the new email becomes primary. add()
 * asks isFirstRecord() whether any other live email is in the owner's EMAIL set. If there is none,
 * makeOtherNotPrimary() clears the primary mark on the other emails and this one is marked
 * primary; otherwise it is marked non-primary. Under any other owner, add() keeps the inherited
 * behaviour and makeOtherNotPrimary() defers to the parent.
 */
package psdi.plusp.app.person;

import java.rmi.RemoteException;

import psdi.app.person.Email;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.plusp.app.pluspcust.PlusPCustContactRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Custom Attribute in Email
 *
 */
public class PlusPEmail extends Email implements PlusPEmailRemote
{
  
  public PlusPEmail( MboSet ms )
      throws MXException, RemoteException
  {
    super( ms );
  }
  
  public void add( ) throws MXException, RemoteException
  {
    super.add( );
    if ( getOwner( ) instanceof PlusPCustContactRemote )
    {
      // The person id is copied from the contact owner with NOACCESSCHECK, so the new email is
      // tied to the contact's person.
      setValue( "Personid", getOwner( ).getString( "personid" ), NOACCESSCHECK );
      if ( isFirstRecord( ) )
      {
        makeOtherNotPrimary( );
        setValue( "isprimary", true, 11L );
        setFieldFlag( "isprimary", 7L, true );
      }
      else
      {
        setValue( "isprimary", false, 11L );
      }
    }
  }
  
  public void makeOtherNotPrimary( ) throws MXException, RemoteException
  {
    MboRemote owner = getOwner( );
    MboSetRemote emails = null;
    if ( owner instanceof PlusPCustContactRemote )
    {
      emails = owner.getMboSet( "EMAIL" );
      MboRemote email = null;
      // Walks the owner's set by index until getMbo returns null; the reference test email != this
      // skips the record being added, so only its siblings lose the primary mark.
      for ( int i = 0 ; ( email = emails.getMbo( i ) ) != null ; i++ )
      {
        if ( email != this && email.getBoolean( "isprimary" ) )
        {
          email.setValue( "isprimary", false, 11L );
          email.setFieldFlag( "isprimary", 7L, false );
        }
      }
    }
    else
    {
      super.makeOtherNotPrimary( );
    }
  }
  
  private boolean isFirstRecord( ) throws MXException, RemoteException
  {
    MboRemote owner = getOwner( );
    MboSetRemote emails = null;
    if ( owner instanceof PlusPCustContactRemote )
    {
      emails = owner.getMboSet( "EMAIL" );
      MboRemote email = null;
      for ( int i = 0 ; ( email = emails.getMbo( i ) ) != null ; i++ )
      {
        // A record that is this one or is marked for deletion does not count; for example, a set
        // holding only this new email and one deleted email yields true, so the new email becomes
        // primary.
        if ( email == this || email.toBeDeleted( ) )
        {
        }
        else
        {
          return false;
        }
      }
    }
    else
    {
      // Reached only when called under a non-contact owner, which add() never does.
      throw new MXApplicationException( "person", "WrongOwner" );
    }
    return true;
  }
}
