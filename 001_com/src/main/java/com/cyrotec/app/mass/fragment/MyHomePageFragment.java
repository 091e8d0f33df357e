/*
 * Builds and refreshes a profile screen fragment. It inflates one layout in onCreate and reuses it
 * in onCreateView. On each onResume it re-reads the phone binding and the user behavior value,
 * rebuilds the item list when that value has changed, then fills either the logged-in or the
 * logged-out state. The item list and a SparseIntArray that maps item ids to list positions are
 * built together and must stay aligned, because the credit and evaluation remarks are written
 * through that map. User data comes from a cached-then-network request whose results, possibly
 * delivered twice, update the name, avatar, credit rows and saved preferences, while clicks are
 * filtered against rapid repeats, tracked as events and routed to login, profile editing or other
 * screens.
 */
package com.cyrotec.app.mass.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.mass.activity.IdentityVerifyActivity;
import com.cyrotec.app.mass.activity.MyMessageActivity;
import com.cyrotec.app.mass.activity.MyShareQRCodeActivity;
import com.cyrotec.app.mass.activity.ReceivingBankAccountListActivity;
import com.cyrotec.app.mass.adapter.MyHomeVerticalItemAdapter;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.apiEntity.MyHomeItemEntity;
import com.cyrotec.app.mass.apiEntity.UserInfoEntity;
import com.cyrotec.app.mass.database.dao.interfaces.IPollingMsgDao;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.PopupViewManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.view.ExpandableHeightListView;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;

