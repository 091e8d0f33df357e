/*
 * Displays one article-style post: the article body loads in a web view that forms the header row
 * of a comment list, and the list also shows the author card, praise counters, follow/chat/call
 * buttons and a paged list of comments. onCreate reads and checks the post id from the intent,
 * builds the views through initView, requests the first comment page and registers a receiver for
 * comment deletions. onResume then fetches the post detail on every resume and binds it into the
 * header and the comment input. Comment paging runs through loadComments and showComments, which
 * share loadOffset, pageSize, hasMoreComments and loadingComments; once the last page arrives, the
 * list footer switches from a loading row to a welcome row. Praise, follow, delete and comment
 * actions call the API, update the header in place, and announce follows and deletions through
 * local broadcasts.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;
import com.cyrotec.app.mass.user_auth.adapter.DynamicDetailCommenListAdapter;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi.BusinessCircleDynamicDetailRequest;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi.BusinessCircleDynamicDetailResponse;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi.BusinessCircleDynamicListResponse;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi.BusinessCircleUpdateDynamicRequest;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi.BusinessCircleUpdateDynamicResponse;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi.BusinessCirlceDynamicListRequest;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.mass.user_auth.linstener.onAddCommenSuccessLinstener;
import com.cyrotec.app.mass.user_auth.linstener.onAddPraiseSuccessLinstener;
import com.cyrotec.app.mass.user_auth.linstener.onCommentOnClickLinstener;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleCommentInputView;
import com.cyrotec.app.mass.user_auth.view.DynamicTagView;
import com.cyrotec.app.mass.user_auth.view.DynamicThreeButton;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.FileUploadManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BusCircleUserTypeTagView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.SocialSharePop;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.plugin.common.view.WebViewVideo;
import com.cyrotec.app.plugin.common.view.YmtWebView;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.NetUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import rx.Subscription;

/**
 * Routed screen for one article post. It implements OnLayoutChangeListener so the root layout can
 * report when the soft keyboard closes, which puts the comment input back into plain comment mode.
 * It also implements OnClickListener as a general click entry.
 */
@PageID("page_dynamic_article")
@PageName("用户长文章详情页面")
@TargetApi(11)
@Router(path = "article_dynamic_detail")
@NBSInstrumented
public class UserArticleDetailActivity extends UserAuthActivity implements View.OnLayoutChangeListener, View.OnClickListener {
    /**
     * Intent extra holding the source type sent with the detail request. When it is absent or
     * empty, onCreate falls back to SOURCE_TYPE_DYNAMIC.
     */
    public static final String SOURCE_TYPE_KEY = "source_type";
    public static final String SOURCE_TYPE_PLATING = "plating";
    public static final String SOURCE_TYPE_DYNAMIC = "dynamic";
    /**
     * Event name used when tracking taps on the praise and un-praise buttons.
     */
    public static final String ARTICLE_DETAIL_TYPE = "article_detail";
    /**
     * forwardDefault and isForward are copied from the detail response in loadDetail and passed to
     * the comment input every time showCommentInput reopens it.
     */
    private int forwardDefault;
    private int isForward;
    /**
     * Numeric post id parsed from dynamicIdText in onCreate or onNewIntent. The detail,
     * comment-list, praise and delete requests are all keyed by it.
     */
    long dynamicId;
    /**
     * authorId and customerId are both set from response.customer_id in loadDetail. Until the
     * first detail load they stay 0, so a praise tap made before then sends "0" as the customer
     * id.
     */
    private long authorId;
    long customerId;
    private String sourceType;
    @Nullable
    private String contentUrl;
    @Nullable
    private String customerIdText;
    @Nullable
    private String nickName;
    @Nullable
    String shareTitle;
    @Nullable
    private String shareSummary;
    @Nullable
    private String shareImageUrl;
    @Nullable
    private String targetUrl;
    /**
     * Raw post id string from the intent. It is also written back into the response's dynamic_id
     * during binding and used as the share argument.
     */
    private String dynamicIdText;
    /**
     * Source tag passed to the IM screen when the chat button is used.
     */
    private static final String CHAT_SERVICE_SOURCE = "SERVICE_SOURCE_USER_DYNAMIC";
    /**
     * Whether the viewer already follows the author. It is set from response.collect == 1 and from
     * the follow callback, and it decides whether action button 0 opens the remark page or sends a
     * follow request.
     */
    boolean collected;
    /**
     * Read from EXTRA_SHOW_INPUT and passed as the isReply flag on the first successful detail
     * load, then cleared so later resumes pass false.
     */
    private boolean showInputOnLaunch = false;
    View headerView;
    private View loadingView;
    private View welcomeView;
    private ListView commentListView;
    YmtWebView contentWebView;
    DynamicDetailCommenListAdapter commentAdapter;
    BusinessCircleCommentInputView commentInputView;
    private View bottomBar;
    /**
     * Rows requested per comment page. A page that returns fewer rows than this marks the end of
     * the list.
     */
    private int pageSize = 20;
    /**
     * Offset of the next comment page. A refresh resets it to 0, and each full page advances it by
     * pageSize.
     */
    private int loadOffset;
    /**
     * Controls whether scrolling to the bottom fetches another page. It also decides whether a
     * newly posted comment is appended to the local list.
     */
    private boolean hasMoreComments = true;
    /**
     * Exclusive end index of the visible rows, computed as firstIndex + visibleCount in onScroll.
     * The header row is counted.
     */
    private int lastVisibleIndex;
    /**
     * Prevents overlapping page requests. It is cleared in both API callbacks and on the
     * no-network early return.
     */
    private boolean loadingComments = false;
    TitleBar titleBar;
    private int screenHeight = 0;
    private RelativeLayout rootLayout;
    /**
     * One third of the screen height, set in initView. A layout that grows by more than this
     * amount is treated as the keyboard closing.
     */
    private int keyboardThreshold = 0;

    private TextView helpfulCountView;
    private TextView praiseButton;
    private TextView unPraiseButton;
    private TextView deletedTipView;
    private TextView nickNameView;
    private TextView identityView;
    private TextView commentCountView;//评论数
    private ImageView avatarView;
    private FirstNameImageView firstNameAvatarView;
    private TextView locationView;
    private TextView viewCountView;//浏览数
    /**
     * Praise count from the last detail bind. After a praise the label shows supportCount + 1, and
     * after a cancel it shows supportCount.
     */
    int supportCount;//点赞数

    private DynamicTagView adTagView;
    private BusCircleUserTypeTagView userTagView;
    private UserTypeViewV5 userTypeView;
    private DynamicThreeButton actionButtons;
    /**
     * True only when the detail response has can_call == 1. It decides between placing a call and
     * showing a hint dialog.
     */
    private boolean canCall;
    private LinearLayout contactLayout;

