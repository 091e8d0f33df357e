package app.oaid.samsung;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.lib.device.oaid.idservice.DeviceIdService;

/**
 * <p>获取三星 oaid 的 Provider</p>
 *
 */
public final class SamsungOaidProvider extends IdServiceProvider<DeviceIdService> {

    /**
     * Instantiates a new Samsung oaid provider.
     */
    public SamsungOaidProvider() {
        super("com.samsung.android.deviceidservice");
    }


    @Override
    public BinderCall.Converter<DeviceIdService, String> createCallback() {
        return new BinderCall.Converter<DeviceIdService, String>() {
            @Override
            public DeviceIdService asInterface(IBinder binder) {
                int transactionCode = DeviceIdService.Stub.TRANSACTION_CODE;
                DeviceIdService service;
                // A null binder yields a null service rather than a proxy.
                if (binder == null) {
                    service = null;
                } else {
                    // use the local implementation if the binder lives in this process, else a proxy
                    IInterface local = binder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
                    // A binder in this process returns its local object; any other binder is
                    // wrapped in a proxy under the descriptor above.
                    service = local != null && local instanceof DeviceIdService ? (DeviceIdService) local
                            : new DeviceIdService.Stub.Proxy(binder);
                }
                return service;
            }

            @Override
            public String convert(DeviceIdService interFace) throws RemoteException {
                // Throws RemoteException if the remote service dies during the call.
                return interFace.getOaid();
            }
        };
    }

    @Override
    public Intent getServiceIntent(Context context) {
        Intent intent = new Intent();
        // An explicit component, so only the package given to the superclass constructor is bound.
        intent.setClassName("com.samsung.android.deviceidservice",
                "com.samsung.android.deviceidservice.DeviceIdService");
        return intent;
    }
}
