/*
 * Abstract HoldedFragment whose only addition is an empty _nbs_setTrace that ignores its argument.
 */
package com.cyrotec.app.plugin.common;

import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.cyrotec.app.mass.pluginConnector.HoldedFragment;

public abstract class YmtHoldedFragment extends HoldedFragment {
    public void _nbs_setTrace(NBSTraceUnit nbsTraceUnit) {
    }

}
