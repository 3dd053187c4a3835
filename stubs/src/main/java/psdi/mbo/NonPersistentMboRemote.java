/* Stand-in for the host platform's remote view of an object kept only in memory. */
package psdi.mbo;

public interface NonPersistentMboRemote extends MboRemote
{
}
