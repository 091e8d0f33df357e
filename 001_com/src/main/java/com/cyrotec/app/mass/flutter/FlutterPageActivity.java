/*
 * Hosts one Flutter page in a FrameLayout. onCreate builds the page fragment from the "url" and
 * "url_param" extras, and the statistics methods defer to that fragment once it exists.
 * FlutterBoost "setResult" and "close_view" listeners are registered in onCreate and removed in
 * onDestroy. A setResult event received while this is the front activity copies its arguments into
 * the result intent and finishes. onActivityResult opens a weex publish page for two video request
 * codes and sends other results through a video parser, then to the fragment and its upload
 * plugin. Lifecycle and input methods wrap the superclass calls in monitoring instrumentation.
 */
package com.cyrotec.app.mass.flutter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.idlefish.flutterboost.EventListener;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.ListenerRemover;
import com.idlefish.flutterboost.containers.FlutterBoostPageEventFragment;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.flutter.plugins.UploadMediaPlugin;
import com.cyrotec.app.mass.flutter.utils.FlutterPageFragmentFactory;
import com.cyrotec.app.mass.flutter.utils.MediaResultUtil;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.stat.pageevent.PageEventActivity;

import java.util.Map;

@NBSInstrumented
@Router(path = "flutter")
public class FlutterPageActivity extends PageEventActivity implements EventListener {
    /**
     * Removers returned when the listeners are added in onCreate, kept so onDestroy can unregister
     * both.
     */
    private ListenerRemover setResultListenerRemover;
    private ListenerRemover closeViewListenerRemover;
    /**
     * Null until onCreate runs. Each delegating method checks it and returns a fixed default while
     * it is null.
     */
    public FlutterPageFragment flutterFragment;

    public FlutterPageActivity() {

    }

    /**
     * Compares getActivity() with the app's current activity and returns false when getActivity()
     * is null. This lets only the instance in front act on a setResult event.
     */
    private boolean isTopActivity() {
        Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();
        Activity activity = getActivity();
        return activity != null && activity == currentActivity;
    }

