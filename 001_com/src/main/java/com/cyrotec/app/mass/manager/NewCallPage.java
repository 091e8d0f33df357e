/*
 * Keeps one shared popup listing the user's recent calls, plus a floating button that opens it on
 * chosen screens. The activity hooks onStart and onStop show and hide the floating button. When
 * the popup is dismissed, or the screen that opened it comes back, they restore the button or
 * reopen the popup. show() builds the popup on first use and reloads both list pages. Each
 * ListViewManager runs one page: it fetches server pages into a list that its adapter also reads.
 * The static red-icon flag and the curAct and needUpdate fields carry state between these paths.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.internet.API;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.IdentityVerifyActivity;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.activity.NativeChatDetailActivity;
import com.cyrotec.app.mass.activity.PublishSupplyActivityV5;
import com.cyrotec.app.mass.activity.SupplyListWithCategoryViewActivityV5;
import com.cyrotec.app.mass.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.mass.adapter.ViewPagerBaseAdapter;
import com.cyrotec.app.mass.api.ClientApi;
import com.cyrotec.app.mass.apiEntity.CallInfoEntity;
import com.cyrotec.app.mass.apiEntity.MyNewCall;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.mass.util.RecyclerViewHolderUtil;
import com.cyrotec.app.mass.view.CommonRecyclerView;
import com.cyrotec.app.mass.view.LeftPopWindow;
import com.cyrotec.app.mass.view.MovableView;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lazy singleton. The constructor registers a local broadcast receiver that lives as long as the
 * instance, so one instance serves every activity.
 */
public class NewCallPage implements View.OnClickListener {
    /**
     * Holds the two recycler views of the ViewPager. The logout branch calls notifyDataSetChanged
     * on it after clearing the lists.
     */
    ViewPagerBaseAdapter pagerBaseAdapter;
    LeftPopWindow pop;
    /**
     * Static so the red state survives until the floating button is built. onStart applies it each
     * time the button is shown.
     */
    public static boolean isShowRedIcon = false;
    /**
     * Source code passed to the latest show(). The floating button passes 4, 5 or 6, so a value
     * above 3 tells the dismiss listener to bring the button back.
     */
    int fromPage;

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static NewCallPage getInstance() {
        if (mInstance == null)
            mInstance = new NewCallPage();
        return mInstance;
    }

    private static NewCallPage mInstance;

