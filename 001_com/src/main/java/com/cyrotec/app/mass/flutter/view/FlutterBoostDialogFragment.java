/*
 * Wraps the Flutter Boost fragment container without changing its behaviour. Its only additions
 * bracket view creation, start and resume with NBSFragmentSession begin/end calls, so each phase
 * is timed around the superclass work.
 */
package com.cyrotec.app.mass.flutter.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class FlutterBoostDialogFragment extends FlutterBoostFragment {
    public FlutterBoostDialogFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Begin runs before super and End after it, so the measured span covers exactly the view
		// inflation done by FlutterBoostFragment; the view is returned unchanged.
		NBSFragmentSession.fragmentOnCreateViewBegin(this,container);
		View view=super.onCreateView(inflater, container, savedInstanceState);
		NBSFragmentSession.fragmentOnCreateViewEnd(this);
		return view;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentResumeBegin(this);
		super.onResume();
		NBSFragmentSession.fragmentResumeEnd(this);
	}

	@Override
	public void onStart() {
		NBSFragmentSession.fragmentStartBegin(this);
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(this);
	}
}
