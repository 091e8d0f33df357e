/*
 * Builds the seller home page once in onCreate and hands that same view to the host each time a
 * view is requested, after detaching it from any old parent. The static sections (top functions,
 * sub functions and the activity banner) come from the seller functions response cached in
 * MainPageManager through setupFunctionView. On show they are rebuilt only when the manager's
 * seller-loaded flag is set, and the flag is then cleared. Each time the page is shown, the
 * dynamic data is requested; a response returned right away and one delivered by the callback both
 * end in updateData. Header clicks share one onClick switch, while the reminder button gets its
 * own listener on each update.
 */
package com.cyrotec.app.mass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.activity.SupplySearchActivity;
import com.cyrotec.app.mass.activity.WebviewInformationActivity;
import com.cyrotec.app.mass.api.MainPageApi;
import com.cyrotec.app.mass.apiEntity.MainPageActivityFunctionEntity;
import com.cyrotec.app.mass.apiEntity.MainPageFunctionEntity;
import com.cyrotec.app.mass.apiEntity.SellerMainPageDynamicInfoEntity;
import com.cyrotec.app.mass.manager.MainPageManager;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.manager.NewCallPage;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.view.MainPageTopFunctionsView;
import com.cyrotec.app.mass.view.MainPageTopicsV5View;
import com.cyrotec.app.mass.ymt_main.view.SellerMainPageSubFunctionsView;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class SellerMainPageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated once in onCreate and returned by every onCreateView, so views and listeners live as
     * long as the fragment, not its view.
     */
    private View containerView;

    private TextView tv_main_page_reminder_text;
    private LinearLayout ll_seller_main_page_reminder;
    private LinearLayout ll_seller_main_page_reminder_action;
    private TextView tv_main_page_reminder_action;
    private MainPageTopicsV5View view_seller_main_page_activities;
    private SellerMainPageSubFunctionsView view_seller_main_page_sub_functions;
    private MainPageTopFunctionsView view_seller_main_page_top_functions;

    /**
     * Relies on onCreate having run first, since containerView is created there. Calling
     * funcWhenShow here refreshes the dynamic data each time the view is attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 复用已创建的视图，先从原父布局移除
        if (containerView.getParent() != null) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }
        funcWhenShow();
        return containerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null root, so no layout params come from a parent; the next statement
        // sets MATCH_PARENT for both sides by hand.
        containerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_mainpage_seller, null);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        containerView.findViewById(R.id.iv_behavior_switch).setOnClickListener(this);

        containerView.findViewById(R.id.ll_main_page_top_search).setOnClickListener(this);

        TextView tvSearchHint = (TextView) containerView.findViewById(R.id.search_text);
        tvSearchHint.setText(YMTApp.getApp().getMutableString(R.string.main_search_hint));

        view_seller_main_page_top_functions = (MainPageTopFunctionsView) containerView.findViewById(R.id.view_seller_main_page_top_functions);

        view_seller_main_page_sub_functions = (SellerMainPageSubFunctionsView) containerView.findViewById(R.id.view_seller_main_page_sub_functions);

        view_seller_main_page_activities = (MainPageTopicsV5View) containerView.findViewById(R.id.view_seller_main_page_activities);

        tv_main_page_reminder_text = (TextView) containerView.findViewById(R.id.tv_main_page_reminder_text);
        ll_seller_main_page_reminder = (LinearLayout) containerView.findViewById(R.id.ll_seller_main_page_reminder);
        // Stays hidden until a dynamic response brings a reminder with non-empty text.
        ll_seller_main_page_reminder.setVisibility(View.GONE);

        ll_seller_main_page_reminder_action = (LinearLayout) containerView.findViewById(R.id.ll_seller_main_page_reminder_action);
        tv_main_page_reminder_action = (TextView) containerView.findViewById(R.id.tv_main_page_reminder_action);

        ImageView iv_recent_call = (ImageView) containerView.findViewById(R.id.iv_recent_call);
        iv_recent_call.setOnClickListener(this);
        NewCallPage.getInstance().addIcon(iv_recent_call, 0);
        // Fills the static sections from whatever the manager holds now; with nothing cached,
        // setupFunctionView returns early and the layout stays as inflated.
        setupFunctionView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment can resume while hidden, and then isVisible is false, so a hidden page does
        // not fetch; onHiddenChanged covers the later reveal.
        if (!isVisible()) {
            return;
        }
        funcWhenShow();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pairs with the onResume check, so a fetch happens only when the page is both shown and
        // resumed.
        if (!hidden && isResumed()) {
            funcWhenShow();
        }
    }

    /**
     * Fragment 展示后要做的任务
     */
    private void funcWhenShow() {
        MainPageManager mgr = MainPageManager.getInstance();
        // The flag marks new seller function data in the manager. Clearing it after the rebuild
        // means later shows skip rebuilding until the manager sets it again.
        if (mgr.isSellerLoaded()) {
            setupFunctionView();
            mgr.setSellerLoaded(false);
        }
        getDynamicData();
    }

    private void getDynamicData() {
        MainPageApi.SellerMainPageDynamicRequest req = new MainPageApi.SellerMainPageDynamicRequest();
        // The value returned by fetchOverCache is treated as a response available at once, and the
        // callback delivers another. Both paths call updateData, so the page can be filled twice:
        // first from the returned value, then from the callback.
        IAPIResponse response = YMTApp.getApiManager().fetchOverCache(req, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
                // A failed response or one without data leaves the page as it is.
                if (response != null && response.success) {
                    if (response.responseData != null) {
                        MainPageApi.SellerMainPageDynamicResponse realResponse = (MainPageApi.SellerMainPageDynamicResponse) response.responseData;
                        updateData(realResponse);
                    }
                }
            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
            }
        });

        // Only a returned object of the dynamic response type is applied; anything else is
        // ignored, and the page waits for the callback.
        if (response != null && response instanceof MainPageApi.SellerMainPageDynamicResponse) {
            updateData((MainPageApi.SellerMainPageDynamicResponse) response);
        }
    }

    /**
     * Applies one dynamic response to the top functions, the sub functions and the reminder. A
     * response with error status changes nothing. Each section is touched only if its view was
     * found, and a null sub function list is passed on as null.
     */
    final void updateData(MainPageApi.SellerMainPageDynamicResponse response) {
        if (response.isStatusError()) {
            return;
        }
        if (view_seller_main_page_top_functions != null) {
            view_seller_main_page_top_functions.update(response.getMainFunctions());
        }
        if (view_seller_main_page_sub_functions != null) {
            // The sub functions view reads the ymt_main form of the same entities: the list is carried over by its JSON.
            view_seller_main_page_sub_functions.update(response.getSubFunctions() == null ? null
                    : JsonHelper.parseList(JsonHelper.toJson(response.getSubFunctions()), com.cyrotec.app.mass.ymt_main.manager.MainPageFunctionDynamicInfoEntity[].class));
        }
        if (ll_seller_main_page_reminder != null) {
            setReminderSection(response.getReminder());
        }
    }

    /**
     * Shows the reminder only when it exists and its text is non-empty. The text is rendered as
     * HTML, so markup in it becomes styled text. In every other case the whole block is hidden.
     */
    private void setReminderSection(final SellerMainPageDynamicInfoEntity.Reminder reminder) {
        if (reminder != null && !TextUtils.isEmpty(reminder.text)) {
            ll_seller_main_page_reminder.setVisibility(View.VISIBLE);
            tv_main_page_reminder_text.setText(Html.fromHtml(reminder.text));
            tv_main_page_reminder_action.setText(reminder.btn_text);
            // A new listener replaces the old one on each update and captures this reminder, so
            // the button acts on the most recent one.
            ll_seller_main_page_reminder_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    String btn_action = reminder.btn_action;
                    StatServiceUtil.trackEventV5("seller_home", "reminder", reminder.btn_text, "", btn_action);
                    // With an empty action the click is only logged, and nothing opens.
                    if (!TextUtils.isEmpty(btn_action)) {
                        try {
                            if (btn_action.startsWith("ymtpage://")) {
                                Intent intent;
                                // The inner catch logs a failed native lookup or start; the outer
                                // catch does the same for the web page path, so a bad action never
                                // leaves the click handler with an exception.
                                try {
                                    intent = NativePageJumpManager.getInstance().getTargetIntent(
                                            getActivity(), btn_action);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Intent intent = WebviewInformationActivity.getIntent2Me(getActivity(), btn_action);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            ll_seller_main_page_reminder.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the cached seller functions response from MainPageManager and returns when there is
     * none. A list section is set up only when its list is non-empty, so an empty or null list
     * leaves the section's earlier content in place.
     */
    private void setupFunctionView() {
        LogUtil.wmx("SellerMainPageFragment setupFunctionView");
        MainPageApi.SellerMainPageFunctionsResponse response = MainPageManager.getInstance().getSellerMainPageFunctions2();
        if (response == null) {
            return;
        }
        List<MainPageFunctionEntity> main_functions = response.getMain_functions();
        if (main_functions != null && main_functions.size() > 0) {
            view_seller_main_page_top_functions.setupView(main_functions, 1);
        }

        ArrayList<MainPageFunctionEntity> mSubfunctions = response.getSub_functions();
        // Converted the same way as the dynamic sub functions in updateData: written to JSON,
        // parsed back as ymt_main entities, and wrapped in a new ArrayList for initSubFunctions.
        if (mSubfunctions != null && mSubfunctions.size() > 0) {
            // Source type 1 is the seller home page.
            view_seller_main_page_sub_functions.initSubFunctions(new ArrayList<>(JsonHelper.parseList(JsonHelper.toJson(mSubfunctions), com.cyrotec.app.mass.ymt_main.apiEntity.MainPageFunctionEntity[].class)), 1);
        }

        MainPageActivityFunctionEntity activity = response.getActivity();
        // The header and the banner are hidden or shown together, so a header never appears above
        // an empty banner.
        if (activity == null || activity.activity == null || activity.activity.size() <= 0) {// 如果没有活动
            containerView.findViewById(R.id.view_seller_main_page_activities_header).setVisibility(View.GONE);
            view_seller_main_page_activities.setVisibility(View.GONE);
        } else {// 有活动
            containerView.findViewById(R.id.view_seller_main_page_activities_header).setVisibility(View.VISIBLE);
            view_seller_main_page_activities.setVisibility(View.VISIBLE);
            view_seller_main_page_activities.setupView(activity);
        }
    }

    /**
     * Results from activities started here are ignored; the empty body does not pass them on to
     * the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRefreshComplete() {
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Dispatches by view id among the three views this class registered in onCreate.
        switch (v.getId()) {
            case R.id.iv_recent_call:
                StatServiceUtil.trackEventV5("buyer_main_page", "", "", "", "recent_call_seller");
                NewCallPage.getInstance().show(1);
                break;
            case R.id.iv_behavior_switch:
                StatServiceUtil.trackEventV3("switch_behavior");
                // The user info manager records the switch first, and then the parent fragment
                // changes behavior. The cast requires this page to be a child of MainPageFragment,
                // or it throws ClassCastException.
                UserInfoManager.getInstance().onBehaviorSwitch(getActivity());
                ((MainPageFragment) getParentFragment()).changeBehavior();
                break;
            case R.id.ll_main_page_top_search:
                StatServiceUtil.trackEventV3("search");
                startActivity(SupplySearchActivity.getIntent2Me(getActivity(), "main_page"));
                break;
            default:
                break;
        }
    }

	@Override
	public void initName4Stat() {
		className = "com.cyrotec.app.mass.fragment.SellerMainPageFragment";
	}

    /**
     * Returning false leaves the back press unconsumed for the caller to handle.
     */
    public boolean onBackPressed() {
        return false;
    }

}
