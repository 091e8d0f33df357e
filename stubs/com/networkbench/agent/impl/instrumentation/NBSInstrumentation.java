// Stand-in for the tingyun APM agent's HTTP hooks: records nothing, returns/does the real network call.
package com.networkbench.agent.impl.instrumentation;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;
import java.net.URLConnection;

public final class NBSInstrumentation {

    private NBSInstrumentation() {
    }

    /** Returns the connection unchanged. */
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }

    /** Same as client.execute(request). */
    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }
}
