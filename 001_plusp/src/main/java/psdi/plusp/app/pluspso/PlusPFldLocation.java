package psdi.plusp.app.pluspso;

import java.rmi.RemoteException;

import psdi.app.location.FldLocation;
import psdi.mbo.MboValue;
import psdi.server.MXServer;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

/**
 * Location field on the sales order; two flags keep track of which yes/no/cancel prompt the user
 * is answering.
 */
public class PlusPFldLocation extends FldLocation {

	public PlusPFldLocation(MboValue mbv) throws MXException, RemoteException {
		super(mbv);
        String target[] = {"siteid","location"};
        String source[] = {"siteid","location"};
        setLookupKeyMapInOrder(target,source);
	}

    /**
     * Field for tracking how an assetnum change should be handled
     */
    String changeAssetNum = "DIDNOTASK";

    /**
     * Field for tracking what the new assetnum should be.
     */
    String newAssetNum = "";

    /**
     * Field for tracking which exception the user response to.
     */
    boolean soThrow = false;

    /**
     * Field for tracking which exception the user response to.
     */
    private boolean locThrow = false;

    /**
     * Validation method
     */
    public void validate() throws MXException, RemoteException
    {
        super.validate();
        PlusPSalesOrderRemote thisSO = (PlusPSalesOrderRemote) getMboValue().getMbo();

        // After a location prompt, the asset step is skipped, so the user is not asked again when
        // validate runs a second time.
        if (locThrow == false)
        {
            try
            {
                // Get the user action preferences from the parent SO object.
                String ret[] = thisSO.determineAssetNumAction(getMboValue(), this.changeAssetNum, this.newAssetNum);
                this.changeAssetNum = ret[0];
                this.newAssetNum = ret[1];
                locThrow = false;
                soThrow = false;
            }
            catch(MXApplicationYesNoCancelException e)
            {
                // Marks that the asset prompt is pending, so the retry skips modifyLocation until
                // it is answered.
                soThrow = true;
                throw e;
            }
        }

        // If the user indicated a change in asset, make that change here.
        if (this.changeAssetNum.equals("CHANGE"))
        {
            thisSO.setValue("AssetNum", this.newAssetNum, 11L);
        }
        if (soThrow == false)
        {
            try
            {
                thisSO.modifyLocation();
                locThrow = false;
            }
            catch(MXApplicationYesNoCancelException e)
            {
                locThrow = true;
                throw e;
            }
        }
        // Runs only when no prompt was thrown, so address input is reset once the location is
        // settled.
        thisSO.resetAddressUserInput();     
    }

    /**
     * Action method.
     */
    public void action() throws MXException, RemoteException
    {
        super.action();
        PlusPSalesOrderRemote thisSO = (PlusPSalesOrderRemote) getMboValue().getMbo();
        // If user is currently applying asset/location to a line then we do
        // not need to update here. We only need to update if the user edited
        // this field directly.
        if (!MXServer.getBulletinBoard().isPosted("PLUSPSO.ApplyingAssetLoc"))
        {
            thisSO.coordinateAssetLocChange(this.getMboValue(), this.changeAssetNum, this.newAssetNum);
        }
    }

}
