/* Stand-in for the host platform's upgrade constants shared by the configuration tools. */
package psdi.configure;

public interface UpgConstants
{
    /** Tables that the configuration tools keep for themselves: staging copies and bookkeeping. */
    String[] SYSTEMTABLES = {"MAXOBJECTCFG", "MAXATTRIBUTECFG", "MAXTABLECFG", "MAXVIEWCFG", "MAXVIEWCOLUMNCFG",
        "MAXSEQUENCE", "MAXSYSINDEXES", "MAXSYSKEYS", "MAXVARS"};
}
