/*
 * Handles a field change on the person application's main screen by routing the posted value by
 * the bound attribute's flags. Query fields get a QBE filter, default-value fields get a default,
 * and ordinary fields are set on the event row after a smart-fill lookup is tried. When smart-fill
 * finds exactly one match, that record is assigned directly. When it finds more, a selection event
 * is queued instead, a company-specific one when the first match is based on COMPANIES. The
 * private helper finds the bound attribute in the shared boundInputs map, keyed by control id.
 */
package psdi.plusp.webclient.beans.pluspper;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueData;
import psdi.util.MXException;
import psdi.webclient.beans.common.StatefulAppBean;
import psdi.webclient.system.controller.BoundControl;
import psdi.webclient.system.controller.ControlHandler;
import psdi.webclient.system.controller.RequestHandler;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusPPersonAppBean extends StatefulAppBean
{

    /**
     * Returns 1 once the event is handled and a refresh is queued. Returns 0 when there are no
     * bound inputs or no bound attribute matches the control, so the caller can treat the event as
     * not handled here.
     */
    public int setvalue()
        throws MXException, RemoteException
    {
        WebClientEvent event = sessionContext.getCurrentEvent();
        if (boundInputs != null)
        {
            HttpServletRequest request = sessionContext.getRequest();
            String property = request.getParameter("property");
            // The request may name which control property holds the attribute; without it, the
            // control's dataattribute property is used.
            if(Utility.isNull(property))
                property = "dataattribute";
            ControlHandler handler = sessionContext.getCurrentEventHandler();
            String dataAttribute = handler.getProperty(property);
            BoundControl.BoundAttribute ba = getBoundAttribute(handler.getId(), dataAttribute);
            if(ba != null)
            {
                // Flag 16 is tested before flag 8, so an attribute carrying both is handled as a
                // query field.
                if(ba.getFlags().isFlagSet(16L))
                {
                    setQbe(ba.getQbeNameWithPrepend(), (String)event.getValue());
                } else
                if(ba.getFlags().isFlagSet(8L))
                {
                    setDefaultValue(dataAttribute, (String)event.getValue());
                } else
                {
                    int eventRow = getRowIndexFromEvent(event);
                    // A record passed as the event value is assigned whole and skips the
                    // smart-fill path.
                    if(event.getValue() instanceof MboRemote)
                    {
                        setValue(dataAttribute, (MboRemote)event.getValue());
                    } else
                    {
                        String newValue = (String)event.getValue();
                        // Smart-fill runs only for a non-empty value, when webclient.smartfill is
                        // "on" (the default when unset), and when the control does not set
                        // smartfilloff to true.
                        if(!Utility.isNull(newValue) && RequestHandler.getWebClientProperty("webclient.smartfill", "on").equals("on") && !Boolean.valueOf(handler.getProperty("smartfilloff")).booleanValue())
                        {
                            String lookup = handler.getProperty("lookup");
                            MboValueData mvd = null;
                            // Without a lookup property on the control, the lookup name is read
                            // from the field's value data for the event row.
                            if(lookup == null)
                            {
                                mvd = getMboValueData(eventRow, dataAttribute);
                                lookup = mvd.getLookupName();
                            }
                            // Lookups named longdesc, datelookup and glnavigator never smart-fill;
                            // the typed text falls through to the plain set below.
                            if(lookup != null && !lookup.equals("longdesc") && !lookup.equals("datelookup") && !lookup.equals("glnavigator"))
                            {
                                MboSetRemote msr = null;
                                msr = smartFill(dataAttribute, newValue, false);
                                if(msr != null)
                                {
                                    MboRemote mbo = msr.getMbo(0);
                                    // Exactly one match means the first record exists and the
                                    // second does not; a one-record set gives a null getMbo(1).
                                    if(mbo != null && msr.getMbo(1) == null)
                                    {
                                        try
                                        {
                                            setValue(dataAttribute, mbo);
                                            // The match set is cleaned up only when it holds no
                                            // pending changes.
                                            if(!msr.toBeSaved())
                                                msr.cleanup();
                                        }
                                        catch(MXException e)
                                        {
                                            // On failure, the matched record replaces the event
                                            // value before rethrowing, so the event carries the
                                            // record rather than the typed text.
                                            event.setValue(mbo);
                                            throw e;
                                        }
                                        ba.setValue(null);
                                        sessionContext.queueRefreshEvent();
                                        return 1;
                                    }
                                    // Several matches: the typed text is kept in smartFillValue,
                                    // client events are stopped, and a selection event carrying
                                    // the match set is queued for this control.
                                    smartFillValue = newValue;
                                    ba.setValue(null);
                                    sessionContext.queueEvent(new WebClientEvent("stopclientevents", app.getId(), null, sessionContext));
                                    String defaultEvent = "selectvalue";
                                    // Only the first match decides the event: if it is based on
                                    // COMPANIES, pluspselectcompany replaces selectvalue.
                                    if(mbo != null && mbo.isBasedOn("COMPANIES"))
                                    	defaultEvent = "pluspselectcompany";
                                    sessionContext.queueEvent(new WebClientEvent(defaultEvent, handler.getId(), msr, sessionContext));
                                    return 1;
                                }
                            }
                        }
                        // Bound data is refetched when the cached row differs from the event row,
                        // except for cached -1 with event row 0; for example, cached 2 with event
                        // 0 refetches, while cached -1 with event 0 skips.
                        if( (ba.getRow() != -1 || eventRow != 0) && ba.getRow() != eventRow)
                        getDataForBoundInput(eventRow, handler.getId(), dataAttribute);
                        // Reached also when smart-fill is off, does not apply, or returns no set,
                        // so the typed text is set as entered.
                        setValue(eventRow, dataAttribute, newValue, 16L);
                    }
                }
                sessionContext.queueRefreshEvent();
                return 1;
            }
        }
        return 0;
    }
    
    /**
     * Returns null when there are no bound inputs, the control id is not registered, or the
     * control has no such attribute.
     */
    private BoundControl.BoundAttribute getBoundAttribute(String controlId, String dataAttribute)
    {
        if(boundInputs != null)
        {
            BoundControl bc = (BoundControl)boundInputs.get(controlId);
            if(bc != null)
                return bc.getBoundAttribute(dataAttribute);
        }
        return null;
    }

}
