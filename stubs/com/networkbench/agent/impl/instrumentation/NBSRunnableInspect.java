// Stand-in for the tingyun APM agent's per-runnable inspector field: created by instrumented code, records nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSRunnableInspect {
}
