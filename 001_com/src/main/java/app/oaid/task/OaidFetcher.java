package app.oaid.task;

import android.content.Context;
import android.text.TextUtils;

import app.oaid.samsung.IdServiceProvider;
import app.oaid.samsung.SamsungOaidProvider;

/**
 * Reads the device's oaid from the vendor id services (run through OaidTask, off the main thread)
 * and keeps the latest result.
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
