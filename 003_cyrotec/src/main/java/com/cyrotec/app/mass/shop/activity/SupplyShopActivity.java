/*
 * Shows a seller's shop screen: customer info, a paged list of supplies and a paged list of
 * assessments inside one scroll view, with buttons to follow, chat, call and share. makeData
 * resolves the customer id from the intent or from the logged-in user, then starts the follow
 * check, the first shop-info page and the first assessments page. Each successful callback appends
 * to mSupplies or mAssessments and advances mSupplyIndex or mAssessmentindex. Scrolling to the
 * bottom asks for the next supplies page while isSupplyCanLoadMore holds, and only then the next
 * assessments page. While isLoading is set, scrolling starts no new page. mShopInfo keeps the
 * first shop response, which share, chat and call read later.
 */
package com.cyrotec.app.mass.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.MySupplyListV5Activity;
import com.cyrotec.app.mass.activity.NativeChatDetailActivity;
import com.cyrotec.app.mass.activity.SupplyDetailActivityV5;
import com.cyrotec.app.mass.database.dao.interfaces.IFriendDao;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.ShopActivity;
import com.cyrotec.app.mass.shop.ShopRequest;
import com.cyrotec.app.mass.shop.adapter.AssessmentsAdapter;
import com.cyrotec.app.mass.shop.adapter.BuyerRecommendListForShopAdapter;
import com.cyrotec.app.mass.shop.api.SupplyApi;
import com.cyrotec.app.mass.shop.api.UserInfoApi;
import com.cyrotec.app.mass.shop.apiEntity.AssessmentInfo;
import com.cyrotec.app.mass.shop.apiEntity.CallInfoEntity;
import com.cyrotec.app.mass.shop.apiEntity.SupplyRecommendEntity;
import com.cyrotec.app.mass.shop.manager.CallTransferManager;
import com.cyrotec.app.mass.shop.receiver.TelephoneReceiver;
import com.cyrotec.app.mass.shop.view.CustomerInfoView;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.NoScroll2GetChildChangeScrollView;
import com.cyrotec.app.plugin.common.view.SocialSharePop;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.util.UploadExceptionUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles its own clicks, list-item clicks and scroll changes; initViews wires all three to their
 * views.
 */
@PageName("卖家店铺|卖家店铺界面")
public class SupplyShopActivity extends ShopActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        NoScroll2GetChildChangeScrollView.OnScrollChanged {
    /**
     * Passed as the source argument when doGoIM opens the chat screen.
     */
    public static final String SERVICE_SOURCE_SHOP = "shop";
    /**
     * Extra key that getIntent2me(Context, String) writes and makeData reads.
     */
    private static final String CUSTOMER_ID = "customer_id";
    /**
     * Both paged requests ask for PAGE_SIZE rows at offset PAGE_SIZE * page, so page 2 starts at
     * offset 40. A page of exactly PAGE_SIZE rows means another page may follow.
     */
    private static final int PAGE_SIZE = 20;
    private ListView elv_shop_supply_assessment_list;
    private ListView elv_shop_supply_list;
    private TextView tv_shop_manager_product;
    TextView tv_shop_assesssment_num;
    private TextView tv_shop_product_num;
    private String customerId;
    private NoScroll2GetChildChangeScrollView ngcsv_shop_scroll;
    private View ll_shop_click_group;
    /**
     * Stays null until the first shop response reaches onNoSupply or onAddSupplies, and is set
     * only once after that; doShare and doGoIM check it for null.
     */
    SupplyApi.ShopInfoResponse mShopInfo = null;
    final List<SupplyRecommendEntity> mSupplies = new ArrayList<>();
    final List<AssessmentInfo> mAssessments = new ArrayList<>();
    /**
     * Starts true so the first scroll to the bottom can page; each supplies page then recomputes
     * it.
     */
    boolean isSupplyCanLoadMore = true;
    /**
     * Shared by the supply and assessment requests, so while either is in flight onScrollChanged
     * starts neither.
     */
    boolean isLoading;
    private View mAssessmentRefenshFoot;
    private View mSupplyRefenshFoot;
    private TelephoneReceiver mReceiver;
    CustomerInfoView civ_shop_customer_info;
    /**
     * Stays false until an assessments page arrives with exactly PAGE_SIZE rows.
     */
    boolean isAssessmentCanLoadMore;
    /**
     * Next assessments page to request; makeAssessments resets it to 0 and only a successful
     * non-null page advances it.
     */
    int mAssessmentindex;
    /**
     * Next supplies page to request; only the success branch of the shop-info callback advances
     * it.
     */
    int mSupplyIndex;
    AssessmentsAdapter mAssessmentsAdapter;

