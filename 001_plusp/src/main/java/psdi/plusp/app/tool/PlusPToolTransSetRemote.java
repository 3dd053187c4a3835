package psdi.plusp.app.tool;

import psdi.app.tool.ToolTransSetRemote;

/**
 * Remote interface of PlusPToolTransSet.
 */
public interface PlusPToolTransSetRemote extends ToolTransSetRemote
{
}
