package app.oaid.task;

import android.content.Context;
import android.text.TextUtils;

import app.oaid.samsung.IdServiceProvider;
import app.oaid.samsung.SamsungOaidProvider;
import app.util.executor.ThreadPools;

import java.util.concurrent.Future;

/**
 * Reads the device's oaid from the vendor id services, off the calling thread (OaidTask), and
 * keeps the latest result.
 */
public class OaidFetcher {
    public final Context context;
    public final OaidCache cache;
    public volatile OaidInfo latestInfo;
    private final IdServiceProvider<?>[] providers = {new SamsungOaidProvider()};

    public OaidFetcher(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.cache = new OaidCache(this.context);
    }

    public Future<?> start() {
        return ThreadPools.EXECUTOR_FACTORY.create(null).submit(new OaidTask(this));
    }

    /**
     * Asks each provider in turn; gives a fresh info for the first oaid found, else null.
     */
    public OaidInfo fetch(Context context, OaidInfo cached) throws Exception {
        for (IdServiceProvider<?> provider : providers) {
            String oaid = provider.getOaid(context);
            if (!TextUtils.isEmpty(oaid)) {
                return new OaidInfo(oaid, System.currentTimeMillis());
            }
        }
        return null;
    }
}
