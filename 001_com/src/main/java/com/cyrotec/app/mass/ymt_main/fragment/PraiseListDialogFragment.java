/*
 * Shows a bottom sheet that lists the users who liked an item, under a header with their count.
 * The constructor stores the list in the arguments bundle, and onCreate reads it back from there,
 * so an instance rebuilt by the framework gets the same data. onCreateView inflates the layout
 * only once, binds the list adapter in initView and writes the count in initData. After layout,
 * onStart makes the sheet's container transparent and sets its peek height to the content height.
 * The other lifecycle overrides call super and then forward the event to tracking hooks.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.PraiseListItemAdapter;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserSimpleEntity;
import com.cyrotec.app.stat.annotation.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面描述：点赞的列表页面
 **/

@NBSInstrumented
@PageInfo(business = "jishi", owner = "zhangsan", pageName = "广场-点赞列表", pageSubtitle = "")
public class PraiseListDialogFragment extends BottomSheetDialogFragment {
    /**
     * Filled only on the first onCreateView; later calls reuse it, so the adapter is not bound
     * again.
     */
    private View rootView;
    /**
     * Set in onCreateView before initView runs, because the layout manager and adapter are built
     * from it.
     */
    private Context context;
    private TextView praiseCountView;
    private RecyclerView recyclerView;
    /**
     * Set by the constructor, then replaced in onCreate by the list read from the arguments, which
     * the adapter and count then use.
     */
    private List<UserSimpleEntity> praiseUsers;
    public Dialog dialog;

    /**
     * For the framework, which recreates the dialog after a rotation or a process restore; the list
     * then comes back from the arguments.
     */
    public PraiseListDialogFragment() {
    }

    public PraiseListDialogFragment(List<UserSimpleEntity> praiseUsers) {
        this.praiseUsers = praiseUsers;
        Bundle arguments = new Bundle();
        // A new ArrayList is stored because putSerializable needs a Serializable value, and the
        // List interface does not promise one.
        arguments.putSerializable("praise_users", new ArrayList<>(praiseUsers));
        setArguments(arguments);
    }

    private void initData(){
        // With three users this gives "3个朋友赞过". It runs on every onCreateView, so the count is
        // rewritten even when the cached view is reused.
        String count = praiseUsers.size() + "个朋友赞过";
        praiseCountView.setText(count);
    }

    private void initView(View view){
        praiseCountView = (TextView) view.findViewById(R.id.tv_praise_count);
        recyclerView =  view.findViewById(R.id.rv_praise_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets the same list object whose size initData shows.
        PraiseListItemAdapter adapter = new PraiseListItemAdapter(context,praiseUsers);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Returns the height of the default display, taken from the window service.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the "praise_users" key written by the constructor; the cast to a typed list is
        // unchecked.
        praiseUsers = (List<UserSimpleEntity>) getArguments().getSerializable("praise_users");
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside the sheet dismisses it, and SOFT_INPUT_ADJUST_NOTHING stops the window
        // from resizing when a keyboard opens.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
       window.getAttributes();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The superclass result is ignored; this method returns its own cached view.
        super.onCreateView(inflater, container, savedInstanceState);
        context = getContext();
        if(rootView == null){
            rootView = inflater.inflate(R.layout.dialog_praise_list, container, false);
            // Width fills the parent, and height is fixed at the px_709 dimension resource.
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px_709)));
            initView(rootView);
        }
        initData();
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    @NBSInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tracking is called after super, the same order used by the other instrumented overrides
        // below.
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
        // getDialog is cast to BottomSheetDialog and may be null, so both lookups below are
        // checked before use.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                // The sheet's frame gets a transparent background, so only the inflated layout's
                // own background is drawn.
                bottomSheet.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        View view = getView();
        if (view != null) {
            // This is posted so it runs after layout, when the view's measured height is known and
            // its parent is the bottom sheet frame inside the CoordinatorLayout.
            view.post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    // Instrumentation calls wrap the body of the runnable, from here through
                    // sufRunMethod.
                    NBSRunnableInstrumentation.preRunMethod(this);
                    View parent = (View) view.getParent();
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                    CoordinatorLayout.Behavior behavior = params.getBehavior();
                    // If a behavior is present, hiding by swipe is turned off, and the peek height
                    // is set to the view's measured height, so the sheet first opens showing all
                    // of its content.
                    if (behavior != null) {
                        ((BottomSheetBehavior) behavior).setHideable(false);
                        ((BottomSheetBehavior) behavior).setPeekHeight(view.getMeasuredHeight());
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    @NBSInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @NBSInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
