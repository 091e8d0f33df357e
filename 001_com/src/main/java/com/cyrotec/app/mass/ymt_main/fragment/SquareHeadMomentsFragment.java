/*
 * Shows the square's head list of moments in a RecyclerView, with a floating publish button above
 * it. onCreateView inflates and initialises the view once and caches it. On each call it asks the
 * presenter to load, rebinds the event bus and records the phone-bound status. onSquareHeadLoaded,
 * the ISquareHeadView callback, refills the shared momentList, stamps each card with the response
 * stag and hands the list to the adapter. delMoment removes entries from that same list after a
 * successful server delete, and onResume reloads only when the phone-bound status has changed.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.SquareActivity;
import com.cyrotec.app.mass.ymt_main.adapter.MainFollowAdapter;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.mass.ymt_main.feedView.FollowCommentPraiseView;
import com.cyrotec.app.mass.ymt_main.listener.KeyboardChangeListener;
import com.cyrotec.app.mass.ymt_main.presenter.MainFollowListPresenter;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ReflectUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 广场顶部动态
 */
@NBSInstrumented
@PageInfo(business = "jishi", pageName = "广场-今日十大", owner = "张三", pageSubtitle = "")
@PageName("广场-今日十大")
@PageID("square_head_moments")
public class SquareHeadMomentsFragment extends YmtPluginFragment implements MainFollowListPresenter.ISquareHeadView, FollowCommentPraiseView.onClickDelMoment, KeyboardChangeListener.KeyBoardListener, FollowCommentPraiseView.IShowPraiseList {

    /**
     * Kept across onCreateView calls so that inflation and initView run once per fragment
     * instance.
     */
    private View rootView;
    /**
     * The single list shared by the load and delete paths; the adapter receives it through
     * updateData.
     */
    ArrayList<UserFollowCardEntity> momentList = new ArrayList<>();
    @Nullable
    MainFollowAdapter adapter;
    @Nullable
    private MainFollowListPresenter presenter;
    @Nullable
    private UnBinder binder;
    private ImageView publishImage;
    @Nullable
    private LinearLayoutManager layoutManager;
    /**
     * Set only when a load returns a non-empty publish_url, so it is null until then and the
     * publish click jumps with whatever value is current.
     */
    String publishUrl;
    private PraiseListDialogFragment praiseListDialog;
    /**
     * Snapshot of the phone binding status, taken in onCreateView and refreshed in onResume to
     * detect a change.
     */
    private boolean phoneBound;
    private String publishImg;

    RecyclerView recyclerView;

    /**
     * Builds a new LinearLayoutManager on each call; an existing adapter is given that manager,
     * otherwise an adapter is created only when an activity is attached. The adapter is set only
     * if the RecyclerView has none yet.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        if (adapter == null) {
            if (getActivity() != null && layoutManager != null) {
                adapter = new MainFollowAdapter(getActivity(), layoutManager, 2, this, this);
            }
        } else {
            adapter.setLayoutManager(layoutManager);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (recyclerView != null && recyclerView.getAdapter() == null) {
            if (adapter != null) {
                recyclerView.setAdapter(adapter);
            }
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll callback, however small, posts hide_pop_layout with true on the
                // bus.
                RxEvents.getInstance().post("hide_pop_layout", true);
            }
        });

    }

    public static SquareHeadMomentsFragment newInstance() {
        return new SquareHeadMomentsFragment();
    }


    /**
     * Scrolls vertically by dy pixels; does nothing before initView has assigned recyclerView.
     */
    public void scrollListBy(int dy) {
        if (recyclerView != null) {
            recyclerView.scrollBy(0, dy);
        }
    }

    /**
     * Receiver for the generated event binder's notify_moments_refresh subscription; its body is
     * empty, so the event changes nothing here.
     */
    @Receive(tag = "notify_moments_refresh")
    public void onMomentsRefresh(String r) {
    }

    /**
     * Replaces the entry at index through the adapter; ignored while no adapter exists.
     */
    public void refreshItem(int index, UserFollowCardEntity entity) {
        if (adapter == null) {
            return;
        }

        adapter.setItem(index, entity);
    }