    /**
     * Null when the launching intent has no "url" extra; onResume then leaves the monitored page
     * name unchanged.
     */
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    /**
     * Unchecked cast: the "url_param" extra must be a serializable Map or absent (null). Any other
     * type throws ClassCastException here.
     */
    public Map<String, Object> getUrlParams() {
        return ((Map<String, Object>) getIntent().getSerializableExtra("url_param"));
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        NBSGestureInstrument.dispatchTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public String getAllPageName() {
        // Uses the superclass page name, not the fragment's.
        return super.getPageName();
    }

    @Override
    public String getBusiness() {
        // Empty business, and the page type "flutter", until the fragment exists.
        if (flutterFragment != null) {
            return flutterFragment.getBusiness();
        }
        return "";
    }

    @Override
    public String getPageType() {
        if (flutterFragment != null) {
            return flutterFragment.getPageType();
        }
        return "flutter";
    }

    @Keep
    public String getStatPageId() {
        if (flutterFragment != null) {
            return flutterFragment.getPageId();
        }
        return "";
    }

    @Keep
    @Override
    public String getStatPageName() {
        if (flutterFragment != null) {
            return flutterFragment.getPageName();
        }
        return super.getStatPageName();
    }

    @Override
    public boolean isFlutterPage() {
        return true;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A "weex_result_key" extra of "finish" closes this page first, whatever the request or
        // result code.
        if (data != null && data.hasExtra("weex_result_key") && "finish".equals(data.getStringExtra("weex_result_key"))) {
            this.finish();
        } else if (data != null && requestCode == 9878 &&
                resultCode == Activity.RESULT_OK) {
            int templateId = data.getIntExtra("template_id", -1);
            String templateName = data.getStringExtra("template_name");
            String coverPath = data.getStringExtra("coverPath");
            String videoPath = data.getStringExtra("videoPath");
            String bgmUrl = data.getStringExtra("bgmUrl");
            int width = data.getIntExtra("width", -1);
            int height = data.getIntExtra("height", -1);
            int duration = data.getIntExtra("duration", -1);

            String video_from = data.getStringExtra("video_from");
            // Each string is percent-encoded with "/" and ":" left as they are, so paths keep
            // their slashes. The publish page is opened with request code 109.
            YmtRouter.openWithActivity(this, "ymtpage://com.cyrotec.app.mass/weex?" +
                    "page_name=publish_supply_video&template_id=" + templateId + "&template_name=" + Uri.encode(templateName, "/:") + "&video_url=" + Uri.encode(videoPath, "/:") + "&pic_url=" + Uri.encode(coverPath, "/:") + "&bgmPath=" + Uri.encode(bgmUrl, "/:")
                    + "&video_width=" + width + "&video_height=" + height + "&video_duration=" + duration + "&source=" + Uri.encode(data.getStringExtra("source"), "/:") + "&completion_action=banPopup" + "&video_from=" + Uri.encode(video_from, "/:"), 109);
        } else if (data != null && requestCode == 9879 &&
                resultCode == Activity.RESULT_OK) {
            int templateId = data.getIntExtra("template_id", -1);
            String templateName = data.getStringExtra("template_name");
            String source = data.getStringExtra("source");
            // Request 9879 carries the same data inside a PhotoItem. Without one nothing is opened
            // and the result is dropped.
            PhotoItem photoItem = (PhotoItem) data.getSerializableExtra("photoItem");
            if (photoItem != null) {
                YmtRouter.openWithActivity(this, "ymtpage://com.cyrotec.app.mass/weex?" +
                        "page_name=publish_supply_video&template_id=" + templateId + "&template_name=" + Uri.encode(templateName, "/:") + "&video_url=" + Uri.encode(photoItem.getPath(), "/:")
                                + "&pic_url=" + Uri.encode(photoItem.getPic_local_path(), "/:") + "&bgmPath=" + Uri.encode(photoItem.getMusic_path(), "/:")
                                + "&video_width=" + photoItem.getVideo_w() + "&video_height=" + photoItem.getVideo_h()
                                + "&video_duration=" + photoItem.getDuration() + "&source=" + Uri.encode(source, "/:") + "&completion_action=banPopup"
                                + "&video_from=" + Uri.encode(photoItem.getVideo_from(), "/:"),
                        109);
            }
        } else {
            if (data != null) {
                // A result that MediaResultUtil turns into an intent is handed to this activity's
                // caller and the page finishes, so neither the fragment nor the plugin receives
                // it.
                Intent videoResult = MediaResultUtil.parseVideoResult(requestCode, resultCode, data);
                if (videoResult != null) {
                    setResult(Activity.RESULT_OK, videoResult);
                    finish();
                    return;
                }
            }
            if (flutterFragment != null) {
                // Forwarded to the fragment, then to UploadMediaPlugin as well when the engine has
                // it registered. Each null check covers an engine or plugin registry that is not
                // available.
                flutterFragment.onActivityResult(requestCode, resultCode, data);
                //UploadMediaPlugin
                if (flutterFragment.getFlutterEngine() != null && flutterFragment.getFlutterEngine().getPlugins() != null
                        && flutterFragment.getFlutterEngine().getPlugins().has(UploadMediaPlugin.class)) {
                    ((UploadMediaPlugin) flutterFragment.getFlutterEngine().getPlugins().get(UploadMediaPlugin.class))
                            .onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the Flutter fragment; the default handling runs only when no fragment
        // exists.
        if (null != flutterFragment) {
            flutterFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        // The container needs this id so the fragment transaction below can replace into it.
        frameLayout.setId(R.id.content);
        setContentView(frameLayout);
        flutterFragment = FlutterPageFragmentFactory.createFragment(getUrl(), getUrlParams());
        // replace rather than add leaves this fragment as the container's only one.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, flutterFragment).commit();
        // Registered after the fragment is created, so onEvent's close_view branch can reach it.
        // Both listeners live until onDestroy.
        setResultListenerRemover = FlutterBoost.instance().addEventListener("setResult", this);
        closeViewListenerRemover = FlutterBoost.instance().addEventListener("close_view", this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (setResultListenerRemover != null) {
            setResultListenerRemover.remove();
        }
        if (closeViewListenerRemover != null) {
            closeViewListenerRemover.remove();
        }
        // Clears keep-screen-on on the way out, whether or not the page had set it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onEvent(String key, Map<Object, Object> arguments) {
        switch (key) {
            case "setResult":
                // Ignored unless this activity is in front, so background instances that also
                // listen do not finish.
                if (!isTopActivity()) {
                    break;
                }
                Intent intent = new Intent();
                for (Map.Entry<Object, Object> entry : arguments.entrySet()) {
                    // Empty strings and null values are dropped, and types not listed are skipped.
                    // For example, {"id": 5, "name": "", "tags": [..]} yields only an int extra
                    // id=5.
                    if (entry.getValue() instanceof String
                            && !TextUtils.isEmpty((String) (entry.getValue()))) {
                        intent.putExtra(entry.getKey().toString(), (String) entry.getValue());
                    } else if (entry.getValue() instanceof Integer) {
                        intent.putExtra(entry.getKey().toString(), (int) entry.getValue());
                    } else if (entry.getValue() instanceof Float) {
                        intent.putExtra(entry.getKey().toString(), (float) entry.getValue());
                    } else if (entry.getValue() instanceof Long) {
                        intent.putExtra(entry.getKey().toString(), (long) entry.getValue());
                    } else if (entry.getValue() instanceof Double) {
                        intent.putExtra(entry.getKey().toString(), (double) entry.getValue());
                    } else if (entry.getValue() instanceof Short) {
                        intent.putExtra(entry.getKey().toString(), (short) entry.getValue());
                    } else {
                        // Characters and booleans are still copied through these nested branches.
                        if (entry.getValue() instanceof Character) {
                            intent.putExtra(entry.getKey().toString(), (char) entry.getValue());
                        } else {
                            if (entry.getValue() instanceof Boolean) {
                                intent.putExtra(entry.getKey().toString(), (boolean) entry.getValue());
                            }
                        }
                    }

                }
                // The result and finish go to getActivity(), which isTopActivity has already
                // checked for null and matched to the front activity.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            case "close_view": {
                // close_view only marks the fragment as visible to the user; the activity stays
                // open.
                if (null != flutterFragment) {
                    FlutterBoostPageEventFragment fl = flutterFragment;
                    fl.setUserVisibleHint(true);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i);
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        String originName = getUrl();
        // The monitored page name becomes the url only when one was passed.
        if (!TextUtils.isEmpty(originName)) {
            NBSAppAgent.setCustomPageName(originName);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
