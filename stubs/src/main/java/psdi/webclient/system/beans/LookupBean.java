/* Stand-in for the host platform's web UI lookup bean: a list to pick a value from for the parent bean. */
package psdi.webclient.system.beans;

public class LookupBean extends DataBean
{
}
