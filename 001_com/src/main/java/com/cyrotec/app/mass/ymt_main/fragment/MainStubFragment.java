/*
 * Placeholder fragment that shows a loading GIF until the main thread's message queue first goes
 * idle. At that point it hides the GIF and calls performClick on the current activity if that
 * activity is a MainActivity. The idle handler is registered in onViewCreated and returns false,
 * so it runs once for each registration.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.view.GifView;

@NBSInstrumented
public class MainStubFragment extends YmtPluginFragment implements MessageQueue.IdleHandler{


    private GifView loadingGif;
    /**
     * Overridden with an empty body, so calling it on this stub does nothing.
     */
    @Override
    public void setCurrentFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.fragment_main_stub, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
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

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingGif = view.findViewById(R.id.loading_gif);
        loadingGif.setGifResource(R.mipmap.loading_jishi);
        // Registered after the GIF is set, so the animation shows until the queue has no pending
        // messages.
        Looper.myQueue().addIdleHandler(this);
    }

    /**
     * Runs on the main thread and depends on onViewCreated having set loadingGif; returning false
     * removes this handler from the queue.
     */
    @Override
    public boolean queueIdle() {
        loadingGif.setVisibility(View.GONE);
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if(activity instanceof MainActivity){
            ((MainActivity)activity).performClick();
        }
        return false;
    }
}
