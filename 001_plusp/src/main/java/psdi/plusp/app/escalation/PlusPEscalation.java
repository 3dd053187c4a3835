package psdi.plusp.app.escalation;

import java.rmi.RemoteException;

import psdi.app.escalation.Escalation;
import psdi.app.escalation.EscalationRemote;
import psdi.app.system.CrontaskDefRemote;
import psdi.app.system.CrontaskDefSetRemote;
import psdi.app.system.CrontaskInstanceRemote;
import psdi.app.system.CrontaskInstanceSetRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.plusp.app.plusprespplan.PlusPResponsePlanRemote;
import psdi.plusp.app.sla.PlusPSLAEventListener;
import psdi.plusp.app.sla.PlusPSLARemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * A custom <b>Escalation</b> that keeps track of the application it was
 * created from and of its on-demand state.
 */
public class PlusPEscalation extends Escalation implements
        PlusPEscalationRemote 
{

    public PlusPEscalation(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    /**
     * Delete
     */
    public void delete(long accessModifier) throws MXException,
            RemoteException
    {
        // Records already marked for deletion, and zombies, are left alone.
        if (toBeDeleted())
            return;
        if (isZombie())
            return;
        checkMethodAccess("delete", accessModifier);
        super.delete(accessModifier);
    }
    
    /**
	 * Set default values at add()
	 */
	public void add() throws RemoteException, MXException
	{
		// The owner type sets the source app and the on-demand default. Response plans are on
		// demand; SLAs and escalations are not. Any other owner leaves both unset.
		if ( this.getOwner() instanceof PlusPResponsePlanRemote )
		{
			this.setValue("pluspsourceapp", "PLUSPRESP");
			this.setValue("pluspondemand", true);
		} 
		else if ( this.getOwner() instanceof PlusPSLARemote )
		{
			this.setValue("pluspsourceapp", "SLA");
			this.setValue("pluspondemand", false, 10L);
		} 
		else if ( this.getOwner() instanceof EscalationRemote )
		{
			this.setValue("pluspsourceapp", "ESCALATION");
			this.setValue("pluspondemand", false);
		}
		
		super.add();
	} // add()

	/**
	 * Deactivates the escalation unless it comes from the ESCALATION app
	 * 
	 */
    public void externalEscalation() throws MXException, RemoteException 
    {
    
    	// Only escalations not sourced from ESCALATION can be made external. They are switched
    	// inactive and their active flag is locked.
    	if ( !this.getString("PLUSPSOURCEAPP").equals("ESCALATION") )
    	{
    		this.setFlag(4L, true);
    		this.setValue("active", false, 11L);
    		setReleaseActiveReadOnly();
    	}
		else
		{
			throw new MXApplicationException("pluspescalation","notExternal");
		}
    } // externalEscalation()
    
	public boolean isEscalationActive() throws MXException, RemoteException
	{
		// A null active counts as inactive instead of reaching the inherited check.
		if ( isNull("active") )
		{
			return false;
		}
		else
		{
			return super.isEscalationActive();
		}
	}
    

	public void canDelete() throws MXException, RemoteException 
	{
		MboRemote owner	= null;
		owner			= this.getOwner();
		// An escalation without an SLA owner is checked against SLA use before deletion.
		if ( owner == null || !owner.isBasedOn("SLA") )
		{
			// We are here, this escalation is not on the SLA
			PlusPSLAEventListener.checkEscalations(this);
		}

		// Furthermore... escalation needs to be external, 
		//   cannot delete plusp escls
		if ( !this.getString("PLUSPSOURCEAPP").equals("ESCALATION") )
		{
			// Only escalations sourced from ESCALATION may be deleted.
			throw new MXApplicationException("pluspescalation","cantDeleteNotExternal");
		}

	} // canDelete()

	/**
	 * This method will be called when 'on Demand' is reset
	 */
	public void  activateCronTaskInstance() throws RemoteException, MXException
	{
		// If the instance is already created, we do not need to create it
		//   but we need to make sure that the active flag is set to true
		if ( !this.isCronCreated() )
		{
			// generate a cronTaskInstance on the fly
			this.createCronTaskInstance(this.getCronTaskInstance());
			// The instance name is "ESC" plus the escalation name; for example, ABC gives ESCABC.
			// getCronTaskInstance looks the instance up by this name.
			this.setValue("INSTANCENAME", "ESC" + this.getString("ESCALATION"));
		}
		CrontaskInstanceSetRemote cis = this.getCronTaskInstance();
		// Uses the first instance matching that name.
		CrontaskInstanceRemote ci = (CrontaskInstanceRemote) cis.getMbo(0);
		
		// If the escalation is not on-demand
		// Then we synsc the active flag
		if ( this.isNull("pluspondemand") || !this.getBoolean("pluspondemand") ) 
			ci.setValue("active", true, 2L);

		// Schedule and description always follow the escalation; active is forced true only when
		// the escalation is not on demand.
		ci.setValue("SCHEDULE", this.getString("SCHEDULE"), 2L);			
		ci.setValue("DESCRIPTION", this.getString("DESCRIPTION"), 2L);
		
		// The instance set is saved on its own, separately from the escalation.
		cis.save();					
	}

	

	/**
	 * Returns the cronTaskInstance for this escalation
	 */
	private CrontaskInstanceSetRemote getCronTaskInstance() throws RemoteException, MXException
	{
		CrontaskDefSetRemote cronSet = (CrontaskDefSetRemote)this.getMboServer().getMboSet("CRONTASKDEF", this.getUserInfo());

		// Finds the ESCALATION cron task definition, then its instance named by INSTANCENAME.
		// Quotes are doubled for the SQL literal.
		cronSet.setQbe("CRONTASKNAME", "ESCALATION");
		cronSet.reset();
		cronSet.moveNext();

		CrontaskDefRemote escalationCron = null;

		escalationCron = (CrontaskDefRemote)cronSet.getMbo();

		String crontaskinstance = this.getString("INSTANCENAME");
		CrontaskInstanceSetRemote cis = (CrontaskInstanceSetRemote) escalationCron.getMboSet("CRONTASKINSTANCE");
		cis.setWhere("CRONTASKNAME = 'ESCALATION' and INSTANCENAME = '" + crontaskinstance.replace("'", "''") + "'");	
		cis.reset();

		return cis;

	}

}
