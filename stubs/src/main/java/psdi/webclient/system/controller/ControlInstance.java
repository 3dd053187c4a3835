/* Stand-in for the host platform's web UI control: its id, its properties and the bean it shows. */
package psdi.webclient.system.controller;

import java.util.HashMap;
import java.util.Map;

import psdi.webclient.system.beans.DataBean;

public class ControlInstance implements ControlHandler
{
    private final String id;
    private final DataBean dataBean;
    private final Map<String, String> properties = new HashMap<>();

    public ControlInstance(String id, DataBean dataBean)
    {
        this.id = id;
        this.dataBean = dataBean;
    }

    public String getId()
    {
        return id;
    }

    public String getProperty(String name)
    {
        return properties.get(name);
    }

    public void setProperty(String name, String value)
    {
        properties.put(name, value);
    }

    public DataBean getDataBean()
    {
        return dataBean;
    }
}