    BuyerRecommendListForShopAdapter mSupplyAdapter;
    /**
     * Set from the server by checkIsFoucs and flipped locally by doAddFoucs after a successful
     * request.
     */
    boolean isFoucesed;
    private TextView tv_no_data;
    private View view_no_data;
    private int lastVisibleItem;
    View fl_shop_call_phone;
    CircleImageView ivshopcustomerinfoavatar;
    TextView tvshopcustomerinfocustomername;
    TextView tvshopcustomerinfolocation;
    TextView tvshopcustomerinfocustomertype;
    TextView tvshopcustomerinfoassessment;
    TextView tvshopcustomerinfodesc;
    LinearLayout llshopcustomertag;
    /**
     * Cleared after the first onStart, so later onStart calls count as a return to the foreground.
     */
    private boolean isFirst = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_shop);
        // The receiver registered here is unregistered in onDestroy, so each create is matched by
        // one unregister.
        register();
    }


    @Override
    protected void initViews() {
        tv_shop_assesssment_num = (TextView) findViewById(R.id.tv_shop_assesssment_num);
        tv_shop_product_num = (TextView) findViewById(R.id.tv_shop_product_num);
        tv_shop_manager_product = (TextView) findViewById(R.id.tv_shop_manager_product);
        elv_shop_supply_assessment_list = (ListView) findViewById(R.id.elv_shop_supply_assessment_list);
        elv_shop_supply_list = (ListView) findViewById(R.id.elv_shop_supply_list);
        civ_shop_customer_info = (CustomerInfoView) findViewById(R.id.civ_shop_customer_info);
        ngcsv_shop_scroll = (NoScroll2GetChildChangeScrollView) findViewById(R.id.ngcsv_shop_scroll);
        ll_shop_click_group = findViewById(R.id.ll_shop_click_group);
        // Each list gets its own footer instance, so either footer can be removed on its own once
        // that list has no more pages.
        mAssessmentRefenshFoot = LayoutInflater.from(this).inflate(R.layout.recycler_view_footer, null);
        elv_shop_supply_assessment_list.addFooterView(mAssessmentRefenshFoot);
        mSupplyRefenshFoot = LayoutInflater.from(this).inflate(R.layout.recycler_view_footer, null);
        elv_shop_supply_list.addFooterView(mSupplyRefenshFoot);
        // The scroll callback drives both paging and the slide of the bottom action group.
        ngcsv_shop_scroll.setOnScrollChanged(this);
        tv_shop_manager_product.setOnClickListener(this);
        elv_shop_supply_list.setOnItemClickListener(this);

        // The shared title-bar right button acts as the share button here.
        Button btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setText(R.string.share_btn);
        btn_right.setOnClickListener(this);

        findViewById(R.id.ll_shop_add_foucs).setOnClickListener(this);
        fl_shop_call_phone = findViewById(R.id.fl_shop_call_phone);
        fl_shop_call_phone.setOnClickListener(this);
        findViewById(R.id.fl_shop_say_chat).setOnClickListener(this);
    }

    /**
     * Builds the empty-state placeholder at a fixed px_600 height with its action button hidden;
     * only onNoSupply calls it, and it then adds the result to the list root.
     */
    private void initEmptyView() {
        view_no_data = LayoutInflater.from(this).inflate(R.layout.view_my_home_no_data, null);
        view_no_data.setVisibility(View.VISIBLE);
        tv_no_data = (TextView) view_no_data.findViewById(R.id.tv_no_data);

        view_no_data.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px_600)));
        tv_no_data.setText(getResources().getString(R.string.default_no_data));
        tv_no_data.setTextColor(getResources().getColor(R.color.text_999));
        view_no_data.findViewById(R.id.btn_no_data).setVisibility(View.GONE);
    }

    @Override
    protected void makeData() {
        customerId = getIntent().getStringExtra(CUSTOMER_ID);
        // Falls back to the logged-in user's id when the intent gives none; concatenating the long
        // with "" turns it into a string.
        customerId = TextUtils.isEmpty(customerId) ? UserInfoManager.getInstance().getCustomerId() + "" : customerId;
        if (TextUtils.isEmpty(customerId)) {
            ToastUtil.show("customer 为空");
            finish();
            return;
        }

        // For the user's own shop, when goes2SmsVerification returns true nothing is loaded here.
        // makeData runs again from onActivityResult when request 1215 returns RESULT_OK.
        final boolean isSelf = isSelf();
        if (!isSelf || !getPhoneNumberManager().goes2SmsVerification("", getActivity())) {
            checkIsFoucs(customerId);
            // The own shop shows the manage button and hides the chat, call and follow group; any
            // other shop does the reverse. INVISIBLE keeps the manage button's space in the
            // layout.
            if (isSelf) {
                tv_shop_manager_product.setVisibility(View.VISIBLE);
                ll_shop_click_group.setVisibility(View.GONE);
            } else {
                tv_shop_manager_product.setVisibility(View.INVISIBLE);
                ll_shop_click_group.setVisibility(View.VISIBLE);
            }
            mSupplyAdapter = new BuyerRecommendListForShopAdapter(this, mSupplies);
            elv_shop_supply_list.setAdapter(mSupplyAdapter);
            // On the first call mSupplyIndex is 0, so this requests offset 0.
            doRequestShopInfo(customerId, mSupplyIndex);
            tv_shop_manager_product.setText(getString(R.string.my_product));
            makeAssessments();
            // The shop-info callback dismisses this dialog on both completed and failed responses.
            showProgressDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //非首次显示时，发送应用回到前台事件
        if (!isFirst) {
            YMTApp.getApp().onEvent("AppActivityManagerAppForegroundedEvent", new HashMap<>());
        }
        isFirst = false;
    }

    private void register() {
        final IntentFilter phoneStates = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
        phoneStates.addAction("android.intent.action.PHONE_STATE");
        // Listens for outgoing calls and phone state changes at the highest priority;
        // TelephoneReceiver handles the broadcasts.
        phoneStates.setPriority(Integer.MAX_VALUE);
        mReceiver = new TelephoneReceiver();
        registerReceiver(mReceiver, phoneStates);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);

    }

    private void checkIsFoucs(String customerId) {
        // Integer.parseInt throws NumberFormatException for an id that is not numeric or is
        // outside the int range.
        final UserInfoApi.CheckCollectSupplyShopRequest request = new UserInfoApi.CheckCollectSupplyShopRequest(Integer.parseInt(customerId), null);
        API.fetch(request, new APICallback() {

            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                // Any completed response without an error status counts as followed.
                isFoucesed = !response.isStatusError();

                final TextView tvFoucSign = (TextView) findViewById(R.id.tv_supply_shop_foucs_sign);
                final TextView tvFoucText = (TextView) findViewById(R.id.tv_supply_shop_foucs_text);
                if (isFoucesed) {
                    tvFoucSign.setText("√");
                    tvFoucText.setText(R.string.foucsed);
                } else {
                    tvFoucSign.setText("+");
                    tvFoucText.setText(R.string.add_foucs);
                }
            }
        });
    }

    private boolean isSelf() {
        // Compares the logged-in user's id with this page's id as longs; a non-numeric customerId
        // throws here.
        return UserInfoManager.getInstance().getCustomerId() == Long.parseLong(customerId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ShareManager gets the result before the rest of this method, so share flows receive
        // their callbacks whatever the request code.
        ShareManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1215, RESULT_OK reloads the page through makeData and any other result
        // closes the screen.
        if (requestCode == 1215) {
            if (resultCode == RESULT_OK) {
                makeData();
            } else {
                SupplyShopActivity.this.finish();
            }
        }
    }

    private void makeAssessments() {
        // Resetting to page 0 makes the first callback clear mAssessments, so a reload replaces
        // the list instead of appending to it.
        mAssessmentindex = 0;
        doRequestAssessments(customerId, mAssessmentindex);
        mAssessmentsAdapter = new AssessmentsAdapter(mAssessments, this);
        elv_shop_supply_assessment_list.setAdapter(mAssessmentsAdapter);
    }

    private void doRequestAssessments(String customerId, final int page) {
        isLoading = true;
        // Example: page 1 asks for 20 rows at offset 20.
        final SupplyApi.AssessmentsRequest request = new SupplyApi.AssessmentsRequest(Integer.parseInt(customerId),
                PAGE_SIZE, PAGE_SIZE * page);
        API.fetch(request, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                isLoading = false;
                if (response.isStatusError()) {
                    // An error on page 0 shows the no-assessment text and drops the footer. On
                    // later pages nothing changes, so mAssessmentindex stays put and the same page
                    // is asked for again on the next bottom scroll.
                    if (page == 0) {
                        onNoAssessment();
                    }
                } else {
                    List<AssessmentInfo> datas = ((SupplyApi.AssessmentsResponse) response).getAssessments();
                    if (datas != null) {
                        // The total count from the server updates both the customer info view and
                        // the section header on every page.
                        int assessment_num = ((SupplyApi.AssessmentsResponse) response).getAssessment_num();
                        civ_shop_customer_info.setAssessmentNum(assessment_num);
                        tv_shop_assesssment_num.setText(getString(R.string.buyer_assessment) + "(" + assessment_num + ")");

                        // A page of 20 rows leaves paging open; a page of 7 closes it, and
                        // onAddAssessments then removes the footer.
                        isAssessmentCanLoadMore = datas.size() == PAGE_SIZE;
                        onAddAssessments(datas);
                        // On page 0 the list is cleared only after the footer check above and
                        // before new rows are added, so a fresh load never keeps stale rows.
                        if (page == 0) {
                            mAssessments.clear();
                        }

                        mAssessments.addAll(datas);
                        mAssessmentsAdapter.notifyDataSetChanged();
                        // Advances only after a non-null list is applied, so a null list leaves
                        // the same page to be asked for again.
                        mAssessmentindex++;

                    }
                }

            }
        });
    }

    public void onNoAssessment() {
        tv_shop_assesssment_num.setText(R.string.none_assessment);
        elv_shop_supply_assessment_list.removeFooterView(mAssessmentRefenshFoot);
    }

    /**
     * Ignores datas; it only removes the footer once isAssessmentCanLoadMore is false.
     */
    final void onAddAssessments(List<AssessmentInfo> datas) {
        if (!isAssessmentCanLoadMore) {
            elv_shop_supply_assessment_list.removeFooterView(mAssessmentRefenshFoot);
        }

    }

    private void doRequestShopInfo(String customerId, final int page) {
        isLoading = true;
        final SupplyApi.ShopInfoRequest request = new SupplyApi.ShopInfoRequest(Integer.parseInt(customerId),
                PAGE_SIZE, PAGE_SIZE * page);
        API.fetch(request, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                isLoading = false;
                dismissProgressDialog();
                if (!response.isStatusError()) {
                    try {
                        SupplyApi.ShopInfoResponse responseObj = (SupplyApi.ShopInfoResponse) response;
                        // A behavior value of 2 hides the call button.
                        if (responseObj.getCustomer_info().getBehavior() == 2) {
                            fl_shop_call_phone.setVisibility(View.GONE);
                        }
                        // Only an empty first page leads to the empty state. An empty later page
                        // goes to the else branch: it adds nothing, sets isSupplyCanLoadMore false
                        // because 0 != PAGE_SIZE, and removes the footer through onAddSupplies.
                        if (responseObj.getSupplies().size() == 0 && page == 0) {
                            onNoSupply(responseObj);
                        } else {
                            mSupplies.addAll(responseObj.getSupplies());
                            mSupplyAdapter.notifyDataSetChanged();
                            // Paging goes on only after a full page while the adapter holds fewer
                            // than 50 rows. If the adapter counts one row per supply, pages at 20
                            // and 40 rows keep paging, and the third page brings the count to 60,
                            // which stops it.
                            isSupplyCanLoadMore = (responseObj.getSupplies().size() == PAGE_SIZE) && (mSupplyAdapter.getCount() < 50);
                            ++mSupplyIndex;
                            onAddSupplies(responseObj);
                        }
                    } catch (ClassCastException ex) {
                        RuntimeException runtimeException = new RuntimeException("currentClassloader: " + getClassLoader() + " case classloader: " + response.getClass().getClassLoader(), ex);
                        UploadExceptionUtils.getInstance().uploadCrashLog(runtimeException);
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                isLoading = false;
                dismissProgressDialog();

            }
        });
    }

    /**
     * Handles an empty first page: it fills the customer info, sets the title without the
     * truncation onAddSupplies applies, keeps the response in mShopInfo and puts the placeholder
     * in place of the list.
     */
    final void onNoSupply(SupplyApi.ShopInfoResponse responseObj) {
        tv_shop_product_num.setText("暂无货品");
        elv_shop_supply_list.removeFooterView(mSupplyRefenshFoot);
        civ_shop_customer_info.setData(responseObj.getCustomer_info(), Long.parseLong(customerId));
        if (TextUtils.isEmpty(responseObj.getCustomer_info().getCustomer_name())) {
            setTitleText("店铺详情");
        } else {
            setTitleText(responseObj.getCustomer_info().getCustomer_name() + getString(R.string.shop_for_me));
        }
        mShopInfo = responseObj;
        ngcsv_shop_scroll.setOnScrollChanged(null); //暂无货品时不再监听滚动
        initEmptyView();
        ((ViewGroup) findViewById(R.id.fl_supply_shop_list_root)).addView(view_no_data);
        // INVISIBLE hides the list but keeps its layout space, with the placeholder added
        // alongside it in fl_supply_shop_list_root.
        elv_shop_supply_list.setVisibility(View.INVISIBLE);

    }

    final void onAddSupplies(SupplyApi.ShopInfoResponse responseObj) {
        // Customer info, title and mShopInfo are set from the first non-empty page only; later
        // pages skip this block.
        if (mShopInfo == null) {
            civ_shop_customer_info.setData(responseObj.getCustomer_info(), Long.parseLong(customerId));
            if (TextUtils.isEmpty(responseObj.getCustomer_info().getCustomer_name())) {
                setTitleText("店铺详情");
            } else {
                String info = responseObj.getCustomer_info().getCustomer_name() + getString(R.string.shop_for_me);
                // Titles longer than 7 characters keep their first 7 and get "..." appended, so a
                // name of 5 characters plus a 4-character suffix shows 7 characters and "...".
                setTitleText(info.length() > 7 ? info.substring(0, 7) + "..." : info);
            }

            mShopInfo = responseObj;
        }

        //货品数量小于4时，不再监听滚动
        if (responseObj.getSupply_num() < 4) {
            ngcsv_shop_scroll.setOnScrollChanged(null);
        }
        // The header uses the server's total supply count, not the number of rows loaded so far.
        tv_shop_product_num.setText(getString(R.string.suppling_purouct) + "(" + responseObj.getSupply_num() + ")");

        // Once paging stops, the footer is removed so no loading row stays at the end of the list.
        if (!isSupplyCanLoadMore) {
            elv_shop_supply_list.removeFooterView(mSupplyRefenshFoot);
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id to the five actions registered in initViews.
        switch (v.getId()) {
            case R.id.tv_shop_manager_product:
                doManagerProduct();
                break;
            case R.id.ll_shop_add_foucs:
                doAddFoucs();
                break;
            case R.id.fl_shop_say_chat:
                doGoIM(customerId);
                break;
            case R.id.fl_shop_call_phone:
                doCallPhone();
                break;
            case R.id.btn_right:
                doShare();
                break;

        }

    }

    private void doManagerProduct() {
        StatServiceUtil.trackEventV5("supply_manager_product_click", null, null, customerId, null);
        startActivity(MySupplyListV5Activity.getIntent2Me(this));
    }

    private void doShare() {
        // Shares only when goes2SmsVerification returns false, and only after shop info has
        // arrived.
        if (!getPhoneNumberManager().goes2SmsVerification("", getActivity())) {
            if (mShopInfo == null) {
                ToastUtil.show("无可用用户信息");
            } else {
                StatServiceUtil.trackEventV5("supply_shop_share_click", null, null, customerId, null);
                // Builds a share of type 2 with customerId as the argument. The summary uses the
                // customer name and the first loaded supply's breed_name, and the popup is
                // anchored to the assessment list.
                final SocialSharePop socialSharePop = new SocialSharePop(new ShareManager.ShareBuilder().setShare_type(2).setArg(customerId).setActivity((FragmentActivity) getActivity()).setTitle(getResources().getString(R.string.share_supply_title)).setSummary(getResources().getString(R.string.shop_share_str, mShopInfo.getCustomer_info().getCustomer_name(), getSupplyName())).setImageUrl(mShopInfo.getCustomer_info().getAvatar()));
                socialSharePop.toggle(elv_shop_supply_assessment_list);
            }
        }
    }

    private String getSupplyName() {
        // Returns an empty string when no supplies are loaded, for example in the empty state.
        return mSupplies.size() > 0 ? mSupplies.get(0).breed_name : "";
    }

    private void doGoIM(String customerId) {
        boolean isLogin = !getPhoneNumberManager().goes2SmsVerification("", getActivity());
        // The click is tracked whether or not the user passes the verification check.
        StatServiceUtil.trackEventV5("supply_shop_im_click", "isLogin", "" + isLogin, this.customerId, customerId);
        if (isLogin) {
            IFriendDao db = ImplFactory.getImpl(IFriendDao.class);
            // Creates or looks up a chat dialog for the shop's customer id and passes its id to
            // the chat screen as a string.
            long dialogId = db.createDialog(Integer.parseInt(customerId), 0);
            // The name is null when shop info has not arrived yet.
            String name = mShopInfo != null && mShopInfo.getCustomer_info() != null ? mShopInfo.getCustomer_info().getCustomer_name() : null;
            startActivity(NativeChatDetailActivity.getIntent2Me(this, dialogId + "", name, "", SERVICE_SOURCE_SHOP, customerId));
        }
    }

    private void doCallPhone() {
        final boolean goes2SmsVerification = getPhoneNumberManager().goes2SmsVerification("", this);
        // Any Throwable thrown in this block is printed and the progress dialog dismissed instead
        // of propagating.
        try {

            boolean isLogin = !goes2SmsVerification;
            CallInfoEntity callInfoEntity = mShopInfo.getCall_info();
            if (callInfoEntity != null) {
                // The call is tracked with the shop's phone number even when no call follows.
                StatServiceUtil.trackEventV5("supply_shop_call_phone", "isLogin", isLogin + "", customerId, callInfoEntity.phone);
                if (isLogin) {
                    final CallTransferManager callTransferManager = CallTransferManager.getInstance();
                    // The CallTransferManager singleton gets the call info before dial uses the
                    // same entity.
                    callTransferManager.setCallInfo(callInfoEntity.source, customerId, Long.parseLong(customerId),
                            callInfoEntity.handle_type, callInfoEntity.phone);
                    callTransferManager.dial(this, callInfoEntity, null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks at positions past the loaded supplies, such as the footer row, are ignored.
        if (position < mSupplies.size() && mSupplies.get(position) != null) {
            SupplyRecommendEntity entity = mSupplies.get(position);
            StatServiceUtil.trackEventV5("supply_shop_product_click", null, null, customerId, entity.supply_id + "");
            // The own shop opens its supply detail through the mine entry point; other shops use
            // the normal one.
            final Intent intent = isSelf() ? SupplyDetailActivityV5.getIntent2MineSupply(this, entity.supply_id + "") : SupplyDetailActivityV5.getIntent2Me(this, entity.supply_id + "");
            startActivity(intent);
        }
    }

    private void doAddFoucs() {
        // On the user's own shop this stops with a toast before any verification or request.
        if (isSelf()) {
            ToastUtil.show(getString(R.string.need_no_foucs_self));
            return;
        }
        boolean isLogin = !getPhoneNumberManager().goes2SmsVerification("", this);
        StatServiceUtil.trackEventV5("supply_shop_add_foucs", "isLogin", "" + isLogin, "", customerId);
        if (isLogin) {
            // Chooses the remove or the collect request from the current isFoucesed state.
            final ShopRequest shopRequest = isFoucesed ?
                    new UserInfoApi.RemoveCollectSupplyShopRequest(Integer.parseInt(customerId), null) : new UserInfoApi.CollectSupplyShopRequest(Integer.parseInt(customerId), null);
            showProgressDialog();
            API.fetch(shopRequest, new APICallback() {
                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                    dismissProgressDialog();
                    // The follow state flips only on a completed response without an error status.
                    if (response.isStatusError()) {
                        return;
                    }
                    isFoucesed = !isFoucesed;
                    final TextView tvFoucSign = (TextView) findViewById(R.id.tv_supply_shop_foucs_sign);
                    final TextView tvFoucText = (TextView) findViewById(R.id.tv_supply_shop_foucs_text);
                    if (isFoucesed) {
                        tvFoucSign.setText("√");
                        tvFoucText.setText(R.string.foucsed);
                    } else {
                        tvFoucSign.setText("+");
                        tvFoucText.setText(R.string.add_foucs);
                    }
                }
            });
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (!isSelf()) {
            // Moves of 5 pixels or less either way are ignored; from oldt 100 to t 103 nothing
            // happens, while to t 110 counts as scrolling down.
            if (t - oldt > 5 || oldt - t > 5) {
                final boolean isDown = t > oldt;
                int onVisibility = ll_shop_click_group.getVisibility();
                // The group is already in the target state, so no animation runs. This return also
                // skips the load-more check below for this scroll event.
                if ((isDown && onVisibility == View.GONE) || (!isDown && onVisibility == View.VISIBLE)) {
                    return;
                }
                TranslateAnimation mShowAction = null;
                if (isDown) {
                    // Scrolling down slides the group from its place down by its own height and
                    // hides it; scrolling up slides it back from that offset.
                    mShowAction = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                } else {
                    mShowAction = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                }
                mShowAction.setDuration(200);
                ll_shop_click_group.startAnimation(mShowAction);
                // Visibility changes at once; the animation only plays over the change.
                ll_shop_click_group.setVisibility(isDown ? View.GONE : View.VISIBLE);

            }
        }
        // isLoading stops a second page request while one is in flight.
        if (!isLoading) {
            // The view counts as scrolled to the bottom once its content's measured height is no
            // more than its height plus the offset t.
            if (ngcsv_shop_scroll.getChildAt(0).getMeasuredHeight() <= ngcsv_shop_scroll.getHeight() + t) {
                // Supplies page first; assessments page only after supplies have stopped paging.
                if (isSupplyCanLoadMore) {
                    doRequestShopInfo(customerId, mSupplyIndex);
                } else if (isAssessmentCanLoadMore) {
                    doRequestAssessments(customerId, mAssessmentindex);
                }

            }
        }
    }

    public static Intent getIntent2me(Context context, String customerId) {
        // Puts the target customer id under CUSTOMER_ID for makeData to read.
        final Intent intent = newIntent(SupplyShopActivity.class);
        intent.putExtra(CUSTOMER_ID, customerId);
        return intent;
    }

    public static Intent getIntent2me(Context context) {
        final Intent intent = newIntent(SupplyShopActivity.class);
        // Sets only "is_mine", so makeData finds no customer id and falls back to the logged-in
        // user's shop.
        intent.putExtra("is_mine", true);
        return intent;
    }

    /**
     * Binds the customer-info subviews to their fields.
     */
    private void initView() {
        ivshopcustomerinfoavatar = (CircleImageView) findViewById(R.id.iv_shop_customer_info_avatar);
        tvshopcustomerinfocustomername = (TextView) findViewById(R.id.tv_shop_customer_info_customer_name);
        tvshopcustomerinfolocation = (TextView) findViewById(R.id.tv_shop_customer_info_location);
        tvshopcustomerinfocustomertype = (TextView) findViewById(R.id.tv_shop_customer_info_customer_type);
        tvshopcustomerinfoassessment = (TextView) findViewById(R.id.tv_shop_customer_info_assessment);
        tvshopcustomerinfodesc = (TextView) findViewById(R.id.tv_shop_customer_info_desc);
        llshopcustomertag = (LinearLayout) findViewById(R.id.ll_shop_customer_tag);
    }
}
