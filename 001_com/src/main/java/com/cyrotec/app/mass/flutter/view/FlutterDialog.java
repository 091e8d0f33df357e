/*
 * Shows a Flutter page from the shared Flutter Boost engine as a full-screen, transparent dialog.
 * newInstance packs the page URL and parameter map into arguments, and onCreate reads them back
 * and subscribes to the engine's "close_view" event. onCreateView sizes the window and adds a
 * child FlutterBoostFragment built from those values into a FrameLayout. A "close_view" event
 * closes the dialog through superDismiss, and onDestroyView unsubscribes and closes it if still
 * added. Lifecycle overrides also forward to NBS timing and FragmentTrackHelper tracking calls.
 */
package com.cyrotec.app.mass.flutter.view;

import com.cyrotec.app.mass.flutter.R;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.hms.activity.a_2;
import com.idlefish.flutterboost.EventListener;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.ListenerRemover;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.TransparencyMode;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class FlutterDialog extends DialogFragment implements EventListener {
    /**
     * Argument keys shared by newInstance and onCreate; changing one side alone leaves pageUrl or
     * params null.
     */
    public static final String pageUrlKey = "flutter_page_url";
    public static final String bundleKey = "flutter_bundlekey";

    /**
     * Set by the first call to dismiss; later calls return at once.
     */
    private boolean dismissed;
    /**
     * Handle returned by addEventListener in onCreate, used to unsubscribe in onDestroyView.
     */
    private ListenerRemover listenerRemover;
    private String pageUrl;
    private HashMap<String, Object> params;

    public FlutterDialog() {
    }

    /**
     * params goes in as a Serializable, so its values must be serializable when the arguments are
     * saved with the fragment state; a null URL or map is stored as null and later passed to the
     * builder.
     */
    public static FlutterDialog newInstance(String pageUrl, HashMap<String, Object> params) {
        FlutterDialog dialog = new FlutterDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(bundleKey, params);
        bundle.putString(pageUrlKey, pageUrl);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void dismiss() {
        // This override does not call the superclass; it only records the flag, and the window is
        // closed by superDismiss or onDestroyView.
        if (dismissed) {
            return;
        }
        dismissed = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the no-title style and
        // FlutterDialogTheme to apply.
        setStyle(STYLE_NO_TITLE, R.style.FlutterDialogTheme);
        if (getArguments() != null) {
            // Each read has its own try, so a failed cast of the params does not lose the URL; on
            // failure the field stays null.
            try {
                pageUrl = getArguments().getString(pageUrlKey);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/flutter/view/FlutterDialog");
                e.printStackTrace();
            }
            try {
                params = (HashMap<String, Object>) getArguments().getSerializable(bundleKey);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/flutter/view/FlutterDialog");
                e.printStackTrace();
            }
        }
        // Registered on every creation, so onDestroyView must remove it, or the engine keeps a
        // reference to this destroyed fragment.
        listenerRemover = FlutterBoost.instance().addEventListener("close_view", this);
    }

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(this,container);
		// getDialog is null when the fragment is not shown as a dialog, in which case only the
		// container below is built.
		if (getDialog() != null) {
            Window window = getDialog().getWindow();
            getDialog().setCanceledOnTouchOutside(true);
            if (window != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                // MATCH_PARENT in both directions plus zero decor padding makes the window fill
                // the screen; dimming is turned off and the translucent background is drawn by the
                // window instead.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                    a_2.a(lp, 1);
                }
                lp.dimAmount = 0.0f;
                window.setAttributes(lp);
                window.setBackgroundDrawable(new ColorDrawable(0x99000000));
            }
        }
        //最外层容器
        FrameLayout mContainer = new FrameLayout(getActivity());
        mContainer.setBackgroundDrawable(new ColorDrawable(0x99000000));
        // The id is required because the child transaction below adds the Flutter fragment into
        // the view with this id.
        mContainer.setId(R.id.id_dialog_container);
        FragmentManager fragmentManager = getChildFragmentManager();
        // The cached-engine builder reuses the shared Flutter engine, and transparent mode with
        // texture rendering lets the container's translucent background show around the Flutter
        // content.
        FlutterBoostFragment flutterFragment = new FlutterBoostFragment.CachedEngineFragmentBuilder()
                .url(pageUrl)
                .transparencyMode(TransparencyMode.transparent)
                .renderMode(RenderMode.texture)
                .urlParams(params)
                .build();
        // Uses the child fragment manager so the Flutter fragment lives and is destroyed with this
        // dialog.
        fragmentManager.beginTransaction().add(R.id.id_dialog_container, flutterFragment).commit();
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
		return mContainer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listenerRemover != null) {
            listenerRemover.remove(); // Remember to remove the listener.
        }
        // If the view is torn down while the fragment is still added, the superclass dismiss
        // closes the dialog; exceptions from it are logged, not rethrown.
        if (isAdded()) {
            try {
                super.dismiss();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/flutter/view/FlutterDialog");
            }
        }

    }

    @Override
    public void onEvent(String key, Map<Object, Object> arguments) {
        // Any close_view event closes this dialog, whatever its arguments; superDismiss bypasses
        // the overridden dismiss so the window really closes.
        if ("close_view".equals(key)) {
            superDismiss();
        }
    }

    public void superDismiss(){
        super.dismiss();
    }

	/**
	 * 以下方法用于 Fragment 埋点追踪。
	 */
	@NBSInstrumented
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Tracking runs after the superclass call, so it sees the updated hidden state.
		FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
	}

	@NBSInstrumented
	@Override
	public void onPause() {
		super.onPause();
		FragmentTrackHelper.trackFragmentPause(this);
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentResumeBegin(this);
		super.onResume();
		NBSFragmentSession.fragmentResumeEnd(this);
	}

	@NBSInstrumented
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}

	@Override
	public void onStart() {
		NBSFragmentSession.fragmentStartBegin(this);
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(this);
	}

	@NBSInstrumented
	@Override
	public void onViewCreated(View view, @Nullable Bundle bundle) {
		super.onViewCreated(view, bundle);
		FragmentTrackHelper.onFragmentViewCreated(this, view, bundle);
	}
}
