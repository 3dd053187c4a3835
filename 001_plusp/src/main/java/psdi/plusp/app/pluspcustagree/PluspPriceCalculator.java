package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * Each method picks the most specific rule it can find, writes the result to the line, and returns
 * the change from the old price so callers can adjust totals.
 */
public class PluspPriceCalculator {
	
	/**
	 * This method recalculates the price for a labor line and stores it on the line.
	 * 
	 * @param labor the labor line
	 * @param ps the price schedule; if null, the line price is cleared
	 * @return the difference between the new price and the previous one
	 * @throws RemoteException
	 * @throws MXException
	 */
	public static double recalculateLaborPrice(MboRemote labor, MboRemote ps) throws RemoteException, MXException{
		double currentPrice = labor.getDouble("plusplineprice");
		double newPrice = 0.0;
		// With no schedule the line price is cleared, yet the bill price on a transaction is set
		// to 0 and the returned delta is minus the old price.
		if (ps == null) {
			//no pricing specified
			labor.setValueNull("plusplineprice", 11L);
		} else {
			//check for no charge for labor first
			if(ps.getBoolean("nochargelabor")){
				newPrice = 0.0; //no charge, no continue through
			} else {					
				//pick the hours attribute of the labor line
				boolean markUpApplied = false;
				String hrsAttribute = null;
				// Labor lines on different objects keep their hours in laborhrs or regularhrs;
				// whichever column exists is used.
				if (labor.getMboValueInfoStatic("laborhrs") != null) {
					hrsAttribute = "laborhrs";
				} else {
					hrsAttribute = "regularhrs";
				}
				//do this based on the inside/outside of the labor
				boolean isExternal;
				// An explicit outside flag wins; otherwise a line with a vendor counts as
				// external.
				if (labor.getMboValueInfoStatic("outside") != null) {
					if (!labor.isNull("outside")) {
						isExternal = labor.getBoolean("outside");
					} else { 
						if (labor.isNull("vendor")) { isExternal = false; } else { isExternal = true; }
					}
				} else {
					if (labor.isNull("vendor")) { isExternal = false; } else { isExternal = true; }
				 }
				MboSetRemote craftPriceSet = ps.getMboSet("PLUSPCRAFTPRIC");
				// Rows are scanned from last to first. An external rate with no vendor is a
				// fallback that a later-scanned row can still override; a vendor match or an
				// internal match stops the scan.
				for (int j = craftPriceSet.count()-1;j>=0;j--) {
					MboRemote craftPrice = craftPriceSet.getMbo(j);
					if (craftPrice.getString("craft").equals(labor.getString("craft"))) {
						//ok, check for skill next
						if (craftPrice.isNull("skilllevel") || craftPrice.getString("skilllevel").equals(labor.getString("skilllevel"))) {
							//check for internal/external mark up
							if (isExternal && craftPrice.getBoolean("extlabor")) {
								//this is external so check for vendor, if null then true
								if (craftPrice.isNull("vendor")) {
									// Craft rates price by hours, e.g. 8 hours at rate 50 gives
									// 400, with no markup on cost.
									newPrice = labor.getDouble(hrsAttribute)*craftPrice.getDouble("rate");
									markUpApplied = true;
								} else {
									if (craftPrice.getString("vendor").equals(labor.getString("vendor"))) {
										newPrice = labor.getDouble(hrsAttribute)*craftPrice.getDouble("rate");
										markUpApplied = true;
										break; //exit loop because found a precise match
									}
								}
							} else if (!isExternal && craftPrice.getBoolean("internal")) {
								newPrice = labor.getDouble(hrsAttribute)*craftPrice.getDouble("rate");
								markUpApplied = true;
								break; //exit loop because found a precise match
							} 
						} 
					}
					
				}
				if (!markUpApplied) {
					//no pricing by craft found, try markup by craft next
					MboSetRemote craftMUSet = ps.getMboSet("PLUSPCRAFTMU");
					for (int j=craftMUSet.count()-1;j>=0;j--) {
						MboRemote craftMU = craftMUSet.getMbo(j);
						if (craftMU.getString("craft").equals(labor.getString("craft"))) {
							if (isExternal && craftMU.getBoolean("extlabor")) {
								if (craftMU.isNull("vendor")) {
									// Markup is a percent on line cost, e.g. cost 200 with markup
									// 15 gives 230.
									newPrice = labor.getDouble("linecost")*(1+(craftMU.getDouble("markup")/100));
									markUpApplied = true;
								} else {
									if (craftMU.getString("vendor").equals(labor.getString("vendor"))) {
										newPrice = labor.getDouble("linecost")*(1+(craftMU.getDouble("markup")/100));
										markUpApplied = true;
										break;
									}
								}
							} else if (!isExternal && craftMU.getBoolean("internal")) {
								newPrice = labor.getDouble("linecost")*(1+(craftMU.getDouble("markup")/100));
								markUpApplied = true;
								break;
							} 
						}
					}
					// The header's default markup is the last fallback, chosen by the external
					// flag.
					if (!markUpApplied) {
						//no markup by craft found, use default markup on header
						if (isExternal) {
							newPrice = labor.getDouble("linecost")*(1+(ps.getDouble("muexternallabor")/100));
						} else {
							newPrice = labor.getDouble("linecost")*(1+(ps.getDouble("muinternallabor")/100));
						}
					}
				}
			}//end if no charge else do this
			labor.setValue("plusplineprice", newPrice, 11L);
		}
		// Only transaction records also get a bill price.
		if (labor.isBasedOn("LabTrans")) {
			labor.setValue("pluspbillprice", newPrice, 11L);
		}
		return newPrice-currentPrice;
	}
	
