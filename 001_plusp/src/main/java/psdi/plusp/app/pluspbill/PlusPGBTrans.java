/*
 * Business object for a billing transaction line owned by a work order, sales order or ticket. On
 * add it copies keys, agreement, price schedule and customer currency from the owner. Lines marked
 * addedbyprsched get field flags on init and cannot be deleted or undeleted through the ordinary
 * path. updateLinePrice, reached through applyPS, prices a line from the owner's price schedule
 * using COUNT, KPI or USAGE tiers. For a matched COUNT or USAGE tier it creates or updates a child
 * fixed-price line in the same set, linked by parentGBTransId, which getChild and getParent
 * follow. save rolls ACTUAL amounts up to the line's owner, and a static skip list limits which
 * attributes copy carries over.
 */
package psdi.plusp.app.pluspbill;

import psdi.mbo.SqlFormat;
import psdi.plusp.app.pluspcustagree.PlusPAgreementFinder;
import psdi.plusp.app.pluspso.PlusPSalesOrderRemote;
import psdi.plusp.app.ticket.PlusPTicketRemote;
import psdi.plusp.app.workorder.PlusPWORemote;
import psdi.util.BitFlag;
import psdi.util.MXApplicationException;
import psdi.util.MXSystemException;

public class PlusPGBTrans extends psdi.mbo.Mbo implements PlusPGBTransRemote
{

