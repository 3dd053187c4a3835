/* Stand-in for the host platform's web UI input control bound to attributes of its bean. */
package psdi.webclient.system.controller;

import java.util.HashMap;
import java.util.Map;

import psdi.util.BitFlag;
import psdi.webclient.system.beans.DataBean;

public class BoundControl extends ControlInstance
{
    private final Map<String, BoundAttribute> attributes = new HashMap<>();

    public BoundControl(String id, DataBean dataBean)
    {
        super(id, dataBean);
    }

    /**
     * Binds an attribute; flags 8 mark a default value input and 16 a query (qbe) input.
     */
    public BoundAttribute bind(String attribute, long flags, int row)
    {
        BoundAttribute ba = new BoundAttribute(attribute, flags, row);
        attributes.put(attribute.toUpperCase(), ba);
        return ba;
    }

    public BoundAttribute getBoundAttribute(String attribute)
    {
        return attribute == null ? null : attributes.get(attribute.toUpperCase());
    }

    /* One bound attribute: its flags, the row it shows and the value typed but not yet applied. */
    public static class BoundAttribute
    {
        private final String attribute;
        private final BitFlag flags;
        private final int row;
        private Object value;

        BoundAttribute(String attribute, long flags, int row)
        {
            this.attribute = attribute;
            this.flags = new BitFlag(flags);
            this.row = row;
        }

        public BitFlag getFlags()
        {
            return flags;
        }

        public String getQbeNameWithPrepend()
        {
            return attribute;
        }

        public int getRow()
        {
            return row;
        }

        public Object getValue()
        {
            return value;
        }

        public void setValue(Object value)
        {
            this.value = value;
        }
    }
}
