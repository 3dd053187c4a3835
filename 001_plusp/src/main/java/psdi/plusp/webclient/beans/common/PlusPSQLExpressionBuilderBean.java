/*
 * Adds a validation step to the expression builder's execute: when userSQL has a value, the
 * builder Mbo's public validateExpression method is called by reflection before the expression is
 * stored and the view refreshed.
 */
package psdi.plusp.webclient.beans.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;
import psdi.webclient.beans.common.SQLExpressionBuilderBean;

public class PlusPSQLExpressionBuilderBean extends SQLExpressionBuilderBean
{


	public synchronized int execute()
			throws MXException,
			RemoteException
	{
		try {
			MboRemote mboRemote = getExpressionBuilderMbo();
			if ( !mboRemote.isNull("userSQL")) {
				Method method = mboRemote.getClass().getMethod("validateExpression");
				method.invoke(mboRemote);
			}
			setExpression(mboRemote);
			fireChildChangedEvent();
			sessionContext.queueRefreshEvent();
			
		} catch (InvocationTargetException invocationTargetException) {
			// An MXException raised inside validateExpression is unwrapped and rethrown to the
			// user. Any other failure is printed, setExpression and the refresh are skipped, and
			// super.execute still runs.
			if ( invocationTargetException.getTargetException() instanceof MXException )
			{
				throw (MXException)invocationTargetException.getTargetException();
			}
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		} 

		
		return super.execute();
	}
}