    public PlusPGBTrans(psdi.mbo.MboSet ms)
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        super(ms);
    }

    /**
     * For rows already stored, flag 7 is set on the six pricing fields when addedbyprsched is true
     * and cleared when it is false. Flag 7 is then set on the whole record when the owning sales
     * order's isWAppr returns false, and for a ticket owner it follows isClosed. The agreement
     * finder gets the last say on read-only state. A RemoteException is rethrown as
     * MXSystemException.
     */
    public void init() throws psdi.util.MXException
    {
        super.init();
        try
        {
            if(!toBeAdded())
            {
                boolean readOnly = getBoolean("addedbyprsched");
                String fields[] = {
                    "taskid", "type", "description", "calculation", "lineprice", "billprice"
                };
                setFieldFlag(fields, 7L, readOnly);
            }
            psdi.mbo.MboRemote owner = getOwner();
            if(owner != null)
                if(owner instanceof PlusPSalesOrderRemote)
                {
                    if(!((PlusPSalesOrderRemote)owner).isWAppr())
                    {
                        setFlag(7L, true);
                    }
                } else
                if(owner instanceof PlusPTicketRemote)
                    setFlag(7L, ((PlusPTicketRemote)owner).isClosed());
        }
        catch(java.rmi.RemoteException e)
        {
            throw new MXSystemException("system", "remoteexception", e);
        }
        PlusPAgreementFinder.adjustBillingReadOnlyState(this);
    }

    /**
     * The owner checks run in a fixed order: WORKORDER-based first, then sales order, then
     * TICKET-based. A work order owner supplies wonum plus its pluspgeocode and pluspcustponum. A
     * sales order supplies salesordernum plus whatever copyFieldsToPlusPGBTrans writes, then
     * geocode and custponum. A ticket supplies ticketid and class.
     */
    public void add()
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        super.add();
        if(getOwner() != null)
        {
            setValue("siteid", getOwner().getString("siteid"), 11L);
            setValue("orgid", getOwner().getString("orgid"), 11L);
            if(getOwner().isBasedOn("WORKORDER"))
            {
                setValue("wonum", getOwner().getString("wonum"), 11L);
                setValue("geocode", getOwner().getString("pluspgeocode"), 11L);
                setValue("custponum", getOwner().getString("pluspcustponum"), 11L);
            } else
            if(getOwner() instanceof PlusPSalesOrderRemote)
            {
                setValue("salesordernum", getOwner().getString("salesordernum"), 11L);
                ((PlusPSalesOrderRemote)getOwner()).copyFieldsToPlusPGBTrans(this);
                setValue("geocode", getOwner().getString("geocode"), 11L);
                setValue("custponum", getOwner().getString("custponum"), 11L);
            } else
            if(getOwner().isBasedOn("TICKET"))
            {
                setValue("ticketid", getOwner().getString("ticketid"), 11L);
                setValue("ticketclass", getOwner().getString("class"), 11L);
                setValue("geocode", getOwner().getString("pluspgeocode"), 11L);
                setValue("custponum", getOwner().getString("pluspcustponum"), 11L);
            }
            // The owner-specific prefix lets these four lines read agreement, revnum, pricesched
            // and customer from any owner type; the attribute read is the prefix followed by the
            // plain name.
            String PREFIX = PlusPAgreementFinder.getFieldPrefix(getOwner());
            setValue("agreement", getOwner().getString(PREFIX + "agreement"), 11L);
            setValue("revnum", getOwner().getString(PREFIX + "revnum"), 11L);
            setValue("pricesched", getOwner().getString(PREFIX + "pricesched"), 11L);
            setValue("customer", getOwner().getString(PREFIX + "customer"), 11L);
            psdi.mbo.MboSetRemote customerSet = getOwner().getMboSet("PLUSPCUSTOMER");
            // Only the first PLUSPCUSTOMER row is used; when the set is empty, custcurcode keeps
            // its default.
            psdi.mbo.MboRemote customer = customerSet.getMbo(0);
            if(customer != null)
                setValue("custcurcode", customer.getString("currencycode"), 11L);
        }
        // These defaults apply even without an owner: both prices start at 0, the line starts as
        // not added by a price schedule, transdate is the server date, and calculation is the
        // external value for internal ENTERED in PLUSPGBCALC.
        java.util.Date sysDate = psdi.server.MXServer.getMXServer().getDate();
        setValue("lineprice", 0.0D, 11L);
        setValue("billprice", 0.0D, 11L);
        setValue("addedbyprsched", false, 11L);
        setValue("transdate", sysDate, 11L);
        setValue("calculation", getTranslator().toExternalDefaultValue("PLUSPGBCALC", "ENTERED", this), 1L);
        String fields[] = {
            "KPIName", "KPIMeasurement", "classStructureId", "hierarchyPath", "classCount", "classCountTot", "meterName", "meterReading", "meterReadingTot"
        };
        // The KPI, class count and meter inputs get flag 7 on every new line; the pricing methods
        // below read them.
        setFieldFlag(fields, 7L, true);
    }

    public void delete(long accessModifier)
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        // A line added by a price schedule can be deleted only when the access modifier carries
        // bit 2. The internal cleanup calls in this class use delete(2L), so they pass this check.
        if(!new BitFlag(accessModifier).isFlagSet(2L) && getBoolean("addedbyprsched"))
            throw new MXApplicationException("pluspservprov", "cannotDeleteFeeAddedByPrSched");
        else
            super.delete(accessModifier);
    }

    public void undelete()
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        // Undelete is refused for price-schedule lines whatever the caller, and it uses the same
        // message key as delete.
        if(getBoolean("addedbyprsched"))
        {
            throw new MXApplicationException("pluspservprov", "cannotDeleteFeeAddedByPrSched");
        } else
        {
            super.undelete();
            return;
        }
    }

    protected void save()
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        // For a task, the billing check runs against the task's owner. When lineprice changed on a
        // non-QUOTE line and the work order is in a bill batch whose status and batch are not
        // being changed, warnAssociatedWithBillBatch must return true, or the save fails with
        // recordNotSaved.
        psdi.mbo.MboRemote mboOwner = getOwner();
        if(mboOwner != null && mboOwner.isBasedOn("WORKORDER"))
        {
            if(mboOwner.getBoolean("istask"))
                mboOwner = mboOwner.getOwner();
            if(mboOwner != null && isModified("lineprice"))
                if(!"QUOTE".equals(getTranslator().toInternalString("PLUSPGBTRANSTYPE", getString("type"))) && !mboOwner.isNull("pluspbillbatch") && !mboOwner.isModified("status") && !mboOwner.isModified("pluspbillbatch") && isModified())
                {
                    boolean result = ((PlusPWORemote)mboOwner).warnAssociatedWithBillBatch();
                    if(!result)
                        throw new MXApplicationException("pluspservprov", "recordNotSaved");
                }
        }
        // The audit fields are set after the parent save. Only ACTUAL lines add to the actfee sum
        // of the record found by getLineOwer.
        super.save();
        String user = getUserInfo().getPersonId();
        java.util.Date sysDate = psdi.server.MXServer.getMXServer().getDate();
        setValue("updatedby", user, 11L);
        setValue("updatedate", sysDate, 11L);
        if("ACTUAL".equals(getTranslator().toInternalString("PLUSPGBTRANSTYPE", getString("type"))))
            PlusPAgreementFinder.updateOwnerPriceSum(this, getLineOwer(), "actfee", true);
    }

    /**
     * Chooses the target type from the first non-null key: wonum, then ticketid, else sales order.
     * The direct owner is returned when it is that type and its key is null or equal to this
     * line's key. Otherwise a work order owner is asked via getWoFromCombined. Failing that, the
     * record is looked up in a shared set hung off the top owner's set, or off this set when there
     * is no owner. Example: a line with wonum 1001 under work order 2002 is found by wonum = 1001
     * and siteid. Returns null when nothing matches.
     */
    public psdi.mbo.MboRemote getLineOwer()
        throws java.rmi.RemoteException, psdi.util.MXException
    {
        psdi.mbo.MboRemote owner = getOwner();
        String objectname = !isNull("wonum") ? "WORKORDER" : !isNull("ticketid") ? "TICKET" : "PLUSPSALESORDER";
        String field = "WORKORDER".equals(objectname) ? "wonum" : "TICKET".equals(objectname) ? "ticketid" : "salesordernum";
        if(owner != null && owner.isBasedOn(objectname) && (owner.isNull(field) || owner.getString(field).equals(getString(field))))
            return owner;
        psdi.mbo.MboRemote tempMbo = null;
        if(owner != null && owner.isBasedOn("WORKORDER"))
            tempMbo = ((PlusPWORemote)owner).getWoFromCombined(getString(field));
        if(tempMbo == null)
        {
            psdi.mbo.MboSet owningSet = null;
            if(owner != null)
                owningSet = (psdi.mbo.MboSet)PlusPAgreementFinder.getTopOwner(owner).getThisMboSet();
            else
                owningSet = (psdi.mbo.MboSet)getThisMboSet();
            String fieldComp = field + " = :" + field + " and siteid = :siteid";
            // Tickets are keyed by ticketid and class rather than site. The :ticketclass bind
            // takes this line's ticketclass attribute, because SqlFormat binds against this
            // record.
            if("ticketid".equals(field))
                fieldComp = "ticketid = :ticketid and class = :ticketclass";
            tempMbo = owningSet.getSharedMboSet(objectname, new SqlFormat(this, fieldComp).format()).getMbo(0);
        }
        return tempMbo;
    }

    // Attribute names that are not carried over when a line is copied
    protected static java.util.HashSet skipFieldCopy = new java.util.HashSet();
    protected static boolean isHashSetLoaded = false;

    protected void loadSkipFieldCopyHashSet()
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        // The flag is set before filling. Because HashSet ignores duplicates, a repeated load
        // leaves the contents unchanged.
        isHashSetLoaded = true;
        skipFieldCopy.add("SALESORDERNUM");
        skipFieldCopy.add("FINANCIALPERIOD");
        skipFieldCopy.add("OWNERSYSID");
        skipFieldCopy.add("SOURCESYSID");
        skipFieldCopy.add("EXTERNALREFID");
        skipFieldCopy.add("SENDERSYSID");
        skipFieldCopy.add("FINCNTRLID");
        skipFieldCopy.add("WONUM");
        skipFieldCopy.add("TICKETID");
        skipFieldCopy.add("TICKETCLASS");
        skipFieldCopy.add("AGREEMENT");
        skipFieldCopy.add("PRICESCHED");
        skipFieldCopy.add("REVNUM");
        skipFieldCopy.add("BILLPRICE");
        skipFieldCopy.add("TRANSDATE");
    }

    /**
     * Delegates to copy, so duplicates honour the same skip list.
     */
    public psdi.mbo.MboRemote duplicate()
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        psdi.mbo.MboRemote newSO = copy();
        return newSO;
    }

    /**
     * Returning true leaves the attribute out of the copy, so the new line keeps its own value for
     * it.
     */
    protected boolean skipCopyField(psdi.mbo.MboValueInfo mvi)
        throws java.rmi.RemoteException, psdi.util.MXException
    {
        if(!isHashSetLoaded)
            loadSkipFieldCopyHashSet();
        if(skipFieldCopy.contains(mvi.getName()))
            return true;
        else
            return false;
    }

    public void applyPS()
        throws java.rmi.RemoteException, psdi.util.MXException
    {
        updateLinePrice();
    }

    /**
     * Amounts are zeroed only for schedule-driven calculations (COUNT, KPI, USAGE, compared
     * case-insensitively) that still have a price schedule. The agreement links and priceadj are
     * always cleared.
     */
    public void deselectPS()
        throws java.rmi.RemoteException, psdi.util.MXException
    {
        String calculation = getString("calculation");
        if((calculation.equalsIgnoreCase("COUNT") || calculation.equalsIgnoreCase("KPI") || calculation.equalsIgnoreCase("USAGE")) && !isNull("pricesched"))
        {
            setValue("linePrice", 0.0D, 2L);
            setValue("billPrice", 0.0D, 2L);
        }
        setValue("priceadj", "0", 11L);
        setValueNull("agreement", 2L);
        setValueNull("pricesched", 2L);
        setValueNull("revnum", 2L);
    }

    /**
     * Does nothing without an owner. It first reloads the agreement, pricesched and revnum from
     * the owner, then prices the line from the first PLUSPPRICESCHED row. With no schedule row,
     * both prices become 0. Any other calculation keeps the current linePrice, so billPrice is
     * simply realigned to it.
     */
    public void updateLinePrice()
        throws java.rmi.RemoteException, psdi.util.MXException
    {
        double linePrice = 0.0D;
        psdi.mbo.MboRemote owner = getOwner();
        if(owner == null)
            return;
        String PREFIX = PlusPAgreementFinder.getFieldPrefix(owner);
        setValue("agreement", owner.getString(PREFIX + "agreement"), 11L);
        setValue("pricesched", owner.getString(PREFIX + "pricesched"), 11L);
        setValue("revnum", owner.getString(PREFIX + "revnum"), 11L);
        psdi.mbo.MboRemote priceSchedule = owner.getMboSet("PLUSPPRICESCHED").getMbo(0);
        if(priceSchedule != null)
        {
            String calculation = getString("calculation");
            if(calculation.equalsIgnoreCase("COUNT"))
                linePrice = getPriceScheduleCount(priceSchedule);
            else
            if(calculation.equalsIgnoreCase("KPI"))
                linePrice = getPriceScheduleKPI(priceSchedule);
            else
            if(calculation.equalsIgnoreCase("USAGE"))
                linePrice = getPriceScheduleUsage(priceSchedule);
            else
                linePrice = getDouble("linePrice");
        }
        setValue("linePrice", linePrice, 2L);
        setValue("billPrice", linePrice, 2L);
    }

    /**
     * Tier pricing by classCountTot. The row's position is captured first: the fetch index, or the
     * cursor position for a new row. addNewFixedPrice later uses it to read the parent id and
     * restore the cursor. Any existing child is deleted before tiers for the exact
     * classStructureId are scanned in set order. A tier with a null rangeTo is open and matches
     * when the total is at least rangeFrom; other tiers match inclusively. The first match returns
     * classCount times unitPrice. Example: total 50, tier 1 to 100 at 2, classCount 10 gives 20.
     * With no match, a checked bounded tier leaves price at 0; otherwise the current linePrice
     * stays.
     */
    private double getPriceScheduleCount(psdi.mbo.MboRemote priceSched)
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        double price = getDouble("linePrice");
        int currPos = getFetchIndex();
        psdi.mbo.MboSetRemote plusPGBTransSet = getThisMboSet();
        if(isNew())
            currPos = plusPGBTransSet.getCurrentPosition();
        double classCount = getDouble("classCount");
        double classCountTot = getDouble("classCountTot");
        psdi.mbo.MboRemote gbTransCreated = getChild(plusPGBTransSet);
        if(gbTransCreated != null)
            gbTransCreated.delete(2L);
        psdi.mbo.MboSetRemote plusPPSAssetMgtSet = priceSched.getMboSet("PLUSPPSASSETMGT");
        plusPPSAssetMgtSet.setQbeExactMatch(true);
        plusPPSAssetMgtSet.setQbe("classStructureId", getString("classStructureId"));
        plusPPSAssetMgtSet.reset();
        if(!plusPPSAssetMgtSet.isEmpty())
        {
            psdi.mbo.MboRemote plusPPSAssetMgt;
            for(int i = 0; (plusPPSAssetMgt = plusPPSAssetMgtSet.getMbo(i)) != null; i++)
            {
                double rangeFrom = plusPPSAssetMgt.getDouble("rangeFrom");
                double rangeTo = plusPPSAssetMgt.getDouble("rangeTo");
                double unitPrice = plusPPSAssetMgt.getDouble("unitPrice");
                if(plusPPSAssetMgt.isNull("rangeTo"))
                {
                    if(classCountTot >= rangeFrom)
                    {
                        price = classCount * unitPrice;
                        addNewFixedPrice(plusPGBTransSet, plusPPSAssetMgt, currPos);
                        return price;
                    }
                } else
                {
                    if(classCountTot >= rangeFrom && classCountTot <= rangeTo)
                    {
                        price = classCount * unitPrice;
                        addNewFixedPrice(plusPGBTransSet, plusPPSAssetMgt, currPos);
                        return price;
                    }
                    price = 0.0D;
                }
            }

        } else
        {
            // With no tiers for this class, any child still found is handed to changedFixedPrice
            // with 0, which deletes it.
            changedFixedPrice(getChild(plusPGBTransSet), 0.0D);
        }
        return price;
    }

    /**
     * Uses the first KPIMAIN row for the caution bounds and the first asset-performance row with
     * an exact kpiName. Without either, the current linePrice is kept. This path never creates a
     * child fixed-price line.
     */
    private double getPriceScheduleKPI(psdi.mbo.MboRemote priceSched)
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        double price = getDouble("linePrice");
        psdi.mbo.MboRemote kpiMainRemote = getMboSet("KPIMAIN").getMbo(0);
        if(kpiMainRemote != null)
        {
            double kpiMeasurement = getDouble("kpiMeasurement");
            double cautionMin = kpiMainRemote.getDouble("cautionMin");
            double cautionMax = kpiMainRemote.getDouble("cautionMax");
            psdi.mbo.MboSetRemote plusPPSAssetPerfSet = priceSched.getMboSet("PLUSPPSASSETPERF");
            plusPPSAssetPerfSet.setQbeExactMatch(true);
            plusPPSAssetPerfSet.setQbe("kpiName", getString("kpiName"));
            plusPPSAssetPerfSet.reset();
            if(!plusPPSAssetPerfSet.isEmpty())
            {
                psdi.mbo.MboRemote plusPPSAssetPerf = plusPPSAssetPerfSet.getMbo(0);
                price = getPriceScheduleFromAssetPerf(plusPPSAssetPerf, kpiMeasurement, cautionMin, cautionMax);
            }
        }
        return price;
    }

    /**
     * Same tier scan as the count method, driven by meterReadingTot and meterName and priced as
     * meterReading times unitPrice. Example: total 500, open tier from 400 at 0.5, reading 120
     * gives 60. A bounded non-match sets price to 0 before moving on.
     */
    private double getPriceScheduleUsage(psdi.mbo.MboRemote priceSched)
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        double price = getDouble("linePrice");
        int currPos = getFetchIndex();
        psdi.mbo.MboSetRemote plusPGBTransSet = getThisMboSet();
        if(isNew())
            currPos = plusPGBTransSet.getCurrentPosition();
        psdi.mbo.MboRemote gbTransCreated = getChild(plusPGBTransSet);
        if(gbTransCreated != null)
            gbTransCreated.delete(2L);
        double meterReading = getDouble("meterReading");
        double meterReadingTot = getDouble("meterReadingTot");
        psdi.mbo.MboSetRemote plusPPSAssetUseSet = priceSched.getMboSet("PLUSPPSASSETUSE");
        plusPPSAssetUseSet.setQbeExactMatch(true);
        plusPPSAssetUseSet.setQbe("meterName", getString("meterName"));
        plusPPSAssetUseSet.reset();
        if(!plusPPSAssetUseSet.isEmpty())
        {
            psdi.mbo.MboRemote plusPPSAssetUse;
            for(int i = 0; (plusPPSAssetUse = plusPPSAssetUseSet.getMbo(i)) != null; i++)
            {
                double rangeFrom = plusPPSAssetUse.getDouble("rangeFrom");
                double rangeTo = plusPPSAssetUse.getDouble("rangeTo");
                double unitPrice = plusPPSAssetUse.getDouble("unitPrice");
                if(!plusPPSAssetUse.isNull("rangeTo"))
                {
                    if(meterReadingTot >= rangeFrom && meterReadingTot <= rangeTo)
                    {
                        price = meterReading * unitPrice;
                        addNewFixedPrice(plusPGBTransSet, plusPPSAssetUse, currPos);
                        return price;
                    }
                    price = 0.0D;
                    continue;
                }
                if(meterReadingTot >= rangeFrom)
                {
                    price = meterReading * unitPrice;
                    addNewFixedPrice(plusPGBTransSet, plusPPSAssetUse, currPos);
                    return price;
                }
            }

            return price;
        } else
        {
            changedFixedPrice(getChild(plusPGBTransSet), 0.0D);
            return price;
        }
    }

    /**
     * An existing child is updated first. A new line is appended only when there is no child and
     * the tier has a transtype. The new line is FIXED, priced at the tier's fixedPrice, marked
     * addedByPrSched, and linked to the row at currPos. moveTo restores the cursor that addAtEnd
     * moved.
     */
    private void addNewFixedPrice(psdi.mbo.MboSetRemote plusPGBTransSet, psdi.mbo.MboRemote plusPPSAsset, int currPos)
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        boolean assetmgt = !plusPPSAsset.isNull("transtype");
        if(!changedFixedPrice(getChild(plusPGBTransSet), plusPPSAsset.getDouble("fixedPrice")) && assetmgt)
        {
            psdi.mbo.MboRemote newPlusPGBTrans = plusPGBTransSet.addAtEnd();
            newPlusPGBTrans.setValue("type", plusPPSAsset.getString("transType"), 2L);
            newPlusPGBTrans.setValue("calculation", getTranslator().toExternalDefaultValue("PLUSPGBCALC", "FIXED", newPlusPGBTrans), 3L);
            newPlusPGBTrans.setValue("linePrice", plusPPSAsset.getDouble("fixedPrice"), 11L);
            newPlusPGBTrans.setValue("billPrice", plusPPSAsset.getDouble("fixedPrice"), 11L);
            newPlusPGBTrans.setValue("addedByPrSched", true, 11L);
            // The parent id is read by position, which is why callers capture currPos before
            // anything is added.
            newPlusPGBTrans.setValue("parentGBTransId", plusPGBTransSet.getMbo(currPos).getInt("pluspGBTransId"), 11L);
        }
        plusPGBTransSet.moveTo(currPos);
    }

    /**
     * Returns false only for a null line. A positive price is written to both amounts, and zero or
     * less deletes the line with modifier 2, which bypasses the price-schedule delete guard.
     * Example: 25 sets both prices to 25, while 0 removes the line.
     */
    public boolean changedFixedPrice(psdi.mbo.MboRemote plusPGBTrans, double fixedPrice)
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        if(plusPGBTrans != null)
        {
            if(fixedPrice > 0.0D)
            {
                plusPGBTrans.setValue("linePrice", fixedPrice, 11L);
                plusPGBTrans.setValue("billPrice", fixedPrice, 11L);
                return true;
            } else
            {
                plusPGBTrans.delete(2L);
                return true;
            }
        } else
        {
            return false;
        }
    }

    public boolean hasChild(psdi.mbo.MboSetRemote plusPGBTransSet)
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        if(getChild(plusPGBTransSet) != null)
            return true;
        else
            return false;
    }

    /**
     * Linear scan of the given set for the first row not marked for deletion whose parentGBTransId
     * equals this row's plusPGBTransId. Returns null when there is none.
     */
    public psdi.mbo.MboRemote getChild(psdi.mbo.MboSetRemote plusPGBTransSet)
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        psdi.mbo.MboRemote mboRemote = null;
        psdi.mbo.MboRemote plusPGBTransCurrent = this;
        if(plusPGBTransCurrent != null)
        {
            psdi.mbo.MboRemote plusPGBTrans;
            for(int i = 0; (plusPGBTrans = plusPGBTransSet.getMbo(i)) != null; i++)
                if(!plusPGBTrans.isNull("parentGBTransId") && !plusPGBTrans.toBeDeleted() && plusPGBTrans.getInt("parentGBTransId") == plusPGBTransCurrent.getInt("plusPGBTransId"))
                {
                    mboRemote = plusPGBTrans;
                    return mboRemote;
                }

            return mboRemote;
        } else
        {
            return mboRemote;
        }
    }

    public boolean hasParent(psdi.mbo.MboSetRemote plusPGBTransSet)
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        if(getParent(plusPGBTransSet) != null)
            return true;
        else
            return false;
    }

    /**
     * Returns null when this row has no parentGBTransId; otherwise it returns the first row whose
     * plusPGBTransId matches. Unlike getChild, rows marked for deletion are not skipped.
     */
    public psdi.mbo.MboRemote getParent(psdi.mbo.MboSetRemote plusPGBTransSet)
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        psdi.mbo.MboRemote mboRemote = null;
        psdi.mbo.MboRemote plusPGBTransCurrent = this;
        if(plusPGBTransCurrent != null && !plusPGBTransCurrent.isNull("parentGBTransId"))
        {
            psdi.mbo.MboRemote plusPGBTrans;
            for(int i = 0; (plusPGBTrans = plusPGBTransSet.getMbo(i)) != null; i++)
                if(plusPGBTrans.getInt("plusPGBTransId") == plusPGBTransCurrent.getInt("parentGBTransId"))
                {
                    mboRemote = plusPGBTrans;
                    return mboRemote;
                }

            return mboRemote;
        } else
        {
            return mboRemote;
        }
    }

    /**
     * Maps a KPI reading to one of three prices. When cautionMin <= cautionMax, lower readings are
     * better. With min 80 and max 90: 75 gives targetPrice, 95 gives alertPrice and 85 gives
     * cautionPrice. When the bounds are reversed, higher readings are better. With min 90 and max
     * 80: 70 gives alertPrice, 95 gives targetPrice and 85 gives cautionPrice.
     */
    private double getPriceScheduleFromAssetPerf(psdi.mbo.MboRemote plusPPSAssetPerf, double kpiMeasurement, double cautionMin, double cautionMax)
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        double price = 0.0D;
        if(cautionMin <= cautionMax)
        {
            if(kpiMeasurement < cautionMin)
                price = plusPPSAssetPerf.getDouble("targetPrice");
            else
            if(kpiMeasurement > cautionMax)
                price = plusPPSAssetPerf.getDouble("alertPrice");
            else
                price = plusPPSAssetPerf.getDouble("cautionPrice");
        } else
        if(kpiMeasurement < cautionMax)
            price = plusPPSAssetPerf.getDouble("alertPrice");
        else
        if(kpiMeasurement > cautionMin)
            price = plusPPSAssetPerf.getDouble("targetPrice");
        else
            price = plusPPSAssetPerf.getDouble("cautionPrice");
        return price;
    }

    /**
     * Loads the skip list before the parent copy runs, which consults skipCopyField for each
     * attribute.
     */
    public psdi.mbo.MboRemote copy()
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        if(!isHashSetLoaded)
            loadSkipFieldCopyHashSet();
        return super.copy();
    }

    /**
     * Only a salesordernum key is taken; any other propagated key is ignored.
     */
    public void propagateKeyValue(String keyName, String keyValue)
        throws psdi.util.MXException, java.rmi.RemoteException
    {
        if("salesordernum".equalsIgnoreCase(keyName))
            setValue("salesordernum", keyValue, 11L);
    }
}
