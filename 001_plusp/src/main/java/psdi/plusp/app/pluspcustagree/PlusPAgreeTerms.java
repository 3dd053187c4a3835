/*
 * Agreement term record. On add it copies the agreement, revision number and org from its owner
 * and gives the term the next sequence number that is a multiple of ten. save copies those keys
 * again. validateAttributes reports a sequence number that another term in the set already uses.
 * fieldAccessForStatus sets or clears flag 7 on three term fields, depending on the agreement
 * status.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;
import java.util.Hashtable;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.logging.MXLogger;
import psdi.util.logging.MXLoggerFactory;

/**
 * Class: Agreement terms specific functionality<br>
 */
public class PlusPAgreeTerms extends Mbo implements PlusPAgreeTermsRemote
{

	protected MXLogger logger = null;

	public PlusPAgreeTerms(MboSet ms) throws MXException, java.rmi.RemoteException
	{
		super(ms);
		// Every term gets a logger for the "maximo.plusp.serviceprovider" category and writes a
		// debug line when it is built.
		logger = MXLoggerFactory.getLogger("maximo.plusp.serviceprovider");
		logger.debug("PlusPAgreeTerms instantiated. " + this.getClass().getName());
	}

	public void add() throws MXException, RemoteException
	{
		Mbo owner = (Mbo)this.getOwner();
		int numMbos = 0;
		int nextSeq = 0;
		// Without an owner, no key values or sequence number are set and only the base add runs.
		if ((owner != null ))
		{

			setFieldValues();
			
			// An already instantiated set is used first so that terms added in it and not yet
			// saved are counted.
			MboSetRemote set = owner.getInstanciatedMboSet("PLUSPAGMTTERMS");
			
			if ( set == null )
				set = owner.getMboSet("PLUSPAGMTTERMS");
			//----------------------------------------------------------
			// Default the sequence number to the next multiple of 10 after the existing terms
			//----------------------------------------------------------
			numMbos = set.getSize();
			// For example, terms 10 and 25: 10 gives nextSeq 10, 25 rounds down to 20, and adding
			// 10 below yields 30.
			for ( int i = 0 ; i < numMbos ; i++ )
			{
				MboRemote mbo = set.getMbo(i);
				int lastSeq = mbo.getInt("seqnum");
				if (lastSeq > nextSeq)
			    	nextSeq = (lastSeq/10)*10;
			}
			nextSeq +=10;
			// Both the sequence number and the key fields are set before super.add runs.
			setValue("seqnum", nextSeq, 2L);
		}
        super.add();
	}
	
	private void setFieldValues() throws RemoteException, MXException
	{
		MboRemote owner = this.getOwner();
		String agmt = owner.getString("agreement");
		String revision = owner.getString("revisionnum");
		String orgid = owner.getString("orgid");
		
		if ( agmt != null )
			setValue("agreement", agmt, 2L);
		
		if ( revision != null )
			setValue("revisionnum", revision, 2L);
		
		if ( orgid != null )
			setValue("orgid", orgid, 2L);		
	}
	
	protected void save() throws MXException, RemoteException
	{
		// Copies the keys again so that owner values changed after add reach the term when it is
		// saved.
		setFieldValues();
		super.save();
	}
	
	/**
	 * Validate that if we have seqnum on this mbo that it is unique in the parent set.
	 */
	public Hashtable validateAttributes() throws RemoteException
	{
		Hashtable hsh = super.validateAttributes();
		// iterate over sibling artifacts
		MboSetRemote set = this.getThisMboSet();
		try
		{
			//----------------------------------------------------------
			// Only check for duplicates when there is more than one term in the set
			//----------------------------------------------------------
			int numMbos = set.count();
			if ( numMbos > 1)
			{
				if ( this.getMboSetInfo().getMboValueInfo("seqnum") != null )
				{
					String strThisSeq = this.getString("seqnum");
					// An empty or non-numeric seqnum throws NumberFormatException, which the catch
					// below prints, and the table is returned with what it holds so far.
					int thisSeq = Integer.parseInt(strThisSeq);
					for ( int i = 0 ; i < numMbos ; i++ )
					{
						MboRemote mbo = set.getMbo(i);
						// don't compare against ourselves!
						if ( !mbo.equals(this))
						{
							String strCurrSeq = mbo.getString("seqnum");
							int currSeq = Integer.parseInt(strCurrSeq);
							if ( currSeq == thisSeq)
							{
								MXApplicationException ex = new MXApplicationException("pluspservprov", "agmtTermSeqNum");
								// Several matches put the same key, so only one seqnum error is
								// kept.
								hsh.put("seqnum",  ex);
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
	          e.printStackTrace();
		}			
		
		return hsh;
	}
	
	public void fieldAccessForStatus(String status) throws RemoteException
	{
		logger.debug("BEGIN PlusPAgreeTerms.fieldAccessForStatus() method. " + this.getClass().getName());
		
		String[] fields = { "seqnum", "termid", "sendtocustomer" };		
		
		// For example, DRAFT, WAPPR or PNDREV clear the flag and APPR sets it; a status in neither
		// list leaves the flags unchanged.
		if (!status.equalsIgnoreCase("APPR") &&
			!status.equalsIgnoreCase("EXPIRE") &&
			!status.equalsIgnoreCase("SUSPND") &&
			!status.equalsIgnoreCase("CANCEL") &&
			!status.equalsIgnoreCase("CLOSE") &&
			!status.equalsIgnoreCase("WSTART") &&
			!status.equalsIgnoreCase("REVISED"))
		{		
			if (status.equalsIgnoreCase("DRAFT") ||
				status.equalsIgnoreCase("WAPPR")  ||
				status.equalsIgnoreCase("PNDREV"))
			{
				setFieldFlag(fields, 7L, false);
			}			
		}
		else
			setFieldFlag(fields, 7L, true);		
	}
}
