/*
 * Hosts a MarsView page whose URL comes from the fragment arguments and is completed by the
 * subclass's buildUrl with MarsConfig's user fields. After inflation, initWebView wires the page:
 * event registration, a one-shot accelerometer sample, a battery receiver, a file chooser, the
 * default URL intercepts plus any the subclass adds, and a callback that forwards page progress to
 * the abstract hooks. Permission grants come back through onUIRequestPermissionsGrantedResult and
 * are routed by request code to the component that asked. Activity results go to the file chooser
 * and the emergent-contact intercept. A sticky LoginEvent rebuilds and reloads the URL for the new
 * user.
 */
package com.quabevik.libmarsview.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;

import com.quabevik.libmarsview.MarsConfig;
import com.quabevik.libmarsview.MarsView;
import com.quabevik.libmarsview.event.LoginEvent;
import com.quabevik.libmarsview.intercept.AlipayAuthIntercept;
import com.quabevik.libmarsview.intercept.BaseParamsIntercept;
import com.quabevik.libmarsview.intercept.ContactsIntercept;
import com.quabevik.libmarsview.intercept.EmergentContactIntercept;
import com.quabevik.libmarsview.intercept.HostUrlIntercept;
import com.quabevik.libmarsview.intercept.JumpIntercept;
import com.quabevik.libmarsview.intercept.LocationIntercept;
import com.quabevik.libmarsview.intercept.LoginIntercept;
import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.quabevik.libmarsview.protocol.JsCallBack;
import com.quabevik.libmarsview.protocol.UrlLoadCallBack;
import com.quabevik.libmarsview.receiver.BatteryReceiver;
import com.quabevik.libmarsview.utils.FileChooseUtils;
import com.quabevik.libmarsview.utils.LocationUtil;
import com.quabevik.libmarsview.utils.PermissionCheck;
import com.quabevik.libmarsview.utils.event.EventManger;
import com.tencent.smtt.sdk.WebView;
import com.cyrotec.app.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * h5 WebView transactor
 */
public abstract class BaseWebViewFragment extends LazyLoadFragment implements SensorEventListener {

    /**
     * Key under which newInstance stores the URL and loadUrl reads it back.
     */
    private static final String ARGUMENT_OPEN_URL = "ARGUMENT_OPEN_URL";
    private MarsView marsView;

    private BatteryReceiver batteryReceiver;

    private FileChooseUtils fileChooser;
    private EmergentContactIntercept emergentContactIntercept;
    private ContactsIntercept contactsIntercept;