    private NewCallPage() {
        isFisrt = true;
        // Reacts to two local broadcasts: a behaviour change rebuilds the pages, and a logout
        // empties the lists.
        br = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // When any page has no calls, initView runs again on the same inflated view and
                // replaces the managers with new empty ones. The loop keeps walking the old list
                // while this happens.
                if (intent != null && "changebehavior".equals(intent.getAction())) {
                    if (managers == null || managers.size() <= 0) {
                    }else {
                        for (ListViewManager tmp : managers) {
                            if (tmp.calls == null || tmp.calls.size() <= 0) {
                                initView(view);
                            }
                        }
                    }
                } else if (intent != null && "logout".equals(intent.getAction())) {
                    // Nothing is done if the pages were never built, for example when the popup
                    // has not been opened yet.
                    if (managers == null || managers.size() <= 0) {
                    }else {
                        for (ListViewManager tmp : managers) {
                            if (tmp.calls != null) {
                                // calls is the same list the adapter holds, so clearing it and
                                // calling updateData blanks the page.
                                tmp.calls.clear();
                                tmp.adapter.updateData(tmp.calls);
                            }
                        }
                        pagerBaseAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        // Registered with LocalBroadcastManager on the application context, so only broadcasts
        // sent inside this app through that manager reach it.
        IntentFilter intentFilter = new IntentFilter("changebehavior");
        intentFilter.addAction("logout");
        LocalBroadcastManager.getInstance(YMTApp.getContext()).registerReceiver(br, intentFilter);
    }


    /**
     * Reports whether an activity simple name is in the comma-separated list in the new_call_page
     * string. The list is parsed once and cached in pages.
     */
    private boolean isShow(String name) {
        // If the string was empty, pages stays empty and is parsed again on the next call.
        if (pages == null || pages.size() <= 0) {
            pages = new ArrayList<String>();
            String p = YMTApp.getApp().getMutableString(R.string.new_call_page);
            if (!TextUtils.isEmpty(p)) {
                // For a string like "A,B" this gives the entries "A" and "B". Spaces around commas
                // are kept, so "A, B" would store " B".
                String[] pp = p.split(",");
                if (pp != null && pp.length > 0) {
                    pages.clear();
                    pages.addAll(Arrays.asList(pp));
                }
            }
        }
        return pages.contains(name);
    }


    /**
     * Call from an activity's onStart. It either reopens the popup for a screen recorded in
     * curAct, or shows the floating button on screens listed by isShow.
     */
    public void onStart(Activity activity) {
        if (activity == null) {
            return;
        } else if (curAct.equals(activity.getClass().getSimpleName())) {
            curAct = "";
            // Waits 200 ms before reopening, on the main looper, and uses the fromPage of the
            // earlier show() call.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NewCallPage.getInstance().show(fromPage);
                    curAct = "";
                }
            }, 200);
            return;
        } else {
            // Any other activity clears the pending reopen, so it only happens if the same screen
            // comes straight back.
            curAct = "";

        }
        if (isShow(activity.getClass().getSimpleName())) {
            final Activity a = activity;
            YMTApp app = YMTApp.getApp();
            // The button is built once. Its offsets are 24 and 160 px dimensions, measured from
            // the bottom-right corner by setLocation below.
            if (mCallView == null) {
                x = activity.getResources().getDimensionPixelSize(R.dimen.px_24);
                y = activity.getResources().getDimensionPixelSize(R.dimen.px_160);
                try {

                    mCallView = (ViewGroup) View.inflate(app, R.layout.view_new_call, null);
                    tv_content = (TextView) mCallView.findViewById(R.id.tv_content);
                    // Registers the button text under key 2, so showRedIcon also switches its
                    // background.
                    icons.append(2, tv_content);
                    // MovableView is set to not move, so it stays at the fixed corner position.
                    mMovableView = MovableView.make(app, mCallView);
                    mMovableView.setCanMove(false);
                    mMovableView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            // The activity a is the one starting when the button was first built,
                            // since this listener is never replaced. 6 is the default code, 5
                            // means a supply detail screen and 4 means a shop screen.
                            int fromPage = 6;
                            if (a.getClass().getSimpleName().equalsIgnoreCase("SupplyDetailActivityV5")) {
                                fromPage = 5;
                            } else if (a.getClass().getSimpleName().equalsIgnoreCase("SupplyShopActivity")) {
                                fromPage = 4;
                            }
                            // Opens the popup, then hides the floating button through onStop while
                            // the popup is up.
                            getInstance().show(fromPage);
                            onStop(YMTApp.getApp().getCurrentActivity());
                        }
                    });
                } catch (Throwable e) {
                    // just in case.
                }
            }
            // Showing the button also closes any open popup, so the two are never shown together
            // from this path.
            if (mMovableView != null && !mMovableView.isShowing()) {
                showRedIcon(isShowRedIcon);
                mMovableView.setLocation(x, y, Gravity.BOTTOM | Gravity.RIGHT);
                mMovableView.show();
                dismiss();
            }
        }
    }

    /**
     * Call from an activity's onStop. It always hides the floating button. If MainActivity is
     * leaving with the popup open, it records MainActivity so onStart can reopen the popup later.
     */
    public void onStop(Activity activity) {
        if (activity != null && "MainActivity".equals(activity.getClass().getSimpleName()) && isPOpShow()) {
            curAct = activity.getClass().getSimpleName();
            dismiss();
        }
        // With no button built, mCallView is cleared so the next onStart builds both again.
        if (mMovableView != null) {
            mMovableView.dismiss();
        } else {
            mCallView = null;
        }
    }

    private ViewGroup mCallView;
    private MovableView mMovableView;
    private TextView tv_content;
    private int x;
    private int y;


    /**
     * Opens the popup, building the list view and both pages on first use. It returns early when
     * PhoneNumberManager.goes2SmsVerification returns true.
     */
    public void show(final int fromPage) {
        if (PhoneNumberManager.getInstance().goes2SmsVerification("", YMTApp.getApp().getCurrentActivity())) {
            return;
        }
        if (view == null) {
            view = LayoutInflater.from(YMTApp.getContext()).inflate(R.layout.new_call_list, null);
            initView(view);
        }
        this.fromPage = fromPage;

        StatServiceUtil.trackEventV5("new_call_click", "0", "to_new_call", fromPage + "", "");
        // Opening the popup counts as seeing the new calls, so the red state is cleared on every
        // registered icon.
        showRedIcon(false);
        if (pop == null) {
            pop = new LeftPopWindow(view);
            // The listener is attached only when pop is first built; it reads this.fromPage, so
            // it tests the source of the latest show() call.
            pop.setDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    pop.setWindowAlpha(1.0f);
                    // Only codes 4 to 6, from the floating button, bring the button back on the
                    // current activity when the popup closes.
                    if (NewCallPage.this.fromPage > 3) {
                        onStart(YMTApp.getApp().getCurrentActivity());
                    }
                    StatServiceUtil.trackEventV5("new_call_click", "0", "close", "2", "");
                }
            });
        }
        // Index 2 is above 1, so getData always refreshes both pages here.
        getData(2);
        pop.show();

    }

    /**
     * Inflated list layout, kept for reuse and passed again to initView by the broadcast receiver.
     */
    View view;

    public void dismiss() {
        if (pop != null) {
            pop.dismiss();
        }
    }

    /**
     * Index 0 or 1 refreshes only that page. Any other index, or a set needUpdate, refreshes all
     * pages. For example, getData(1) after a dial click reloads both pages, because needUpdate is
     * still true.
     */
    public void getData(int i) {
        if (managers == null || managers.size() <= 0) {
        } else if (i <= 1 && !needUpdate) {
            managers.get(i).loadData(true);
        } else {
            for (ListViewManager tmp : managers) {
                tmp.loadData(true);
            }
        }
    }


    ViewPager vp_client;
    List<ListViewManager> managers = new ArrayList<>();
    RadioButton rb_all;
    RadioButton rb_not;
    private String event = "newcallpage_show_call";
    boolean isFisrt = false;
    private BroadcastReceiver br;
    private SparseArray<View> icons = new SparseArray();
    private List<String> pages = new ArrayList<>();

    /**
     * Builds the two list pages and connects the pager, the radio tabs and the close button. The
     * pages must exist before getData or the receiver can use managers.
     */
    final void initView(View v) {
        // A list that already holds pages is replaced, so the two add calls below always leave
        // exactly two managers. An empty list is reused.
        if (managers == null || managers.size() > 0) {
            managers = new ArrayList<ListViewManager>();
        }
        // Type 1 backs page 0, the "all" tab. Type 2 backs page 1, the tab whose label loadData
        // sets to the missed-call count.
        managers.add(new ListViewManager(v.getContext(), 1));
        managers.add(new ListViewManager(v.getContext(), 2));

        vp_client = (ViewPager) v.findViewById(R.id.vp_client);
        v.findViewById(R.id.tv_action_right).setOnClickListener(this);


        rb_all = (RadioButton) v.findViewById(R.id.rb_all);
        rb_all.setOnClickListener(this);
        rb_not = (RadioButton) v.findViewById(R.id.rb_not);
        rb_not.setOnClickListener(this);

        List<View> list = new ArrayList();

        list.add(managers.get(0).getRecyclerView());
        list.add(managers.get(1).getRecyclerView());

        pagerBaseAdapter = new ViewPagerBaseAdapter(list);
        vp_client.setAdapter(pagerBaseAdapter);
        // A swipe or a tab tap both land here. This keeps the checked radio button in step and
        // refreshes the selected page through getData.
        vp_client.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    rb_all.setChecked(true);
                    getData(0);
                    StatServiceUtil.trackEventV5("new_call_click", "0", "title_click_all", "2", "");
                } else {
                    getData(1);
                    StatServiceUtil.trackEventV5("new_call_click", "0", "title_click_not", "2", "");
                    rb_not.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The popup always starts on the "all" page. loadData may move it once to page 1.
        vp_client.setCurrentItem(0);
        rb_all.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.tv_action_right:
                StatServiceUtil.trackEventV5("new_call_click", "0", "close", "1", "");
                dismiss();
                break;
            case R.id.rb_all:
                StatServiceUtil.trackEventV5("new_call_click", "0", "title_click_all", "1", "");
                // Only moves the pager. The data load and the radio check happen in
                // onPageSelected.
                vp_client.setCurrentItem(0, true);
                break;
            case R.id.rb_not:
                StatServiceUtil.trackEventV5("new_call_click", "0", "title_click_not", "1", "");

                vp_client.setCurrentItem(1, true);
                break;
        }


    }


    /**
     * Simple name of an activity whose next onStart should reopen the popup. An empty string means
     * none is pending.
     */
    String curAct = "";

    /**
     * One list page of the popup. It pages through the calls of one type from the server, and its
     * calls list is also the list its adapter reads.
     */
    public class ListViewManager {

        CommonRecyclerView recyclerView;
        /**
         * Owned here and shared by reference with the adapter. Always change it in place, then
         * call adapter.updateData.
         */
        public ArrayList<MyNewCall> calls;
        int type;
        private int offset = 0;
        /**
         * Server page size. mergeCalls also uses it to decide whether a refresh replaces the list
         * or merges into it.
         */
        private int pageSize = 20;

        public ListViewManager(Context context, final int type) {
            this.calls = new ArrayList<>();
            this.recyclerView = new CommonRecyclerView(context);
            this.type = type;
            // A pull to refresh starts again from offset 0. Loading more continues after the rows
            // already held.
            recyclerView.setRefreshListener(new CommonRecyclerView.onRefreshListener() {
                @Override
                public void onRefreshing() {
                    loadData(true);
                }

                @Override
                public void onLoadMore() {
                    loadData(false);
                }

            });
            this.adapter = new MyClinetListAdapter(this.recyclerView.getContext(), calls);
            this.recyclerView.setAdapter(adapter, createNoDataView());

        }

        public CommonRecyclerView getRecyclerView() {
            return recyclerView;
        }

        /**
         * Asks the server for one page of this type. The offset is 0 on refresh and the current
         * row count otherwise. For example, after two full pages the next load-more sends offset
         * 40 with size 20.
         */
        final void loadData(final boolean refresh) {
            if (refresh) {
                offset = 0;
            } else if (calls != null) {
                offset = calls.size();
            }
            final boolean prefresh = refresh;
            ClientApi.MyNewCallRequest myNewCallRequest = new ClientApi.MyNewCallRequest(type, offset, pageSize);
            API.fetch(myNewCallRequest, new APICallback() {
                @Override
                public void completedResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
                    // The spinner is stopped on every outcome, including a status error, so the
                    // view never stays refreshing.
                    if (recyclerView != null) {
                        recyclerView.setRefreshing(false);
                    }
                    if (iapiResponse.isStatusError()) {


                    } else {
                        ClientApi.MyNewCallResponse res = (ClientApi.MyNewCallResponse) iapiResponse;
                        if (res != null) {

                            if (res.result != null) {
                                // On the first refresh that returns calls of type 2, the pager
                                // jumps once to page 1. isFisrt is shared by both pages and set in
                                // the constructor.
                                if (refresh && type == 2 && res.result.size() > 0 && isFisrt) {
                                    vp_client.setCurrentItem(1);
                                    isFisrt = false;
                                }
                                mergeCalls(prefresh, res.result);
                            }
                            // Both pages update the shared missed-call label and their own
                            // callInfo from each successful response. The dial button later uses
                            // that callInfo.
                            callInfo = res.call_info;
                            if (res.num_call > 0) {
                                rb_not.setText("未接来电 " + res.num_call);
                            } else {
                                rb_not.setText("未接来电");
                            }

                            // needUpdate is cleared only by a refresh that succeeds, so one
                            // successful reload meets the request made by a dial click.
                            if (refresh) {
                                needUpdate = false;
                            }
                        }
                    }


                }

                // Failures only stop the spinner. The list and the labels keep their previous
                // contents.
                @Override
                public void failedResponse(int i, String s, Header[] headers) {
                    if (recyclerView != null) {
                        recyclerView.setRefreshing(false);
                    }
                }
            });
        }

        CallInfoEntity callInfo;

        /**
         * Applies a fetched page to calls. Load-more appends it. A refresh replaces the list while
         * it holds at most one page.
         */
        public void mergeCalls(final boolean refresh, List<MyNewCall> list) {
            if (refresh) {
                // For a list of 20 or fewer rows, a refresh swaps in the new first page. For
                // example, 15 held rows become the 20 returned.
                if (calls.size() <= this.pageSize) {
                    calls.clear();
                    calls.addAll(list);
                } else {
                    // For a longer list, each returned call is removed by equals from the held
                    // rows and the page is put in front. For example, 45 held rows with 20
                    // returned, 18 of them already held, become 20 + 27 = 47 rows.
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        calls.remove(list.get(i));
                    }
                    calls.addAll(0, list);
                }


            } else {
                calls.addAll(list);
            }
            adapter.updateData(calls);
        }

        MyClinetListAdapter adapter;

        /**
         * Builds the empty-list view shown by the recycler. The user behaviour value picks the
         * text, and the page type picks the variant.
         */
        private View createNoDataView() {
            View view = LayoutInflater.from(YMTApp.getApp()).inflate(R.layout.view_client_no_data, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
            TextView btn_no_data = (TextView) view.findViewById(R.id.btn_no_data);
            btn_no_data.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            btn_no_data.getPaint().setAntiAlias(true);//抗锯齿
            btn_no_data.setVisibility(View.VISIBLE);
            // Behaviour 2 uses the buyer texts, and its button opens the supply list. Every other
            // value uses the seller texts, and its button opens the publish screen.
            if (UserInfoManager.getInstance().getUserBehavior() == 2) {
                // Page type 2 uses the _2 string variants. Type 1 uses the plain ones.
                if (type == 2) {
                    tv_no_data.setText(getStr(R.string.no_data_hint_call_login_buyer_text_2));
                } else {
                    tv_no_data.setText(getStr(R.string.no_data_hint_call_login_buyer_text));
                }
                btn_no_data.setText(getStr(R.string.no_data_hint_call_login_buyer_bnt));
                btn_no_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        dismiss();
                        // The popup is closed first, then the next screen starts from whichever
                        // activity is current.
                        YMTApp.getApp().getCurrentActivity().startActivity(SupplyListWithCategoryViewActivityV5.getIntent2Me(YMTApp.getApp().getCurrentActivity()));
                    }
                });
            } else {
                if (type == 2) {
                    tv_no_data.setText(getStr(R.string.no_data_hint_call_login_seller_text_2));
                } else {
                    tv_no_data.setText(getStr(R.string.no_data_hint_call_login_seller_text));
                }
                btn_no_data.setText(getStr(R.string.no_data_hint_call_login_seller_bnt));
                btn_no_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        dismiss();
                        YMTApp.getApp().getCurrentActivity().startActivity(PublishSupplyActivityV5.getIntent2Me(YMTApp.getApp().getCurrentActivity()));
                    }
                });
            }
            tv_no_data.setTextColor(YMTApp.getContext().getResources().getColor(R.color.text_999));

            return view;

        }

        /**
         * Binds call rows. The row, avatar, message and dial views all act on the MyNewCall bound
         * to them.
         */
        class MyClinetListAdapter extends CommonRecyclerAdapter implements View.OnClickListener {

            /**
             * The same list object as the enclosing calls field, so changes made in mergeCalls are
             * visible here.
             */
            public List<MyNewCall> list;
            public DisplayImageOptions options;

            public MyClinetListAdapter(Context context, List<MyNewCall> list) {
                super(context);
                this.list = list;
                // Shows the default avatar while loading, on failure and for an empty URL. Images
                // are cached in memory and on disk.
                options = new DisplayImageOptions.Builder()
                        .showImageOnFail(R.drawable.avatar_img)
                        .showImageOnLoading(R.drawable.avatar_img)
                        .showImageForEmptyUri(R.drawable.avatar_img)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .build();
            }

            @Override
            protected int getLayouId() {
                return R.layout.my_client_list_item_3;
            }


            @Override
            protected void getItemView(RecyclerViewHolderUtil port, final int t) {

                // Row position t indexes the shared list. The click listener captures this row's
                // call and position.
                final MyNewCall myClient = list.get(t);
                port.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // The event records the page type and the row position.
                        StatServiceUtil.trackEventV5("new_call_click", "0", "item_click", type + "", t + "");
                        Activity activity = null;
                        if (YMTApp.getApp().getCurrentActivity() != null) {
                            activity = YMTApp.getApp().getCurrentActivity();
                        }
                        try {
                            // Opens the caller's shop page through the jump string followed by
                            // customer_id. It then closes the popup and finishes the current
                            // screen unless it is MainActivity.
                            activity.startActivity(NativePageJumpManager.getInstance().getTargetIntent(activity, YMTApp.getApp().getMutableString(R.string.jump_supply_shop) + myClient.customer_id));
                            dismiss();
                            if (!(activity instanceof MainActivity)) {
                                activity.finish();
                            }
                        } catch (NativePageJumpManager.NullReturnException e) {
                            e.printStackTrace();
                        }
                    }
                });
                ImageView iv_avatar = (ImageView) port.getView(R.id.iv_avatar);
                // The tags carry the row's call to the adapter's own onClick, which reads
                // v.getTag() to find it.
                iv_avatar.setTag(myClient);
                ImageView iv_msg = (ImageView) port.getView(R.id.iv_msg);
                iv_msg.setTag(myClient);
                ImageView iv_dial = (ImageView) port.getView(R.id.iv_dial);
                iv_dial.setTag(myClient);

                TextView tv_name = (TextView) port.getView(R.id.tv_name);
                TextView tv_content = (TextView) port.getView(R.id.tv_content);
                TextView tv_time = (TextView) port.getView(R.id.tv_time);
                ImageLoader.getInstance().displayImage(myClient.client_avatar, iv_avatar, options);
                tv_name.setText(myClient.client_name);
                tv_content.setText(myClient.remark);
                tv_time.setText(myClient.call_str);
                // A call_status other than 1 to 4 leaves the drawable null, so the time text shows
                // no icon.
                Drawable drawable = null;
                switch (myClient.call_status) {
                    case 1://未接来电
                        drawable = tv_name.getContext().getResources().getDrawable(R.drawable.call_not_in);
                        break;
                    case 2://已接来电
                        drawable = tv_name.getContext().getResources().getDrawable(R.drawable.call_yes_in);
                        break;
                    case 3://已接去电
                        drawable = tv_name.getContext().getResources().getDrawable(R.drawable.call_yes_out);
                        break;
                    case 4://未接去电
                        drawable = tv_name.getContext().getResources().getDrawable(R.drawable.call_not_out);
                        break;
                }
                tv_time.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                // All three icons share the adapter's single onClick, which branches on the view
                // id.
                iv_msg.setOnClickListener(this);
                iv_dial.setOnClickListener(this);
                iv_avatar.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The call comes from the tag set in getItemView. context is null when no activity
                // is current, and the message and dial branches then do nothing.
                final MyNewCall obj = (MyNewCall) v.getTag();
                Context context = null;
                if (YMTApp.getApp().getCurrentActivity() != null) {
                    context = YMTApp.getApp().getCurrentActivity();
                }
                switch (v.getId()) {
                    case R.id.iv_msg:
                        if (context != null) {

                            // Closes the popup, then opens a chat with the caller by id, name and
                            // avatar, tagged "message_contact".
                            StatServiceUtil.trackEventV5("new_call_click", "0", "msg_click", type + "", obj.customer_id);
                            dismiss();
                            context.startActivity(NativeChatDetailActivity.getIntent2Me
                                    (
                                            context,
                                            obj.customer_id + "",
                                            "0",
                                            obj.client_name,
                                            obj.client_avatar,
                                            "message_contact",
                                            ""
                                    ));
                        }

                        break;
                    case R.id.iv_dial://拨打电话
                        if (obj != null && context != null) {

                            // Marks both pages stale, so the next getData refresh reloads every
                            // page, not just the selected one.
                            needUpdate = true;
                            StatServiceUtil.trackEventV5("new_call_click", "0", "dial_click", type + "", obj.customer_id);
                            // call_flag 1 starts the call through CallTransferManager. Any other
                            // value shows a dialog that offers identity verification instead.
                            if (obj.call_flag == 1) {
                                //拨打电话
                                long customerId = 0;
                                // An empty customer_id is sent as 0.
                                if (!TextUtils.isEmpty(obj.customer_id)) {
                                    customerId = Long.parseLong(obj.customer_id);
                                }
                                CallTransferManager callTransferManager = CallTransferManager.getInstance();
                                // Uses the callInfo stored by this page's latest successful
                                // response.
                                callTransferManager.setCallInfo(callInfo.source, customerId + "", customerId, callInfo.handle_type, callInfo.phone);
                                callTransferManager.handleCallInfo(context, callInfo, new CallTransferManager.ICallTransferListener() {

                                    @Override
                                    public void onRequestReceived() {
                                        dismiss();
                                        if (YMTApp.getApp().getCurrentActivity() != null) {
                                            // Records the screen the call leaves from. When that
                                            // screen starts again, onStart reopens the popup after
                                            // 200 ms.
                                            curAct = YMTApp.getApp().getCurrentActivity().getClass().getSimpleName();
                                        } else {
                                            curAct = "";
                                        }
                                    }

                                    @Override
                                    public void onEndDialing() {
                                    }

                                    @Override
                                    public void onStartDialing() {
                                    }

                                });
                            } else {
                                //弹出提示

                                new AlertDialog.Builder(YMTApp.getApp().getCurrentActivity())
                                        .setTitle(getStr(R.string.new_call_title))
                                        .setMessage(getStr(R.string.new_call_realName))
                                        .setPositiveButton(getStr(R.string.new_call_realName_btn), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The dialog and the popup both close before
                                                // identity verification opens with the "recent_call"
                                                // source. The neutral button only closes the dialog.
                                                dialog.dismiss();
                                                dismiss();
                                                StatServiceUtil.trackEventV5("new_call_click", "0", "to_identity_verify", type + "", obj.customer_id);
                                                YMTApp.getApp().getCurrentActivity().startActivity(IdentityVerifyActivity.getIntent2Me(YMTApp.getApp().getCurrentActivity(), "recent_call"));
                                            }
                                        })
                                        .setNeutralButton("取消", null).show();
                            }
                        }
                        break;
                    case R.id.iv_avatar://展示用户名片

                        if (obj != null) {
                            // An empty customer_id opens the card for id 0. A view with no tagged
                            // call shows a toast instead.
                            PluginWorkHelper.showUserCard(TextUtils.isEmpty(obj.customer_id) ? 0 : Long.parseLong(obj.customer_id));
                        } else {
                            ToastUtil.show(context.getString(R.string.none_use_des));
                        }
                        break;

                }
            }

        }

    }

    /**
     * Reads a string resource through YMTApp.getMutableString, which is also used for the page
     * list and the jump prefix.
     */
    private String getStr(int i) {
        return YMTApp.getApp().getMutableString(i);
    }

    /**
     * Sets the red or normal look on every registered icon and stores the flag in isShowRedIcon
     * for buttons built later.
     */
    public void showRedIcon(boolean b) {
        isShowRedIcon = b;
        Drawable bg = YMTApp.getApp().getResources().getDrawable(R.drawable.bg_circle_call_red);
        Drawable im = YMTApp.getApp().getResources().getDrawable(R.drawable.home_new_call_red);
        if (!b) {
            bg = YMTApp.getApp().getResources().getDrawable(R.drawable.bg_circle_call);
            im = YMTApp.getApp().getResources().getDrawable(R.drawable.home_new_call);
        }
        // TextViews get the circle background and ImageViews get the phone image. Other view types
        // are left unchanged.
        for (int i = 0; i < icons.size(); i++) {
            if (icons.valueAt(i) instanceof TextView) {
                ((TextView) icons.valueAt(i)).setBackgroundDrawable(bg);
            } else if (icons.valueAt(i) instanceof ImageView)
                ((ImageView) icons.valueAt(i)).setImageDrawable(im);
        }

    }

    /**
     * Returns false until the popup has been built by a first show().
     */
    public boolean isPOpShow() {
        if (pop == null) {
            return false;
        }
        return pop.isShowing();
    }

    /**
     * Registers an icon under a type key. A key used again replaces the earlier view, and key 2 is
     * the floating button's text.
     */
    public void addIcon(ImageView view, int type) {
        icons.append(type, view);
    }

    /**
     * Set by a dial click and cleared by a successful refresh. While true, getData refreshes every
     * page.
     */
    boolean needUpdate = false;
}
