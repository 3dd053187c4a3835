/* Stand-in for the host platform's web UI control handler: a control of a page, known by its id and properties. */
package psdi.webclient.system.controller;

public interface ControlHandler
{
    String getId();

    String getProperty(String name);
}