	public static double recalculateMaterialPrice(MboRemote material, MboRemote ps) throws RemoteException, MXException{
		double currentPrice = material.getDouble("plusplineprice");
		double newPrice = 0.0;
		if (ps == null) {
			//no pricing specified
			material.setValueNull("plusplineprice", 11L);
		} else {
			//check for no charge for material first
			if(ps.getBoolean("nochargematerial")){
				newPrice = 0.0; //no charge, no continue through
			} else {					
				boolean markUpApplied = false;
				MboSetRemote itemSet = material.getMboSet("ITEM");
				// A line with no item record skips the markup table and uses the non-stock header
				// markup.
				MboRemote item = itemSet.getMbo(0);
				if (item != null) {
					MboSetRemote matMUSet = ps.getMboSet("PLUSPMATMU");
					for (int j = matMUSet.count()-1;j>=0;j--) {
						MboRemote matMU = matMUSet.getMbo(j);
						//check for commodity specific mark up first
						if (!matMU.isNull("commodity") && matMU.getString("commodity").equals(item.getString("commodity"))) {
							newPrice = material.getDouble("linecost")*(1+(matMU.getDouble("markup")/100));
							markUpApplied = true;
							break; //exit loop because found a precise match
						}
						if (!matMU.isNull("commoditygroup") && matMU.getString("commoditygroup").equals(item.getString("commoditygroup"))) {
							//we didn't find a precise match so continue looking
							newPrice = material.getDouble("linecost")*(1+(matMU.getDouble("markup")/100));
							markUpApplied = true;
							//continue looking for a more detailed match
						}
					}
				}
				if (!markUpApplied) {
					//no markup by commodity found, use default markup on header
					if(item != null){
						newPrice = material.getDouble("linecost")*(1+(ps.getDouble("mumaterials")/100));
					}else{
						newPrice = material.getDouble("linecost")*(1+(ps.getDouble("mumaterialsns")/100));
					}
				}
			}//end if no charge else do this
			material.setValue("plusplineprice", newPrice, 11L);
		}
		if (material.isBasedOn("MatUseTrans")) {
			material.setValue("pluspbillprice", newPrice, 11L);
		}
		return newPrice-currentPrice;
	}
	
