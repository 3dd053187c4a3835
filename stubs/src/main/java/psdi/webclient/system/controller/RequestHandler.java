/* Stand-in for the host platform's web UI request handler: the web client properties. */
package psdi.webclient.system.controller;

import java.util.Properties;

public class RequestHandler
{
    private static final Properties webClientProperties = new Properties();

    public static String getWebClientProperty(String name, String defaultValue)
    {
        return webClientProperties.getProperty(name, defaultValue);
    }

    public static void setWebClientProperty(String name, String value)
    {
        webClientProperties.setProperty(name, value);
    }
}
