package psdi.script.industrysolution.content;

import org.jdom.input.DefaultJDOMFactory;

/**
 * JDOM factory for the content tool's configuration documents, read from one directory.
 */
public class ISConfigXMLFactory extends DefaultJDOMFactory
{
    private final String directory;

    public ISConfigXMLFactory(String directory)
    {
        this.directory = directory;
    }
}
