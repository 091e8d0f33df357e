package app.oaid.task;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.concurrent.Callable;

/**
 * <p> oaid获取辅助类 </p>
 */
@NBSInstrumented
public class OaidTask implements Callable {

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    public final OaidFetcher helper;

    /**
     * Instantiates a new Oaid task.
     *
     * @param fetcher the fetcher
     */
    public OaidTask(OaidFetcher fetcher) {
        this.helper = fetcher;
    }


    @Override
    public Object call() {
        NBSRunnableInstrumentation.preRunMethod(this);
        OaidFetcher fetcher = helper;
        OaidInfo result;
        try {
            // The stored value is published before fetching, so a failed fetch still leaves last
            // known info to carry the error.
            OaidInfo cached = fetcher.cache.load();
            if (cached != null) {
                fetcher.latestInfo = cached;
            }
            result = fetcher.fetch(fetcher.context, cached);
            if (result != null) {
                // persist the fresh result for the next start
                OaidCache cache = fetcher.cache;
                // Saved before latestInfo is replaced, so if serialising throws, the old info gets
                // the error and the fresh result is dropped.
                cache.preferences.edit().putString("oaid", result.toJson().toString()).apply();
            }
            if (result != null) {
                fetcher.latestInfo = result;
            }
        } catch (Exception e) {
            // Any failure returns null; the message is kept on the previous info, if there is one.
            OaidInfo latest = fetcher.latestInfo;
            if (latest != null) {
                latest.errorMessage = e.getMessage();
            }
            e.getMessage();
            result = null;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
        return result;
    }
}