	public static double recalculateServicePrice(MboRemote service, MboRemote ps) throws RemoteException, MXException{
		double currentPrice = service.getDouble("plusplineprice");
		double newPrice = 0.0;
		if (ps == null) {
			//no pricing specified
			service.setValueNull("plusplineprice", 11L);
		} else {
			//check for no charge for service first
			if(ps.getBoolean("nochargeservice")) {
				newPrice = 0.0; //no charge, no continue through
			} else {					
				boolean markUpApplied = false;
				// The item is fetched by itemnum and itemsetid under a named relationship, not the
				// ITEM relationship the other lines use.
				MboSetRemote itemSet = service.getMboSet("$SERVICE_ITEM","ITEM","itemnum=:itemnum and itemsetid=:itemsetid");
				MboRemote item = itemSet.getMbo(0);
				if (item != null) {
					MboSetRemote servMUSet = ps.getMboSet("PLUSPSERVMU");
					for (int j = servMUSet.count()-1;j>=0;j--) {
						MboRemote servMU = servMUSet.getMbo(j);
						//check for service specific mark up first
						if (!servMU.isNull("service") && servMU.getString("service").equals(item.getString("commodity"))) {
							newPrice = service.getDouble("linecost")*(1+(servMU.getDouble("markup")/100));
							markUpApplied = true;
							break; //exit loop because found a precise match
						}
						if (!servMU.isNull("servicegroup") && servMU.getString("servicegroup").equals(item.getString("commoditygroup"))) {
							//we didn't find a precise match so continue looking
							newPrice = service.getDouble("linecost")*(1+(servMU.getDouble("markup")/100));
							markUpApplied = true;
							//continue looking for a more detailed match
						}
					}
				}
				// Unlike materials, services with no item record still use the same header markup.
				if (!markUpApplied) {
					//no markup by commodity found, use default markup on header
					newPrice = service.getDouble("linecost")*(1+(ps.getDouble("muservices")/100));
				}
			}//end if no charge else do this
			service.setValue("plusplineprice", newPrice, 11L);
		}
		if (service.isBasedOn("ServRecTrans")) {
			service.setValue("pluspbillprice", newPrice, 11L);
		}
		return newPrice-currentPrice;
	}

	public static double recalculateToolPrice(MboRemote tool, MboRemote ps) throws RemoteException, MXException{
		double currentPrice = tool.getDouble("plusplineprice");
		double newPrice = 0.0;
		if (ps == null) {
			//no pricing specified
			tool.setValueNull("plusplineprice", 11L);
		} else {
			//check for no charge for tool first
			if(ps.getBoolean("nochargetool")){
				newPrice = 0.0; //no charge, no continue through
			} else {					
				boolean markUpApplied = false;
				MboSetRemote itemSet = tool.getMboSet("ITEM");
				MboRemote item = itemSet.getMbo(0);
				if (item != null) {
					MboSetRemote toolMUSet = ps.getMboSet("PLUSPTOOLSMU");
					for (int j = toolMUSet.count()-1;j>=0;j--) {
						MboRemote toolMU = toolMUSet.getMbo(j);
						//check for commodity specific mark up first
						if (!toolMU.isNull("commodity") && toolMU.getString("commodity").equals(item.getString("commodity"))) {
							newPrice = tool.getDouble("linecost")*(1+(toolMU.getDouble("markup")/100));
							markUpApplied = true;
							break; //exit loop because found a precise match
						}
						if (!toolMU.isNull("commoditygroup") && toolMU.getString("commoditygroup").equals(item.getString("commoditygroup"))) {
							//we didn't find a precise match so continue looking
							newPrice = tool.getDouble("linecost")*(1+(toolMU.getDouble("markup")/100));
							markUpApplied = true;
							//continue looking for a more detailed match
						}
					}
				}
				if (!markUpApplied) {
					//no markup by commodity found, use default markup on header
					newPrice = tool.getDouble("linecost")*(1+(ps.getDouble("mutools")/100));
				}
			}//end if no charge else do this
			tool.setValue("plusplineprice", newPrice, 11L);
		}
		if (tool.isBasedOn("ToolTrans")) {
			tool.setValue("pluspbillprice", newPrice, 11L);
		}
		return newPrice-currentPrice;
	}	
	

}
