/*
 * Shows a full-width panel pinned to the top of the screen with a name and two buttons, and posts
 * an add-user request whose type is 1 or 2 depending on the button pressed. newInstance stores the
 * arguments, onCreate reads them back, onCreateView builds the view and configures the window, and
 * the panel slides in with an animation. A request result, a request failure and touches on the
 * window all close through the overridden dismiss. That dismiss plays an exit animation and only
 * then, through a weakly held listener, calls superDismiss to remove the fragment. A dismissing
 * flag keeps repeated closes from restarting the animation.
 */
package com.cyrotec.app.plugin.common.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.AddHerUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;

import org.apache.http.Header;

@NBSInstrumented
public class TopDialog extends DialogFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String USER_CARD = "USER_CARD";
    public static final String CID = "CID";
    public static final String SOURCE = "SOURCE";
    private Button firstButton;
    private Button secondButton;
    private TextView nameText;
    @Nullable
    private String userCard;
    /**
     * Filled from the arguments in onCreate; both stay 0 if the arguments are absent or a read
     * fails. source is kept as a long but narrowed back to int when the request is built.
     */
    private long cid, source;
    private View rootView;
    /**
     * Optional listener told the chosen type after a successful add; set through setCallBack.
     */
    private AddHerUtil.ResultCallback callBack;
    /**
     * Set on the first dismiss call and never reset, so later calls return at once while the exit
     * animation runs.
     */
    private boolean dismissing = false;

    /**
     * Puts the values in the fragment's argument Bundle so they survive fragment recreation; the
     * int source is widened to a long, e.g. source 3 is stored as 3L.
     */
    public static TopDialog newInstance(String userCard, long cid, int source) {
        TopDialog dialogFrgament = new TopDialog();
        Bundle bundle = new Bundle();
        bundle.putString(USER_CARD, userCard);
        bundle.putLong(CID, cid);
        bundle.putLong(SOURCE, source);
        dialogFrgament.setArguments(bundle);
        return dialogFrgament;
    }


    /**
     * Posts an add-user request for the current cid with the given type (1 or 2 from the buttons)
     * and the source narrowed to int, tagged with the app's request tag. A status error or a
     * network failure closes the dialog. A success notifies callBack with the type and then
     * closes, but when callBack is null a successful response leaves the dialog open.
     */
    private void requestAddUser(final int type) {
        API.fetch(new UserInfoApi.AddUserRequest(cid, type, (int) source), new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, YmtResponse response) {
                if (response.isStatusError()) {
                    TopDialog.this.dismiss();
                } else if (callBack != null) {
                    callBack.addCustomerResult(type);
                    TopDialog.this.dismiss();
                }
            }

            @Override
            public void failedResponse(int errorcode, String message, Header[] headers) {
                super.failedResponse(errorcode, message, headers);
                TopDialog.this.dismiss();
            }
        }, BaseYMTApp.getInstance().getRequestTag());
    }

    /**
     * Replaces the immediate close with an exit animation: the first call sets dismissing and
     * starts top_dialog_in on the root view, and AnimationListener calls superDismiss when it
     * ends. If no view was inflated, only the flag is set.
     */
    @Override
    public void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        if (rootView != null) {
            Animation animation = AnimationUtils.loadAnimation(BaseYMTApp.getInstance().getAppContext(), R.anim.top_dialog_in);
            rootView.startAnimation(animation);
            animation.setAnimationListener(new AnimationListener(this));
        }
    }

    @Override
    public void onClick(View view) {
        // Drops a repeat tap on the same view inside the utility's fast-click window, keyed by
        // this dialog's hash code, so one press cannot send two requests.
        if (XClickUtil.isFastDoubleClick(hashCode(),view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/plugin/common/fragment/TopDialog");

        // btn1 maps to request type 1 and btn2 to type 2; any other view id sends nothing.
        int id = view.getId();
        if (id == R.id.btn1) {
            requestAddUser(1);
        } else if (id == R.id.btn2) {
            requestAddUser(2);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the top_dialog theme here because the dialog itself is built later, in
        // onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.top_dialog);
        if (getArguments() != null) {
            // Each argument is read in its own try, so a failure on one still lets the others
            // load; a failed field keeps its default (null or 0).
            try {
                userCard = getArguments().getString(USER_CARD);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/fragment/TopDialog");
                e.printStackTrace();
            }
            try {
                cid = getArguments().getLong(CID);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/fragment/TopDialog");
                e.printStackTrace();
            }
            try {
                source = getArguments().getLong(SOURCE);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/fragment/TopDialog");
                e.printStackTrace();
            }
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Inflates add_her_info into the given container; the name view and both buttons must
        // exist in that layout or the lines below throw.
        rootView = inflater.inflate(R.layout.add_her_info, container);
        nameText = rootView.findViewById(R.id.name);
        firstButton = rootView.findViewById(R.id.btn1);
        secondButton = rootView.findViewById(R.id.btn2);

        nameText.getPaint().setFakeBoldText(true);
        firstButton.getPaint().setFakeBoldText(true);
        secondButton.getPaint().setFakeBoldText(true);

        // Falls back to the fixed text Ta when no user card was given or it is empty.
        if (userCard != null && !TextUtils.isEmpty(userCard))
            nameText.setText(userCard);
        else
            nameText.setText("Ta");

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);

        // getDialog is null when the fragment is not shown as a dialog, and the window setup below
        // is then skipped.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            getDialog().setCanceledOnTouchOutside(true);
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                if (Build.VERSION.SDK_INT >= 28) {
                    params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
                params.dimAmount = 0;
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.TOP;
                window.setAttributes(params);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Every touch reaching the decor view goes to onTouch, which runs the animated
                // dismiss.
                window.getDecorView().setOnTouchListener(this);
            }
        }

        rootView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_dialog_show));
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    /**
     * If the view is torn down while the fragment is still added, removes it with the base
     * dismiss, skipping the animation; any exception from that is only logged.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isAdded()) {
            try {
                super.dismiss();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/fragment/TopDialog");
            }
        }
    }

    @Override
    @NBSInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @NBSInstrumented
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

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    /**
     * Consumes each touch on the dialog's decor view and starts the animated dismiss; further
     * events are absorbed by the dismissing flag.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dismiss();
        return true;
    }

    @Override
    @NBSInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public void setCallBack(AddHerUtil.ResultCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    @NBSInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Base-class dismiss without the exit animation; AnimationListener calls it once the animation
     * ends.
     */
    public void superDismiss() {
        super.dismiss();
    }

    /**
     * Holds the dialog through a WeakReference. When the exit animation ends it closes the dialog
     * only if the dialog is still reachable and added, so a fragment already removed is not
     * dismissed again.
     */
    private static class AnimationListener implements Animation.AnimationListener {

        private final WeakReference<TopDialog> dialogFragmentWeakReference;

        public AnimationListener(TopDialog dialogFragmentWeakReference) {
            this.dialogFragmentWeakReference = new WeakReference<>(dialogFragmentWeakReference);
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Log.e("zkh", "animation end");

            if (dialogFragmentWeakReference.get() != null && dialogFragmentWeakReference.get().isAdded()) {
                dialogFragmentWeakReference.get().superDismiss();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
