/*
 * PluginFragment whose only addition is an empty _nbs_setTrace that ignores its argument.
 */
package com.cyrotec.app.plugin.common;

import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.cyrotec.app.mass.pluginConnector.PluginFragment;

public class YmtPluginFragment extends PluginFragment {

    public void _nbs_setTrace(NBSTraceUnit nbsTraceUnit) {
    }

}
