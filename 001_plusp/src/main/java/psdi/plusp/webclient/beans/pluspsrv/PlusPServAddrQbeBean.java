/*
 * A query-by-example bean that rewrites a location filter into the names of locations that have a
 * service address. When the location attribute receives a lookup result or a default value,
 * setLocationQbe splits the comma-separated input and removes any leading comparison operator from
 * each part. It then queries LOCATIONS for each part and collects the owning location of each
 * service address found. Parts that match no location are carried through uppercased. The result
 * goes to the plusplocations.location filter, and setQbe copies that filter back into the location
 * default.
 */
package psdi.plusp.webclient.beans.pluspsrv;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusp.app.location.PlusPLocationRemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.beans.QbeBean;

public class PlusPServAddrQbeBean extends QbeBean
{
  public synchronized int returnLookupValue(String controlId, String attribute, MboRemote lookupMbo) throws MXException
  {
    try
    {
      if( "location".equalsIgnoreCase(attribute) )
      {
        // A null lookup record passes an empty string. That gives one empty part and a where
        // clause of location in ('').
        setLocationQbe(attribute, (lookupMbo != null) ? lookupMbo.getString("location") : "");
      }
    }
    catch( RemoteException e )
    {
      handleRemoteException(e);
    }

    return super.returnLookupValue(controlId, attribute, lookupMbo);
  }

  public synchronized void setDefaultValue(String attribute, String value) throws MXException
  {
    if( "location".equalsIgnoreCase(attribute) )
    {
      setLocationQbe(attribute, value);
    }
    
    super.setDefaultValue(attribute, value);
  }

  private void setLocationQbe(String attribute, String value) throws MXException
  {
	  // Two-character operators come before their one-character prefixes, so "<=" is matched
	  // before "<". The loop stops at the first match.
	  String[] EXPRLIST  = {"<=","<",">=",">","!=","="};
	  String finalValue = "";
	  boolean foundLoc = false;
	  try
	  {
	  MboSetRemote locations = MXServer.getMXServer().getMboSet("LOCATIONS", MXServer.getMXServer().getSystemUserInfo());
	  try
	  {
	  String [] values = value.split(",");
	  for(int x=0;x<values.length;x++){
		StringBuffer whereClause = new StringBuffer();
		for (int i = 0; i < EXPRLIST.length; i++) {
			values[x] = values[x].trim();
			if(values[x].startsWith(EXPRLIST[i])){
			// quotes in the value are doubled so they stay inside the SQL literal
			whereClause.append("\'").append(values[x].substring(EXPRLIST[i].length(), values[x].length()).trim().replace("\'", "\'\'")).append("\'");
			// Only the operator is kept in the result. For example, ">=ab" queries 'AB' and adds
			// ">=" before any location names found.
			finalValue = new StringBuffer().append(finalValue).append(EXPRLIST[i]).toString();
			break;
			}
		}
      // An empty clause means no operator matched, so the whole trimmed part is quoted with its
      // quotes doubled.
      if("".equals(whereClause.toString())){
				whereClause.append("\'").append(values[x].replace("\'", "\'\'")).append("\'");
			}
		// The clause is uppercased, so input "ab" queries location in ('AB').
		locations.setWhere(new StringBuffer().append("location in (").append(whereClause.toString().toUpperCase()).append(")").toString());
		// reset re-runs the set with the new where clause before rows are read.
		locations.reset();
		foundLoc = false;
		PlusPLocationRemote location;
		// getMbo returns null past the last row, which ends the loop.
		for (int y = 0; (location = (PlusPLocationRemote)locations.getMbo(y)) != null; y++)
		{
		  String addressSystem = location.getAddressSystemForLocation();
		  MboRemote serviceAddress = location.findLocationServiceAddress(location, addressSystem);
		  if(serviceAddress!=null){
		  MboRemote selectedLocation = serviceAddress.getOwner();
        finalValue = new StringBuffer().append(finalValue).append(selectedLocation.getString("location")).append(",").toString();
		  }
		  // The flag is set even when no service address is found, so a matching location without
		  // one adds nothing.
		  foundLoc = true;
		}
		if(!foundLoc){
			// An unmatched part is added with its quotes removed. For example, "x1" adds "X1,".
			finalValue = new StringBuffer().append(finalValue).append(whereClause.toString().toUpperCase().replaceAll("\'","")).append(",").toString();
		}
	  }
	  if(!"".equals(finalValue)){
		// This drops the trailing comma, so "A,B," becomes "A,B".
		finalValue = finalValue.substring(0, finalValue.length() - 1);
	  }
	  }
	  finally
	  {
		locations.close();
	  }
	  }
	  catch(RemoteException e)
	  {
		handleRemoteException(e);
	  }
	  // This runs even after a handled RemoteException, using whatever value had been built by
	  // then.
	  setQbe("plusplocations.location", finalValue);
  }
  
  public synchronized void setQbe(String attribute, String expression)
    throws MXException
  {
    if( "plusplocations.location".equalsIgnoreCase(attribute) )
    {
      // Mirroring the filter into the location default keeps the two fields in step.
      super.setDefaultValue("location", expression);
    } 
    super.setQbe(attribute, expression);
  }
}
