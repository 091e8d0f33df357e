package app.oaid.samsung;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the oaid from a vendor's id service: binds the service, waits a short while for its binder
 * and reads the id through the callback. Returns null when the vendor's package is missing or the
 * service does not answer.
 */
public abstract class IdServiceProvider<T> {
    private static final long BIND_TIMEOUT_SECONDS = 3;

    private final String packageName;

    public IdServiceProvider(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public abstract BinderCall.Converter<T, String> createCallback();

    public abstract Intent getServiceIntent(Context context);

    public boolean isSupported(Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public String getOaid(Context context) throws Exception {
        if (!isSupported(context)) {
            return null;
        }
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (!context.bindService(getServiceIntent(context), connection, Context.BIND_AUTO_CREATE)) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException ignored) {
            }
            return null;
        }
        try {
            IBinder binder = binders.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            return binder == null ? null : BinderCall.call(binder, createCallback());
        } finally {
            context.unbindService(connection);
        }
    }
}
