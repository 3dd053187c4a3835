package psdi.plusp.app.workorder;

import psdi.app.workorder.WPToolRemote;

/**
 * Remote interface of PlusPWPTool, a planned tool line.
 */
public interface PlusPWPToolRemote extends WPToolRemote
{
}
