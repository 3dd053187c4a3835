/* Stand-in for the host platform's remote view of a set kept only in memory. */
package psdi.mbo;

public interface NonPersistentMboSetRemote extends MboSetRemote
{
}
