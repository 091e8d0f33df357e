// Stand-in for the tingyun APM agent's trace record: only a field/parameter type here, holds nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
