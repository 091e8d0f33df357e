package com.cyrotec.app.plugin.common.interfaces;

/**
 * Base of the views that presenters drive; YmtPluginActivity is one.
 */
public interface IYmtBaseView {
}
