/* Stand-in for the host platform's XML element of one table's system data in a generated document. */
package psdi.configure;

import org.jdom.Element;

public class SysDataElement extends Element
{
    public SysDataElement(String name)
    {
        super(name);
    }
}
