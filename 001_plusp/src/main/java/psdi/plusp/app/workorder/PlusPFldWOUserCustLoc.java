/*
 * Recomputes a customer location on a work order in two steps that can each stop for a
 * yes/no/cancel prompt. The first step is the inherited validation and the second is the ticket
 * helper's location change. Two flags record which step raised the last prompt, so the next call
 * resumes at that step rather than rerunning the step already passed.
 */
package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWOUserCustLoc;
import psdi.mbo.MboValue;
import psdi.plusp.app.ticket.PlusPTicketUtil;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

public class PlusPFldWOUserCustLoc extends FldWOUserCustLoc {

    /**
     * Helper built on this field's own record; it does the location change and the address reset.
     */
    private PlusPTicketUtil ticketUtil;

    private boolean assetThrow;
    private boolean locThrow;

    static final String WORKORDER_ASSOCIATED_CUSTAGREE = "workOrderAssociateWithCustomerAgreement";
    static final String WORKORDER_RETAIN_COPY_LOCATION_SRVADDR = "workOrderRetainOrCopyLocationAddress";

    public PlusPFldWOUserCustLoc(MboValue mbv) throws MXException {
        super(mbv);
        this.ticketUtil = new PlusPTicketUtil(mbv.getMbo());
    }

    public void validate() throws MXException, RemoteException {
        try {
            // A pending location prompt skips the inherited check. For example, a call after
            // modifyLocation prompted goes straight to modifyLocation.
            if (!locThrow) {
                super.validate();
                assetThrow = false;
            }
        } catch (MXApplicationYesNoCancelException e) {
            assetThrow = true;
            throw e;
        }

        try {
            if (!assetThrow) {
                ticketUtil.modifyLocation(WORKORDER_ASSOCIATED_CUSTAGREE, WORKORDER_RETAIN_COPY_LOCATION_SRVADDR);
                locThrow = false;
            }
        } catch (MXApplicationYesNoCancelException e) {
            locThrow = true;
            throw e;
        }

        // Reached only when neither step threw during this call.
        ticketUtil.resetAddressUserInput();
    }
}
