package psdi.plusp.app.pluspso;

import java.rmi.RemoteException;

import psdi.app.asset.FldAssetnum;
import psdi.mbo.MboValue;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Asset field on the sales order; it keeps the user's location decision between validate and
 * action.
 */
public class PlusPFldAsset extends FldAssetnum
{

    /**
     * Field for tracking how a location change should be handled
     */
    String changeLocation = "CANCEL";

    /**
     * Field for tracking what the new location should be.
     */
    String newLocation = "";

    /**
     * Constructor to create a field object on the assetnum attribute Same as
     * its parent.
     * 
     * @param mbv
     *            MboValue object
     */
    public PlusPFldAsset(MboValue mbv) throws MXException
    {
        super(mbv);
    }

    /**
     * Constructor to make a field object on the assetnum attribute.
     * 
     * @param mbv
     *            MboValue object
     * @param criteriaName
     *            Value forwarded to {@link FldAssetnum#FldAssetnum FldAssetnum}
     *            .
     */
    public PlusPFldAsset(MboValue mbv, String criteriaName) throws MXException
    {
        super(mbv, criteriaName);
    }

    /**
     * Constructor to make a field object on the assetnum attribute.
     * 
     * @param mbv
     *            MboValue object
     * @param criteriaName
     *            Value forwarded to
     *            {@link FldAssetnum#FldAssetnum(MboValue, String, String) FldAssetnum}
     *            .
     * @param siteAttrib
     *            Attribute used to specify the site in referencing
     *            applications
     */
    public PlusPFldAsset(MboValue mbv, String criteriaName, String siteAttrib)
            throws MXException
    {
        super(mbv, criteriaName, siteAttrib);
    }

    /**
     * Validation method for the field.
     */
    public void validate() throws MXException, RemoteException
    {
        PlusPSalesOrderRemote thisSO = (PlusPSalesOrderRemote) getMboValue()
                .getMbo();
        super.validate();
        // Get the user action preferences from the parent SO object
        String ret[] = thisSO.determineLocationAction(this.getMboValue(),
                this.changeLocation, this.newLocation);
        // The answer is kept in fields, so a re-run of validate after a prompt reuses it and
        // action can read it.
        this.changeLocation = ret[0];
        this.newLocation = ret[1];

        // If the user indicated a change in location, make that change here.
        if (this.changeLocation.equals("CHANGE"))
        {
            // A CHANGE answer makes validate set the location directly.
            thisSO.setValue("Location", newLocation, 11L);
        }
    }

    /**
     * Action method for the field
     */
    public void action() throws MXException, RemoteException
    {
        PlusPSalesOrderRemote thisSO = (PlusPSalesOrderRemote) getMboValue()
                .getMbo();
        // If user is currently applying asset/location to a line then we do
        // not need to update here. We only need to update if the user edited
        // this field directly.
        if (!MXServer.getBulletinBoard().isPosted(
                "PLUSPSO.ApplyingAssetLoc"))
        {
            thisSO.coordinateAssetLocChange(this.getMboValue(),
                    this.changeLocation, this.newLocation);
        }
    }

}
