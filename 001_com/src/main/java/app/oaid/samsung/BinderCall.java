package app.oaid.samsung;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * One call on a bound id service: turns the binder into its interface and reads the value from it.
 */
public final class BinderCall {

    private BinderCall() {
    }

    public interface Converter<T, R> {
        T asInterface(IBinder binder);

        R convert(T interFace) throws RemoteException;
    }

    public static <T, R> R call(IBinder binder, Converter<T, R> converter) throws RemoteException {
        T service = converter.asInterface(binder);
        return service == null ? null : converter.convert(service);
    }
}