    /**
     * Request code 10 used when opening the remark-and-group page for a followed author.
     */
    private static final int REMARK_REQUEST_CODE = 0xa;
    /**
     * Local broadcast action sent after a successful follow. It carries the author id as
     * customer_id.
     */
    private String ADD_CONTACT_ACTION = "add_contact_sucess";
    /**
     * Local broadcast action sent after the post is deleted. It carries dynamic_id and
     * customer_id.
     */
    private String DELETE_DYNAMIC_ACTION = "delete_user_dynamic";
    /**
     * Local broadcast action this screen listens for in order to decrement the shown comment
     * count.
     */
    private String DELETE_COMMENT_ACTION = "delete_user_dynamic_comment";
    /**
     * Receiver for DELETE_COMMENT_ACTION. It is created and registered in onCreate and
     * unregistered in onDestroy.
     */
    @Nullable
    private BroadcastReceiver commentCountReceiver;
    private View headerDivider;
    private int firstVisibleIndex = 0;

    /**
     * Preview media for the post, rebuilt on each bind with videos first and then images. The
     * first entry's pre_url becomes the share image.
     */
    private List<VideoPicPreviewEntity> mediaList = new ArrayList<>();

    private LinearLayout leftActionLayout;
    private LinearLayout rightActionLayout;

    PopupWindow popupWindow;
    private View popupView;
    private TextView deleteButton;
    /**
     * Comment rows shown by the adapter. initView creates the list and hands it to the adapter. A
     * refresh clears it, page loads and local posts append to it, and item clicks index it with
     * the row position minus one for the header.
     */
    private ArrayList<BusinessCircleCommentEntity> comments;

    /**
     * Intent extra keys read in onCreate: the post id (required), the URL-encoded article URL, and
     * the flag that opens the input as a reply on first load.
     */
    public static String EXTRA_DYNAMIC_ID = "dynamic_id";
    public static String EXTRA_LOAD_URL = "load_url";
    public static String EXTRA_SHOW_INPUT = "show_input";

    /**
     * Handle of the pending follow request. It is released in the follow callback or in onDestroy.
     */
    @Nullable
    private Subscription subscription;

    /**
     * Version label built once when the class loads: the host app's versionName, a dot, then the
     * plugin's versionName.
     */
    static String appVersion = "";

    static {
        try {
            appVersion = BaseYMTApp.getApp().getPackageManager().getPackageInfo(BaseYMTApp.getApp().getPackageName(), 0).versionName;
            appVersion += "." + PluginManager.getInstance().getPackageInfo().versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity");
            e.printStackTrace();
        }

    }

    /**
     * Sends a request to add the author to the viewer's phone book, passing the post id as the
     * source argument. The caller shows the progress dialog first, and handleResult dismisses it
     * after posting its UI work through runOnUiThread.
     */
    private void followCustomer() {

        final SimpleEventCallback<Boolean> callback = new SimpleEventCallback<Boolean>() {

            @Override
            public void onCallback(final Boolean result) {
                // Releases the finished request. Any Throwable here is logged and ignored, so
                // collected is still updated.
                try {
                    subscription.unsubscribe();
                    subscription = null;
                } catch (Throwable throwable) {
                    LocalLog.log(throwable, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity$9");

                }
                // collected is set right away in the callback and again in handleResult on the UI
                // thread, before the button is redrawn.
                collected = result;
                runOnUiThread(() -> handleResult(result));
            }

            private void handleResult(final Boolean result) {
                dismissProgressDialog();
                if (result) {
                    ToastUtil.show("已加关注");
                    // Tells other receivers in the process that this author was followed, passing
                    // the author id as a string.
                    Intent intent = new YMTIntent(ADD_CONTACT_ACTION);
                    intent.putExtra("customer_id", customerIdText);
                    LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).sendBroadcast(intent);
                } else {
                    ToastUtil.show("关注失败");
                }
                collected = result;
                updateCollectButton();
            }
        };

        // Long.parseLong throws on a null or non-numeric customerIdText. That field is filled only
        // by bindDynamicDetail when the response carries a customer id, so this needs a bound
        // detail.
        subscription = PluginWorkHelper.addInPhoneBook(Long.parseLong(customerIdText), String.valueOf(dynamicId), "", callback, "");
    }

    /**
     * Praises the post. A viewer with customer id 0 and no phone number is sent to SMS
     * verification instead. On completion both header buttons and the input view switch to the
     * praised state. The label then becomes supportCount + 1 when the status is not an error, so a
     * support count of 7 shows "8人认为有用".
     */
    private void praiseDynamic(String dynamicId, String customerId) {
        //未登录时进入短信验证
        if (UserInfoManager.getInstance().getCustomerId() == 0 && !PhoneNumberManager.getInstance().hasPhoneNumber()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this, false);
            return;
        }

