package psdi.plusp.app.tool;

import psdi.app.tool.ToolTransRemote;

/**
 * Remote interface of PlusPToolTrans, a priced tool transaction.
 */
public interface PlusPToolTransRemote extends ToolTransRemote
{
}