    private ArrayList<IUrlIntercept> urlIntercepts;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_h5;
    }

    /**
     * Returns the fragment it is given, typed as the caller's subclass, after setting arguments
     * that hold only the URL; loadUrl needs these arguments to be present.
     */
    public static <T extends BaseWebViewFragment> T newInstance(String url, T fragment) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_OPEN_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        EventManger.getInstance().unregister(this);
        // marsView must be looked up before initWebView and loadUrl use it.
        marsView = view.findViewById(R.id.mars_content);
        initWebView();
        loadUrl();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // A page is also loaded in onViewInflated, so the lazy-load pass loads the same built URL
        // again once the fragment is shown.
        loadUrl();
    }

    private String openUrl;

    private void loadUrl() {
        // Reads the argument on every call and keeps it in openUrl so onLoginEvent can rebuild the
        // URL later; getArguments() is null unless arguments were set, for example through
        // newInstance.
        openUrl = getArguments().getString(ARGUMENT_OPEN_URL);
        String url = buildUrl(openUrl, MarsConfig.getInstance().getUserId(),
                MarsConfig.getInstance().getUserName(), MarsConfig.getInstance().getPhone(),
                MarsConfig.getInstance().getChannel());
        // Fallback when marsView has not been looked up yet: it is fetched through getView(),
        // which exists only after onCreateView has returned, and the page is wired before loading.
        if (marsView == null) {
            marsView = (MarsView) findViewById2(R.id.mars_content);
            initWebView();
        }
        marsView.loadUrl(url);
    }

    /**
     * Only one permission is requested per call: coarse first (48052), and fine once coarse is
     * held and fine is not (48053). A grant for either code calls requestLocation again. So coarse granted leads
     * to a fine request, and fine granted starts location. The method returns true only when both
     * are held.
     */
    private boolean checkLocationPermission(Context context) {
        boolean coarseResult = PermissionCheck.getInstance().hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean fineResult = PermissionCheck.getInstance().hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (!coarseResult) {
            PermissionCheck.getInstance().requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 48052);
        } else if (!fineResult) {
            PermissionCheck.getInstance().requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 48053);
        }
        return coarseResult && fineResult;
    }

    final void requestLocation() {
        // Location starts only when checkLocationPermission reports both permissions held; a false
        // result means a permission request was issued instead.
        if (checkLocationPermission(getContext())) {
            LocationUtil.startLocation(getContext());
        }
    }

    /**
     * Shared with the BaseParamsIntercept callback, which registers the listener again on this
     * sensor to take a new reading.
     */
    SensorManager sensorManager;
    Sensor sensor;

    private void initWebView() {
        // Without an activity nothing is wired: urlIntercepts stays unset, and fileChooser and
        // emergentContactIntercept stay null.
        if (getActivity() == null) {
            return;
        }
        EventManger.getInstance().register(this);
        urlIntercepts = new ArrayList<>();
        if (MarsConfig.getInstance().isDebugModel()) {
            marsView.setDebugModel(true);
        }

        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // SENSOR_DELAY_FASTEST asks for the quickest delivery; onSensorChanged removes the
        // listener after the first event, so this yields a single sample.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);

        batteryReceiver = new BatteryReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering as well as later changes; onDestroyView unregisters it.
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        //file choose
        fileChooser = new FileChooseUtils(getActivity());
        marsView.setFileChooser(fileChooser);
        initIntercepts();
        // Each callback forwards to the matching abstract method, so subclasses react to page
        // start, progress and load.
        marsView.setUrlCallback(new UrlLoadCallBack() {
            @Override
            public void onPageStarted(WebView webView) {
                BaseWebViewFragment.this.onPageStarted(webView);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                BaseWebViewFragment.this.onProgressChanged(webView, i);
            }

            @Override
            public void onUrlLoaded(String openUrl) {
                BaseWebViewFragment.this.onUrlLoaded(openUrl);
            }
        });
    }

    private void initIntercepts() {
        //add default intercepts
        contactsIntercept = new ContactsIntercept();
        urlIntercepts.add(contactsIntercept);
        emergentContactIntercept = new EmergentContactIntercept(getActivity());//add emergent contact
        urlIntercepts.add(emergentContactIntercept);
        LoginIntercept loginIntercept = new LoginIntercept();
        urlIntercepts.add(loginIntercept);
        JumpIntercept jumpIntercept = new JumpIntercept();
        urlIntercepts.add(jumpIntercept);
        HostUrlIntercept hostUrlIntercept = new HostUrlIntercept();
        urlIntercepts.add(hostUrlIntercept);
        LocationIntercept locationIntercept = new LocationIntercept();
        urlIntercepts.add(locationIntercept);
        // When this intercept fires, the accelerometer listener is registered again so
        // MarsConfig's acceleration values are refreshed, and location is requested anew.
        BaseParamsIntercept baseParamsIntercept = new BaseParamsIntercept().setOnInterceptParams(new BaseParamsIntercept.OnInterceptParams() {
            @Override
            public void onIntercept() {
                sensorManager.registerListener(BaseWebViewFragment.this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                requestLocation();
            }
        });
        urlIntercepts.add(baseParamsIntercept);
        AlipayAuthIntercept alipayAuthIntercept = new AlipayAuthIntercept();
        urlIntercepts.add(alipayAuthIntercept);
        // Subclass intercepts are appended after the defaults; a null list adds none.
        List<IUrlIntercept> extraIntercepts = getExtraIntercepts();
        if (extraIntercepts != null) {
            urlIntercepts.addAll(extraIntercepts);
        }
        if (urlIntercepts != null && urlIntercepts.size() > 0) {
            // Intercepts are handed to marsView in list order: the defaults above first, then the
            // extras.
            for (IUrlIntercept intercept : urlIntercepts) {
                marsView.addUrlIntercept(intercept);
            }
        }
    }

    public abstract List<IUrlIntercept> getExtraIntercepts();

    public abstract String buildUrl(String openUrl, String userId, String userName, String phone, String channel);

    public abstract void onPageStarted(WebView webView);

    public abstract void onProgressChanged(WebView webView, int progress);

    public abstract void onUrlLoaded(String openUrl);

    public void callJs(String name, String params) {
        marsView.callFunction(name, params, null);
    }

    public void callJsWithCallback(String name, String params, JsCallBack jsCallBack) {
        marsView.callFunction(name, params, jsCallBack);
    }

    public void callJsOnly(String name) {
        marsView.callFunction(name, null, null);
    }

    public void enableWebClient() {
        marsView.getMarsCore().getWebClient().setClearHistory(true);
    }

    /**
     * Because the subscription is sticky, a LoginEvent posted before registration is still
     * delivered. It runs on the main thread because it loads into the WebView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLoginEvent(LoginEvent event) {
        // With a null or empty user id the page is left as it is; the sticky event is removed
        // either way.
        if (event.getUserId() != null && event.getUserId().length() > 0) {
            //login success,reload url
            String url = buildUrl(openUrl, event.getUserId(), event.getUserName(), event.getPhone(), event.getChannel());
            marsView.loadUrl(url);
            marsView.getMarsCore().getWebClient().setClearHistory(true);
        }

        // Removing the sticky event stops it from being delivered again to subscribers that
        // register later.
        EventBus.getDefault().removeStickyEvent(LoginEvent.class);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float x, y, z;
        // For the accelerometer, values[0], [1] and [2] are the x, y and z acceleration in m/s².
        x = sensorEvent.values[0];
        y = sensorEvent.values[1];
        z = sensorEvent.values[2];
        MarsConfig.getInstance().setAccelX(x);
        MarsConfig.getInstance().setAccelY(y);
        MarsConfig.getInstance().setAccelZ(z);
        // Unregistering after the first event makes each registration capture one sample; the
        // BaseParamsIntercept callback registers again for the next one.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventManger.getInstance().unregister(this);
        // marsView is released after super; batteryReceiver is null if initWebView returned early,
        // and in that case no receiver is unregistered.
        marsView.onDestroy();
        if (batteryReceiver != null) {
            getActivity().unregisterReceiver(batteryReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        marsView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        marsView.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is passed to both the file chooser and the emergent-contact intercept,
        // whatever its request code.
        fileChooser.onActivityResult(requestCode, resultCode, data);
        emergentContactIntercept.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUIRequestPermissionsGrantedResult(int requestCode) {
        // Request codes come in ranges per component and must match the codes each component uses
        // when it asks; a grant for any other code is ignored. Example: a grant for 48055 reaches
        // fileChooser.onPermissionGranted(48055).
        switch (requestCode) {
            // emergent contact
            case 48048:
            case 48049:
                emergentContactIntercept.onPermissionGranted(requestCode);
                break;
            // contacts
            case 48050:
            case 48051:
                contactsIntercept.onPermissionGranted(requestCode);
                break;
            // location
            case 48052:
            case 48053:
                requestLocation();
                break;
            // file chooser
            case 48054:
            case 48055:
            case 48056:
            case 48057:
                fileChooser.onPermissionGranted(requestCode);
                break;
            default:
                break;
        }
    }

}