        // Both ids are parsed before the progress dialog opens, so a non-numeric id is caught and
        // logged here without leaving a dialog on screen.
        try {
            long customerId1 = Long.parseLong(customerId);
            long dynamicId1 = Long.parseLong(dynamicId);
            showProgressDialog();
            api.fetch(new UserInfoApi.BusinessCircleAddPraiseRequest(customerId1, dynamicId1), new APICallback<UserInfoApi.BusinessCircleAddPraiseResponse>() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, UserInfoApi.BusinessCircleAddPraiseResponse apiResponse) {
                    dismissProgressDialog();
                    // The icons switch whatever the response status is. Only the count label waits
                    // for a non-error status.
                    praiseButton.setCompoundDrawablesWithIntrinsicBounds(2131232746, 0, 0, 0);
                    commentInputView.setPraiseStatus(true);
                    unPraiseButton.setCompoundDrawablesWithIntrinsicBounds(2131233113, 0, 0, 0);

                    if (apiRequest instanceof UserInfoApi.BusinessCircleAddPraiseRequest) {
                        if (apiResponse != null) {
                            if (!apiResponse.isStatusError() && null != helpfulCountView) {
                                helpfulCountView.setText((supportCount + 1) + "人认为有用");
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity");
            e.printStackTrace();
        }

    }

    /**
     * Cancels a praise using the longer request constructor. It uses the same login gate as
     * praiseDynamic. On success the label shows the unchanged supportCount, so a count of 7 stays
     * "7人认为有用".
     */
    private void cancelPraise(String dynamicId, String customerId) {
        //未登录时进入短信验证
        if (UserInfoManager.getInstance().getCustomerId() == 0 && !PhoneNumberManager.getInstance().hasPhoneNumber()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this, false);
            return;
        }

        try {
            long customerId1 = Long.parseLong(customerId);
            long dynamicId1 = Long.parseLong(dynamicId);
            showProgressDialog();
            api.fetch(new UserInfoApi.BusinessCircleAddPraiseRequest(customerId1, 300, dynamicId1, 2), new APICallback<UserInfoApi.BusinessCircleAddPraiseResponse>() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, UserInfoApi.BusinessCircleAddPraiseResponse apiResponse) {
                    dismissProgressDialog();
                    // The icons switch back to the un-praised state before the response status is
                    // checked.
                    unPraiseButton.setCompoundDrawablesWithIntrinsicBounds(2131233114, 0, 0, 0);
                    praiseButton.setCompoundDrawablesWithIntrinsicBounds(2131232745, 0, 0, 0);
                    commentInputView.setPraiseStatus(false);
                    if (apiRequest instanceof UserInfoApi.BusinessCircleAddPraiseRequest) {
                        if (apiResponse != null) {
                            if (!apiResponse.isStatusError()) {
                                helpfulCountView.setText(supportCount + "人认为有用");
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity");
            e.printStackTrace();
        }

    }

    /**
     * Applies one page of comments. A non-empty, non-error page updates the total in the input
     * view and in the count label, appends the rows and refreshes the adapter. Any other response
     * is treated as the end of the list.
     */
    private void showComments(BusinessCircleDynamicListResponse response, boolean append) {
        commentCountView.setVisibility(View.VISIBLE);
        if (response != null && !response.isStatusError() && response.getResult() != null && response.getResult().size() > 0) {

            if (null != commentInputView) {
                // The server total is shown as is, while the count label also keeps the total as
                // an Integer tag. Local posts and delete broadcasts adjust that tag later.
                commentInputView.setCommentAmount(response.total);
            }

            if (null != commentCountView) {
                if (response.total == 0) {
                    commentCountView.setText("0评论");
                    commentCountView.setTag(0);
                } else {
                    commentCountView.setText(response.total + "评论");
                    commentCountView.setTag(response.total);
                }
            }

            // Example with 45 comments: offset 0 returns 20 rows and the offset becomes 20, offset
            // 20 returns 20 and the offset becomes 40, then offset 40 returns 5, which is fewer
            // than 20. At that point the loading footer is replaced by the welcome footer and
            // paging stops.
            int count = response.getResult().size();
            comments.addAll(response.getResult());
            if (count < pageSize) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    welcomeView.setVisibility(View.VISIBLE);
                    commentListView.removeFooterView(loadingView);
                    commentListView.addFooterView(welcomeView);
                }
                hasMoreComments = false;
            } else if (!append) {
                loadOffset += pageSize;
            }

            if (comments.size() == 0) {
                loadingView.setVisibility(View.GONE);
                commentListView.removeFooterView(loadingView);
                welcomeView.setVisibility(View.VISIBLE);
                commentListView.addFooterView(welcomeView);
            }
            if (this.commentAdapter != null) {
                this.commentAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty, failed or null page swaps in the welcome footer and ends paging, so
            // scrolling fires no further requests.
            if (null != loadingView) {
                loadingView.setVisibility(View.GONE);
            }
            welcomeView.setVisibility(View.VISIBLE);
            commentListView.removeFooterView(loadingView);
            commentListView.addFooterView(welcomeView);

            hasMoreComments = false;

        }

    }

    /**
     * Calls the author through the call-transfer manager when canCall is set, and otherwise shows
     * a hint dialog. A parse failure of customerIdText is caught and logged, and any open progress
     * dialog is dismissed.
     */
    private void callCustomer() {
        try {
            if (canCall) {
                CallTransferManager.getInstance().call400(getActivity(), "dynamic_detail_call", customerIdText, Long.parseLong(customerIdText));
            } else {
                showHintDialog2(getString(2131690867));
            }
        } catch (Throwable e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity");
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Sends an update request for this post with 0 as its second argument. On a non-error response
     * it hides the share button, input, list and bottom bar, shows the deleted tip, and broadcasts
     * DELETE_DYNAMIC_ACTION with the post and author ids.
     */
    private void deleteDynamic() {
        showProgressDialog();
        // The progress dialog is dismissed as soon as the request completes or fails.
        api.fetch(new BusinessCircleUpdateDynamicRequest(dynamicId, 0), new APICallback<BusinessCircleUpdateDynamicResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, BusinessCircleUpdateDynamicResponse apiResponse) {
                dismissProgressDialog();
                if (apiRequest instanceof BusinessCircleUpdateDynamicRequest) {
                    if (apiResponse != null) {
                        if (!apiResponse.isStatusError()) {
                            titleBar.getActionButton().setVisibility(View.GONE);
                            deletedTipView.setVisibility(View.VISIBLE);
                            commentInputView.setVisibility(View.GONE);
                            commentListView.setVisibility(View.GONE);
                            bottomBar.setVisibility(View.GONE);
                            Intent intent = new YMTIntent(DELETE_DYNAMIC_ACTION);
                            intent.putExtra("dynamic_id", String.valueOf(dynamicId));
                            intent.putExtra("customer_id", customerIdText);
                            LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).sendBroadcast(intent);
                        }
                    }
                }

            }

            @Override
            public void failedResponse(int errorNo, String error, Header[] headers) {
                super.failedResponse(errorNo, error, headers);
                dismissProgressDialog();
            }
        });
    }


    /**
     * Opens a chat with the given customer, passing the nick name from the last bind. It stops
     * early when checkLogin() returns true.
     */
    private void startChat(long customerId) {
        if (checkLogin()) return;

        PluginWorkHelper.goIM(customerId, nickName, CHAT_SERVICE_SOURCE);

    }


    /**
     * Handles action button 0. A followed author opens the remark-and-group page for result with
     * REMARK_REQUEST_CODE. Otherwise it shows the progress dialog and starts followCustomer, whose
     * callback dismisses that dialog.
     */
    private void handleFocusOrRemark(String nickName) {
        if (collected) {
            StatServiceUtil.trackEventWithValidation("dynamic_remark", "", "");
            PluginWorkHelper.goRemarkAndGroupPageForResult(getActivity(), Long.parseLong(customerIdText), nickName, false, REMARK_REQUEST_CODE);
        } else {
            StatServiceUtil.trackEventWithValidation("dynamic_add_focus", "", "");
            showProgressDialog();
            followCustomer();
        }
    }

    /**
     * Checks login before the follow-or-remark branch, using the nick name stored by
     * bindDynamicDetail.
     */
    private void onFocusOrRemarkClick() {
        if (checkLogin()) return;
        handleFocusOrRemark(nickName);

    }

    /**
     * Builds a launch intent carrying only the post id. onCreate finishes the screen if that id is
     * empty or not a long.
     */
    public static Intent newIntent2(String dynamicId) {
        Intent intent = YmtPluginActivity.newIntent(UserArticleDetailActivity.class);
        intent.putExtra(EXTRA_DYNAMIC_ID, dynamicId);

        return intent;
    }

    /**
     * The URL is stored as given, and onCreate URL-decodes it, so callers are expected to pass it
     * encoded.
     */
    public static Intent newIntentWithUrl(String dynamicId, String contentUrl) {
        Intent intent = YmtPluginActivity.newIntent(UserArticleDetailActivity.class);
        intent.putExtra(EXTRA_DYNAMIC_ID, dynamicId);
        intent.putExtra(EXTRA_LOAD_URL, contentUrl);
        return intent;
    }

    /**
     * Adds a source type for the detail request. An empty value falls back to SOURCE_TYPE_DYNAMIC
     * in onCreate.
     */
    public static Intent newIntentWithSourceType(String dynamicId, String contentUrl, String sourceType) {
        Intent intent = YmtPluginActivity.newIntent(UserArticleDetailActivity.class);
        intent.putExtra(EXTRA_DYNAMIC_ID, dynamicId);
        intent.putExtra(EXTRA_LOAD_URL, contentUrl);
        intent.putExtra(SOURCE_TYPE_KEY, sourceType);
        return intent;
    }

    /**
     * Treats collect == 1 as followed and any other value as not followed, then redraws button 0.
     */
    private void updateCollectState(BusinessCircleDynamicDetailResponse response) {

        collected = response.collect == 1;
        updateCollectButton();

    }

    /**
     * Binds the detail response into the header: author card and click targets, button visibility,
     * tags, view and praise counts, preview media and share fields. It runs on every successful
     * loadDetail, so each part resets the views it might have shown before.
     */
    private void bindDynamicDetail(final BusinessCircleDynamicDetailResponse response) {

        // Only a value of exactly 1 allows calling.
        canCall = (response.can_call == 1);
        if (!TextUtils.isEmpty(response.customer_id)) {
            customerIdText = response.customer_id;
            // Avatar and nick name taps open the author's user card, passing the current page name
            // and post id. Fast double taps are ignored.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                        return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity$12");
                    PluginWorkHelper.showUserCard(Long.parseLong(response.customer_id), BaseYMTApp.getApp().getPageName(), String.valueOf(dynamicId));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            nickNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                        return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity$13");
                    PluginWorkHelper.showUserCard(Long.parseLong(response.customer_id), BaseYMTApp.getApp().getPageName(), String.valueOf(dynamicId));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Viewers of their own post get no follow/chat/call buttons. The comparison uses
            // string forms of the two ids.
            if (!String.valueOf(UserInfoManager.getInstance().getCustomerId()).equals(response.customer_id)) {
                actionButtons.setVisibility(View.VISIBLE);
            } else {
                //自己的动态不显示操作按钮
                actionButtons.setVisibility(View.GONE);
            }

            // A virtual author has no tap targets, no contact area and no action buttons.
            // Otherwise visibility repeats the own-post rule above.
            if (response.is_virtual == 1) {
                avatarView.setOnClickListener(null);
                nickNameView.setOnClickListener(null);

                contactLayout.setVisibility(View.GONE);
                actionButtons.setVisibility(View.GONE);
            } else {
                contactLayout.setVisibility(View.VISIBLE);
                actionButtons.setVisibility(String.valueOf(UserInfoManager.getInstance().getCustomerId()).equals(response.customer_id) ? View.GONE : View.VISIBLE);
            }

            // The id from the intent replaces the response's dynamic_id whenever it is present.
            if (!TextUtils.isEmpty(dynamicIdText)) {
                response.dynamic_id = dynamicIdText;

            }

            // With no avatar URL, the placeholder view is drawn from the nick name. Otherwise the
            // image is loaded into that same view.
            if (TextUtils.isEmpty(response.avatar_url)) {
                firstNameAvatarView.setFirstName(response.nick_name);
            } else {
                ImageLoadManager.loadAvatar(getActivity(), response.avatar_url, firstNameAvatarView);
            }

        }
        // Gives the adapter the author's id. This runs only when the id is present and the adapter
        // exists.
        if (!TextUtils.isEmpty(response.customer_id) && null != commentAdapter) {
            commentAdapter.setCurrentUserId(Long.parseLong(response.customer_id));
        }
        //绑定发帖小标签
        if (null != response.dynamic_ad_tags && response.dynamic_ad_tags.size() > 0) {
            adTagView.setVisibility(View.VISIBLE);
            adTagView.setInfo(response.dynamic_ad_tags);
        } else {
            adTagView.setVisibility(View.GONE);
        }

        //地址和身份
        StringBuilder locationBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(response.location)) {
            locationBuilder.append(response.location).append(" ");
        }
        if (!TextUtils.isEmpty(response.identity)) {
            locationBuilder.append(response.identity);
        }
        locationView.setText(locationBuilder.toString());
        identityView.setVisibility(View.GONE);

        nickNameView.setText(response.nick_name);
        nickName = response.nick_name;


        // Both tag views are hidden first, so a later response without tags does not leave old
        // ones showing.
        userTagView.setVisibility(View.GONE);
        userTypeView.setVisibility(View.GONE);

        // All four tag lists are merged into one list of group/type pairs: certification entries
        // use group 1, medal entries group 2, user_news_tags group 15 and user_title_tags group
        // 16. The tag view is shown only if the merged list is non-empty.
        ArrayList<TagGroupTypeId> tags = new ArrayList<>();
        //认证标签
        if (response.user_cert_tags != null && response.user_cert_tags.size() > 0) {
            for (int i = 0; i < response.user_cert_tags.size(); i++) {
                TagGroupTypeId groupTypeId = new TagGroupTypeId();
                groupTypeId.group_id = 1;
                groupTypeId.type_id = response.user_cert_tags.get(i);
                tags.add(groupTypeId);
            }
        }

        //勋章标签
        if (response.user_medal_tags != null && response.user_medal_tags.size() > 0) {
            for (int i = 0; i < response.user_medal_tags.size(); i++) {
                TagGroupTypeId groupTypeId = new TagGroupTypeId();
                groupTypeId.group_id = 2;
                groupTypeId.type_id = response.user_medal_tags.get(i);
                tags.add(groupTypeId);
            }
        }

        if (response.user_news_tags != null && response.user_news_tags.size() > 0) {
            for (int i = 0; i < response.user_news_tags.size(); i++) {
                TagGroupTypeId groupTypeId = new TagGroupTypeId();
                groupTypeId.group_id = 15;
                groupTypeId.type_id = response.user_news_tags.get(i);
                tags.add(groupTypeId);
            }
        }

        if (response.user_title_tags != null && response.user_title_tags.size() > 0) {
            for (int i = 0; i < response.user_title_tags.size(); i++) {
                TagGroupTypeId groupTypeId = new TagGroupTypeId();
                groupTypeId.group_id = 16;
                groupTypeId.type_id = response.user_title_tags.get(i);
                tags.add(groupTypeId);
            }
        }
        if (tags.size() > 0) {
            userTagView.setInfo(tags);
            userTagView.setVisibility(View.VISIBLE);
        } else {
            userTagView.setVisibility(View.GONE);
        }

        // Only the first privilege tag is used. Without one, the type view stays hidden from the
        // reset above.
        if (response.user_privilege_tags != null && response.user_privilege_tags.size() > 0) {
            userTypeView.setInfo(String.valueOf(response.user_privilege_tags.get(0)), 5, 0L);
            userTypeView.setVisibility(View.VISIBLE);
        }

        // A check_time of 0 hides the view-count label instead of showing "0次浏览".
        if (response.check_time != 0) {
            viewCountView.setText(response.check_time + "次浏览");
            viewCountView.setVisibility(View.VISIBLE);
        } else {
            viewCountView.setVisibility(View.GONE);
        }
        //点赞数
        helpfulCountView.setText(response.support + "人认为有用");
        // Kept for the praise handlers, which derive their labels from this value instead of
        // re-fetching it.
        supportCount = response.support;


        // The list is cleared and rebuilt because loadDetail, and with it this bind, runs on every
        // resume.
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        } else {
            mediaList.clear();
        }
        //加入预览列表里
        if (response.video != null) {
            mediaList.addAll(response.video);
        }
        if (response.img != null) {
            for (String img_url : response.img) {
                VideoPicPreviewEntity circleImgEntity = new VideoPicPreviewEntity();
                circleImgEntity.setPre_url(img_url);
                mediaList.add(circleImgEntity);
            }
        }

        // The share summary is at most the first 50 characters, so 120 characters of content give
        // a 50-character summary. Empty content leaves the previous summary in place.
        shareTitle = response.title;
        if (!TextUtils.isEmpty(response.content)) {
            int length = response.content.length();
            shareSummary = length > 50 ? response.content.substring(0, 50) : response.content;
        }
        // The first media entry gives the share image, with videos ahead of images. With no media
        // the share image is the empty string.
        if (mediaList != null && mediaList.size() > 0) {
            shareImageUrl = mediaList.get(0).getPre_url();
        } else {
            shareImageUrl = "";
        }
    }

    /**
     * Opens the comment input for a new comment on the post, passing the post, author and viewer
     * ids with no target comment (0L). It wires callbacks for a posted comment, a praise made from
     * the input, and a tap on the input's comment button.
     */
    private void showCommentInput(boolean isReply, int isForward, int forwardDefault) {

        commentInputView.setHint("在这里写评论...请勿发广告哦");
        commentInputView.showWithInfo("", dynamicId, authorId, customerId, 0L, isReply, isForward, forwardDefault,
                new onAddCommenSuccessLinstener() {

                    @Override
                    public void onCommentAdded(String comment, long commentId) {
                        // A new comment is added locally only once every page is loaded, so it
                        // cannot land ahead of rows still to be fetched. The count tag then goes
                        // up by one, for example from 12 to 13.
                        if (!hasMoreComments) {
                            BusinessCircleCommentEntity c = new BusinessCircleCommentEntity();
                            c.id = commentId;
                            c.from_customer_id = UserInfoManager.getInstance().getCustomerId();
                            c.content = comment;
                            c.to_customer_name = "";
                            c.from_customer_name = UserInfoManager.getInstance().getNickName();
                            c.msg_time = "刚刚";
                            c.avatar_url = UserInfoManager.getInstance().getAvatarUrl();
                            comments.add(c);
                            commentAdapter.notifyDataSetChanged();
                            ToastUtil.show("评论提交成功");
                            if (null != commentCountView && null != commentCountView.getTag()) {
                                int commentCount = (Integer) commentCountView.getTag() + 1;
                                commentCountView.setText(commentCount + "评论");
                                commentCountView.setTag(commentCount);
                            }
                        }
                    }
                }
                , new onAddPraiseSuccessLinstener() {

                    @Override
                    public void addPraiseStatus(boolean isSucess) {
                        // The label again uses supportCount + 1, and the praised icons are set
                        // whether or not the praise succeeded.
                        if (null != helpfulCountView && isSucess) {
                            helpfulCountView.setText((supportCount + 1) + "人认为有用");
                        }
                        if (null != praiseButton) {
                            praiseButton.setCompoundDrawablesWithIntrinsicBounds(2131232746, 0, 0, 0);
                            commentInputView.setPraiseStatus(true);
                            unPraiseButton.setCompoundDrawablesWithIntrinsicBounds(2131233113, 0, 0, 0);
                        }
                    }
                }, new onCommentOnClickLinstener() {

                    @Override
                    public void onClick() {
                        // Hides the keyboard and jumps to row 1, the first comment, because row 0
                        // is the article header.
                        hideImm();
                        if (commentListView != null && commentAdapter != null && commentAdapter.getCount() > 0) {
                            commentListView.setSelection(1);
                        }
                    }

                    @Override
                    public void showSoftInput() {
                    }
                });
    }

    /**
     * Builds the delete popup from a layout: a focusable WRAP_CONTENT window whose dismissal hides
     * the bottom bar. Its delete entry asks for confirmation before calling deleteDynamic.
     */
    private void initPopupMenu() {
        popupView = getLayoutInflater().inflate(2131493994, null, false);
        deleteButton = (TextView) popupView.findViewById(2131300604);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(2131755616);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bottomBar.setVisibility(View.GONE);
            }
        });
        // Any touch on the popup content closes it. Returning false lets the touch continue to the
        // view's own handlers.
        popupView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupWindow != null && popupWindow.isShowing()) {
                    // 当点击屏幕时，使悬浮窗消失
                    popupWindow.dismiss();
                }
                return false;

            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), view))
                    return;
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity$20");
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Deleting happens only from the confirm button of this dialog. The cancel button
                // just closes the dialog.
                PopupViewManager.getInstance().showConfirmDialog(getActivity(), "确定删除吗？", "删除动态同时删除所有评论", false, getString(2131690916), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {
                        dialogInterface.dismiss();
                        deleteDynamic();
                    }
                }, getString(2131690072), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {
                        dialogInterface.dismiss();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Finds the web view in the header, gives it at least a full screen of height, and loads
     * contentUrl only when one was supplied. It then installs a page callback whose methods do
     * nothing, with getReffer and getCur_url returning null.
     */
    private void initContentWebView(View headerView) {
        contentWebView = (YmtWebView) headerView.findViewById(2131301656);
        contentWebView.setMinimumHeight(DisplayUtil.getScreenHeight());
        if (!TextUtils.isEmpty(contentUrl)) {
            if (!(contentWebView instanceof View)) {
                contentWebView.loadUrl(contentUrl);
            } else {
                NBSWebLoadInstrument.loadUrl(contentWebView, contentUrl);
            }
        }
        contentWebView.setWebViewPage(new WebViewVideo.WebViewPage() {
            @Override
            public void setJsTrack(boolean value) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void resetTitle(String title) {
            }

            @Override
            public void setErrorLayout() {
            }

            @Override
            public void closeBtnStatus(boolean enable) {
            }

            @Override
            public void setJdHide(boolean isHide) {
            }


            @Override
            public void resetRefer(String url) {
            }

            @Override
            @Nullable
            public String getReffer() {
                return null;
            }


            @Nullable
            @Override
            public CharSequence getCur_url() {
                return null;
            }

            @Override
            public void needOnResumeReload() {

            }

            @Override
            public void setUploadFileCallback(FileUploadManager.UploadFileCallback uploadFileCallback) {
            }

            @Override
            public void webViewPageStart(WebView webView, String s, Bitmap bitmap) {

            }

            @Override
            public void webViewPageFinished(WebView webView, String s) {

            }
        });
    }

    /**
     * Pauses every audio and video element on the page by loading a javascript: URL. Both scripts
     * run in one URL, and nothing happens before the web view exists.
     */
    private void pauseMedia() {
        if (contentWebView == null) {
            return;
        }
        String audioJs = "var audio = document.getElementsByTagName(\"audio\");\n" +
                "if(audio.length > 0){\n" +
                "    for (var i=0;i<audio.length;i++){\n" +
                "        audio[i].pause()\n" +
                "    }\n" +
                "}";
        String videoJs = "var video = document.getElementsByTagName(\"video\");\n" +
                "if(video.length > 0){\n" +
                "    for (var i=0;i<video.length;i++){\n" +
                "        video[i].pause()\n" +
                "    }\n" +
                "}";
        String js = ("javascript:" + audioJs) + videoJs;
        if (!(contentWebView instanceof View)) {
            contentWebView.loadUrl(js);
        } else {
            NBSWebLoadInstrument.loadUrl(contentWebView, js);
        }
    }

    /**
     * Same approach as pauseMedia, but each element is played only when it is currently paused.
     */
    private void resumeMedia() {
        if (contentWebView == null) {
            return;
        }
        String audioJs = "var audio = document.getElementsByTagName(\"audio\");\n" +
                "if(audio.length > 0){\n" +
                "    for (var i=0;i<audio.length;i++){\n" +
                "        if(audio[i].paused) audio[i].play()\n" +
                "    }\n" +
                "}";
        String videoJs = "var video = document.getElementsByTagName(\"video\");\n" +
                "if(video.length > 0){\n" +
                "    for (var i=0;i<video.length;i++){\n" +
                "        if(video[i].paused) video[i].play()\n" +
                "    }\n" +
                "}";
        String js = ("javascript:" + audioJs) + videoJs;
        if (!(contentWebView instanceof View)) {
            contentWebView.loadUrl(js);
        } else {
            NBSWebLoadInstrument.loadUrl(contentWebView, js);
        }
    }

    /**
     * Button 0 shows one icon and text pair for a followed author and another for an unfollowed
     * one, based on collected.
     */
    void updateCollectButton() {
        if (collected) {
            actionButtons.getButton_1().setCompoundDrawablesWithIntrinsicBounds(2131232612, 0, 0, 0);
            actionButtons.getButton_1().setText(2131691511);
        } else {
            actionButtons.getButton_1().setCompoundDrawablesWithIntrinsicBounds(2131232364, 0, 0, 0);
            actionButtons.getButton_1().setText(2131689709);
        }
    }

    /**
     * Setup order matters here. Extras are read first, an empty or unparsable post id finishes the
     * screen before any view work, and initView must run before loadComments because the list,
     * footers and comments list are created there. The detail itself is fetched in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(2131492942);

        dynamicIdText = getIntent().getStringExtra(EXTRA_DYNAMIC_ID);
        showInputOnLaunch = getIntent().getBooleanExtra(EXTRA_SHOW_INPUT, false);
        sourceType = getIntent().getStringExtra(SOURCE_TYPE_KEY);
        if (TextUtils.isEmpty(sourceType)) {
            sourceType = SOURCE_TYPE_DYNAMIC;
        }
        // The article URL arrives encoded and is decoded once here. Without the extra, contentUrl
        // stays null and the web view loads nothing.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_LOAD_URL))) {
            contentUrl = URLDecoder.decode(getIntent().getStringExtra(EXTRA_LOAD_URL));
        }
        if (TextUtils.isEmpty(dynamicIdText)) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        // finish() only schedules the close, so a parse failure returns here before any setup.
        try {
            dynamicId = Long.parseLong(dynamicIdText);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity");
            e.printStackTrace();
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        // The first comment page is requested with append true, so loadOffset stays at its initial
        // 0 and no clear happens.
        initView();
        loadComments(true);
        registerCommentReceiver();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Fetches one comment page at loadOffset. With append false it restarts from offset 0, resets
     * hasMoreComments and clears the current rows when the response arrives. A call made while a
     * request is in flight, or when NetUtil reports network type 0, returns without fetching; the
     * no-network case also shows a toast.
     */
    public void loadComments(final boolean append) {
        if (NetUtil.getNetworkType(this) == 0) {
            loadingComments = false;
            ToastUtil.show("当前无网络链接请检查");
            return;
        }

        if (loadingComments) {
            return;
        }

        if (!append) {
            loadOffset = 0;
            hasMoreComments = true;
        }

        loadingComments = true;
        api.fetch(new BusinessCirlceDynamicListRequest(dynamicId, loadOffset,
                        pageSize), new APICallback<BusinessCircleDynamicListResponse>() {

                    @Override
                    public void completedResponse(IAPIRequest request, BusinessCircleDynamicListResponse response) {

                        if (request instanceof BusinessCirlceDynamicListRequest && response != null) {
                            // Clearing happens only when the response arrives, so the old rows
                            // stay visible until the fresh first page replaces them.
                            if (!append) {
                                comments.clear();
                            }
                            showComments(response, false);

                        }
                        // The flag is released after showComments, including when the request type
                        // or response does not match.
                        loadingComments = false;

                    }

                    @Override
                    public void failedResponse(int statusCode, String error, Header[] headers) {
                        loadingComments = false;
                    }

                }
        );

    }

    /**
     * Listens for comment-deletion broadcasts and lowers the count stored in the label's tag by
     * one. A count of 0 is left unchanged, so the label never goes negative.
     */
    public void registerCommentReceiver() {
        commentCountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (DELETE_COMMENT_ACTION.equals(intent.getAction())) {
                    if (null != commentCountView && null != commentCountView.getTag()) {
                        int count = (int) commentCountView.getTag();
                        if (count > 0) {
                            int commentCount = count - 1;
                            commentCountView.setText(commentCount + "评论");
                            commentCountView.setTag(commentCount);
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(DELETE_COMMENT_ACTION);
        LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).registerReceiver(commentCountReceiver, intentFilter);
    }

    /**
     * Fetches the post detail with the post id and source type. A non-error response binds the
     * header and stores the author id, forward flags and comment input. An error status hides the
     * header, web view, list, input and bottom bar and shows the deleted tip instead.
     */
    public void loadDetail() {
        api.fetch(new BusinessCircleDynamicDetailRequest(dynamicId, sourceType), new APICallback<BusinessCircleDynamicDetailResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, BusinessCircleDynamicDetailResponse response) {
                if (request instanceof BusinessCircleDynamicDetailRequest && response != null) {
                    if (!response.isStatusError()) {
                        // header view
                        updateCollectState(response);
                        bindDynamicDetail(response);
                        // Long.parseLong needs response.customer_id to be numeric.
                        // bindDynamicDetail has already run by this point.
                        authorId = Long.parseLong(response.customer_id);
                        customerId = Long.parseLong(response.customer_id);
                        isForward = response.is_forward;
                        forwardDefault = response.forward_default;
                        // The comment input is reopened on every successful load. Only the first
                        // one can pass true from showInputOnLaunch.
                        if (commentInputView != null) {
                            showCommentInput(showInputOnLaunch, isForward, forwardDefault);
                            showInputOnLaunch = false;
                        }
                    } else {//不显示任何数据
                        headerView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        contentWebView.setVisibility(View.GONE);
                        deletedTipView.setVisibility(View.VISIBLE);
                        commentInputView.setVisibility(View.GONE);
                        commentListView.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failedResponse(int errorNo, String error, Header[] headers) {
                super.failedResponse(errorNo, error, headers);
            }
        });
    }

    /**
     * Opens the share popup with share type 30 and the post id as argument, using the title,
     * summary, image and article URL from the last bind. Nothing is shown while the title is still
     * empty.
     */
    public void shareDynamic(View view) {
        StatServiceUtil.trackEventWithValidation("share_dynamic_article", "", "");
        if (!TextUtils.isEmpty(shareTitle)) {
            ShareManager.ShareBuilder shareBuilder = new ShareManager.ShareBuilder()
                    .setShare_type(30)
                    .setArg(dynamicIdText).setActivity(this).setTitle(shareTitle)
                    .setSummary(shareSummary).setImageUrl(shareImageUrl).setTargetUrl(contentUrl);
            SocialSharePop socialSharePop = new SocialSharePop(shareBuilder);
            socialSharePop.show(view);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        StatServiceUtil.trackEventWithValidation("comment_detail_back", "function", "click");
        finish();
    }

    /**
     * Reloads the detail on every resume, so praise counts, follow state and buttons are refreshed
     * after returning from other screens. The adapter is also redrawn.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        loadDetail();
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Reuses this screen for a new post id. An empty id finishes it, and a parse failure is logged
     * and finishes it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        dynamicIdText = getIntent().getStringExtra(EXTRA_DYNAMIC_ID);

        if (TextUtils.isEmpty(dynamicIdText)) {
            finish();
            return;
        }
        try {
            dynamicId = Long.parseLong(dynamicIdText);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity");
            e.printStackTrace();
            finish();

        }

        // If the welcome footer had replaced the loading footer, the loading footer is restored so
        // paging for the new post can show progress.
        if (!hasMoreComments && null != commentListView && null != welcomeView && loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            welcomeView.setVisibility(View.GONE);
            commentListView.removeFooterView(welcomeView);
            commentListView.addFooterView(loadingView);
        }

        // append false restarts paging at offset 0 and clears the old rows when the first page
        // arrives.
        loadComments(false);
    }

    /**
     * Click entry for this listener: fast double taps are ignored and the instrumentation hooks
     * are called, but no view id is matched in the switch.
     */
    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
            return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity");
        switch (v.getId()) {

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Treats growth of the root layout by more than keyboardThreshold as the keyboard closing. For
     * example, on a 1920-pixel screen the threshold is 640, so bottom going from 1100 to 1800 (a
     * gain of 700) qualifies. The input is then reset to plain comment mode, but only if nothing
     * has been typed.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom != 0 && oldBottom != 0 && bottom - oldBottom > keyboardThreshold) {
            // 布局高度增加超过临界值（软键盘收起）
            if (TextUtils.isEmpty(commentInputView.getEditTextContent())) {
                showCommentInput(false, isForward, forwardDefault);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing audio or video in the article when the screen leaves the foreground.
        pauseMedia();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases the pending follow request and unregisters the comment-deletion receiver registered
     * in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            try {
                subscription.unsubscribe();
                subscription = null;
            } catch (Throwable e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity");
            }
        }
        if (commentCountReceiver != null) {
            LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).unregisterReceiver(commentCountReceiver);
        }
    }

    /**
     * Shows a hint dialog whose title is a string resource and whose body is the given message.
     */
    private void showHintDialog2(String message) {

        DialogHelper.showHintDialog(getActivity(), getString(2131691907), message);
    }

    /**
     * Finds the title bar, root layout, list, input and header views and wires their listeners. It
     * creates the comments list and adapter, then builds the popup and the article web view last
     * because they depend on headerView and bottomBar being found.
     */
    private void initView() {
        titleBar = (TitleBar) findViewById(2131299611);
        titleBar.setTitleText("动态详情");
        titleBar.getActionButton().setText("分享");
        titleBar.getActionButton().setVisibility(View.VISIBLE);
        // The share button works only after a bind has set shareTitle. Before that, taps do
        // nothing.
        titleBar.getActionButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity$1");
                if (!TextUtils.isEmpty(shareTitle)) {
                    shareDynamic(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        deletedTipView = (TextView) findViewById(2131300130);
        bottomBar = findViewById(2131301445);

        rootLayout = (RelativeLayout) findViewById(2131299118);
        // Makes the root layout report size changes to onLayoutChange for keyboard detection.
        rootLayout.addOnLayoutChangeListener(this);
        commentInputView = (BusinessCircleCommentInputView) findViewById(2131301463);
        commentListView = (ListView) findViewById(2131297995);

        headerView = LayoutInflater.from(getActivity()).inflate(2131493794, null);
        firstNameAvatarView = (FirstNameImageView) headerView.findViewById(2131297238);
        avatarView = (ImageView) headerView.findViewById(2131297237);
        nickNameView = (TextView) headerView.findViewById(2131300327);
        locationView = (TextView) headerView.findViewById(2131300324);
        helpfulCountView = (TextView) headerView.findViewById(2131300361);
        praiseButton = (TextView) headerView.findViewById(2131300360);
        unPraiseButton = (TextView) headerView.findViewById(2131301253);
        identityView = (TextView) headerView.findViewById(2131300325);
        commentCountView = (TextView) headerView.findViewById(2131300027);
        // The label starts at "0评论" with an Integer tag of 0, so the increment and decrement paths
        // always find a tag to read.
        commentCountView.setText("0评论");
        commentCountView.setTag(0);

        adTagView = (DynamicTagView) headerView.findViewById(2131296803);
        viewCountView = (TextView) headerView.findViewById(2131299988);
        userTagView = (BusCircleUserTypeTagView) headerView.findViewById(2131301363);
        userTypeView = (UserTypeViewV5) headerView.findViewById(2131301377);
        headerDivider = headerView.findViewById(2131296758);

        // Footer shown once paging ends. It is sized for list rows and only attached by
        // showComments.
        welcomeView = LayoutInflater.from(getActivity()).inflate(2131494301, null);
        TextView welcomeTextView = (TextView) welcomeView.findViewById(2131300503);
        welcomeTextView.setText(Html.fromHtml("欢迎说两句，要跟楼主发言相关哦<br>请勿发广告评论，多次违规会封禁账号"));
        welcomeView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        unPraiseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity$2");
                StatServiceUtil.trackEventWithValidation(ARTICLE_DETAIL_TYPE, "function", "un_praise");
                // customerId is 0 until loadDetail succeeds, so a tap before then sends "0" as the
                // customer id.
                cancelPraise(dynamicIdText, "" + customerId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        praiseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity$3");
                StatServiceUtil.trackEventWithValidation(ARTICLE_DETAIL_TYPE, "function", "praise");
                praiseDynamic(dynamicIdText, "" + customerId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        actionButtons = (DynamicThreeButton) headerView.findViewById(2131299612);
        // Button index 0 follows or opens remarks, 1 opens chat, and 2 calls. The chat branch
        // parses customerIdText, which needs a bound detail.
        actionButtons.setOnButtonItemClickListener(new DynamicThreeButton.IOnButtonItemClick() {
            @Override
            public void onButtonItemClick(int which, Button button, DynamicThreeButton group) {
                switch (which) {
                    case 0:
                        onFocusOrRemarkClick();
                        break;
                    case 1:
                        StatServiceUtil.trackEventWithValidation("dynamic_chat", "", "");
                        startChat(Long.parseLong(customerIdText));
                        break;
                    case 2:
                        StatServiceUtil.trackEventWithValidation("dynamic_phone", "", "");
                        callCustomer();
                        break;
                }
            }
        });
        loadingView = LayoutInflater.from(getActivity()).inflate(2131493745, null);
        loadingView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // The header and loading footer are added before setAdapter, which older Android versions
        // require for ListView headers and footers.
        commentListView.addHeaderView(headerView);
        commentListView.addFooterView(loadingView);
        comments = new ArrayList<>();
        // A preference value from UserAuthPrefrences is passed to the adapter together with the
        // comments list and the post id.
        int showCommentButton = UserAuthPrefrences.getInstance().getBusinessCircleIsReplyCommentBtn();
        commentAdapter = new DynamicDetailCommenListAdapter(this, comments, String.valueOf(dynamicId), showCommentButton);
        commentAdapter.setInputView(commentInputView);
        commentListView.setFastScrollEnabled(false);
        commentListView.setVerticalScrollBarEnabled(false);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstIndex, int visibleCount,
                                 int totalCount) {
                // With a header row, rows run from 0 (header) through count (the last comment) to
                // the footer. An exclusive end index of count + 1 or more therefore means the last
                // comment is on screen.
                lastVisibleIndex = (firstIndex + visibleCount);
                firstVisibleIndex = firstIndex;
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // For example, with 20 comments a page request starts once scrolling stops with
                // lastVisibleIndex at 21 or more, as long as more pages remain.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && commentAdapter.getCount() > 0
                        && lastVisibleIndex >= commentAdapter.getCount() + 1
                        && hasMoreComments) {
                    loadComments(true);
                }
            }
        });
        //listview上的onTouchListener
        commentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideImm();
                return false;
            }
        });
        contactLayout = (LinearLayout) headerView.findViewById(2131298595);
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (XClickUtil.isFastDoubleClick())
                    return;
                NBSActionInstrumentation.onItemClickEnter(view, i);
                // Row 0 is the header, so list position i maps to comment i - 1. The header and
                // footer fall outside the range check.
                int position = i - 1;
                if (position >= 0 && position < commentAdapter.getCount()) {

                    StatServiceUtil.trackEventWithValidation("comment_click", "function", "click");
                    if (commentInputView != null) {

                        final BusinessCircleCommentEntity businessCircleCommentEntity = comments.get(position);
                        // Tapping one's own comment does nothing, so a viewer cannot reply to
                        // themselves.
                        if (UserInfoManager.getInstance().getCustomerId() == (businessCircleCommentEntity.from_customer_id)) {
                            NBSActionInstrumentation.onItemClickExit();
                            return;
                        }
                        // Opens the input as a reply to the tapped comment, passing the
                        // commenter's name and id, the viewer's id and the comment id, with both
                        // forward flags set to 0.
                        commentInputView.showWithInfo(
                                businessCircleCommentEntity.from_customer_name,
                                dynamicId,
                                businessCircleCommentEntity.from_customer_id,
                                customerId,
                                businessCircleCommentEntity.id,
                                true, 0, 0,
                                new onAddCommenSuccessLinstener() {

                                    @Override
                                    public void onCommentAdded(String comment, long commentId) {
                                        // A reply is added locally only when every page is loaded,
                                        // and it records both the replier and the replied-to user.
                                        // Unlike a new top-level comment, it does not change the
                                        // count label.
                                        if (!hasMoreComments) {
                                            BusinessCircleCommentEntity businessCircleCommentEntity2 = new BusinessCircleCommentEntity();
                                            businessCircleCommentEntity2.id = commentId;
                                            businessCircleCommentEntity2.content = comment;
                                            businessCircleCommentEntity2.to_customer_name = businessCircleCommentEntity.from_customer_name;
                                            businessCircleCommentEntity2.to_customer_id = businessCircleCommentEntity.from_customer_id;
                                            businessCircleCommentEntity2.from_customer_name = UserInfoManager.getInstance().getNickName();
                                            businessCircleCommentEntity2.from_customer_id = UserInfoManager.getInstance().getCustomerId();
                                            businessCircleCommentEntity2.msg_time = "刚刚";
                                            businessCircleCommentEntity2.avatar_url = UserInfoManager.getInstance().getAvatarUrl();
                                            comments.add(businessCircleCommentEntity2);
                                            commentAdapter.notifyDataSetChanged();
                                        }
                                        ToastUtil.show("评论提交成功");
                                        // After a reply is sent, the input goes back to plain
                                        // comment mode with both forward flags set to 0.
                                        showCommentInput(false, 0, 0);
                                    }
                                }, new onAddPraiseSuccessLinstener() {

                            @Override
                            public void addPraiseStatus(boolean isSucess) {
                                if (null != helpfulCountView && isSucess) {
                                    helpfulCountView.setText((supportCount + 1) + "人认为有用");
                                }
                                if (null != praiseButton) {
                                    praiseButton.setCompoundDrawablesWithIntrinsicBounds(2131232746, 0, 0, 0);
                                    commentInputView.setPraiseStatus(true);
                                    unPraiseButton.setCompoundDrawablesWithIntrinsicBounds(2131233113, 0, 0, 0);
                                }
                            }
                        }, new onCommentOnClickLinstener() {

                            @Override
                            public void onClick() {
                                hideImm();
                                if (commentListView != null && commentAdapter != null && commentAdapter.getCount() > 1) {
                                    commentListView.setSelection(1);
                                }
                            }

                            @Override
                            public void showSoftInput() {
                            }
                        });
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        // For example, a 1920-pixel-high display gives a threshold of 640 pixels.
        screenHeight = this.getWindowManager().getDefaultDisplay()
                .getHeight(); // 屏幕高度
        keyboardThreshold = screenHeight / 3; // 设置软键盘出现的临界值
        leftActionLayout = (LinearLayout) headerView.findViewById(2131298291);
        rightActionLayout = (LinearLayout) headerView.findViewById(2131298141);
        // The popup is built before the web view, and both come after headerView and bottomBar are
        // set, because initPopupMenu's dismiss listener and initContentWebView use them.
        initPopupMenu();
        initContentWebView(headerView);
    }

}
