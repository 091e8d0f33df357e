/*
 * Buyer home-page fragment that inflates its whole view tree once in onCreate and hands that same
 * view back from each onCreateView. Two kinds of data fill it. The function grid and topics come
 * from data already held by MainPageManager. Tab content, the function update and a reminder
 * banner come from a dynamic request, whose result is applied both from the value returned by the
 * call and from its callback. Showing the fragment, creating its view, and the local broadcasts
 * for an added concern or a login all lead to getHomeDynamicData. Every click is routed through
 * one onClick switch on the view id.
 */
package com.cyrotec.app.mass.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.activity.PublishPurchaseActivityV5;
import com.cyrotec.app.mass.activity.SupplySearchActivity;
import com.cyrotec.app.mass.api.MainPageApi;
import com.cyrotec.app.mass.apiEntity.SellerMainPageDynamicInfoEntity;
import com.cyrotec.app.mass.manager.MainPageManager;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.manager.NewCallPage;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.view.MainPageCustomScrollView;
import com.cyrotec.app.mass.view.MainPageTopFunctionsView;
import com.cyrotec.app.mass.view.MainPageTopicsV5View;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;

public class BuyerMainPageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Built once in onCreate and kept for the fragment's lifetime, so the same instance outlives
     * each view recreation.
     */
    private View containerView;
    MainPageCustomScrollView scrollview_main_page;
    SwipeRefreshLayoutWithHeaderView srlwhv_buyer_mainpage_swipe_refresh;
    MainPageTopFunctionsView topFunctionsView;
    private MainPageTopicsV5View view_topics;
    private TextView tv_buyer_publish;
    private View fl_mainpage_buyer_reminder;
    private Button bt_mainpage_buyer_reminder_btn;
    private TextView tv_mainpage_buyer_reminder_text;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The reused view may still sit in the previous container; a ViewGroup throws if it is
        // given a child that already has a parent, so it is detached first.
        if (containerView.getParent() != null) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }

        // Runs on every view creation and relies on onCreate having already set containerView and
        // the child views.
        funcWhenShow();
        return containerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null root discards the layout's root layout params, which is why
        // full-size params are set explicitly a few lines below.
        containerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mainpage_buyer, null);

        scrollview_main_page = (MainPageCustomScrollView) containerView.findViewById(R.id.scrollview_main_page);
        // Header layout inflated separately and given to the scroll view as its parallax header.
        View h = LayoutInflater.from(getActivity()).inflate(R.layout.view_buyer_main_page_functions, null);
        scrollview_main_page.setParallaxHeaderView(h);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        containerView.findViewById(R.id.iv_behavior_switch).setOnClickListener(this);

        containerView.findViewById(R.id.ll_buyer_main_page_top_search).setOnClickListener(this);
        containerView.findViewById(R.id.tv_buyer_publish).setOnClickListener(this);

        ((TextView) containerView.findViewById(R.id.search_text)).setText(YMTApp.getApp().getMutableString(R.string.main_search_hint));
        srlwhv_buyer_mainpage_swipe_refresh = (SwipeRefreshLayoutWithHeaderView) containerView.findViewById(R.id.srlwhv_buyer_mainpage_swipe_refresh);
        // A pull-to-refresh passes the swipe layout itself to the scroll view, which is also given
        // it through setRefrenshView below.
        srlwhv_buyer_mainpage_swipe_refresh.setOnRefreshListener(new SwipeRefreshLayoutWithHeaderView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (scrollview_main_page != null) {
                    scrollview_main_page.onRefrensh(srlwhv_buyer_mainpage_swipe_refresh);
                }
            }
        });

        topFunctionsView = (MainPageTopFunctionsView) containerView.findViewById(R.id.view_top_functions);
        view_topics = (MainPageTopicsV5View) containerView.findViewById(R.id.view_topics);
        // Fragments the scroll view adds through this child manager are nested under this fragment
        // and follow its lifecycle.
        scrollview_main_page.setFragmentManager(getChildFragmentManager());
        scrollview_main_page.setOnAddTabListener(new MainPageCustomScrollView.IOnAddTabListener() {
            @Override
            public void onAddTabList() {
                // The add-concern panel opens, with a stat event, only when the host is
                // MainActivity and goes2SmsVerification returns false.
                if (getActivity() instanceof MainActivity && !PhoneNumberManager.getInstance().goes2SmsVerification("", getActivity())) {
                    StatServiceUtil.trackEventV5("buyer_main_page", "", "", "", "mainpage_select_concern");
                    ((MainActivity) getActivity()).showMainpageAddConcern();
                }
            }
        });
        scrollview_main_page.setRefrenshView(srlwhv_buyer_mainpage_swipe_refresh);
        tv_buyer_publish = (TextView) containerView.findViewById(R.id.tv_buyer_publish);
        ImageView iv_recent_call = (ImageView) containerView.findViewById(R.id.iv_recent_call);
        iv_recent_call.setOnClickListener(this);
        NewCallPage.getInstance().addIcon(iv_recent_call, 1);
        tv_buyer_publish.setOnClickListener(this);

        fl_mainpage_buyer_reminder = containerView.findViewById(R.id.fl_mainpage_buyer_reminder);
        bt_mainpage_buyer_reminder_btn = (Button) containerView.findViewById(R.id.bt_mainpage_buyer_reminder_btn);
        tv_mainpage_buyer_reminder_text = (TextView) containerView.findViewById(R.id.tv_mainpage_buyer_reminder_text);
        bt_mainpage_buyer_reminder_btn.setOnClickListener(this);

        // Must run after topFunctionsView and view_topics are looked up, since setupFunctionView
        // calls setVisibility on both without a null check.
        setupFunctionView();

        // Either registered action just reloads the dynamic data; LocalBroadcastManager delivers
        // only broadcasts sent within this app's process.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getHomeDynamicData();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_broadcast_added_concern");
        filter.addAction("action_login");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

    }

    /**
     * Kept so onDestroy can unregister the same instance; it is nulled afterwards so a second
     * onDestroy pass skips the unregister.
     */
    private BroadcastReceiver receiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reached when a transaction shows the fragment again; any exception from the refresh is
        // printed rather than allowed to crash the show.
        if (!hidden) {
            try {
                funcWhenShow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the static function views only while the manager's buyer flag is set, then clears
     * it so the rebuild happens once per flag. The dynamic fetch and the unread update run on
     * every call.
     */
    private void funcWhenShow() {
        MainPageManager mManager = MainPageManager.getInstance();
        if (mManager.isBuyerLoaded()){
            setupFunctionView();
            mManager.setBuyerLoaded(false);
        }
        getHomeDynamicData();
        if(topFunctionsView != null) {
            topFunctionsView.updateUnread();
        }
    }

    /**
     * The same three updates (tabs, function view, reminder) are applied in two places: in the
     * callback when the response succeeds with data, and right after the call when its return
     * value is a BuyerMainPageDynamicResponse. Only the second path checks scrollview_main_page
     * for null.
     */
    final void getHomeDynamicData() {
        MainPageApi.BuyerMainPageDynamicRequest request = new MainPageApi.BuyerMainPageDynamicRequest();
        IAPIResponse response = YMTApp.getApiManager().fetchOverCache(request, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
                if (response.success && response.responseData != null) {
                    MainPageApi.BuyerMainPageDynamicResponse rp = (MainPageApi.BuyerMainPageDynamicResponse) response.responseData;
                    // The typed response is serialized back to JSON with Gson, through the
                    // instrumentation wrapper, because the scroll view takes a JSON string.
                    scrollview_main_page.updateDynamicMainTabFragments(NBSGsonInstrumentation.toJson(new Gson(), rp));
                    topFunctionsView.update(rp.getMain_function());
                    updateReminderView(rp);
                }
            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {

            }
        });
        if (response != null && response instanceof MainPageApi.BuyerMainPageDynamicResponse && scrollview_main_page != null) {
            scrollview_main_page.updateDynamicMainTabFragments(NBSGsonInstrumentation.toJson(new Gson(), (MainPageApi.BuyerMainPageDynamicResponse) response));
            topFunctionsView.update(((MainPageApi.BuyerMainPageDynamicResponse) response).getMain_function());
            updateReminderView((MainPageApi.BuyerMainPageDynamicResponse) response);
        }
    }

    /**
     * A null reminder hides the banner. Otherwise its text and button label are rendered from
     * HTML, and btn_action is stored as the button's tag for onClick to turn into an intent.
     */
    final void updateReminderView(MainPageApi.BuyerMainPageDynamicResponse response) {
        SellerMainPageDynamicInfoEntity.Reminder reminder = response.getReminder();
        if (reminder == null) {
            fl_mainpage_buyer_reminder.setVisibility(View.GONE);
        } else {
            fl_mainpage_buyer_reminder.setVisibility(View.VISIBLE);
            tv_mainpage_buyer_reminder_text.setText(Html.fromHtml(reminder.text));
            bt_mainpage_buyer_reminder_btn.setText(Html.fromHtml(reminder.btn_text));
            bt_mainpage_buyer_reminder_btn.setTag(reminder.btn_action);
        }
    }

    /**
     * Both views are hidden first and shown again only if their data is non-empty, so a null
     * response or empty lists leave them hidden. Example: three main functions and an empty
     * activity list show the grid via setupView(list, 2), while the topics stay GONE.
     */
    private void setupFunctionView() {
        LogUtil.wmx("BuyerMainPageFragment setupFunctionView");
        topFunctionsView.setVisibility(View.GONE);
        view_topics.setVisibility(View.GONE);
        MainPageApi.BuyerMainPageFunctionsResponse rp = MainPageManager.getInstance().getBuyerMainPageFunctions2();
        if (rp != null) {

            // The repeated rp null checks inside this block are already guaranteed by the
            // enclosing if.
            if (rp != null && rp.getMain_functions() != null && rp.getMain_functions().size() > 0) {
                topFunctionsView.setVisibility(View.VISIBLE);
                topFunctionsView.setupView(rp.getMain_functions(), 2);
            }

            if (rp != null && rp.getActivity_function() != null && rp.getActivity_function().activity != null
                    && rp.getActivity_function().activity.size() > 0) {
                view_topics.setVisibility(View.VISIBLE);
                view_topics.setupView(rp.getActivity_function());
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.iv_behavior_switch:
                StatServiceUtil.trackEventV3("switch_behavior");
                // The behavior is switched first, then the parent is told to redraw. The cast
                // requires the parent fragment to be a MainPageFragment.
                UserInfoManager.getInstance().switchBehavior(getActivity());
                ((MainPageFragment) getParentFragment()).changeBehavior();
                break;
            case R.id.bt_mainpage_buyer_reminder_btn:
                StatServiceUtil.trackEventV5("buyer_main_page", "", "", "", "top_reminder");
                try {
                    // The tag comes from updateReminderView. If no reminder has arrived yet it is
                    // null, and toString throws inside this try, so nothing is opened.
                    startActivity(NativePageJumpManager.getInstance().getTargetIntent(getActivity(), v.getTag().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_buyer_main_page_top_search:
                StatServiceUtil.trackEventV3("search");
                // The "main_page" argument identifies this screen as the source of the search.
                startActivity(SupplySearchActivity.getIntent2Me(getActivity(),"main_page"));
                break;
            case R.id.tv_buyer_publish:
                //发布求购
                StatServiceUtil.trackEventV5("buyer_main_page", "", "", "", "publish_purchase");
                startActivity(PublishPurchaseActivityV5.getIntent2Me(getActivity()));
                break;
            case R.id.iv_recent_call:
                StatServiceUtil.trackEventV5("buyer_main_page", "", "", "", "recent_call_buyer");
                // Opens the recent-call page; the icon for it was registered in onCreate through
                // addIcon.
                NewCallPage.getInstance().show(2);
                break;
        }
    }

    @Override
    public void initName4Stat() {
        // Fully qualified name string used by the base class for statistics.
        className = "com.cyrotec.app.mass.fragment.BuyerMainPageFragment";
    }

    /**
     * Always returns false, so this fragment never claims a back press.
     */
    public boolean onBackPressed() {
        return false;
    }

}