public class MyHomePageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Rows shown in the vertical list, in display order. Entries are found by position through
     * myHomeVerticalItemsSequence, so the two must always be rebuilt together.
     */
    ArrayList<MyHomeItemEntity> myHomeVerticalItemList = new ArrayList<>();//纵向列表列表
    /**
     * Maps an item id to its index in myHomeVerticalItemList. SparseIntArray.get returns 0 for an
     * absent key, so an id left out here would silently point at the first row.
     */
    SparseIntArray myHomeVerticalItemsSequence = new SparseIntArray();

    private TextView tv_my_home_edit_my_profile;
    private TextView tv_my_home_share_qr_code;
    private RelativeLayout rl_my_home_user_root;  //背景栏

    private ImageView iv_my_share_qr_code_opened;


    private ListView lv_my_home_vertical_items;

    MyHomeVerticalItemAdapter verticalItemsAdapter;

    /**
     * Inflated once in onCreate and handed back on every onCreateView, so the fragment keeps its
     * views and their state when its view is recreated.
     */
    private View mainView;

    private Activity act;
    private RelativeLayout rl_my_home_notification;    //我的通知
    TextView tv_my_home_notification;  //我的通知

    private Button btn_my_home_logout;

    private TextView tv_my_home_name;
    ImageView iv_my_home_avatar;

    /**
     * The behavior value the list was last built for. onResume compares it with the manager's
     * current value to decide whether to rebuild the list.
     */
    private int userBehavior;

    UserInfoManager userInfoManager = UserInfoManager.getInstance();

    private String avatar_url = "";
    private String nickname = "";

    /**
     * Returns the view inflated in onCreate instead of inflating a new one. A view can have only
     * one parent, and Android throws when you add a view that still has a parent, so it is first
     * detached from any container it was attached to before.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mainView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            parent.removeView(mainView);
        }
        return mainView;
    }

    /**
     * Inflates with a null root because no container is known yet. initView must run after
     * inflation because it looks up every child view through mainView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.act = getActivity();
        mainView = LayoutInflater.from(act).inflate(R.layout.fragment_my_home, null);
        initView();
    }

    private void initView() {
        iv_my_home_avatar = (ImageView) mainView.findViewById(R.id.iv_my_home_avatar);
        iv_my_home_avatar.setOnClickListener(this);
        tv_my_home_name = (TextView) mainView.findViewById(R.id.tv_my_home_name);
        tv_my_home_name.setOnClickListener(this);
        tv_my_home_edit_my_profile = (TextView) mainView.findViewById(R.id.tv_my_home_edit_my_profile);
        tv_my_home_edit_my_profile.setOnClickListener(this);

        rl_my_home_user_root = (RelativeLayout) mainView.findViewById(R.id.rl_my_home_user_root);
        rl_my_home_notification = (RelativeLayout) mainView.findViewById(R.id.rl_my_home_notification);
        rl_my_home_notification.setOnClickListener(this);
        mainView.findViewById(R.id.rl_my_home_bank_card).setOnClickListener(this);
        mainView.findViewById(R.id.rl_my_home_real_name_verify).setOnClickListener(this);

        tv_my_home_notification = (TextView) mainView.findViewById(R.id.tv_my_home_notification);


        tv_my_home_share_qr_code = (TextView) mainView.findViewById(R.id.tv_my_home_share_qr_code);
        tv_my_home_share_qr_code.setOnClickListener(this);

        btn_my_home_logout = (Button) mainView.findViewById(R.id.btn_my_home_logout);
        btn_my_home_logout.setOnClickListener(this);

        iv_my_share_qr_code_opened = (ImageView) mainView.findViewById(R.id.iv_my_share_qr_code_opened);

        // The behavior read here seeds the field, so onResume rebuilds the list only when the
        // value changes later.
        userBehavior = UserInfoManager.getInstance().getUserBehavior();
        // The sequence map is filled before the list so that both describe the same layout once
        // initVerticalItemViews returns.
        initItemSequences(userBehavior);
        initVerticalItemViews(userBehavior);

    }


    /**
     * Binds a new adapter over myHomeVerticalItemList on each call, so a behavior change replaces
     * the old adapter instead of patching it. The list view is cast to ExpandableHeightListView,
     * so the layout must declare that type.
     */
    private void initVerticalItemViews(int userBehavior) {
        lv_my_home_vertical_items = (ExpandableHeightListView) mainView.findViewById(R.id.lv_my_home_vertical_items);
        initMyHomeVerticalItemList(userBehavior);
        verticalItemsAdapter = new MyHomeVerticalItemAdapter(getActivity(), myHomeVerticalItemList);
        lv_my_home_vertical_items.setAdapter(verticalItemsAdapter);
        verticalItemsAdapter.updateData(myHomeVerticalItemList);
    }

    /**
     * Records the position of each item id for the two layouts. Behavior 2 has eleven positions
     * and any other value has ten. The indices mirror the add order in initMyHomeVerticalItemList:
     * credits is 0 and evaluation is 1 in both, while the help center is 7 for behavior 2 and 6
     * otherwise. Separator rows all use key 0, so the map keeps only the last position written for
     * that key, and lookups in this class use real item ids only.
     */
    private void initItemSequences(int userBehavior) {
        if (userBehavior == 2) {
            myHomeVerticalItemsSequence.clear();
            myHomeVerticalItemsSequence.put(R.id.my_home_item_my_credits, 0);
            myHomeVerticalItemsSequence.put(R.id.my_home_item_my_evaluation, 1);
            myHomeVerticalItemsSequence.put(0, 2);
            myHomeVerticalItemsSequence.put(R.id.my_home_item_purchase_orders_id, 3);
            myHomeVerticalItemsSequence.put(R.id.my_home_item_ymt_banks_id, 4);
            myHomeVerticalItemsSequence.put(R.id.my_home_item_my_address_id, 5);
            myHomeVerticalItemsSequence.put(0, 6);
            myHomeVerticalItemsSequence.put(R.id.my_home_item_help_center_id, 7);
            myHomeVerticalItemsSequence.put(R.id.my_home_item_service_phone, 8);
            myHomeVerticalItemsSequence.put(R.id.my_home_item_feedback_id, 9);
            myHomeVerticalItemsSequence.put(R.id.my_home_item_about_ymt, 10);
        } else {
            myHomeVerticalItemsSequence.clear();
            myHomeVerticalItemsSequence.put(R.id.my_home_item_my_credits, 0);
            myHomeVerticalItemsSequence.put(R.id.my_home_item_my_evaluation, 1);
            myHomeVerticalItemsSequence.put(0, 2);
            myHomeVerticalItemsSequence.put(R.id.my_home_item_supply_orders_id, 3);
            myHomeVerticalItemsSequence.put(R.id.my_home_item_apply_signed_id, 4);
            myHomeVerticalItemsSequence.put(0, 5);
            myHomeVerticalItemsSequence.put(R.id.my_home_item_help_center_id, 6);
            myHomeVerticalItemsSequence.put(R.id.my_home_item_service_phone, 7);
            myHomeVerticalItemsSequence.put(R.id.my_home_item_feedback_id, 8);
            myHomeVerticalItemsSequence.put(R.id.my_home_item_about_ymt, 9);
        }
    }

    /**
     * Rebuilds the row entries in the exact order the sequence map expects. Both layouts share the
     * credits, evaluation, help center, service phone, feedback and about rows. Behavior 2 adds
     * purchase orders, banks and address rows and uses the buyer evaluation string. Other values
     * add supply orders and apply-signed rows and use the seller string. Entries built with zero
     * arguments fill the separator positions. The service phone remark is read from
     * ClientConfigManager at build time, so it reflects the config as of the last rebuild.
     */
    private void initMyHomeVerticalItemList(int userBehavior) {
        if (userBehavior == 2) {
            if (myHomeVerticalItemList != null) {
                myHomeVerticalItemList.clear();
                myHomeVerticalItemList.add(new MyHomeItemEntity(R.id.my_home_item_my_credits, R.string.my_home_item_my_integral, ""));
                myHomeVerticalItemList.add(new MyHomeItemEntity(R.id.my_home_item_my_evaluation, R.string.my_home_item_my_evaluation_buyer, ""));
                myHomeVerticalItemList.add(new MyHomeItemEntity(0, 0, 0));
                myHomeVerticalItemList.add(new MyHomeItemEntity(R.id.my_home_item_purchase_orders_id, R.string.my_home_item_my_orders, ""));
                myHomeVerticalItemList.add(new MyHomeItemEntity(R.id.my_home_item_ymt_banks_id, R.string.my_home_item_ymt_banks, ""));
                myHomeVerticalItemList.add(new MyHomeItemEntity(R.id.my_home_item_my_address_id, R.string.my_home_item_buyer_address, ""));
                myHomeVerticalItemList.add(new MyHomeItemEntity(0, 0, 0));
                myHomeVerticalItemList.add(new MyHomeItemEntity(R.id.my_home_item_help_center_id, R.string.my_home_item_helper_center, ""));
                myHomeVerticalItemList.add(new MyHomeItemEntity(R.id.my_home_item_service_phone, R.string.my_home_item_service_phone, ClientConfigManager.getYMT_TEL()));
                myHomeVerticalItemList.add(new MyHomeItemEntity(R.id.my_home_item_feedback_id, R.string.my_home_item_feedback, "采纳意见送积分"));
                myHomeVerticalItemList.add(new MyHomeItemEntity(R.id.my_home_item_about_ymt, R.string.my_home_item_about, ""));
            }
        } else {
            if (myHomeVerticalItemList != null) {
                myHomeVerticalItemList.clear();
                myHomeVerticalItemList.add(new MyHomeItemEntity(R.id.my_home_item_my_credits, R.string.my_home_item_my_integral, ""));
                myHomeVerticalItemList.add(new MyHomeItemEntity(R.id.my_home_item_my_evaluation, R.string.my_home_item_my_evaluation_seller, ""));
                myHomeVerticalItemList.add(new MyHomeItemEntity(0, 0, 0));
                myHomeVerticalItemList.add(new MyHomeItemEntity(R.id.my_home_item_supply_orders_id, R.string.my_home_item_my_orders, ""));
                myHomeVerticalItemList.add(new MyHomeItemEntity(R.id.my_home_item_apply_signed_id, R.string.my_home_item_apply_signed, ""));
                myHomeVerticalItemList.add(new MyHomeItemEntity(0, 0, 0));
                myHomeVerticalItemList.add(new MyHomeItemEntity(R.id.my_home_item_help_center_id, R.string.my_home_item_helper_center, ""));
                myHomeVerticalItemList.add(new MyHomeItemEntity(R.id.my_home_item_service_phone, R.string.my_home_item_service_phone, ClientConfigManager.getYMT_TEL()));
                myHomeVerticalItemList.add(new MyHomeItemEntity(R.id.my_home_item_feedback_id, R.string.my_home_item_feedback, "采纳意见送积分"));
                myHomeVerticalItemList.add(new MyHomeItemEntity(R.id.my_home_item_about_ymt, R.string.my_home_item_about, ""));
            }
        }
    }

    /**
     * Set from PhoneNumberManager on every onResume and cleared on logout. fillView and the click
     * handlers use it to choose between logged-in and logged-out behavior.
     */
    boolean hasPhoneVerified;

    @Override
    public void onResume() {
        super.onResume();
        // Read before fillView runs, so the state it fills matches the current binding.
        hasPhoneVerified = PhoneNumberManager.getInstance().isPhoneNumberBound();
        getUnreadNotifications();
        int userBehaviorNew = userInfoManager.getUserBehavior();
        // The list is rebuilt only when the behavior changed, and it must happen before fillView,
        // because fillView and fillUserInfo write remarks through the sequence map and need it to
        // match the new layout.
        if (userBehavior != userBehaviorNew) {
            userBehavior = userBehaviorNew;
            initItemSequences(userBehavior);
            initVerticalItemViews(userBehavior);
        }
        // The notification badge background is switched together with the header color, so both
        // follow the same behavior value.
        if (userBehavior == 2) {  //青绿色标题
            rl_my_home_user_root.setBackgroundResource(R.color.color_00ac8b);
            tv_my_home_notification.setBackgroundResource(R.drawable.icon_my_home_notification_orange);
        } else {
            rl_my_home_user_root.setBackgroundResource(R.color.color_ff7901);  //橙色标题栏
            tv_my_home_notification.setBackgroundResource(R.drawable.icon_my_home_notification_red);
        }

        fillView();

    }



    /**
     * Chooses the logged-in or logged-out state from hasPhoneVerified. In the logged-in path the
     * masked phone number is shown first, and getUserInfo may later replace it with the nickname
     * once data arrives.
     */
    private void fillView() {
        if (hasPhoneVerified) {
            fillLoginView();

            String phoneNumber = PhoneNumberManager.getInstance().getVerifiedPhoneNumber();
            // Masks characters 3 to 6 of the number. For example, "13812345678" shows as
            // "138****5678". This requires a number of at least 7 characters.
            tv_my_home_name.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7));
            getUserInfo();
            //显示二维码
            iv_my_share_qr_code_opened.setVisibility(UserInfoManager.getInstance().isShareQrCodeOpened() ? View.GONE : View.VISIBLE);
        } else {
            fillLogoutView();
        }
    }

    /**
     * Shows only the edit-profile text and the logout button. The name, avatar and remarks are set
     * by the callers.
     */
    private void fillLoginView() {
        tv_my_home_edit_my_profile.setVisibility(View.VISIBLE);
        btn_my_home_logout.setVisibility(View.VISIBLE);

    }

    /**
     * URL of the avatar currently shown. It is empty when the default image is shown or a load did
     * not finish. fillUserInfo compares against it to skip reloading the same URL, and only a
     * completed load sets it.
     */
    String currentLoadUri = "";

    /**
     * Resets the screen to the logged-out state: default avatar, login prompt, hidden profile and
     * logout controls, and blank credit and evaluation remarks. Clearing currentLoadUri makes the
     * next logged-in fill take the first-load avatar path again, which can fall back to the saved
     * avatar URL.
     */
    final void fillLogoutView() {
        //设置头像
        //清空数据，显示登陆

        iv_my_home_avatar.setImageResource(R.drawable.my_home_icon_default_avatar);
        tv_my_home_name.setText(YMTApp.getApp().getMutableString(R.string.please_login));
        currentLoadUri = "";
        tv_my_home_edit_my_profile.setVisibility(View.INVISIBLE);
        btn_my_home_logout.setVisibility(View.GONE);
        // The rows are found by id through the sequence map, so this relies on the map and the
        // list having been built for the same behavior value.
        myHomeVerticalItemList.get(myHomeVerticalItemsSequence.get(R.id.my_home_item_my_credits)).setItemRemark("");
        myHomeVerticalItemList.get(myHomeVerticalItemsSequence.get(R.id.my_home_item_my_evaluation)).setItemRemark("");
        verticalItemsAdapter.updateData(myHomeVerticalItemList);
    }

    /**
     * 获取未读通知
     */
    public void getUnreadNotifications() {
        // Counts unread messages on the AsyncTask background thread. When the DAO reports no
        // messages at all, the count is 0 and the unread count is never queried.
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                int newMessageCount;
                IPollingMsgDao msgDao = ImplFactory.getImpl(IPollingMsgDao.class);
                if (msgDao.getMsgCount() > 0)
                    newMessageCount = msgDao.getUnreadCount();
                else
                    newMessageCount = 0;
                return newMessageCount;
            }
        };
        // Starts the task through the instrumentation wrapper rather than calling execute
        // directly. It passes an empty argument array because doInBackground ignores its
        // parameters.
        NBSAsyncTaskInstrumentation.execute(task, new Void[0]);
    }

    /**
     * Requests user info through fetchOverCache, which can return a locally held response right
     * away and later deliver a network result to the callback. fillUserInfo can therefore run
     * twice for one call, first with cached data and then with fresh data, so it must tolerate
     * repeated calls.
     */
    private void getUserInfo() {
        UserInfoApi.UserInfoRequest request = new UserInfoApi.UserInfoRequest();
        IAPIResponse localResponse = YMTApp.getApiManager().fetchOverCache(request, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest api, DataResponse response) {

            }

            @Override
            public void completedResponse(IAPIRequest api, DataResponse response) {
                // The identity check skips completions for any request other than this one. Failed
                // responses are ignored, so the cached data already shown stays in place.
                if (request == api && response.success) {
                    UserInfoApi.UserInfoResponse result = (UserInfoApi.UserInfoResponse) response.responseData;
                    fillUserInfo(result);
                }
            }
        });
        // A non-null local response is applied at once, so the screen is filled before the network
        // result arrives.
        if (localResponse != null) {
            UserInfoApi.UserInfoResponse result = (UserInfoApi.UserInfoResponse) localResponse;
            fillUserInfo(result);
        }
    }

    /**
     * Applies a user info response to the screen. Null results are ignored, and a status error
     * changes the screen only when the status is 2994, which resets to the logged-out view. A good
     * result marks the view as logged in, picks the avatar, saves fields through saveUserInfo2SP,
     * sets the name and fills the credit and evaluation remarks.
     */
    final void fillUserInfo(UserInfoApi.UserInfoResponse result) {
        if (result != null) {
            if (!result.isStatusError()) {
                fillLoginView();
                UserInfoEntity userInfoEntity = result.getResult();
                if (userInfoEntity != null) {
                    // 图像加载优先级：图像URL字段>本地保存URL字段>默认头像
                    if (TextUtils.isEmpty(currentLoadUri)) {//还没有加载过头像
                        // 有头像，优先使用url地址
                        if (!TextUtils.isEmpty(userInfoEntity.getAvatar_url())) {
                            displayImage(userInfoEntity.getAvatar_url());
                            // 没有头像，如果有本地缓存，则使用本地缓存
                        } else if (!TextUtils.isEmpty(userInfoManager.getAvatarUrl())) {
                            displayImage(userInfoManager.getAvatarUrl());
                            // 没有头像，又没有本地缓存，显示默认头像
                        } else {
                            iv_my_home_avatar.setImageResource(R.drawable.my_home_icon_default_avatar);
                            currentLoadUri = "";
                        }
                    } else {
                        // 有头像，优先使用url地址
                        if (!TextUtils.isEmpty(userInfoEntity.getAvatar_url())) {
                            // Once an avatar is already shown, the image is reloaded only when the
                            // server URL differs from currentLoadUri, so a repeated fill with the
                            // same data does not restart the load.
                            if (!userInfoEntity.getAvatar_url().equals(currentLoadUri)) {
                                displayImage(userInfoEntity.getAvatar_url());
                            }
                            // 没有头像，则显示默认头像
                        } else {
                            // An empty server URL at this point clears both the shown image and
                            // the saved URL, so a later first-load fill does not fall back to the
                            // stale saved one.
                            iv_my_home_avatar.setImageResource(R.drawable.my_home_icon_default_avatar);
                            currentLoadUri = "";
                            userInfoManager.saveAvatarUrl("");
                        }
                    }

                    // Saves the fields on every successful fill, including the repeat that comes
                    // from the network callback.
                    saveUserInfo2SP(userInfoEntity);

                    // Without a nickname, the masked phone number is shown using the same masking
                    // as fillView. An empty number leaves the name text as it was.
                    if (!TextUtils.isEmpty(userInfoEntity.getNickname())) {
                        tv_my_home_name.setText(userInfoEntity.getNickname());
                    } else {
                        String phoneNumber = PhoneNumberManager.getInstance().getVerifiedPhoneNumber();
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            tv_my_home_name.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7));
                        }
                    }
                    // Both remarks are set only when a credit score is present. The evaluation
                    // remark uses cnt_comment for behavior 2 and cnt_be_commented otherwise, and
                    // each is turned into text by concatenating it with an empty string.
                    if (!TextUtils.isEmpty(userInfoEntity.getCredit_score())) {
                        myHomeVerticalItemList.get(myHomeVerticalItemsSequence.get(R.id.my_home_item_my_credits)).setItemRemark(userInfoEntity.getCredit_score().equals("0") ? "0" : userInfoEntity.getCredit_score());
                        if (userBehavior == 2) {
                            myHomeVerticalItemList.get(myHomeVerticalItemsSequence.get(R.id.my_home_item_my_evaluation)).setItemRemark(userInfoEntity.cnt_comment + "");
                        } else {
                            myHomeVerticalItemList.get(myHomeVerticalItemsSequence.get(R.id.my_home_item_my_evaluation)).setItemRemark(userInfoEntity.cnt_be_commented + "");
                        }
                        verticalItemsAdapter.updateData(myHomeVerticalItemList);
                    }

                    if (!TextUtils.isEmpty(userInfoEntity.getCredit_score())) {
                    }
                }
            } else {
                if (result.status == 2994) {
                    fillLogoutView();
                }
            }
        }

    }


    /**
     * Loads the avatar into the image view through ImageLoader, passing the URL through
     * PicUtil.PicUrlParse with the px_145 dimension as both width and height. The listener keeps
     * currentLoadUri in step with what is actually shown. A completed load records the URL and
     * saves it to UserInfoManager as the fallback for later fills, while a failure or cancellation
     * clears it so the next fill tries again.
     */
    private void displayImage(final String avatarUrl) {
        ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(avatarUrl
                        , YMTApp.getContext().getResources().getDimensionPixelSize(R.dimen.px_145)
                        , YMTApp.getContext().getResources().getDimensionPixelSize(R.dimen.px_145)),
                iv_my_home_avatar,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        // On failure, the default avatar replaces whatever the loader had shown in
                        // the view.
                        iv_my_home_avatar.setImageResource(R.drawable.my_home_icon_default_avatar);
                        currentLoadUri = "";
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        currentLoadUri = avatarUrl;
                        userInfoManager.saveAvatarUrl(avatarUrl);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        currentLoadUri = "";
                    }
                });
    }

    /**
     * Stores the credit score, nickname, custom type and location in UserInfoManager. A credit
     * score that cannot be parsed, such as null, empty or "12.5", is caught and stored as 0, while
     * "85" is stored as 85. Location info is saved only when present, so a missing location does
     * not overwrite it.
     */
    private void saveUserInfo2SP(UserInfoEntity userInfoEntity) {
        int creditScore = 0;
        try {
            creditScore = Integer.parseInt(userInfoEntity.getCredit_score());
        } catch (Exception ex) {
        }
        userInfoManager.saveCreditScore(creditScore);
        userInfoManager.saveNickname(userInfoEntity.getNickname());
        userInfoManager.saveCustomType(userInfoEntity.getCustom_type());
        if (userInfoEntity.getLocation_info() != null) {
            userInfoManager.saveLocationInfo(userInfoEntity.getLocation_info());
        }
    }

    /**
     * Handles every click listener registered in initView. Taps that OnSingleClickListenerUtil
     * reports as too fast are dropped before any tracking. Each branch records an event tagged
     * with a remark chosen from the behavior value, read fresh from UserInfoManager, and then
     * acts.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (OnSingleClickListenerUtil.isFastClick()) {
            return;
        }
        String common_remark;
        if (UserInfoManager.getInstance().getUserBehavior() == 2) common_remark = "买家";
        else common_remark = "卖家";
        switch (v.getId()) {
            case R.id.btn_my_home_logout:
                StatServiceUtil.trackEventV5("my_home", "item", "退出登录", common_remark, "");
                // The logout dialog is offered only while a phone number is bound. Otherwise a
                // toast is shown instead.
                if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    showLogoutDialog();
                } else {
                    ToastUtil.showInCenter("尚未验证手机号");
                }
                break;
            case R.id.iv_my_home_avatar:

                // The avatar starts phone verification when the user is not logged in and opens
                // profile editing when they are. The name text handles only the logged-out case.
                if (!hasPhoneVerified) {//没有登录
                    StatServiceUtil.trackEventV5("my_home", "item", "点击登录", common_remark, "");
                    PhoneNumberManager.getInstance().verifyPhoneNumber("", getActivity(), hasPhoneVerified);

                } else {
                    StatServiceUtil.trackEventV5("my_home", "item", "编辑个人信息_头像", common_remark, "");
                    PluginWorkHelper.editUserInfo();
                }
                break;
            case R.id.tv_my_home_name:
                if (!hasPhoneVerified) {//没有登录
                    StatServiceUtil.trackEventV5("my_home", "item", "点击登录", common_remark, "");
                    PhoneNumberManager.getInstance().verifyPhoneNumber("", getActivity(), hasPhoneVerified);
                }
                break;
            case R.id.tv_my_home_edit_my_profile:
                StatServiceUtil.trackEventV5("my_home", "item", "编辑个人信息_按钮", common_remark, "");
                PluginWorkHelper.editUserInfo();
                break;
            case R.id.tv_my_home_share_qr_code:
                StatServiceUtil.trackEventV5("my_home", "item", "分享得好礼", common_remark, "");
                startActivity(MyShareQRCodeActivity.getIntent2Me(getActivity()));
                break;
            case R.id.rl_my_home_real_name_verify:
                StatServiceUtil.trackEventV5("my_home", "item", "实名认证", common_remark, "");
                act.startActivity(IdentityVerifyActivity.getIntent2Me(act, "my_home"));
                break;
            case R.id.rl_my_home_bank_card:
                StatServiceUtil.trackEventV5("my_home", "item", "我的银行卡", common_remark, "");
                act.startActivity(ReceivingBankAccountListActivity.getIntent2Me(act, "1"));
                break;
            case R.id.rl_my_home_notification:
                StatServiceUtil.trackEventV5("my_home", "item", "我的通知", common_remark, "");
                startActivity(MyMessageActivity.getIntent2Me(act));
                break;
            default:
                break;
        }
    }


    /**
     * Shows a confirm dialog in which cancel only dismisses. Confirm logs out through
     * UserInfoManager, clears hasPhoneVerified so later clicks take the logged-out branches,
     * resets the views and scrolls the hosting activity's scroll view back to the top. The scroll
     * view is looked up on the activity, so the hosting layout must contain sv_my_home_fragment.
     */
    private void showLogoutDialog() {
        PopupViewManager.showConfirmDialog(getActivity(), "您是否确认退出当前账号？", "", false, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, "确认退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                userInfoManager.logout();
                hasPhoneVerified = false;
                fillLogoutView();
                ((ScrollView) getActivity().findViewById(R.id.sv_my_home_fragment)).fullScroll(ScrollView.FOCUS_UP);//移动到顶部，立即生效
                ((ScrollView) getActivity().findViewById(R.id.sv_my_home_fragment)).pageScroll(View.FOCUS_UP);//移动到顶部，当前正在进行的滚动
            }
        });
    }

    /**
     * Sets the inherited className field to a string literal of this class's fully qualified name.
     * Moving or renaming the class means updating it by hand.
     */
    @Override
    public void initName4Stat() {
        className = "com.cyrotec.app.mass.fragment.MyHomePageFragment";
    }
}
