/* Stand-in for the host platform's field class base: hooks (validate, action, init, initValue, list) on one field. */
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

public class MboValueAdapter implements MboConstants
{
    private MboValue mboValue;

    public MboValueAdapter()
    {
    }

    public MboValueAdapter(MboValue mbv)
    {
        mboValue = mbv;
    }

    public MboValue getMboValue()
    {
        return mboValue;
    }

    public MboValue getMboValue(String attribute) throws MXException
    {
        return mboValue.getMbo().getMboValue(attribute);
    }

    /* A related set of this field's object. */
    public MboSetRemote getMboSet(String relationship) throws MXException, RemoteException
    {
        return mboValue.getMbo().getMboSet(relationship);
    }

    public Translate getTranslator()
    {
        return mboValue.getMbo().getTranslator();
    }

    public void init() throws MXException, RemoteException
    {
    }

    public void initValue() throws MXException, RemoteException
    {
    }

    public void validate() throws MXException, RemoteException
    {
    }

    public void action() throws MXException, RemoteException
    {
    }

    public MboSetRemote getList() throws MXException, RemoteException
    {
        return null;
    }

    public boolean hasList()
    {
        return false;
    }
}