    @Override
    public void delMoment(final UserFollowCardEntity entity) {
        // A null or non-numeric entity.id makes Long.parseLong throw, which is caught below and
        // logged, so no request is sent.
        try {
            api.fetch(new UserInfoApi.delMomentRequest(Long.parseLong(entity.id),0),
                    new APICallback<UserInfoApi.delMomentResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest request, UserInfoApi.delMomentResponse response) {
                            // On a status error the list and adapter are left unchanged.
                            if (response.isStatusError()) {
                                return;
                            }
                            if (recyclerView!=null&&(entity.id!=null)&&momentList!=null) {
                                // Removes every entry whose id matches; i-- after a removal
                                // re-checks the slot the next element shifted into. For ids
                                // [a,b,b,c] deleting b, i=1 removes, i drops to 0, then i=1
                                // removes the second b, leaving [a,c]; the toast shows once per
                                // removal.
                                for (int i = 0; i < momentList.size(); i++) {
                                    if (momentList.get(i)!=null&&(momentList.get(i).id!=null)&&entity.id.equals(momentList.get(i).id)) {
                                        momentList.remove(i);
                                        if(adapter!=null) {
                                            adapter.updateData(momentList);
                                            adapter.notifyItemRemoved(i);
                                            adapter.notifyDataSetChanged();
                                        }
                                        ToastUtil.showInCenter("删除成功");
                                        i--;
                                    }
                                }
                            }
                        }

                        @Override
                        public void failedResponse(int statusCode, String response, Header[] headers) {
                            super.failedResponse(statusCode, response, headers);
                        }
                    });
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/SquareHeadMomentsFragment");
        }
    }

    @Override
    public void onSquareHeadFailed() {

    }

    @Override
    public void onSquareHeadLoaded(MainPageApi.SquareHeadResponse response) {
        // Cleared before refilling so entries from an earlier load do not survive.
        if (momentList != null && !momentList.isEmpty()) {
            momentList.clear();
        }
        // The publish image is loaded and shown only for a non-empty value; otherwise it keeps its
        // previous image and visibility.
        if (response.getPublish_img()!=null&& !TextUtils.isEmpty(response.getPublish_img())){
            publishImg=response.getPublish_img();
            ImageLoadManager.loadImage(getContext(),publishImg,publishImage);
            publishImage.setVisibility(View.VISIBLE);
        }
        if (response.getPublish_url() !=null&& !TextUtils.isEmpty(response.getPublish_url())){
            publishUrl = response.getPublish_url();
        }
        // Avatar and banner are updated only when the host is SquareActivity.
        if (getActivity() instanceof SquareActivity) {
            ((SquareActivity) getActivity()).refreshAvatar(response.getAvatar_url());
            ((SquareActivity) getActivity()).showBanner(response.getShoot_icon());
        }

        if (response.getResult() != null) {
            momentList.addAll(response.getResult());
        }

        //add stag
        for (UserFollowCardEntity card : momentList) {
            // Because the list was cleared above, every card here came from this response and
            // takes its stag.
            card.stag = response.getStag();
        }

        // The adapter is null if no activity was attached during setup; the list is still filled.
        if (adapter != null) {
            adapter.updateData(momentList);
        }
    }

    @Override
    public void showPraiseList(UserFollowCardEntity cardEntity) {
        // A new dialog is built each time, and the reference is kept so onResume can dismiss it.
        praiseListDialog= new PraiseListDialogFragment(cardEntity.praise_list);
        praiseListDialog.show(getFragmentManager(), "PraiseListDialog");
    }

    /**
     * Must run before setupRecyclerView, which uses recyclerView; the presenter is created here
     * with this fragment as its view.
     */
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        presenter = new MainFollowListPresenter(this);
        publishImage = view.findViewById(R.id.publish_image);
        publishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before any tracking or navigation happens.
                if (XClickUtil.isFastDoubleClick(hashCode(),v)){  // 防止重复点击
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/fragment/SquareHeadMomentsFragment$1");
                StatServiceUtil.trackEventWithValidation("square_2.0", "function", "今日十大-发动态");
                PluginWorkHelper.jump(publishUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setupRecyclerView();

        try {
            // Writes the RecyclerView's private mMaxFlingVelocity field by reflection to cap fling
            // speed; on failure it is logged and the default limit stays.
            ReflectUtil.writeField(recyclerView, "mMaxFlingVelocity", 6000);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/SquareHeadMomentsFragment");
            e.printStackTrace();
        }
    }

    /**
     * Starts a head load and scrolls back to the top, each step skipped while its object is null.
     */
    public void makeData() {


        if (presenter != null) {
            presenter.loadSquareHead();
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Later calls reuse the cached view and first detach it from its old parent, because a
        // view with a parent cannot be added to another container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_square_head_moments, container, false);
            initView(rootView);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }

        }


        // Runs on every view creation, so returning to the fragment reloads the list.
        makeData();
        // Unbinding before rebinding keeps a recreated view from holding duplicate subscriptions.
        if (binder != null) {
            binder.unbind();
        }
        binder = RxEvents.getInstance().binding(this);
        phoneBound = PhoneNumberManager.getInstance().isPhoneNumberBound();
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The bus subscription is released here, so it stays active while the view is detached but
        // the fragment lives.
        if (binder != null) {
            binder.unbind();
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {

        // The publish button hides while the keyboard is up and fades back in over 200 ms when it
        // closes.
        if (isShow) {
            publishImage.setVisibility(View.GONE);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(200);
            publishImage.setAnimation(alphaAnimation);
            publishImage.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();

        // A praise dialog left open is dismissed when the fragment resumes.
        if(praiseListDialog!=null){
            praiseListDialog.dismiss();
        }

        boolean currBoundStatus = PhoneNumberManager.getInstance().isPhoneNumberBound();
        // Reloads only on a change, then records the new status so the next resume compares
        // against it.
        if (phoneBound != currBoundStatus) {
            makeData();
            phoneBound = currBoundStatus;
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    /**
     * Returns null until onCreateView has run initView.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
